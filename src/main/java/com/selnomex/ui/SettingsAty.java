/*
 * Shows a screen titled with the settings string over a layout inflated in onCreateView, and
 * closes when the title bar's left button is pressed.
 */
package com.selnomex.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.zendarel.yiyue.R;
import com.selnomex.ui.base.BaseLoadingAty;

public class SettingsAty extends BaseLoadingAty {
    private FrameLayout fl_game;
    private Fragment moreFragment;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

    }

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_gamedetailvideolist, null);
    }

    @Override
    protected void onLeftCLick() {
        super.onLeftCLick();
        // Finishes after the base class's own left-click handling, so this screen always closes on
        // that button.
        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setTitle(getResources().getString(R.string._home_buttom_settings));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
