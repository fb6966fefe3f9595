/*
 * A header with three radio tabs for videos, strategy and followers. Taps are mapped by view id to
 * a GameDetailTab and passed to pinnerHeadClickListener. setPinnerHeadState posts a tab through a
 * Handler, which checks the matching radio on the handler's thread. setData fills each tab label
 * with a count from a GameResponse.GameBean followed by a line break and a caption. The screen
 * width is read in both constructors before the layout is inflated.
 */
package com.selnomex.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zendarel.yiyue.R;
import com.selnomex.bean.GameResponse;

public class PinnerGameDetailHeaderTabsView extends RelativeLayout{
	//单选按钮
	private RadioButton rb_video,rb_follower,rb_strategy;;
	//当前单选按钮索引
	private int mCurrIndex = 0;
	//上下文
	private Context context;
	//窗口宽度
	private int screenWidth;

	private PinnerHeadClickListener pinnerHeadClickListener;

	public interface PinnerHeadClickListener{
		public void onChange(GameDetailTab index);
	}
	
	public enum GameDetailTab{
		rb_video, rb_strategy, rb_follower
	}

	public PinnerGameDetailHeaderTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		screenWidth = getScreenWidth(context);
		init();
	}

	public PinnerGameDetailHeaderTabsView(Context context) {
		super(context);
		this.context = context;
		screenWidth = getScreenWidth(context);
		init();
	}

	/**
	 * Bound to the looper of the thread that builds the view, so states posted from other threads
	 * are applied there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			GameDetailTab index = (GameDetailTab) msg.obj;
			// The switch on the enum covers all three values, so every posted tab checks exactly
			// one radio.
			switch (index) {
			case rb_video:
				rb_video.setChecked(true);
				break;
			case rb_strategy:
				rb_strategy.setChecked(true);
				break;
			case rb_follower:
				rb_follower.setChecked(true);
				break;
			}
		};
	};
	

	public int getScreenWidth(Context context)   
	{   
		// Width in raw pixels from the resources' display metrics.
		return context.getResources().getDisplayMetrics().widthPixels;   
	}   

	private void init() {
		View mContextView = LayoutInflater.from(context).inflate(R.layout.header_game_detail_tab,null);
		addView(mContextView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		rb_video = (RadioButton) findViewById(R.id.rb_video);
		rb_strategy = (RadioButton) findViewById(R.id.rb_strategy);
		rb_follower = (RadioButton) findViewById(R.id.rb_follower);
		
		// clickListener is a field initializer, already assigned once init runs after super().
		rb_video.setOnClickListener(clickListener);
		rb_strategy.setOnClickListener(clickListener);
		rb_follower.setOnClickListener(clickListener);
	}
	
	public void setPinnerHeadState(GameDetailTab index) {
		Message msg=handler.obtainMessage();
		msg.obj = index;
		// Delivery is asynchronous, so the radio is checked only after the current message
		// finishes.
		handler.sendMessage(msg);
	}
	public void setPinnerHeadClickListener(PinnerHeadClickListener pinnerHeadClickListener) {
		this.pinnerHeadClickListener = pinnerHeadClickListener;
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on the tapped view's id; ids other than the three tabs fall through and
			// do nothing.
			switch (v.getId()) {
			case R.id.rb_video://视频
 				pinnerHeadClickListener.onChange(GameDetailTab.rb_video);
				break;
				//攻略
			case R.id.rb_strategy:
				pinnerHeadClickListener.onChange(GameDetailTab.rb_strategy);	
				break;
				//关注者
			case R.id.rb_follower:
				pinnerHeadClickListener.onChange(GameDetailTab.rb_follower);	
				break;
			}
		}
	};
	
	/**
	 * 设置标题栏的数据
	 */
	public void setData(GameResponse.GameBean gameBean) {
		// For example, a videos count of 8 shows as "8" above "视频".
		rb_video.setText(gameBean.getVideosCount() + "\n视频");
		rb_follower.setText(gameBean.getMembers() + "\n关注者");
		rb_strategy.setText(gameBean.getStrategyCount() + "\n攻略");
	}
}
