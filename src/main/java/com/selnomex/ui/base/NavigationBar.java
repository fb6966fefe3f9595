/*
 * Top bar with three FrameLayout slots taken from its XML children. onFinishInflate fills the left
 * slot with an arrow-and-text view and the middle slot with a title TextView, while the right slot
 * stays empty until setRightView. The setters then change the text or visibility of those child
 * views, so none of them may be called before inflation has finished.
 */
package com.selnomex.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.yiyue.R;

/**
 * 顶部导航栏：左边（返回箭头 + 文字）、中间标题、右边按钮
 */
public class NavigationBar extends RelativeLayout {

	private FrameLayout fl_navi_right;
	private View leftView, rightView;
	private View title_left_iv_btn;
	private TextView title_left_btn, tv_navi_title;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		FrameLayout fl_navi_left = (FrameLayout) findViewById(R.id.fl_navi_left);
		FrameLayout fl_navi_mid = (FrameLayout) findViewById(R.id.fl_navi_mid);
		fl_navi_right = (FrameLayout) findViewById(R.id.fl_navi_right);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		leftView = inflater.inflate(R.layout.navigation_bar_left, fl_navi_left, false);
		title_left_iv_btn = leftView.findViewById(R.id.title_left_iv_btn);
		title_left_btn = (TextView) leftView.findViewById(R.id.title_left_btn);
		fl_navi_left.addView(leftView);

		tv_navi_title = (TextView) inflater.inflate(R.layout.navigation_bar_title, fl_navi_mid, false);
		fl_navi_mid.addView(tv_navi_title);
	}

	public View getLeftView() {
		return leftView;
	}

	public View getRightView() {
		return rightView;
	}

	/**
	 * The slot is cleared first, so it holds at most one view; passing null leaves it empty and
	 * makes getRightView return null.
	 */
	public void setRightView(View view) {
		fl_navi_right.removeAllViews();
		rightView = view;
		if (view != null) {
			fl_navi_right.addView(view);
		}
	}

	public void setTitle(CharSequence title) {
		tv_navi_title.setText(title);
	}

	/**
	 * @param showBack 是否显示返回箭头
	 */
	public void setLeftTitle(CharSequence title, boolean showBack) {
		title_left_btn.setText(title);
		title_left_iv_btn.setVisibility(showBack ? View.VISIBLE : View.GONE);
	}

	/**
	 * rightView must have been set through setRightView and must be a TextView; otherwise the cast
	 * throws, and hideRightView likewise needs a non-null right view.
	 */
	public void setRightTitle(CharSequence title) {
		((TextView) rightView).setText(title);
	}

	public void hideLeftView(boolean hide) {
		leftView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	public void hideRightView(boolean hide) {
		rightView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
}
