/*
 * Embeds a small video player with a cover image, a play overlay, a loading indicator and a
 * controller bar. Tapping play loads the URL from the bean set by setVideoBean. When the player is
 * prepared, it enables the seek bar, hides the cover, starts playback and starts a one-second
 * progress loop on mHandler. The same handler hides the controller after a delay. Completion,
 * error and stop() all end in playComplete, which stops the loop and brings back the cover and
 * overlay. Orientation taps are passed to the hosting VideoDetailsAty.
 */
package com.selnomex.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.zendarel.yiyue.R;
import com.selnomex.bean.VideoResponse;
import com.selnomex.ui.VideoDetailsAty;
import com.selnomex.widget.VideoView;

public class SVideoLayout extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Message codes for mHandler: one runs a progress refresh, the other hides the controller bar.
	 */
	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;

	/**
	 * Milliseconds the controller bar stays visible after the last interaction before it is
	 * hidden.
	 */
	private static final int HIDE_CONTROLLER_DELAY = 6868;

	private Context mContext;
	
	private RelativeLayout svl_root;
	
	private VideoViewWrapper rl_vv;
	private VideoView vv_small;
	private AsyncImageView aiv_video_cover;
	private RelativeLayout rl_play;

	private RelativeLayout rl_svideo_controller;// 视频暂停播放进度等
	private TextView tv_svideo_current;
	private ImageView iv_svideo_changeorientation;
	private ImageView iv_svideo_playstate;
	private TextView tv_svideo_max;
	private SeekBar sb_svideo;

	private LinearLayout ll_loading;
	private TextView tv_loading;
	private VideoResponse.VideoBean videoBean;
	/**
	 * Minimum gap in milliseconds between accepted taps on the play overlay, so taps at 0 ms and
	 * 500 ms start playback only once.
	 */
	private static long CLICK_INTERVAL = 800;// 单击时校验 0.8秒 两次
	long lastPlayClickTime;

	/**
	 * Tracks orientation so the orientation button knows which way to switch; both onClick and
	 * changeOrientationIcon update it.
	 */
	boolean isFullScreen = false;
	/** 是否显示控制条 */
	private boolean isControllerShow = true;

	public SVideoLayout(Context context) {
		super(context);
		init(context);
	}

	public SVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// The inflated header is added as this layout's only child.
		View view = RelativeLayout.inflate(context, R.layout.videodetails_headvideo, null);
		addView(view);
	}

	@Override
	protected void onFinishInflate() {
		// The view fields are assigned only here, and Android calls this only when the widget is
		// inflated from XML, so one built in code keeps them null.
		super.onFinishInflate();

		vv_small = (VideoView) findViewById(R.id.vv_small);
		aiv_video_cover = (AsyncImageView) findViewById(R.id.aiv_video_cover);
		rl_play = (RelativeLayout) findViewById(R.id.rl_play);

		rl_svideo_controller = (RelativeLayout) findViewById(R.id.rl_svideo_controller);
		tv_svideo_current = (TextView) findViewById(R.id.tv_svideo_current);
		iv_svideo_changeorientation = (ImageView) findViewById(R.id.iv_svideo_changeorientation);
		iv_svideo_playstate = (ImageView) findViewById(R.id.iv_svideo_playstate);
		tv_svideo_max = (TextView) findViewById(R.id.tv_svideo_max);
		sb_svideo = (SeekBar) findViewById(R.id.sb_svideo);

		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		tv_loading = (TextView) findViewById(R.id.tv_loading);



		svl_root = (RelativeLayout) findViewById(R.id.svl_root);
		rl_vv = (VideoViewWrapper) findViewById(R.id.rl_vv);
		
		// Must follow the lookups above, because it attaches listeners to those views.
		initEvent();
	}

	// 开始播放
	private void startPlay() {
		// Only begins loading; onPrepared later hides the loading view and starts playback, so
		// videoBean must already be set.
		rl_play.setVisibility(View.GONE);
		vv_small.setVisibility(View.VISIBLE);
		ll_loading.setVisibility(View.VISIBLE);// 开始进行缓冲
		vv_small.setVideoPath(videoBean.getVideoUrl());
	}

	public void setVideoBean(VideoResponse.VideoBean vb) {
		this.videoBean = vb;
		// A null bean keeps the current cover and duration text.
		initView();
	}


	private void initView() {
		if (videoBean != null) {
			aiv_video_cover.setAsyncCacheImage(videoBean.getImageUrl(), R.drawable.thumbnail_video);
			// The duration string is read as whole seconds, so "125" shows "02:05"; non-numeric
			// text throws NumberFormatException.
			initDrationView(Integer.parseInt(videoBean.getDuration()));
		}

	}

	/** 初始化事件 */
	private void initEvent() {
		initVideoView();

		iv_svideo_changeorientation.setOnClickListener(this);
		vv_small.setOnClickListener(this);
		rl_play.setOnClickListener(this);
		iv_svideo_playstate.setOnClickListener(this);
		// Stays disabled until onPrepared, so the bar cannot be dragged before a video is loaded.
		sb_svideo.setEnabled(false);
		sb_svideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				// Only user drags seek; the progress loop's own setProgress calls would otherwise
				// seek the player to where it already is.
				if (fromUser) {
					vv_small.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Holds the auto-hide while the thumb is dragged; release starts a fresh delay.
				mHandler.removeMessages(HIDE_CONTROLER);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, HIDE_CONTROLLER_DELAY);
			}
		});

	}

	private void initVideoView() {
		vv_small.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {

			}
		});

		vv_small.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Shows the loading view while the player buffers and hides it when buffering
				// ends.
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					ll_loading.setVisibility(View.VISIBLE);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					ll_loading.setVisibility(View.GONE);
					break;
				}
				// Returns true for every info code, including those the switch ignores.
				return true;
			}
		});

		vv_small.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// An error is handled like a normal finish, so the cover and play overlay come
				// back.
				playComplete();
				return true;
			}
		});
		vv_small.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				sb_svideo.setEnabled(true);// 设置成可用的
				aiv_video_cover.setVisibility(View.GONE);// 隐藏封面
				ll_loading.setVisibility(View.GONE);// 视频准备就绪
				iv_svideo_playstate.setImageDrawable(getResources().getDrawable(R.drawable.btn_player_pause));
				if (isControllerShow) {// 显示控件
					showController();
				}

				// The seek bar max is the raw duration, which the code treats as milliseconds; the
				// label uses seconds, so 125000 becomes 125 and shows "02:05", replacing the text
				// from the bean.
				int duration = vv_small.getDuration();
				sb_svideo.setMax(duration);
				duration /= 1000;

				initDrationView(duration);
				vv_small.start();
				hideControllerDelay();// 延迟消失
				// Starts the progress loop, which re-posts itself every second until playComplete.
				mHandler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		});

		vv_small.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				playComplete();
			}
		});

	}

	/** 显示视频总的时间 */
	private void initDrationView(int duration) {
		// For 3725 seconds: minute 62, hour 1, second 5, minute becomes 2, giving "01:02:05";
		// under an hour drops the hour field.
		int minute = duration / 60;
		int hour = minute / 60;

		int second = duration % 60;
		minute %= 60;

		if (hour > 0) {
			tv_svideo_max.setText(String.format("%02d:%02d:%02d", hour, minute, second));
		} else {
			tv_svideo_max.setText(String.format("%02d:%02d", minute, second));
		}
	}

	/**
	 * Runs both message types; the progress case re-posts itself every second until playComplete
	 * removes it.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// 1.得到当前的进度
				int position = vv_small.getCurrentPosition();
				// 2.设置seekBar.setProgess
				sb_svideo.setProgress(position);
				// 3.得到缓冲进度的百分比
				int bufferPercentage = vv_small.getBufferPercentage();
				// 4.结算出虚的进度
				int secondaryProgress = sb_svideo.getMax() * bufferPercentage / 100;
				// The buffered share is scaled to the bar's range, so max 200000 at 50% gives
				// 100000.
				sb_svideo.setSecondaryProgress(secondaryProgress);

				// 5.更新视频播放时间
				position /= 1000;
				// Same formatting as initDrationView, but applied to the current position after
				// converting milliseconds to seconds.
				int minute = position / 60;
				int hour = minute / 60;

				int second = position % 60;
				minute %= 60;

				if (hour > 0) {
					tv_svideo_current.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				} else {
					tv_svideo_current.setText(String.format("%02d:%02d", minute, second));
				}

				// 每隔一秒发一次消息
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
				break;

			case HIDE_CONTROLER:
				hideController();
				break;
			}

		}

	};

	// 分别为大屏和小屏的时候，视频显示的比例
	private void setVideoScale(int flag) {
		
	}

	// 播放退出
	private void playComplete() {
		// Hiding the player marks it as unloaded, which onClick uses to decide whether play must
		// reload the URL.
		if (vv_small != null) {
			vv_small.stopPlayback();
			vv_small.setVisibility(View.GONE);
		}
		// Stops the progress loop so it no longer reads the stopped player.
		mHandler.removeMessages(PROGRESS_CHANGED);
		aiv_video_cover.setVisibility(View.VISIBLE);
		iv_svideo_playstate.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
		showController();
		rl_play.setVisibility(View.VISIBLE);
		// Disabled again so the bar cannot seek a stopped player.
		sb_svideo.setEnabled(false);

	}

	private void hideControllerDelay() {
		// Clearing first keeps only one hide pending, so each call restarts the full delay.
		mHandler.removeMessages(HIDE_CONTROLER);
		mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, HIDE_CONTROLLER_DELAY);
	}

	private void hideController() {
		rl_svideo_controller.setVisibility(View.GONE);
		isControllerShow = false;
	}

	private void showController() {
		rl_svideo_controller.setVisibility(View.VISIBLE);
		isControllerShow = true;

		// Each show starts a new hide countdown.
		hideControllerDelay();
	}

	/** 在全屏时显示缩回去的按钮 */
	public void changeOrientationIcon(boolean isFullScreen) {
		// Updates the flag as well as the icon, so the next button tap switches the right way.
		this.isFullScreen = isFullScreen;
		if (isFullScreen) {
			iv_svideo_changeorientation.setImageDrawable(getResources().getDrawable(R.drawable.btn_changescreen_tovertical));
		} else {
			iv_svideo_changeorientation.setImageDrawable(getResources().getDrawable(R.drawable.btn_changescreen_tolandscape));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 控制条显示和隐藏 */
		case R.id.vv_small:
			// Toggles only the bar's visibility; isControllerShow and any pending hide message are
			// left unchanged.
			if (rl_svideo_controller.getVisibility() == View.GONE) {
				rl_svideo_controller.setVisibility(View.VISIBLE);
			} else {
				rl_svideo_controller.setVisibility(View.GONE);
			}
			break;

		case R.id.rl_play:
			long time = System.currentTimeMillis();
			// Taps that come sooner than CLICK_INTERVAL after the last accepted tap are dropped.
			if (time - lastPlayClickTime >= CLICK_INTERVAL) {
				lastPlayClickTime = time;
				startPlay();
			}
			break;

		/** 开始或暂停 */
		case R.id.iv_svideo_playstate:
			if (vv_small.isPlaying()) {
				vv_small.pause();
				iv_svideo_playstate.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
			} else {
				// A hidden player has nothing loaded, at first or after playComplete, so the URL
				// is loaded again; otherwise playback just resumes.
				if (vv_small.getVisibility() == View.GONE) {
					startPlay();
				} else {
					vv_small.start();
					iv_svideo_playstate.setImageDrawable(getResources().getDrawable(R.drawable.btn_player_pause));
				}
			}

			break;

		case R.id.iv_svideo_changeorientation:
			// Casting mContext needs the widget to live in a VideoDetailsAty; the flag and icon
			// are switched here right away.
			if (isFullScreen) { // 全屏播放
				((VideoDetailsAty) mContext).changeScreenOrientation(1);
				isFullScreen = false;
				iv_svideo_changeorientation.setImageDrawable(getResources().getDrawable(R.drawable.btn_changescreen_tolandscape));

			} else {
				((VideoDetailsAty) mContext).changeScreenOrientation(0);
				isFullScreen = true;
				iv_svideo_changeorientation.setImageDrawable(getResources().getDrawable(R.drawable.btn_changescreen_tovertical));
			}
			break;

		}

	}
	
	public void pause() {
		// The progress loop keeps running, so the bar stays at the paused position.
		vv_small.pause();
		iv_svideo_playstate.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
	}
	
	/**停止播放*/
	public void stop() {
		// Same teardown as completion: playback stops and the cover and play overlay return.
		playComplete();
	}
	/**设置视频的长宽*/
	public void setSize(int width, int height) {
		// Only stores the video size; the wrapper uses it on its next layout pass.
		rl_vv.setSize(width, height);
	}
}
