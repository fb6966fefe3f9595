/*
 * Account screen that shows the logged-in user's cached profile and routes each row to an edit
 * screen, to logout or to the login screen. The profile rows are refilled from UserCenter on every
 * onResume, so changes made in other activities show up on return. Changing the head portrait
 * chains three activity results: the camera or the album supplies a source image,
 * ClipPictureActivity crops it, and the cropped files are uploaded with the user token. After a
 * successful upload the new icon URLs are written back through UserCenter.Login.
 */
package com.selnomex.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zendarel.yiyue.R;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.IconResponse;
import com.selnomex.bean.UserInfoResponse;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.picture.ClipPictureActivity;
import com.selnomex.pojo.UserInfo;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.util.CommonUnity;
import com.selnomex.util.Globals;
import com.selnomex.util.MD5Util;
import com.selnomex.util.OnSelectedDialogBtnListener;
import com.selnomex.widget.TableCell;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

public class AccountAty extends BaseLoadingAty implements OnRequestListener,
		OnSelectedDialogBtnListener {

	private TableCell tc_head_portrait, tc_user_name, tc_nickname,
			tc_change_pwd, tc_gender;
	private Button btn_logout, btn_changeaccount;// 退出登陆

	/**
	 * Profile loaded by refreshView; the icon upload callback edits this same object and saves it
	 * again.
	 */
	private UserInfo uInfo;
	/**
	 * The activity itself, kept in a field so anonymous listeners and dialogs can use it as their
	 * context.
	 */
	private Activity mContext = this;

	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		View mRootView = View.inflate(this, R.layout.activity_account, null);
		return mRootView;
	}

	@Override
	public void initView() {
		this.tc_head_portrait = (TableCell) this
				.findViewById(R.id.tc_head_portrait);
		this.tc_user_name = (TableCell) this.findViewById(R.id.tc_user_name);
		this.tc_nickname = (TableCell) this.findViewById(R.id.tc_nickname);
		this.tc_change_pwd = (TableCell) this.findViewById(R.id.tc_change_pwd);
		this.tc_gender = (TableCell) this.findViewById(R.id.tc_gender);
		this.btn_logout = (Button) this.findViewById(R.id.btn_logout);
		this.btn_changeaccount = (Button) this
				.findViewById(R.id.btn_changeaccount);

		tc_head_portrait.showImageView(true);
		setLeftTitle(getResources().getString(R.string._account_account), true);
		setOnClickListener();
	}

	private void setOnClickListener() {
		tc_head_portrait.setOnClickListener(this);
		tc_user_name.setOnClickListener(this);
		tc_nickname.setOnClickListener(this);
		tc_change_pwd.setOnClickListener(this);
		tc_gender.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		btn_changeaccount.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the four profile rows set changeType, and only a non-null changeType opens
		// ChangePersonalInfoAty with it passed as an extra.
		Intent intent = new Intent(mContext, ChangePersonalInfoAty.class);
		String changeType = null;
		switch (v.getId()) {
		case R.id.tc_head_portrait:
			// The dialog buttons call back onSelectedDialogBtnNo1 for the camera, No2 for the
			// album and No3 for cancel, in the order of these labels.
			CommonUnity.showDialog(
					mContext,
					getResources().getString(
							R.string._account_photograph),
					getResources().getString(
							R.string._account_album),
					getResources().getString(R.string._account_cancel),
					this);
			break;
		case R.id.tc_user_name:
			changeType = ChangePersonalInfoAty.CHANGE_USERNAME;
			break;
		case R.id.tc_nickname:
			changeType = ChangePersonalInfoAty.CHANGE_NICKNAME;
			break;
		case R.id.tc_change_pwd:
			changeType = ChangePersonalInfoAty.CHANGE_PWD;
			break;
		case R.id.tc_gender:
			changeType = ChangePersonalInfoAty.CHANGE_GENDER;
			break;
		case R.id.btn_logout:
			// Clears the login through UserCenter and closes this screen instead of refreshing it.
			UserCenter.logout(mContext);// 退出登录
			finish();
			break;
		case R.id.btn_changeaccount:
			// The same button opens login in both states; when logged out, hideUserInfoView has
			// relabelled it as a login prompt.
			changeAccount();
			break;
		}
		if (changeType != null) {
			intent.putExtra(ChangePersonalInfoAty.CHANGE_TYPE, changeType);
			startActivity(intent);
		}
	}

	private void changeAccount() {
		Intent intent = new Intent(this, LoginAty.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so login state and edits made elsewhere are picked
		// up; the loading view is hidden only after the rows are filled.
		refreshView();
		hideLoadingView();
	}

	/**
	 * 刷新用户信息部分view
	 */
	private void refreshView() {
		boolean isLogin = UserCenter.isLogin();
		// Rows are shown only when logged in and a cached profile exists; if either check fails,
		// the rows are hidden.
		if (isLogin) {
			uInfo = UserCenter.getUserInfoFromSD();
			if (uInfo != null) {
				tc_head_portrait.setVisibility(View.VISIBLE);
				tc_user_name.setVisibility(View.VISIBLE);
				tc_nickname.setVisibility(View.VISIBLE);
				tc_change_pwd.setVisibility(View.VISIBLE);
				tc_gender.setVisibility(View.VISIBLE);
				btn_changeaccount.setText(getResources().getString(
						R.string._account_change));
				tc_head_portrait.setImageView(uInfo.iconUrl,
						R.drawable.ic_default_head);
				// An empty username or nickname leaves the cell's previous value in place.
				if (!TextUtils.isEmpty(uInfo.username)) {
					tc_user_name.setValue(uInfo.username);
				}
				if (!TextUtils.isEmpty(uInfo.nickname)) {
					tc_nickname.setValue(uInfo.nickname);
				}
				// A gender of 0 clears the cell, and 1 and 2 map to the male and female text; any
				// other value leaves the cell unchanged.
				switch (uInfo.gender) {
				case 0:
					tc_gender.setValue("");
					break;
				case 1:
					tc_gender.setValue("男");
					break;
				case 2:
					tc_gender.setValue("女");
					break;
				}
			} else {
				hideUserInfoView();
			}
		} else {
			hideUserInfoView();
		}
	}

	/**
	 * Hides every profile row and relabels the switch-account button as a login prompt.
	 */
	private void hideUserInfoView() {
		tc_head_portrait.setVisibility(View.GONE);
		tc_user_name.setVisibility(View.GONE);
		tc_nickname.setVisibility(View.GONE);
		tc_change_pwd.setVisibility(View.GONE);
		tc_gender.setVisibility(View.GONE);
		btn_changeaccount.setText("去登陆");
	}

	/**
	 * 重新登陆，获取最新的用户信息
	 */
	private void reLogin() {
		// Sends nothing unless a cached profile has both a username and a password; the password
		// goes out as a lowercase MD5 hex digest, and the reply reaches this activity's
		// loadDataSuccess or loadDataError.
		UserInfo ui = UserCenter.getUserInfoFromSD();
		if (ui == null || TextUtils.isEmpty(ui.username)
				|| TextUtils.isEmpty(ui.password)) {
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("username", ui.username);
		params.put("password", MD5Util.MD5(ui.password).toLowerCase());
		HttpManager.getInstance(this).loadData("get",
				"https://api1.app.example/user/login", params, this, UserInfoResponse.class);
	}

	@Override
	public void loadDataError(Throwable t) {
		super.loadDataError(t);
		CommonUnity.getToast(mContext, getString(R.string._account_relogin_failure), 
				Color.WHITE).show();
	}

	@Override
	public void loadDataSuccess(Object t) {
		super.loadDataSuccess(t);
		UserInfoResponse uir = (UserInfoResponse) t;
		if (uir != null) {
			// Status 0 saves the returned user and redraws the rows; a non-null reply with any
			// other status shows no toast.
			if (uir.status == 0) {
				UserCenter.Login(this, uir.data);
				refreshView();
				CommonUnity.getToast(mContext, getString(R.string._account_relogin_success), 
						Color.WHITE).show();
			}
		} else {
			CommonUnity.getToast(mContext, getString(R.string._account_relogin_failure), 
					Color.WHITE).show();
		}
	}

	@Override
	public void onSelectedDialogBtnNo1() {
		selectPictureFromCamera();
	}

	@Override
	public void onSelectedDialogBtnNo2() {
		selectPictureFromAlbum();
	}

	@Override
	public void onSelectedDialogBtnNo3() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three request codes are handled only on RESULT_OK, so a cancelled camera or album
		// keeps the old portrait.
		if (resultCode == RESULT_OK) {
			if (requestCode == Globals.REQUEST_CODE_SELECT_PICTURE_BY_CAMERA) {
				// The camera wrote to the fixed path passed as EXTRA_OUTPUT, so data is not read
				// here and that same path goes to the cropper.
				String filePath = Globals.LARGER_HEADPORTRAIT_PAHT;
				cropImage(mContext, filePath,
						256,
						256);
			} else if (requestCode == Globals.REQUEST_CODE_SELECT_PICTURE_BY_ALBUM) {
				if (data != null) {
					Uri uri = data.getData();
					// A file uri carries the path directly; any other uri is treated as a content
					// uri and resolved through the MediaStore DATA column.
					if (uri.toString().startsWith("file")) {
						String filePath = uri.getPath();
						cropImage(mContext, filePath,
								256,
								256);
					} else {
						Cursor cursor = getContentResolver().query(uri, null,
								null, null, null);
						if (cursor != null) {
							// Only the first row is read, and the cursor is closed before cropping
							// starts.
							cursor.moveToFirst();
							String filePath = cursor.getString(cursor
									.getColumnIndex(MediaStore.MediaColumns.DATA));
							cursor.close();
							cropImage(mContext, filePath,
									256,
									256);
						}
					}
				}
			} else if (requestCode == Globals.REQUEST_CODE_CROP_IMAGE) {
				// The loading view covers the upload, and both upload callbacks hide it again.
				setLoadingView();
				// The cropper returns two paths: image-path is uploaded as largeIcon and icon-path
				// as icon, and both must be non-empty for the upload to be sent.
				String imagePath = data.getStringExtra("image-path");
				String iconPath = data.getStringExtra("icon-path");
				if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(iconPath)) {
					return;
				}
				AjaxParams params = new AjaxParams();
				// The user token ut is sent as a form field alongside the two files.
				params.put("ut", UserCenter.user().ut);
				try {
					params.put("icon", new File(iconPath));
					params.put("largeIcon", new File(imagePath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				HttpManager.getInstance(this).loadData("post", 
						"https://api1.app.example/user/modify/icon", params, new OnRequestListener() {

							@Override
							public void loadDataSuccess(Object t) {
								hideLoadingView();
								IconResponse ir = (IconResponse) t;
								if (ir != null) {
									if (ir.status == 0) {
										// On success the new icon URLs are copied into the cached
										// profile and saved again through UserCenter.Login, so
										// later refreshes show the new icon.
										uInfo.iconUrl = ir.data.iconUrl;
										uInfo.largeIconUrl = ir.data.largeIconUrl;
										UserCenter.Login(mContext, uInfo);
										tc_head_portrait.setImageView(
												ir.data.iconUrl,
												R.drawable.ic_default_head);
										CommonUnity.getToast(mContext,
												getString(R.string._account_icon_upload_success),
												Color.WHITE).show();
									} else {
										CommonUnity.getToast(mContext,
												getString(R.string._account_icon_upload_failure),
												Color.WHITE).show();
									}
								} else {
									CommonUnity.getToast(mContext,
											getString(R.string._account_icon_upload_failure),
											Color.WHITE).show();
								}
							}

							@Override
							public void loadDataError(Throwable t) {
								hideLoadingView();
								CommonUnity.getToast(mContext,
										getString(R.string._account_icon_upload_failure),
										Color.WHITE).show();
							}
						}, IconResponse.class);
			}
		}
	}

	/**
	 * 启动相机拍照
	 */
	private void selectPictureFromCamera() {
		// The camera writes to Globals.LARGER_HEADPORTRAIT_PAHT, and capture is only attempted
		// when external storage is mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			CommonUnity.getToast(mContext, getString(R.string._account_no_sdcard)	, Color.WHITE).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File out = new File(Globals.LARGER_HEADPORTRAIT_PAHT);
		Uri uri = Uri.fromFile(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// startActivityForResult throws when no app handles the capture intent; that case shows
		// the no-camera toast.
		try {
			startActivityForResult(intent,
					Globals.REQUEST_CODE_SELECT_PICTURE_BY_CAMERA);
		} catch (Exception e) {
			CommonUnity.getToast(mContext, getString(R.string._account_no_camera), 
					Color.WHITE).show();
		}
	}

	/*
	 * 裁剪图片，记得在onActivityResult中获取路径
	 */
	private void cropImage(Activity instance, String imagePath, int outputX,
			int outputY) {
		// Passes the source path, a 3:2 aspect and the given output size to ClipPictureActivity;
		// its result returns under REQUEST_CODE_CROP_IMAGE with the image-path and icon-path
		// extras.
		Intent intent = new Intent(instance, ClipPictureActivity.class);
		intent.putExtra("image-path", imagePath);
		/* 裁剪的宽高比 */
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		/* 输出的大小 */
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		instance.startActivityForResult(intent,
				Globals.REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * 启动相册选择图片
	 */
	private void selectPictureFromAlbum() {
		try {
			// Picking from external images returns a file or content uri, which is handled under
			// REQUEST_CODE_SELECT_PICTURE_BY_ALBUM; if no app can pick, the toast is shown.
			Intent localIntent = new Intent(Intent.ACTION_PICK);
			localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(localIntent,
					Globals.REQUEST_CODE_SELECT_PICTURE_BY_ALBUM);
		} catch (Exception e) {
			CommonUnity.getToast(mContext, getString(R.string._account_no_available_album), 
					Color.WHITE).show();
		}
	}

}
