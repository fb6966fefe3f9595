/*
 * Registers an account, either from a name and password the user types or by asking the server to
 * create one. The right title-bar button runs onRightClick, which checks the three fields in a
 * fixed order and only then calls register(). The auto-register link calls autoRegister() instead.
 * Both paths send a "get" request to the same register endpoint through HttpManager, differing
 * only in the "auto" flag. When the response status is 0, both log the returned user in through
 * UserCenter and close the screen.
 */
package com.selnomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendarel.yiyue.R;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.UserInfoResponse;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.util.CommonUnity;
import com.selnomex.util.MD5Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxParams;

public class RegisterAty extends BaseLoadingAty{

    private Activity mContext = this;
    private EditText edt_user_name, edt_pwd, edt_confirm_pwd;
    /**
     * Filled from the trimmed text fields on each right-button click; register() and its success
     * callback read them afterwards.
     */
    private String strUserName, strPwd, strConfirPwd;
    private TextView txt_registered, txt_autoregistered;

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        return View.inflate(this, R.layout.activity_register, null);
    }

    @Override
    public void initView() {
        edt_user_name = (EditText) findViewById(R.id.edt_user_name);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_confirm_pwd = (EditText) findViewById(R.id.edt_confirm_pwd);
        txt_registered =(TextView) findViewById(R.id.txt_registered);
        txt_autoregistered = (TextView) findViewById(R.id.txt_autoregistered);
        setOnClickListener();
    }
    private void setOnClickListener(){
        // Passing this works because the base activity declares onClick(View), which this class
        // overrides to route both links by view id.
        txt_registered.setOnClickListener(this);
        txt_autoregistered.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Nothing is fetched when the screen opens, so the base class's loading view is removed at
        // once.
        hideLoadingView();
    }

    @Override
    protected View onAddRightView() {
        // Reuses the view built by the base class, which must be a TextView for this cast, and
        // only changes its label.
        TextView rightView = (TextView) super.onAddRightView();
        rightView.setText(R.string._register_register);
        return rightView;
    }


    @Override
    protected void onRightClick() {
        // All three values are trimmed first, so leading or trailing spaces never count toward a
        // length limit or the password match.
        strUserName = edt_user_name.getText().toString().trim();
        strPwd = edt_pwd.getText().toString().trim();
        strConfirPwd = edt_confirm_pwd.getText().toString().trim();

        // Checks run in order and only the first failing one shows a toast. For example, "ab"
        // fails the 3 to 16 character name rule, and "abc" with password "123" fails the
        // four-character password minimum; when every check passes, register() is called.
        if(TextUtils.isEmpty(strUserName)){
            CommonUnity.getToast(
                    mContext, getString(R.string._register_user_name_cannot_be_empty), Color.WHITE)
                    .show();
        }else if(strUserName.length() < 3 || strUserName.length() > 16 || !checkInputIsLegal(strUserName)){
            CommonUnity.getToast(
                    mContext, getString(R.string._register_user_name_hint), Color.WHITE)
                    .show();
        }else if(strPwd.length() < 4 || !checkInputIsLegal(strPwd)){
            CommonUnity.getToast(
                    mContext, getString(R.string._register_pwd_hint), Color.WHITE)
                    .show();
        }else if(!strConfirPwd.equals(strPwd)){
            CommonUnity.getToast(
                    mContext, getString(R.string._register_pwd_inconformity), Color.WHITE)
                    .show();
        }else{
            register();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.txt_registered:
                // Opening the login screen also finishes this one, so it is not left on the back
                // stack.
                Intent intent = new Intent(mContext,LoginAty.class);
                startActivity(intent);
                finish();
                break;
            case R.id.txt_autoregistered:
                autoRegister(RegisterAty.this);
                break;
        }
    }

    /**
     * 判断输入是否合法(只允许字母,数字,_,-)
     */
    public boolean checkInputIsLegal(String input){
        // The ^ and $ anchors with + make find() accept only when every character is a letter,
        // digit, underscore or hyphen, so an empty string or "a b" returns false.
        String regEx = "^[a-zA-Z0-9_-]+$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(input);
        return m.find();
    }
    /**
     * 自动生成用户
     **/
    public void autoRegister(Context context){
        AjaxParams params = new AjaxParams();
        // Sends only auto=1 with no name or password, so the server chooses the account; the reply
        // goes to UserResponseParser rather than an inline listener.
        params.put("auto", "1");
        HttpManager.getInstance(context).loadData("get", "https://api.appvendor.example/user/register", params, new UserResponseParser(context, false), UserInfoResponse.class);
    }

    /**
     * 注册用户
     **/
    public void register() {
        // Shown before the request is sent; every callback branch below hides it again.
        setLoadingView();

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("auto", "0");
        ajaxParams.put("username", strUserName);
        // The server receives the lowercase form of MD5Util's digest, while the trimmed plain text
        // is what gets stored in UserCenter.password on success.
        ajaxParams.put("password", MD5Util.MD5(strPwd).toLowerCase());

        HttpManager.getInstance(RegisterAty.this).loadData(
                "get",
                "https://api.appvendor.example/user/register",
                ajaxParams,
                new OnRequestListener() {
                    @Override
                    public void loadDataSuccess(Object t) {
                        hideLoadingView();
                        UserInfoResponse uir = (UserInfoResponse) t;
                        if (uir != null) {
                            // A status of 0 means success. Any other status shows the server's
                            // errorMsg, and a null response shows the generic failure string.
                            if (uir.status == 0) {
                                UserCenter.password = strPwd;
                                UserCenter.Login(mContext, uir.data);
                                // RESULT_OK lets an activity that started this one for a result
                                // know that an account was created and logged in.
                                RegisterAty.this.setResult(Activity.RESULT_OK);
                                RegisterAty.this.finish();
                                CommonUnity.getToast(
                                        mContext, getString(R.string._register_register_success), Color.WHITE).show();
                            } else {
                                CommonUnity.getToast(
                                        mContext, uir.errorMsg, Color.WHITE).show();
                            }
                        } else {
                            CommonUnity.getToast(mContext, getString(R.string._register_register_failure), Color.WHITE).show();
                        }
                    }

                    @Override
                    public void loadDataError(Throwable t) {
                        hideLoadingView();
                        CommonUnity.getToast(mContext, getString(R.string._register_register_failure), Color.WHITE).show();
                    }
                }, UserInfoResponse.class);
    }

    /**
     * Handles the auto-registration reply. Status 0 logs in with the user data from the server and
     * finishes without setting a result code. Any other status shows the server's errorMsg, and a
     * null reply or a network error shows the generic failure text; each branch hides the loading
     * view itself.
     */
    class UserResponseParser implements OnRequestListener {
        private Context context;
        private boolean isLogin;

        public UserResponseParser(Context context, boolean isLogin) {
            this.context = context;
            this.isLogin = isLogin;
        }

        @Override
        public void loadDataSuccess(Object t) {
            UserInfoResponse uir = (UserInfoResponse) t;
            if(uir != null){
                if (uir.status == 0) {
                    UserCenter.Login(context, uir.data);
                    //如果是自动注册则直接登录，用户信息从服务端获取
                    RegisterAty.this.hideLoadingView();
                    CommonUnity.getToast(mContext, getString(R.string._register_register_success), Color.WHITE).show();
                    RegisterAty.this.finish();
                } else {
                    RegisterAty.this.hideLoadingView();
                    CommonUnity.getToast(mContext, uir.errorMsg, Color.WHITE).show();
                }
            }else{
                RegisterAty.this.hideLoadingView();
                CommonUnity.getToast(mContext, getString(R.string._register_register_failure), Color.WHITE).show();
            }
        }

        @Override
        public void loadDataError(Throwable t) {
            // Logs the throwable's text before the generic failure toast.
            Log.e("", "mmjj-->" + t.toString());
            RegisterAty.this.hideLoadingView();
            CommonUnity.getToast(mContext,  getString(R.string._register_register_failure), Color.WHITE).show();
        }
    }
}
