/*
 * Home screen with four bottom tabs. Their fragments are created once, added hidden under the tags
 * "tab0" to "tab3", and shown one at a time by the RadioGroup listener. When the activity is
 * recreated, the tags let onCreate take back the fragments the FragmentManager restored instead of
 * adding duplicates. Checking the video tab refreshes VideoFragment, and every activity result is
 * passed to all four fragments.
 */
package com.selnomex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendarel.yiyue.R;
import com.selnomex.ui.fragment.GameFragment;
import com.selnomex.ui.fragment.MineFragment;
import com.selnomex.ui.fragment.MoreFragment;
import com.selnomex.ui.fragment.VideoFragment;

/**
 * 首页：底部四个标签（视频、游戏、我的、更多），各自的 Fragment 只创建一次，切换时显示/隐藏
 */
public class HomeAty extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private static final int TAB_VIDEO = 0;
	private static final int TAB_GAME = 1;

	private RadioGroup home_radio;
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// 重建时 FragmentManager 已恢复了各标签的 Fragment，按 tag 取回
		FragmentManager fm = getSupportFragmentManager();
		fragments = new Fragment[] { fm.findFragmentByTag("tab0"), fm.findFragmentByTag("tab1"),
				fm.findFragmentByTag("tab2"), fm.findFragmentByTag("tab3") };
		// Only tab0 is checked; it stands for all four because they are always added in one
		// transaction.
		if (fragments[0] == null) {
			fragments = new Fragment[] { new VideoFragment(), new GameFragment(), new MineFragment(),
					new MoreFragment() };
			FragmentTransaction t = fm.beginTransaction();
			for (int i = 0; i < fragments.length; i++) {
				t.add(R.id.real_tab_content, fragments[i], "tab" + i);
				// Each fragment is added hidden, so none shows until a tab is checked.
				t.hide(fragments[i]);
			}
			t.commit();
		}

		home_radio = (RadioGroup) findViewById(R.id.home_radio);
		// The listener is set before the first button is checked, so that check runs
		// onCheckedChanged and shows the video fragment.
		home_radio.setOnCheckedChangeListener(this);
		((RadioButton) home_radio.getChildAt(TAB_VIDEO)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's child index picks the fragment, so the first four children must be
		// the buttons, in tab order.
		int index = group.indexOfChild(group.findViewById(checkedId));
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				t.show(fragments[i]);
			} else {
				t.hide(fragments[i]);
			}
		}
		t.commit();
		// The refresh runs every time the video tab is checked, including the first check in
		// onCreate.
		if (index == TAB_VIDEO) {
			((VideoFragment) fragments[TAB_VIDEO]).doRefresh();
		}
	}

	/**
	 * 切换到游戏标签
	 */
	public void toGameTab() {
		((RadioButton) home_radio.getChildAt(TAB_GAME)).setChecked(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Fragment fragment : fragments) {
			// Every fragment receives every result, whichever one started the request, so each
			// must ignore request codes it does not own.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
