/*
 * Lets the signed-in user change one profile field: password, username, nickname or gender, chosen
 * by the CHANGE_TYPE intent extra. onCreateView reads the type, initView binds all four input
 * panels and preselects gender from UserCenter, and onResume shows only the panel for that type.
 * Tapping the title bar's right button runs onRightClick, which validates the input and calls
 * submit; submit sends the parameters from getAjaxParams. On a zero status the callback writes the
 * new value into the UserInfo captured at click time, logs in again with it and finishes with
 * RESULT_OK. changeType, the str* inputs and failureMsg are shared state that the network callback
 * reads later.
 */
package com.selnomex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendarel.yiyue.R;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.UserInfoResponse;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.pojo.UserInfo;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.util.CommonUnity;
import com.selnomex.util.MD5Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxParams;

public class ChangePersonalInfoAty extends BaseLoadingAty {
    /**
     * Key of the intent extra that selects the field to edit. Its value should be one of the four
     * CHANGE_* constants below. Any other value matches no branch, so no panel is switched and the
     * submit button does nothing.
     */
    public static String CHANGE_TYPE        = "CHANGE_TYPE";
    public static String CHANGE_PWD         = "CHANGE_PWD";
    public static String CHANGE_USERNAME    = "CHANGE_USERNAME";
    public static String CHANGE_NICKNAME    = "CHANGE_NICKNAME";
    public static String CHANGE_GENDER      = "CHANGE_GENDER";

    private Activity mContext;

    private LinearLayout ll_change_pwd;
    private EditText edt_old_pwd;
    private EditText edt_new_pwd;
    private TextView edt_confirm_pwd;

    private LinearLayout ll_change_user_name;
    private EditText edt_user_name;

    private LinearLayout ll_change_nickname;
    private EditText edt_nickname;

    private LinearLayout ll_change_gender;
    private RadioButton rdobtn_boy;
    private RadioButton rdobtn_girl;

    private UserInfo userInfo;

    /**
     * Read once in onCreateView and compared with equals in every branch, so it must not be null
     * once the screen is shown.
     */
    private String changeType;
    /**
     * Copied from the inputs when the button is tapped, so the success callback applies exactly
     * the values that were validated and sent.
     */
    private String strOldPwd;
    private String strNewPwd;
    private String strConfirmPwd;
    private String strUserName;
    private String strNickname;

    /**
     * Filled by getAjaxParams with the message for the current change type. It is shown when the
     * response is null or the request fails.
     */
    private String failureMsg;

    public ChangePersonalInfoAty(){
        // Kept as the context for toasts raised from inside the anonymous request listener.
        mContext = this;
    }

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        // The launching intent must carry extras holding CHANGE_TYPE, because getExtras() is
        // dereferenced directly.
        changeType  = this.getIntent().getExtras().getString(CHANGE_TYPE);
        return View.inflate(this,R.layout.activity_change_personal_info,null);
    }

    @Override
    public void initView() {
        ll_change_pwd = (LinearLayout) findViewById(R.id.ll_change_pwd);
        edt_old_pwd = (EditText) findViewById(R.id.edt_old_pwd);
        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_confirm_pwd = (EditText) findViewById(R.id.edt_confirm_pwd);

        ll_change_user_name = (LinearLayout) findViewById(R.id.ll_change_user_name);
        edt_user_name = (EditText) findViewById(R.id.edt_user_name);

        ll_change_nickname = (LinearLayout) findViewById(R.id.ll_change_nickname);
        edt_nickname = (EditText) findViewById(R.id.edt_nickname);

        ll_change_gender = (LinearLayout) findViewById(R.id.ll_change_gender);
        rdobtn_boy = (RadioButton)findViewById(R.id.rdobtn_boy);
        rdobtn_girl = (RadioButton)findViewById(R.id.rdobtn_girl);
        // Preselects the gender radio buttons: 0 clears both, 1 checks boy, 2 checks girl. Any
        // other code leaves the layout's default state. With no logged-in user nothing is
        // preselected.
        if(UserCenter.user()!=null){
            // gender: 0 = unset, 1 = male, 2 = female
            switch (UserCenter.user().gender){
                case 0:
                    rdobtn_boy.setChecked(false);
                    rdobtn_girl.setChecked(false);
                    break;
                case 1:
                    rdobtn_boy.setChecked(true);
                    break;
                case 2:
                    rdobtn_girl.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initData() {
        hideLoadingView();
    }

    @Override
    protected View onAddRightView() {
        // Reuses the right-hand view built by the base class, which must be a TextView, and only
        // changes its label to the submit text.
        TextView rightView = (TextView)super.onAddRightView();
        rightView.setText(R.string._change_submit);
        return rightView;
    }

    @Override
    protected void onRightClick() {
        // Captures the current user object now; the success callback mutates this same instance
        // and passes it to UserCenter.Login.
        userInfo = UserCenter.user();
        if(changeType.equals(CHANGE_PWD)){
            strOldPwd      = edt_old_pwd.getText().toString();
            strNewPwd      = edt_new_pwd.getText().toString();
            strConfirmPwd  = edt_confirm_pwd.getText().toString();
            // The old password is checked locally against the stored plain password, and only when
            // isKnowPwd is set. Otherwise the old-password field is hidden (see
            // showViewByChangeType) and its content is ignored.
            if(UserCenter.user().isKnowPwd && !UserCenter.user().password.equals(strOldPwd)){
                CommonUnity.getToast(mContext,getString(R.string._change_old_pwd_wrong),Color.WHITE).show();
            }else{
                // The new password needs at least 4 characters from letters, digits, underscore
                // and hyphen, with no upper limit. For example "ab_1" passes, while "ab 1" or
                // "abc" shows the hint.
                if(strNewPwd.length()<4 || !checkInputIsLegal(strNewPwd)){
                    CommonUnity.getToast(mContext,getString(R.string._register_pwd_hint),Color.WHITE).show();
                }else if(!strConfirmPwd.equals(strNewPwd)){
                    CommonUnity.getToast(mContext,getString(R.string._register_pwd_inconformity),Color.WHITE).show();
                }else{
                    submit();
                }
            }
        }else if(changeType.equals(CHANGE_USERNAME)){
            // The username is trimmed first, then must be 3 to 16 characters of the same set as
            // passwords. For example "  bob " becomes "bob", length 3, and passes.
            strUserName = edt_user_name.getText().toString().trim();
            if(strUserName.length()<3 || strUserName.length()>16 || !checkInputIsLegal(strUserName)){
                CommonUnity.getToast(mContext,getString(R.string._register_user_name_hint),Color.WHITE).show();
            }else{
                submit();
            }
        }else if(changeType.equals(CHANGE_NICKNAME)){
            strNickname = edt_nickname.getText().toString().trim();
            // A nickname may contain any characters but, after trimming, must be 2 to 16
            // characters long.
            if(strNickname.length()<2 || strNickname.length()>16){
                CommonUnity.getToast(mContext,getString(R.string._change_nickname_hint),Color.WHITE).show();
            }else{
                submit();
            }
        }else if(changeType.equals(CHANGE_GENDER)){
            if(rdobtn_boy.isChecked() || rdobtn_girl.isChecked()){
                submit();
            }else{
                CommonUnity.getToast(mContext,getString(R.string._change_gender_cannot_be_empty),Color.WHITE).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, after initView has bound the views. It sets the title and
        // shows exactly one of the four panels.
        showViewByChangeType();
    }

    private void showViewByChangeType(){
        if(changeType.equals(CHANGE_PWD)){
            setLeftTitle(getResources().getString(R.string._change_change_pwd),true);
            ll_change_pwd.setVisibility(View.VISIBLE);
            // Hiding the old-password field follows the same isKnowPwd flag that onRightClick uses
            // to skip the old-password check.
            if(UserCenter.user().isKnowPwd){
                edt_old_pwd.setVisibility(View.VISIBLE);
            }else{
                edt_old_pwd.setVisibility(View.GONE);
            }
            ll_change_user_name.setVisibility(View.GONE);
            ll_change_nickname.setVisibility(View.GONE);
            ll_change_gender.setVisibility(View.GONE);
        }
        else if(changeType.equals(CHANGE_USERNAME)){
            setLeftTitle(getResources().getString(R.string._change_user_name),true);
            ll_change_pwd.setVisibility(View.GONE);
            ll_change_user_name.setVisibility(View.VISIBLE);
            ll_change_nickname.setVisibility(View.GONE);
            ll_change_gender.setVisibility(View.GONE);
        }
        else if(changeType.equals(CHANGE_NICKNAME)){
            setLeftTitle(getResources().getString(R.string._change_nickname),true);
            ll_change_pwd.setVisibility(View.GONE);
            ll_change_user_name.setVisibility(View.GONE);
            ll_change_nickname.setVisibility(View.VISIBLE);
            ll_change_gender.setVisibility(View.GONE);
        }
        else if(changeType.equals(CHANGE_GENDER)){
            setLeftTitle(getResources().getString(R.string._change_gender),true);
            ll_change_pwd.setVisibility(View.GONE);
            ll_change_user_name.setVisibility(View.GONE);
            ll_change_nickname.setVisibility(View.GONE);
            ll_change_gender.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The ^ and $ anchors make find() accept only whole strings made of letters, digits, '_' and
     * '-'. Because of the '+', empty input returns false. The pattern is recompiled on every call.
     */
    public boolean checkInputIsLegal(String input){
        String regEx = "^[a-zA-Z0-9_-]+$";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    public void submit(){
        // Shows the loading view; both the success and the error callbacks hide it again.
        setLoadingView();
        HttpManager.getInstance(this).loadData("get", "https://api1.app-backend.example/user/modify", getAjaxParams(),
                new OnRequestListener() {
                    @Override
                    public void loadDataSuccess(Object t) {
                        hideLoadingView();
                        // The result is parsed into UserInfoResponse by HttpManager and handed
                        // over as t, so the cast matches the class passed as the last argument.
                        UserInfoResponse uir = (UserInfoResponse) t;
                        if (uir != null) {
                            // Status 0 means the change was accepted. Any other status shows the
                            // server's errorMsg and keeps the screen open so the user can retry.
                            if (uir.status == 0) {
                                if(changeType.equals(CHANGE_PWD)){
                                    // After a password change, the plain password is cleared on
                                    // the user object and the new one is kept in
                                    // UserCenter.password instead.
                                    userInfo.password = null;
                                    UserCenter.password = strNewPwd;
                                }
                                else if(changeType.equals(CHANGE_USERNAME)){
                                    userInfo.username = strUserName;
                                }
                                else if(changeType.equals(CHANGE_NICKNAME)){
                                    userInfo.nickname = strNickname;
                                }
                                else if(changeType.equals(CHANGE_GENDER)){
                                    // Gender is written with the same codes that initView reads: 1
                                    // for boy, 2 for girl. onRightClick only submits when one
                                    // button is checked.
                                    if(rdobtn_boy.isChecked()){
                                        userInfo.gender = 1;
                                    }else if(rdobtn_girl.isChecked()){
                                        userInfo.gender = 2;
                                    }else{
                                        userInfo.gender = 0;
                                    }
                                }
                                // Logging in again with the modified object makes UserCenter hold
                                // the updated profile.
                                UserCenter.Login(mContext, userInfo);
                                CommonUnity.getToast(mContext, getString(R.string._change_success),Color.WHITE).show();
                                // RESULT_OK tells the calling screen that a field was actually
                                // changed.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                CommonUnity.getToast(mContext, uir.errorMsg,Color.WHITE).show();
                            }
                        } else {
                            CommonUnity.getToast(mContext, failureMsg,Color.WHITE).show();
                        }
                    }

                    @Override
                    public void loadDataError(Throwable t) {
                        hideLoadingView();
                        CommonUnity.getToast(mContext, failureMsg,Color.WHITE).show();
                    }
                }, UserInfoResponse.class);
    }
    private AjaxParams getAjaxParams(){
        AjaxParams params = new AjaxParams();
        try{
            params.put("ut",UserCenter.user().ut);
            // Every request carries the user token ut and the lower-cased MD5 hex of the stored
            // password, whatever the change type.
            params.put("oldPassword", MD5Util.MD5(UserCenter.user().password).toLowerCase());
            if(changeType.equals(CHANGE_PWD)) {
                failureMsg = getString(R.string._change_change_pwd_failure);
                params.put("password", MD5Util.MD5(strNewPwd).toLowerCase());
            }else if(changeType.equals(CHANGE_USERNAME)) {
                failureMsg = getString(R.string._change_change_user_name_failure);
                params.put("username",strUserName);
            }else if(changeType.equals(CHANGE_NICKNAME)) {
                failureMsg = getString(R.string._change_change_nickname_failure);
                params.put("nickname",strNickname);
            }else if(changeType.equals(CHANGE_GENDER)) {
                failureMsg = getString(R.string._change_change_gender_failure);
                // The gender parameter is "1" when boy is checked and otherwise "2"; the unset
                // code 0 is never sent.
                params.put("gender",rdobtn_boy.isChecked()?"1":"2");
            }
        }catch (Exception e){
        }
        return params;
    }
}
