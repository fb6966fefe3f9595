/*
 * Login screen that prefills saved credentials, checks the fields, and sends the username with an
 * MD5-hashed password to the login endpoint. On success it logs the user in through UserCenter,
 * saves the user info and finishes. Every finish posts a LoginResultEvent tagged with the callback
 * code from the launching intent, so the screen that opened it can react.
 */
package com.selnomex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendarel.yiyue.R;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.UserInfoResponse;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.util.CommonUnity;
import com.selnomex.util.MD5Util;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * @Description: 登录
 */
public class LoginAty extends BaseLoadingAty{

	private EditText edt_user_name,edt_pwd;
	private TextView txt_register;
	private String strUserName,strPwd;
	private Activity mContext = this;
	/**
	 * Set only after a successful login. finish reads it, so closing the screen any other way
	 * reports failure.
	 */
	private boolean isSuccess = false;
	
	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		return View.inflate(this, R.layout.activity_login, null);
	}
	
	@Override
	protected void onLeftCLick() {
		super.onLeftCLick();
	}
	
	@Override
	public void initView() {
		edt_user_name = (EditText) findViewById(R.id.edt_user_name);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		txt_register = (TextView) findViewById(R.id.txt_register);
		
		// The saved username is filled in only when saved info exists. The password is filled in
		// only if one was stored too.
		if(UserCenter.getUserInfoFromSD() != null && UserCenter.getUserInfoFromSD().username != null){
			edt_user_name.setText(UserCenter.getUserInfoFromSD().username+"");
			if(UserCenter.getUserInfoFromSD().password != null){
				edt_pwd.setText(UserCenter.getUserInfoFromSD().password+"");
			}
		}
		setOnClickListener();
	}
	
	private void setOnClickListener() {
		txt_register.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		hideLoadingView();
	}
	
	@Override
	protected View onAddRightView() {
		TextView rightView = (TextView) super.onAddRightView();
		rightView.setText(R.string._login_login);
		return rightView;
	}
	
	@Override
	protected void onRightClick() {
		// Both fields are trimmed, and the username is checked first, so only one hint toast shows
		// at a time.
		strUserName = edt_user_name.getText().toString().trim();
		strPwd = edt_pwd.getText().toString().trim();
		if(TextUtils.isEmpty(strUserName)){
			CommonUnity.getToast(mContext,getString(R.string._login_user_name_hint),Color.WHITE).show();
		}else if(TextUtils.isEmpty(strPwd)){
			CommonUnity.getToast(mContext,getString(R.string._login_pwd_hint),Color.WHITE).show();
		}else{
			login();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_register:
			Intent intent = new Intent(mContext, RegisterAty.class);
			startActivity(intent);
			// Going to registration also calls finish, which posts a failed LoginResultEvent.
			finish();
			break;

		default:
			break;
		}
	}
	private LoginResultEvent getLoginResultEvent(boolean isSuccess) {
		LoginResultEvent loginResultEvent = new LoginResultEvent(isSuccess);
		// Carries back the code the caller passed in the extra. Without one it defaults to ALL.
		loginResultEvent.login_result_callback = getIntent().getIntExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.ALL);
		return loginResultEvent;
	}
	@Override
	public void finish() {
		super.finish();
		// Posted on every finish, success or not, so a waiting screen always gets an answer.
		EventBus.getDefault().post(getLoginResultEvent(isSuccess));
	}
	
	public void login() {
		setLoadingView();
		AjaxParams params = new AjaxParams();
		params.put("username", strUserName);
		// Only the lowercase MD5 hex of the password is sent. The trimmed plain password is kept
		// in UserCenter.password on success.
		params.put("password", MD5Util.MD5(strPwd).toLowerCase());
		HttpManager.getInstance(
				LoginAty.this).loadData("get", "https://api.service.example/user/login",
				params, new OnRequestListener() {

					@Override
					public void loadDataSuccess(Object t) {
						hideLoadingView();
						UserInfoResponse uir = (UserInfoResponse) t;
						if (uir != null) {
							// Status 0 means logged in. The user is stored, saved, and isSuccess
							// is set before finish so the posted event reports success.
							if (uir.status == 0) {
								UserCenter.password = strPwd;
								UserCenter.Login(LoginAty.this.mContext,
										uir.data);
								UserCenter.savaUserInfoToSD(UserCenter
										.user());
								isSuccess = true;
								finish();
							} else {
								CommonUnity.getToast(mContext, uir.errorMsg, Color.WHITE)
										.show();
							}
						} else {
							CommonUnity.getToast(mContext,
									getString(R.string._login_login_failure),
									Color.WHITE).show();
						}
					}

					@Override
					public void loadDataError(Throwable t) {
						hideLoadingView();
						CommonUnity.getToast(mContext, getString(R.string._login_login_failure), Color.WHITE).show();
						
					}
				}, UserInfoResponse.class);
	}

}
