/*
 * Shows a list of videos two to a row, using a holder that has a left and a right set of views for
 * each row. getCount turns the item count into a row count, and freshConvertView maps row n to
 * items 2n and 2n+1, filling or hiding each half. setListener binds the taps for each half:
 * opening details (after reporting a play), deleting with confirmation, liking, and opening the
 * owner's page. The play-count and like requests change the VideoBean in place and then call
 * notifyDataSetChanged so the rows redraw from the new values. doFavourBean keeps a like made
 * while logged out, and callbackSubmitFavour sends it again.
 */
package com.selnomex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.BaseResponse;
import com.selnomex.bean.DoFavourResponse;
import com.selnomex.bean.VideoResponse.VideoBean;
import com.selnomex.bean.event.DeleteVideoResultEvent;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.ui.LoginAty;
import com.selnomex.ui.PersonalHomepageAty;
import com.selnomex.ui.VideoDetailsAty;
import com.selnomex.util.DateTool;
import com.selnomex.util.SisterUtil;
import com.selnomex.widget.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class VideoListAdapter extends BaseListAdapter<VideoBean> {

	/**
	 * Only checked while listeners are bound, so set it before rows are shown for it to affect
	 * their long-click delete.
	 */
	private boolean isNeedDelete = false;

	public void setIsNeedDelete(boolean isNeedDelete) {
		this.isNeedDelete = isNeedDelete;
	}

	/**
	 * Intent extra key under which the tapped VideoBean is passed to VideoDetailsAty.
	 */
	public static final String VIDEOITEM = "videoItem";

	private Context context;

	public VideoListAdapter(Context ctx, int width) {
		super(ctx);
		this.context = ctx;
		this.width = width;
		// Cover height for a 16:9 thumbnail in half the width, minus padding. For example, with
		// width 1080 and dip2px returning 78, (540 - 78) * 9 / 16 = 259 pixels after integer
		// division.
		height = (width / 2 - SisterUtil.dip2px(ctx, 26)) * 9 / 16;
	}

	/**
	 * Full list width in pixels as passed to the constructor; only its half is used, for height.
	 */
	int width;
	int height;

	/**
	 * Rounds up so that an odd last item still gets its own row: 4 items give 2 rows, 5 items give
	 * 3 rows, and a null list gives 0.
	 */
	@Override
	public int getCount() {
		// two videos per row
		return getList() == null ? 0 : getList().size() % 2 == 0 ? getList()
				.size() / 2 : getList().size() / 2 + 1;

	}

	/**
	 * Builds one row view holding both halves and caches their children in a VideoModelHolder tag,
	 * so freshConvertView does no lookups.
	 */
	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		VideoModelHolder holder = new VideoModelHolder();
		View convertView = View.inflate(context, R.layout.item_videolist1, null);
		holder.iv_cover = (AsyncImageView) convertView
				.findViewById(R.id.iv_cover);
		holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
		holder.tv_comment_count = (TextView) convertView
				.findViewById(R.id.tv_comment_count);
		holder.tv_describe = (TextView) convertView
				.findViewById(R.id.tv_describe);
		holder.tv_like_count = (TextView) convertView
				.findViewById(R.id.tv_like_count);
		holder.tv_playtimes = (TextView) convertView
				.findViewById(R.id.tv_playtimes);
		holder.tv_duration = (TextView) convertView
				.findViewById(R.id.tv_duration);
		holder.tv_createtime = (TextView) convertView
				.findViewById(R.id.tv_createtime);
		holder.aiv_portrait = (RoundedImageView) convertView
				.findViewById(R.id.aiv_portrait);
		holder.rl_cover = (RelativeLayout) convertView
				.findViewById(R.id.rl_cover);
		holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
		// Both cover containers take the computed height, which keeps the two halves of a row the
		// same size.
		ViewGroup.LayoutParams layoutParams = holder.rl_cover.getLayoutParams();
		layoutParams.height = height;

		holder.iv_cover1 = (AsyncImageView) convertView
				.findViewById(R.id.iv_cover1);
		holder.tv_author1 = (TextView) convertView
				.findViewById(R.id.tv_author1);
		holder.tv_comment_count1 = (TextView) convertView
				.findViewById(R.id.tv_comment_count1);
		holder.tv_describe1 = (TextView) convertView
				.findViewById(R.id.tv_describe1);
		holder.tv_like_count1 = (TextView) convertView
				.findViewById(R.id.tv_like_count1);
		holder.tv_playtimes1 = (TextView) convertView
				.findViewById(R.id.tv_playtimes1);
		holder.tv_duration1 = (TextView) convertView
				.findViewById(R.id.tv_duration1);
		holder.tv_createtime1 = (TextView) convertView
				.findViewById(R.id.tv_createtime1);
		holder.aiv_portrait1 = (RoundedImageView) convertView
				.findViewById(R.id.aiv_portrait1);
		holder.rl_cover1 = (RelativeLayout) convertView
				.findViewById(R.id.rl_cover1);
		holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
		ViewGroup.LayoutParams layoutParams1 = holder.rl_cover1
				.getLayoutParams();
		layoutParams1.height = height;

		convertView.setTag(holder);


		return convertView;
	}

	/**
	 * Fills a row from the pair of items at 2*position and 2*position+1.
	 */
	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup parent) {

		VideoModelHolder holder = (VideoModelHolder) convertView.getTag();
		VideoBean item = null;
		VideoBean item1 = null;
		// With 5 items, row 1 has 3 < 5 and gets items 2 and 3. Row 2 has 5 == 5 and gets item 4
		// alone, so its right half is hidden. A row past the end gets neither and both halves are
		// hidden.
		if (position * 2 + 1 < getList().size()) {
			item = getList().get(position * 2);
			item1 = getList().get(position * 2 + 1);
		} else if (position * 2 + 1 == getList().size()) {
			item = getList().get(position * 2);
			item1 = null;
		}

		if (item != null) {
			holder.ll.setVisibility(View.VISIBLE);
			// The empty-string prefix turns a null nickname into the text "null" rather than
			// passing null to setText.
			holder.tv_author.setText("" + item.getOwnerNickname());

			holder.tv_comment_count.setText(item.getComments());
			holder.tv_describe.setText("" + item.getVideoTitle());
			holder.tv_like_count.setText(item.getFavour());
			holder.tv_playtimes.setText(item.getPlayTimes());

			holder.aiv_portrait.setAsyncCacheImage(item.getOwnerLogo(),
					R.drawable.ic_default_head);
			// createdTime is in seconds, so it is multiplied by 1000 to get the milliseconds Date
			// expects; a non-numeric value makes parseLong throw.
			holder.tv_createtime.setText(DateTool.CommonDF.format(new Date(
					Long.parseLong(item.getCreatedTime()) * 1000)));

			// Only the exact string "true" counts as liked; any other value, null included, shows
			// the unliked grey style.
			if ("true".equals(item.getIfFavour())) {
				holder.tv_like_count.setTextColor(ctx.getResources().getColor(
						R.color.main_color_red));
				Drawable drawable = ctx.getResources().getDrawable(
						R.drawable.btn_love);
				// setCompoundDrawables draws nothing without bounds, so the icon is given its own
				// minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tv_like_count.setCompoundDrawables(drawable, null, null,
						null);
			} else {
				holder.tv_like_count.setTextColor(ctx.getResources().getColor(
						R.color.main_color_dark_level2));
				Drawable drawable = ctx.getResources().getDrawable(
						R.drawable.ic_like_count);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tv_like_count.setCompoundDrawables(drawable, null, null,
						null);
			}

			// Duration is whole seconds shown as mm:ss. For example, 125 gives "02:05" and 600
			// gives "10:00". Minutes of 100 or more are shown unpadded.
			int time = Integer.parseInt(item.getDuration());
			int minute = time / 60;
			int second = time % 60;
			String sminute = minute + "";
			String ssecond = second + "";
			if (minute == 0) {
				sminute = "00";
			} else if (minute < 10) {
				sminute = "0" + minute;
			}
			if (second == 0) {
				ssecond = "00";
			} else if (second < 10) {
				ssecond = "0" + second;
			}

			holder.tv_duration.setText(sminute + ":" + ssecond);
			holder.iv_cover.setAsyncCacheImage(item.getImageUrl(),
					R.drawable.thumbnail_video);

			// Listeners are bound again on each refresh because a recycled row may now show a
			// different item.
			setListener(holder, item, 0);
		} else {
			// INVISIBLE rather than GONE, so the empty half keeps its space and the filled half
			// stays at half width.
			holder.ll.setVisibility(View.INVISIBLE);
		}

		// Same steps as the left half, applied to the views whose names end in 1.
		if (item1 != null) {
			holder.ll1.setVisibility(View.VISIBLE);
			holder.tv_author1.setText("" + item1.getOwnerNickname());

			holder.tv_comment_count1.setText(item1.getComments());

			holder.tv_describe1.setText("" + item1.getVideoTitle());
			holder.tv_like_count1.setText(item1.getFavour());
			holder.tv_playtimes1.setText(item1.getPlayTimes());

			holder.aiv_portrait1.setAsyncCacheImage(item1.getOwnerLogo(),
					R.drawable.ic_default_head);
			holder.tv_createtime1.setText(DateTool.CommonDF.format(new Date(
					Long.parseLong(item1.getCreatedTime()) * 1000)));

			if ("true".equals(item1.getIfFavour())) {
				holder.tv_like_count1.setTextColor(ctx.getResources()
						.getColor(R.color.main_color_red));
				Drawable drawable = ctx.getResources().getDrawable(
						R.drawable.btn_love);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tv_like_count1.setCompoundDrawables(drawable, null,
						null, null);
			} else {
				holder.tv_like_count1.setTextColor(ctx.getResources()
						.getColor(R.color.main_color_dark_level2));
				Drawable drawable = ctx.getResources().getDrawable(
						R.drawable.ic_like_count);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tv_like_count1.setCompoundDrawables(drawable, null,
						null, null);
			}
			int time = Integer.parseInt(item1.getDuration());
			int minute = time / 60;
			int second = time % 60;
			String sminute = minute + "";
			String ssecond = second + "";
			if (minute == 0) {
				sminute = "00";
			} else if (minute < 10) {
				sminute = "0" + minute;
			}
			if (second == 0) {
				ssecond = "00";
			} else if (second < 10) {
				ssecond = "0" + second;
			}

			holder.tv_duration1.setText(sminute + ":" + ssecond);

			holder.iv_cover1.setAsyncCacheImage(item1.getImageUrl(),
					R.drawable.thumbnail_video);

			setListener(holder, item1, 1);
		} else {
			holder.ll1.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * direction 0 binds the left half's views and any other value binds the right half's. Each
	 * listener captures the given item, so taps act on the item bound last.
	 */
	private void setListener(VideoModelHolder holder, final VideoBean item,
			int direction) {
		if (direction == 0) {
			holder.iv_cover.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The play report is sent without waiting for a reply, and details open at
					// once with the item as it is now.
					doReportPlayed(item);

					Intent intent = new Intent(context, VideoDetailsAty.class);
					intent.putExtra(VIDEOITEM, item);
					context.startActivity(intent);

				}
			});

			// The long-press handler returns true so that the press is consumed and no normal
			// click follows.
			if (isNeedDelete) {
				holder.iv_cover.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						// The dialog is one shared instance, so each long press replaces its
						// message and listener, and button 1 deletes the item captured here.
						dialog.setMessage("视频删除后将无法恢复，您确定吗？");
						dialog.setOnClickListener(new ConfirmDialog.OnClickListener() {
							@Override
							public void onClick(ConfirmDialog noticeDialog,
									int button) {
								switch (button) {
								case 1:
									// The delete request needs the user's token, so with no user
									// it is skipped, though the dialog is still closed.
									if (UserCenter.user() != null) {
										doDelte(UserCenter.user().ut, item.getVideoId());
									}
									dialog.dismiss();
									break;
								// Other buttons do nothing here, so closing the dialog for them is
								// left to ConfirmDialog.
								default:
									break;
								}
							}
						});

						dialog.show();

						return true;
					}
				});
			}

			holder.tv_like_count.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// submitFavour reads the user's token, so it is only called once a login is
					// known.
					if (UserCenter.isLogin()) {
						submitFavour(item);
					} else {
						// Keeps the item so that callbackSubmitFavour can send the like after
						// login. The intent extra tells the login screen what result this came
						// from. The context must be an Activity for the cast.
						doFavourBean = item;
						Intent intent = new Intent(context, LoginAty.class);
						intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.VideoItem_DoLove);
						((Activity) context).startActivity(intent);
					}
				}
			});

			holder.aiv_portrait.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, PersonalHomepageAty.class);
					// The profile screen gets the owner id under the key "UserId".
					intent.putExtra("UserId",
							item.getOwnerId());
					ctx.startActivity(intent);
				}
			});
		} else {
			// Mirror of the left-half bindings, using the right half's views.
			holder.iv_cover1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					doReportPlayed(item);

					Intent intent = new Intent(context, VideoDetailsAty.class);
					intent.putExtra(VIDEOITEM, item);
					context.startActivity(intent);

				}
			});
			if (isNeedDelete) {
				holder.iv_cover1.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						dialog.setMessage("视频删除后将无法恢复，您确定吗？");
						dialog.setOnClickListener(new ConfirmDialog.OnClickListener() {
							@Override
							public void onClick(ConfirmDialog noticeDialog,
									int button) {
								switch (button) {
								case 1:
									if (UserCenter.user() != null
											&& UserCenter.user() != null) {
										doDelte(UserCenter.user().ut, item.getVideoId());
									}
									dialog.dismiss();
									break;
								default:
									break;
								}
							}
						});

						dialog.show();

						return true;
					}
				});
			}

			holder.tv_like_count1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (UserCenter.isLogin()) {
						submitFavour(item);
					} else {
						doFavourBean = item;
						Intent intent = new Intent(context, LoginAty.class);
						intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.VideoItem_DoLove);
						((Activity) context).startActivity(intent);
					}
				}
			});
			holder.aiv_portrait1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, PersonalHomepageAty.class);
					intent.putExtra("UserId",
							item.getOwnerId());
					ctx.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Reports a play to the server. On status "0" the local count goes up by one, with an empty
	 * count read as 0, so "" becomes "1". A non-numeric count makes parseInt throw. Errors are
	 * ignored.
	 */
	private void doReportPlayed(final VideoBean item) {
		String url = "https://api1.video.example/video/played";
		HttpManager.getInstance(ctx).loadData("get", url,
				HttpManager.getInstance(ctx).getReportPlayedParams(item.getVideoId()),
				new OnRequestListener() {

					@Override
					public void loadDataSuccess(Object t) {
						BaseResponse response = (BaseResponse) t;
						if ("0".equals(response.getStatus())) {
							int pTime = ("".equals(item.getPlayTimes()) ? 0 : Integer
									.parseInt(item.getPlayTimes()));
							item.setPlayTimes((pTime + 1) + "");
							// Redraws the list so the new play count shows without reloading.
							notifyDataSetChanged();
						}

					}

					@Override
					public void loadDataError(Throwable t) {
					}
				}, BaseResponse.class);

	}

	/**
	 * Sends a delete request for the video with the user's token. On status "0" it posts
	 * DeleteVideoResultEvent(true) on the default EventBus and shows a toast. It does not remove
	 * the item from this adapter's list.
	 */
	public void doDelte(String ut, String videoId) {
		String url = "https://api1.video.example/video/delete";
		HttpManager.getInstance(ctx).loadData("get", url,
				HttpManager.getInstance(ctx).getDeleteVideoParams(ut, videoId),
				new OnRequestListener() {

					@Override
					public void loadDataSuccess(Object t) {
						BaseResponse response = (BaseResponse) t;
						if ("0".equals(response.getStatus())) {
							if (ctx != null) {
								EventBus.getDefault().post(
										new DeleteVideoResultEvent(true));
								Toast.makeText(ctx, "删除成功", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							// A non-zero status shows the server's error message.
							if (ctx != null) {
								Toast.makeText(ctx, response.getErrorMsg(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void loadDataError(Throwable t) {
						if (ctx != null) {
							Toast.makeText(ctx, "删除失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, BaseResponse.class);
	}

	/**
	 * Sends a like for the item. This needs a logged-in user and a numeric video id, since
	 * parseInt throws otherwise.
	 */
	public void submitFavour(final VideoBean item) {
		String url = "https://api1.video.example/interaction/favour/submit";
		HttpManager
				.getInstance(context)
				.loadData(
						"get",
						url,
						HttpManager.getInstance(context).getSubmitFavourParams(
								UserCenter.user().ut, Integer.parseInt(item.getVideoId())),
						new OnRequestListener() {
							@Override
							public void loadDataSuccess(Object t) {
								BaseResponse response = (BaseResponse) t;
								if ("0".equals(response.getStatus())) {
									if (!"true".equals(item.getIfFavour())) {

										// The reply is cast to DoFavourResponse, the response
										// class passed to loadData. The like count shown is the
										// server's, not a local increment. An item already marked
										// as liked keeps its values and is only redrawn.
										item.setFavour(((DoFavourResponse) t)
												.getData().getFavours() + "");
										item.setIfFavour("true");
									}
									notifyDataSetChanged();
								} else {
									Toast.makeText(context,
											response.getErrorMsg(),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void loadDataError(Throwable t) {
								Toast.makeText(context, "点赞失败",
										Toast.LENGTH_SHORT).show();
							}
						}, DoFavourResponse.class);
	}

	/**
	 * A like that was pending while the user logged in. It is set in setListener and never
	 * cleared, so every call to callbackSubmitFavour sends it again.
	 */
	VideoBean doFavourBean;

	public void callbackSubmitFavour() {
		if (doFavourBean != null) {
			submitFavour(doFavourBean);
		}
	}

	/**
	 * The one confirmation dialog shared by every delete long press in the list.
	 */
	ConfirmDialog dialog = new ConfirmDialog(ctx);

	/**
	 * View cache for one row. Fields without a suffix belong to the left video and those ending in
	 * 1 to the right one. ll and ll1 are the containers that get hidden when a half is empty.
	 */
	static class VideoModelHolder {
		AsyncImageView iv_cover;
		RelativeLayout rl_cover;
		TextView tv_duration;
		TextView tv_describe;
		RoundedImageView aiv_portrait;
		TextView tv_author;
		TextView tv_comment_count;
		TextView tv_like_count;
		TextView tv_playtimes;
		TextView tv_createtime;
		AsyncImageView iv_cover1;
		RelativeLayout rl_cover1;
		TextView tv_duration1;
		TextView tv_describe1;
		RoundedImageView aiv_portrait1;
		TextView tv_author1;
		TextView tv_comment_count1;
		TextView tv_like_count1;
		TextView tv_playtimes1;
		TextView tv_createtime1;
		LinearLayout ll;
		LinearLayout ll1;
	}
}
