/*
 * Binds users who follow a game into list rows. createConvertView inflates the row and caches its
 * subviews in an AttentionerHolder tag. freshConvertView fills the nickname, counts, gender icon
 * and avatar from the current bean on every bind. setListener then attaches a row click that opens
 * the user's homepage by passing the "UserId" extra.
 */
package com.selnomex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;
import com.selnomex.bean.GameAttentionerResponse.GameAttentionerBean;
import com.selnomex.ui.PersonalHomepageAty;

public class GameAttentionerAdapter extends BaseListAdapter<GameAttentionerBean>{
	public GameAttentionerAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		AttentionerHolder holder = new AttentionerHolder();
		View convertView = View.inflate(ctx, R.layout.item_attentioner, null);
		holder.aiv_portrait = (RoundedImageView) convertView.findViewById(R.id.aiv_portrait);
		holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
		holder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
		holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		holder.tv_fans_count = (TextView) convertView.findViewById(R.id.tv_fans_count);
		holder.tv_videos_count = (TextView) convertView.findViewById(R.id.tv_videos_count);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		AttentionerHolder holder = (AttentionerHolder) convertView.getTag();
		final GameAttentionerBean item = getItem(position);

		// Concatenating with "" turns the nickname into text even when the getter returns a
		// non-string value.
		holder.tv_nick.setText(""+item.getUserNickname());
		holder.tv_fans_count.setText("作品："+item.getVideos());
		holder.tv_videos_count.setText("粉丝："+item.getFollowers());
		// Gender 0 hides the icon, 1 shows the boy icon and 2 shows the girl icon. Any other value
		// changes nothing, so a recycled row keeps the icon state from its previous item.
		if (item.getUserGender() == 0) {
			holder.iv_gender.setVisibility(View.GONE);
		}else if(item.getUserGender() == 1){
			holder.iv_gender.setVisibility(View.VISIBLE);
			holder.iv_gender.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_gender_boy));
		}else if(item.getUserGender() == 2){
			holder.iv_gender.setVisibility(View.VISIBLE);
			holder.iv_gender.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_gender_girl));
		}
		// The two-argument overload loads nothing for a null or empty URL and chooses the
		// person-head options through ic_default_head.
		holder.aiv_portrait.setAsyncCacheImage(item.getUserIcon(), R.drawable.ic_default_head);
		setListener(holder, item, position);
	}

	private void setListener(AttentionerHolder holder, final GameAttentionerBean item, final int position){
		// The handler is replaced on every bind so that a recycled row opens the profile of the
		// user it currently shows.
		holder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(ctx, PersonalHomepageAty.class);
				intent.putExtra("UserId", item.getUserId());
				ctx.startActivity(intent);
			}
		});
	}

	static class AttentionerHolder{
		RoundedImageView aiv_portrait;
		TextView tv_nick;
		ImageView iv_gender;
		RelativeLayout rl;
		TextView tv_fans_count;
		TextView tv_videos_count;
	}
}
