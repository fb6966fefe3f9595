/*
 * Feeds a list of followed games to the list that displays them. createConvertView inflates a row
 * once and caches its subviews in a GameModelHolder stored as the view tag. freshConvertView reads
 * that tag on every bind to fill the row from the current GameBean and to attach a click handler
 * that opens the game's video list.
 */
package com.selnomex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;
import com.selnomex.bean.GameResponse;
import com.selnomex.ui.GameDetailVideoListAty;

public class AttentionGameListAdapter extends BaseListAdapter<GameResponse.GameBean>{
	public AttentionGameListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		GameModelHolder holder = new GameModelHolder();
		View convertView = View.inflate(ctx, R.layout.item_attention_game, null);

		// The casts depend on the layout ids naming views of exactly these types. A mismatch fails
		// with a ClassCastException at inflation time.
		holder.img_game_logo = (RoundedImageView) convertView.findViewById(R.id.img_game_logo);
		holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		holder.txt_game_name = (TextView) convertView.findViewById(R.id.txt_game_name);
		holder.txt_video = (TextView) convertView.findViewById(R.id.txt_video);
		holder.txt_attention = (TextView) convertView.findViewById(R.id.txt_attention);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		GameModelHolder holder = (GameModelHolder) convertView.getTag();
		final GameResponse.GameBean item = getItem(position);

		// The single-argument overload uses post-image options and no empty check, so a null logo
		// is still handed to the loader.
		holder.img_game_logo.setAsyncCacheImage(item.getGameLogo());
		holder.txt_game_name.setText(item.getGamename());
		// TextUtils.isEmpty treats both null and "" as empty. For example, a count of "" shows
		// "视频: 0", while "7" shows "视频: 7".
		holder.txt_video.setText("视频: "+(TextUtils.isEmpty(item.getVideosCount())?"0":item.getVideosCount()));
		holder.txt_attention.setText("关注: "+item.getMembers());
		setListener(holder, item, position);
	}

	private void setListener(GameModelHolder holder, final GameResponse.GameBean item, final int position){
		// The listener is replaced on every bind so that a recycled row opens the game it
		// currently shows. The bean travels as the "gameInfo" extra.
		holder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, GameDetailVideoListAty.class);
				intent.putExtra("gameInfo",item);
				ctx.startActivity(intent);
			}
		});
	}

	static class GameModelHolder{
		RoundedImageView img_game_logo;
		RelativeLayout rl;
		TextView txt_game_name;
		TextView txt_video;
		TextView txt_attention;
	}
}
