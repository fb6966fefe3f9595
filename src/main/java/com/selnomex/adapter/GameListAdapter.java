/*
 * Binds a list of games to rows that show a background, a logo, a name, a videos count and a
 * follow button, and sends follow or unfollow requests from that button. createConvertView
 * inflates a row and keeps its child views in a GameModelHolder set as the view's tag.
 * freshConvertView reads that tag, fills the row from the game at the position, styles the button
 * from the game's followed flag and rebinds the click listeners through setListener.
 * doGameAttention sends the request and, when it succeeds, changes the game's followed flag and
 * member count before refreshing the whole list.
 */
package com.selnomex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.BaseResponse;
import com.selnomex.bean.GameResponse.GameBean;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.ui.GameDetailVideoListAty;

/**
 * 游戏库
 */
public class GameListAdapter extends BaseListAdapter<GameBean>{



	public GameListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		// The holder is kept as the view's tag so freshConvertView can reach the child views
		// without looking them up again.
		GameModelHolder holder = new GameModelHolder();
		View convertView = View.inflate(ctx, R.layout.item_gamelist, null);
		
		holder.aiv_game_bg = (RoundedImageView)convertView.findViewById(R.id.aiv_game_bg);
		holder.rl = (RelativeLayout)convertView.findViewById(R.id.rl);
		holder.aiv_game_logo = (RoundedImageView)convertView.findViewById(R.id.aiv_game_logo);
		holder.tv_game_name = (TextView)convertView.findViewById(R.id.tv_game_name);
		holder.tv_game_details = (TextView)convertView.findViewById(R.id.tv_game_details);
		holder.btn_video_attention = (Button) convertView.findViewById(R.id.btn_video_attention);
		
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup parent) {
		
		// This works only on a view made by createConvertView, because the tag is cast to
		// GameModelHolder.
		GameModelHolder holder = (GameModelHolder)convertView.getTag();
		final GameBean item = getItem(position);
		
		holder.tv_game_name.setText(item.getGamename());
		holder.tv_game_details.setText(item.getVideosCount());
		holder.aiv_game_bg.setAsyncCacheImage(item.getGameBackground(), R.drawable.thumbnail_video);
		holder.aiv_game_logo.setAsyncCacheImage(item.getGameLogo(), R.drawable.ic_default_head);


        // Both branches set text, background, color and icon, because a reused row still carries
        // the look of the game it showed before. A followed game gets the cancel text and no icon;
        // an unfollowed game gets the follow text with the icon on the left.
        if(item.isAttention()) {
            holder.btn_video_attention.setText(ctx.getText(R.string._text_attention_cancel));
            holder.btn_video_attention.setBackgroundResource(R.drawable.common_stroke_main_selector);
            holder.btn_video_attention.setTextColor(ctx.getResources().getColor(R.drawable.common_textcolor_white_selector));
            holder.btn_video_attention.setCompoundDrawables(null, null, null, null);
        }else {
            holder.btn_video_attention.setText(ctx.getText(R.string._text_attention));
            holder.btn_video_attention.setBackgroundResource(R.drawable.common_border_main_selector);
            holder.btn_video_attention.setTextColor(ctx.getResources().getColor(R.drawable.common_textcolor_main_selector));

            Drawable drawable = ctx.getResources().getDrawable(R.drawable.icon_attention_game);
            // The bounds are set by hand because setCompoundDrawables draws nothing for a drawable
            // with empty bounds; here they are the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.btn_video_attention.setCompoundDrawables(drawable, null, null, null);
        }
        // The listeners are set again on every refresh, so a reused row acts on the game it shows
        // now and not on the one it was built for.
        setListener(holder, item, position);

	}
	
	
	/**
	 * A row click opens the game's video list and passes the whole game as the "gameInfo" extra; a
	 * button click follows or unfollows the game.
	 */
	private void setListener(final GameModelHolder holder, final GameBean item, int position) {
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(ctx,GameDetailVideoListAty.class);
            	intent.putExtra("gameInfo", item);
				ctx.startActivity(intent);
            }
		});
		
		holder.btn_video_attention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current followed flag picks the endpoint: delete for a followed game and
                // submit otherwise. Without a login, only a toast is shown.
                if (UserCenter.isLogin()) {
                    doGameAttention(holder, UserCenter.user().ut, item, item.isAttention()?
                            "https://api1.videoapp.example/personal/game/attention/delete"
                            :"https://api1.videoapp.example/personal/game/attention/submit");
                } else {
                    Toast.makeText(ctx, "请先登陆", Toast.LENGTH_SHORT).show();
                }
            }
        });
	}

    /**
     * Sends a get request with the user token and the game id. The callback reads the followed
     * flag when the response arrives, and the request itself has not changed that flag.
     */
    public void doGameAttention(final GameModelHolder holder, String ut, final GameBean item, String url) {
        HttpManager.getInstance(ctx).loadData("get", url, HttpManager.getInstance(ctx).getGameAttentionParams(ut, item.getGameId()), new OnRequestListener() {
            @Override
            public void loadDataSuccess(Object t) {

                // Status "0" means success. For example, a followed game with 10 members becomes
                // unfollowed with 9, and the button takes the same style freshConvertView gives
                // that state.
                if ("0".equals(((BaseResponse) t).getStatus())) {
                    if(item.isAttention()) {
                        //取消关注
                        item.setAttention(false);
                        item.setMembers(item.getMembers()-1);
                        holder.btn_video_attention.setText(ctx.getText(R.string._text_attention));
                        holder.btn_video_attention.setBackgroundResource(R.drawable.common_border_main_selector);
                        holder.btn_video_attention.setTextColor(ctx.getResources().getColor(R.drawable.common_textcolor_main_selector));
                        Drawable drawable = ctx.getResources().getDrawable(R.drawable.icon_attention_game);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.btn_video_attention.setCompoundDrawables(drawable, null, null, null);

                    }else {
                        //关注
                        item.setAttention(true);
                        item.setMembers(item.getMembers() + 1);
                        holder.btn_video_attention.setText(ctx.getText(R.string._text_attention_cancel));
                        holder.btn_video_attention.setTextColor(ctx.getResources().getColor(R.drawable.common_textcolor_white_selector));
                        holder.btn_video_attention.setBackgroundResource(R.drawable.common_stroke_main_selector);
                        holder.btn_video_attention.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    // A duplicate-follow error message is handled as if the game were already
                    // followed. The flag is set, the member count goes up by one and the server's
                    // message is shown.
                    if("重复关注游戏".equals(((BaseResponse) t).getErrorMsg())) {
                        item.setAttention(true);
                        holder.btn_video_attention.setText(ctx.getText(R.string._text_attention_cancel));
                        holder.btn_video_attention.setTextColor(ctx.getResources().getColor(R.drawable.common_textcolor_white_selector));
                        holder.btn_video_attention.setBackgroundResource(R.drawable.common_stroke_main_selector);
                        holder.btn_video_attention.setCompoundDrawables(null, null, null, null);
                        item.setMembers(item.getMembers() + 1);
                        Toast.makeText(ctx, ((BaseResponse) t).getErrorMsg(), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(ctx, ((BaseResponse) t).getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // the row may show another game by now: each row is styled again from its own game
                notifyDataSetChanged();
            }

            @Override
            public void loadDataError(Throwable t) {
                // A failed request leaves the flag untouched, so the flag still tells which action
                // failed.
                if (ctx != null) {
                    if (item.isAttention()) {
                        //取消关注失败
                        Toast.makeText(ctx, "取消关注失败", Toast.LENGTH_SHORT).show();
                    } else {
                        //关注失败
                        Toast.makeText(ctx, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, BaseResponse.class);

    }

	/**
	 * Holds the views of one row; createConvertView fills it once.
	 */
	static class GameModelHolder {
		RoundedImageView aiv_game_bg,aiv_game_logo;
		TextView tv_game_name,tv_game_details;
		RelativeLayout rl;
        Button btn_video_attention;
	}

}
