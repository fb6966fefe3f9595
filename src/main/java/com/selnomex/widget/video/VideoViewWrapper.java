/*
 * Letterboxes its first child: once setSize records the video's size, each layout pass scales it
 * by the smaller of the width and height ratios and centres the child. Before that it behaves as a
 * plain RelativeLayout.
 */
package com.selnomex.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class VideoViewWrapper extends RelativeLayout{
	Size size;
	public VideoViewWrapper(Context context) {
		super(context);
	}

	public VideoViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoViewWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setSize(int width, int height) {
		size = new Size(width, height);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Once setSize has given the video's size, the first child is re-placed after the normal
		// layout, centred at the fitted size.
		if (size == null) {
			return;
		}
		// Assumes a child exists at index 0.
		View view = getChildAt(0);
		Size scaledSize = calcScaledVideoSize(size, new Size(getWidth(), getHeight()));
		// Player 1080x600 with video 1920x1080: s is about 0.5556, size 1066x600, left
		// (1080-1066)/2 = 7, top 0.
		view.layout((right - left - scaledSize.width) / 2, (bottom - top - scaledSize.height) / 2, (right - left - scaledSize.width) / 2 + scaledSize.width, (bottom - top - scaledSize.height) / 2 + scaledSize.height);
	}
	
	private Size calcScaledVideoSize(Size videoSize, Size playerSize) {
		// A zero video width or height makes its ratio infinite or NaN.
		float ws = (float) playerSize.width / videoSize.width;
		float hs = (float) playerSize.height /videoSize.height;
		// s取比例最小的，使视频窗口能够完整展示视频帧
		float s = ws < hs ? ws : hs;
		// 缩放视频窗口
		float w = videoSize.width * s;
		float h = videoSize.height * s;
		
		// Casting truncates, so the fitted size may be a pixel under the container.
		return new Size((int) w, (int) h);
	}
	
	public class Size {
		public int width;
		public int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
