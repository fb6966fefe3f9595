/*
 * Wraps the xlistview_blank_header layout in a LinearLayout at full width and wrapped height.
 * setBlankHeaderViewVisiable makes that layout's black_header_view child visible.
 */
package com.selnomex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zendarel.yiyue.R;

public class XListViewBlankHeader extends LinearLayout {

	private LinearLayout mContainer;
	private View view;

	public XListViewBlankHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewBlankHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_blank_header, null);
		view = mContainer.findViewById(R.id.black_header_view);
		
		addView(mContainer,lp);
	}
	
	public void setBlankHeaderViewVisiable(){
		// view is null when the layout has no black_header_view, and then the call does nothing.
		if(view!=null){
			view.setVisibility(View.VISIBLE);
		}
	}
}
