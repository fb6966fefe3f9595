/*
 * Lists users with a portrait, a nickname, a works/followings/followers line and a follow button,
 * and follows or unfollows a user from that button. createConvertView stores a PraiseUserHolder as
 * the row's tag, and freshConvertView fills that holder and rebinds the listeners. When a click
 * comes with no logged-in user, the row's user is kept in currentBean and the login screen opens
 * with a callback marker. doFollow(String) later repeats the action for that kept user, and
 * doFollow(String, PersonBean) sends the request and flips ifFollow on success.
 */
package com.selnomex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.BaseResponse;
import com.selnomex.bean.PersonBean;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.ui.LoginAty;
import com.selnomex.ui.PersonalHomepageAty;

public class PraiseUserOfVideoAdapter extends BaseListAdapter<PersonBean>{


	public PraiseUserOfVideoAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		PraiseUserHolder holder = new PraiseUserHolder();
		View convertView = View.inflate(ctx, R.layout.item_praiseuserofvideolist, null);
        
        holder.aiv_portrait = (RoundedImageView)convertView.findViewById(R.id.aiv_portrait);
        holder.tv_user_nick = (TextView)convertView.findViewById(R.id.tv_user_nick);
        holder.btn_opt = (Button)convertView.findViewById(R.id.btn_opt);
        holder.tv_user_data = (TextView)convertView.findViewById(R.id.tv_user_data);
        
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup parent) {
		PraiseUserHolder holder = (PraiseUserHolder)convertView.getTag();
		final PersonBean item = getItem(position);
		
		holder.aiv_portrait.setAsyncCacheImage(item.userIcon,  R.drawable.ic_default_head);
		holder.tv_user_nick.setText(item.userNickname);

        // The three counts are joined into one line; for example, 3, 5 and 8 give "3作品  5关注  8粉丝".
        holder.tv_user_data.setText(item.videosCount+"作品  "+
                item.followings+"关注  "+item.followers+"粉丝");
		
		// The button is hidden on the logged-in user's own row, and INVISIBLE keeps its space in
		// the layout. Both null checks stop a missing id or a logged-out state from throwing.
		if (item.userId != null && UserCenter.user() != null 
				&& item.userId.equals(UserCenter.user().userId)) {
			holder.btn_opt.setVisibility(View.INVISIBLE);
		} else {
			holder.btn_opt.setVisibility(View.VISIBLE);
			// Both branches set the text, background and color, because a reused row keeps the
			// look of its earlier user.
			if(item.ifFollow){
				holder.btn_opt.setText("取消关注");
				holder.btn_opt.setBackgroundDrawable( ctx.getResources().getDrawable(R.drawable.common_stroke_main_selector));
				holder.btn_opt.setTextColor(ctx.getResources().getColor(R.drawable.common_textcolor_white_selector));
	           }else{
	   			holder.btn_opt.setText("关注");
				holder.btn_opt.setBackgroundDrawable( ctx.getResources().getDrawable(R.drawable.common_border_main_selector));
				holder.btn_opt.setTextColor(ctx.getResources().getColor(R.drawable.common_textcolor_main_selector));
	        }
		}
		
		setListener(holder,item,position);		
	}

	private void setListener(PraiseUserHolder holder,final PersonBean item,int position){
		
		holder.btn_opt.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// ctx must be an Activity here, or the cast throws ClassCastException. A login
				// flag without a user object is handled the same way as being logged out.
				if (!UserCenter.isLogin()) {
					currentBean = item;
					Intent intent = new Intent(ctx, LoginAty.class);
					intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.UserItem_DoAttention);
					((Activity)ctx).startActivity(intent);
				} else if (UserCenter.user() != null) {
					doFollow(UserCenter.user().ut, item);
			   }else{
                    currentBean = item;
        	        Intent intent = new Intent(ctx, LoginAty.class);
	                intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.UserItem_DoAttention);
	                ((Activity)ctx).startActivity(intent);
		        }
			}
	     });
		
		// A portrait click opens that user's homepage with the id as the "UserId" extra.
		holder.aiv_portrait.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(ctx, PersonalHomepageAty.class);
				intent.putExtra("UserId",item.userId);
				ctx.startActivity(intent);
			}
		});	
	}	
	
	/**
	 * Set only when a click had to go through login first; doFollow(String) reads it.
	 */
	PersonBean currentBean;

	/**
	 * 关注或取消关注
	 */
	public void doFollow(String ut) {
		// Does nothing when no row was kept.
		if (currentBean != null)
			doFollow(ut, currentBean);
	}

	public void doFollow(String ut, final PersonBean item) {
		String url = "https://api1.videoapp.example/interaction/follow/submit";
		// ifFollow picks the endpoint: delete for a followed user and submit otherwise.
		if (item.ifFollow) {
			url = "https://api1.videoapp.example/interaction/follow/delete";
		}
		HttpManager.getInstance(ctx).loadData("get", url, 
				HttpManager.getInstance(ctx).getFollowParams(ut, item.userId), 
				new OnRequestListener() {

			@Override
			public void loadDataSuccess(Object t) {
				// Only status "0" flips ifFollow. notifyDataSetChanged then restyles the button
				// from the new flag.
				if ("0".equals(((BaseResponse)t).getStatus())) {
					if(item.ifFollow){
		                item.ifFollow = false; 
						notifyDataSetChanged();
					}else{
                       item.ifFollow = true;
						notifyDataSetChanged();
					}
	            } else {
					// On a failed status ifFollow is unchanged, so a user who is not followed
					// means the follow failed.
					if (!item.ifFollow) {
						// 关注失败
						Toast.makeText(ctx,"关注失败", Toast.LENGTH_SHORT).show();
					} else {
						// 取消关注失败
						Toast.makeText(ctx, "取消关注失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void loadDataError(Throwable t) {

				if (ctx != null) {
					if (!item.ifFollow) {
						// 关注失败
						Toast.makeText(ctx,"关注失败", Toast.LENGTH_SHORT).show();
					} else {
						// 取消关注失败
						Toast.makeText(ctx, "取消关注失败", Toast.LENGTH_SHORT).show();
					}}
			}
		},BaseResponse.class);
	}
	
	/**
	 * Holds the views of one row; createConvertView fills it once and freshConvertView reads it
	 * from the tag.
	 */
	static class PraiseUserHolder {

		RoundedImageView aiv_portrait;
		TextView tv_user_nick;
		Button btn_opt;
		TextView tv_user_data;
	}
}
