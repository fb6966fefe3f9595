/*
 * A bar of three radio buttons showing video, attention and praise counts. A tap on a radio goes
 * through clickListener, which maps the view to a CountBarSelectType and passes it to an optional
 * outside listener. setCountBarState works the other way: it posts a type through a Handler, which
 * then checks the matching radio. setCountTxt fills the labels from PerInfoResponse.Data as the
 * count, a line break and a caption.
 */
package com.selnomex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zendarel.yiyue.R;
import com.selnomex.bean.PerInfoResponse;

public class CountBar extends RelativeLayout{
	//单选按钮
	private RadioButton rb_video_count,rb_attention_count,rb_praise_count;;
	//上下文
	private Context context;
	private CountBarClickListener countBarClickListener;

	public interface CountBarClickListener{
		public void onSelect(CountBarSelectType type);
	}
	
	public enum CountBarSelectType{
		video,//视频
		attention,//关注
		praise//赞
	}
	
	public CountBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public CountBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			CountBarSelectType type = (CountBarSelectType) msg.obj;
			if(type.equals(CountBarSelectType.video)){
				rb_video_count.setChecked(true);
			}else if(type.equals(CountBarSelectType.attention)){
				rb_attention_count.setChecked(true);
			}else if(type.equals(CountBarSelectType.praise)){
				rb_praise_count.setChecked(true);
			}
		};
	};

	private void init() {
		// Inflated without a parent and then added with full width and wrapped height, so the
		// sizing comes from this call and not from the layout's root.
		View mContextView = LayoutInflater.from(context).inflate(R.layout.count_bar,null);
		addView(mContextView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		rb_video_count = (RadioButton) findViewById(R.id.rb_video_count);
		rb_attention_count = (RadioButton) findViewById(R.id.rb_attention_count);
		rb_praise_count = (RadioButton) findViewById(R.id.rb_praise_count);
		
		// clickListener is a field initializer, which Java runs right after super(), so it is
		// already set when init attaches it here.
		rb_video_count.setOnClickListener(clickListener);
		rb_attention_count.setOnClickListener(clickListener);
		rb_praise_count.setOnClickListener(clickListener);
	}
	
	public void setCountTxt(PerInfoResponse.Data data){
		// For example, videosCount 12 shows as "12" above "视频".
		rb_video_count.setText(data.videosCount+ "\n视频");
		rb_attention_count.setText(data.attentionGames + "\n关注");
		rb_praise_count.setText(data.favours + "\n点赞");
	}

	public void setCountBarState(CountBarSelectType type) {
		Message msg=handler.obtainMessage();
		msg.obj = type;
		// The check happens asynchronously, after the current message on the handler's thread
		// finishes.
		handler.sendMessage(msg);
	}
	
	public void setCountBarClickListener(CountBarClickListener countBarClickListener) {
		this.countBarClickListener = countBarClickListener;
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == rb_video_count) {
				// With no listener set, a tap only changes which radio is checked.
				if(countBarClickListener!=null)
					countBarClickListener.onSelect(CountBarSelectType.video);
				
			} else if (v == rb_attention_count) {
				if(countBarClickListener!=null)
					countBarClickListener.onSelect(CountBarSelectType.attention);
			} else if(v == rb_praise_count) {
				if(countBarClickListener!=null)
					countBarClickListener.onSelect(CountBarSelectType.praise);
			}
		}
	};
}
