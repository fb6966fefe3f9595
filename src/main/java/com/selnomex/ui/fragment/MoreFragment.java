/*
 * Builds a settings page of three tappable cells. One opens AboutUsAty, one opens the Umeng
 * feedback screen, and one asks the Umeng update service for a newer build. onCreateFragmentView
 * must run before initView because it stores the host activity in mContext, and every view lookup
 * and the version read go through that activity. initView makes the fragment itself the click
 * listener of all three cells, so onClick routes taps by view id. Update replies come back to
 * MyUmengUpdateListener, which shows a toast only when the check was started by a tap.
 */
package com.selnomex.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.yiyue.R;
import com.selnomex.ui.AboutUsAty;
import com.selnomex.ui.base.BaseTitleFragment;
import com.selnomex.util.CommonUnity;
import com.selnomex.widget.TableCell;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

public class MoreFragment extends BaseTitleFragment {
    private TableCell tc_about_us;
    private TableCell tc_feedback;
    private TableCell tc_check_new_version;
    private FeedbackAgent feedbackAgent;

    /**
     * Host activity captured when the view is created; null before that, so initView and
     * getCurVersionInfo depend on that order.
     */
    private Activity mContext;

    /**
     * Extra key whose text matches the intent boolean that PersonalHomepageFragment reads to pick
     * its mode.
     */
    public static String IsHideNavFlag = "isHideNav";

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        return inflater.inflate(R.layout.fg_more, container, false);
    }

    @Override
    public void initView() {
        super.initView();
        tc_about_us = (TableCell) findViewById(R.id.tc_about_us);

        tc_feedback = (TableCell) findViewById(R.id.tc_feedback);

        tc_check_new_version = (TableCell) findViewById(R.id.tc_check_new_version);
        // Shows the installed version as versionName, a dash, then versionCode, for example
        // 1.2-12, or an empty string if the package lookup fails.
        tc_check_new_version.setValue(getCurVersionInfo() ,R.color.main_color_dark_level2);

        setOnClickListener();

    }

    @Override
    public void initData() {
        hideLoadingView();
        setTitle("更多");
        hideLeftView(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setOnClickListener() {
        tc_about_us.setOnClickListener(this);
        tc_feedback.setOnClickListener(this);
        tc_check_new_version.setOnClickListener(this);
    }


    private String getCurVersionInfo() {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packInfo = null;
        // Stays empty when the package name is not found, so the cell then shows no version text.
        String curVersionInfo = "";
        try {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            curVersionInfo = (packInfo.versionName + "-" + packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return curVersionInfo;
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tc_about_us :
                intent = new Intent(mContext, AboutUsAty.class);
                break;
            case R.id.tc_feedback :
                // The agent is created on the first feedback tap and reused for later taps.
                if (feedbackAgent == null) {
                    feedbackAgent = new FeedbackAgent(mContext);
                }
                feedbackAgent.startFeedbackActivity();
                break;
            case R.id.tc_check_new_version :
                // Allows the check on any network, not only Wi-Fi, and registers a new listener
                // marked as tap-started before the request is sent, so the reply reaches that
                // listener.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                MyUmengUpdateListener listener = new MyUmengUpdateListener(mContext);
                listener.userClick = true;
                UmengUpdateAgent.setUpdateListener(listener);
                UmengUpdateAgent.update(mContext);
                break;
        }
        // Only the about-us case sets an intent; feedback and update start their own flows above.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Searches the host activity's whole view tree rather than only this fragment's layout, so the
     * cell ids must be found there.
     */
    private View findViewById(int id) {
        return mContext.findViewById(id);
    }



    /**
     * Receives the update-check result. userClick gates the toasts, so a check not started by a
     * tap stays silent when there is no update or it times out. The context is cast to Activity
     * for the toast, so it must be an activity.
     */
    public static class MyUmengUpdateListener implements UmengUpdateListener {
        public boolean userClick = false;
        private Context context;

        public MyUmengUpdateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse arg1) {
            // Statuses other than No and Timeout do nothing here.
            switch (updateStatus) {
                case UpdateStatus.No: // has no update

                    if (userClick) {
                        CommonUnity.getToast((Activity) context, context.getString(R.string._more_newest_version), Color.WHITE).show();
                    }
                    break;
                case UpdateStatus.Timeout: // time out
                    if (userClick) {
                        CommonUnity.getToast((Activity) context, context.getString(R.string._more_net_timeout), Color.WHITE).show();
                    }
                    break;
            }
        }
    }
}
