/*
 * Binds video comments into list rows and handles the row actions. createConvertView caches the
 * subviews in a CommentHolder tag. freshConvertView fills a row and works out whether the viewer
 * wrote the comment, and setListener then attaches delete, like and profile handlers based on
 * that. Likes and deletions are GET requests through HttpManager whose BaseResponse status "0"
 * means success. A like attempted while logged out stores the comment in currentBean so that
 * doCommentLove(ut) can replay it after login. Success paths cast ctx to VideoDetailsAty, so the
 * adapter must be created with that activity.
 */
package com.selnomex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.BaseResponse;
import com.selnomex.bean.CommentResponse.CommentBean;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.ui.LoginAty;
import com.selnomex.ui.PersonalHomepageAty;
import com.selnomex.ui.VideoDetailsAty;
import com.selnomex.widget.ConfirmDialog;

public class CommentAdapter extends BaseListAdapter<CommentBean>{
	
	public CommentAdapter(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		CommentHolder holder = new CommentHolder();
		View convertView = View.inflate(ctx, R.layout.item_commentlist, null);
		holder.aiv_portrait = (RoundedImageView) convertView.findViewById(R.id.aiv_portrait);
		holder.tv_commentlist_content = (TextView) convertView.findViewById(R.id.tv_commentlist_content);
		holder.tv_user_nick = (TextView) convertView.findViewById(R.id.tv_user_nick);
		holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		holder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
		holder.ll_favour = (ViewGroup) convertView.findViewById(R.id.ll_favour);
		holder.iv_dolover = (ImageView) convertView.findViewById(R.id.iv_dolover);
		holder.tv_favour_count = (TextView) convertView.findViewById(R.id.tv_favour_count);
		holder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = (CommentHolder) convertView.getTag();
		final CommentBean item = getItem(position);
		
		holder.tv_commentlist_content.setText("" + item.getContent());
		// Visibility is reset on every bind, so a recycled row never keeps a hidden state from
		// earlier.
		holder.tv_favour_count.setVisibility(View.VISIBLE);
		holder.iv_dolover.setVisibility(View.VISIBLE);
		holder.tv_favour_count.setText(""+item.getFavour());
		
		holder.aiv_portrait.setVisibility(View.VISIBLE);
		holder.aiv_portrait.setAsyncCacheImage(item.getOwnerLogo(), R.drawable.ic_default_head);
		holder.tv_user_nick.setVisibility(View.VISIBLE);
		holder.tv_user_nick.setText(""+item.getOwnerNickname());
		// The ternary binds looser than &&, so this means (logged in and userId non-null) ?
		// userId.equals(ownerId) : false.
		boolean isSelf = UserCenter.isLogin()&&UserCenter.user().userId!=null?UserCenter.user().userId.equals(item.getOwnerId()):false;
		// The icon and count colour are set in both branches, so a recycled row always shows the
		// current comment's like state.
		if (item.isIfFavour()) {
			holder.iv_dolover.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_praise_yes));
			holder.tv_favour_count.setTextColor(ctx.getResources().getColor(R.color.main_color_red));
		}else{
			holder.iv_dolover.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_praise));
			holder.tv_favour_count.setTextColor(ctx.getResources().getColor(R.color.main_color_dark_level2));
		}
		
		setListener(holder, item, position, isSelf);
	}

	private void setListener(CommentHolder holder, final CommentBean item, final int position, final boolean isSelf){
		//仅评论者本人可以长按删除评论
		if(UserCenter.user()!=null && item.getOwnerId().equals(UserCenter.user().userId)){
			holder.ll.setOnLongClickListener(new View.OnLongClickListener(){

				@Override
				public boolean onLongClick(View arg0) {
					dialog.setMessage("评论删除后将无法恢复，您确定吗？");
					// All rows share one ConfirmDialog, and each long-press replaces its message
					// and click handler before showing it.
					dialog.setOnClickListener(new ConfirmDialog.OnClickListener() {
						@Override
						public void onClick(ConfirmDialog noticeDialog, int button) {
							switch (button) {
							// Only button value 1 deletes and dismisses the dialog, and other
							// buttons do nothing here.
							case 1:
								doDelte(UserCenter.user().ut,item.getCommentId());
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
					dialog.show();
					return false;
				}
				
			});
		} else {
			holder.ll.setOnLongClickListener(null);
		}
		holder.iv_dolover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A request is sent only when logged in, not yet liked and not the author. The
				// author gets a toast, while a logged-out user with an unliked comment is sent to
				// login with a callback marker and currentBean set. An already-liked comment does
				// nothing. isSelf was computed at bind time.
				if (UserCenter.user()!=null&&!item.isIfFavour()&&!isSelf) {
					doCommentLove(UserCenter.user().ut, item);
				} else {
					if(isSelf){
						Toast.makeText(ctx, "不能对自己点赞", Toast.LENGTH_SHORT).show();
					}else if(!item.isIfFavour()) {
						currentBean = item;
						Intent intent = new Intent(ctx, LoginAty.class);
						intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.VideoDetailComment_DoLove);
						((Activity) ctx).startActivity(intent);
					}
				}
			}
		});
		// The whole like area repeats the icon's logic exactly, so any change must be made in both
		// places.
		holder.ll_favour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (UserCenter.user()!=null&&!item.isIfFavour()&&!isSelf) {
					doCommentLove(UserCenter.user().ut, item);
				} else {
					if(isSelf){
						Toast.makeText(ctx, "不能对自己点赞", Toast.LENGTH_SHORT).show();
					}else if(!item.isIfFavour()) {
						currentBean = item;
						Intent intent = new Intent(ctx, LoginAty.class);
						intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.VideoDetailComment_DoLove);
						((Activity) ctx).startActivity(intent);
					}
				}
			}
		});
		holder.aiv_portrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent;
				intent = new Intent(ctx, PersonalHomepageAty.class);
				intent.putExtra("UserId", item.getOwnerId());
				ctx.startActivity(intent);
			}
		});
	}
	
	/**
	 * On status "0", the host activity is told to refresh and a toast confirms the deletion. Any
	 * other status shows the server's error message, and a transport error shows a generic retry
	 * toast.
	 */
	public void doDelte(String ut,String comment_id) {
		HttpManager
				.getInstance(ctx)
				.loadData(
						"get",
						"https://api.example/interaction/comment/delete",
						HttpManager.getInstance(ctx).getDeleteCommentParams(ut,comment_id),
						new OnRequestListener() {

							@Override
							public void loadDataSuccess(Object t) {
								if("0".equals(((BaseResponse)t).getStatus())){
									if (ctx != null){
										((VideoDetailsAty)ctx).doRefresh();
										Toast.makeText(ctx, "删除成功", Toast.LENGTH_SHORT).show();
									}
								}else{
									if (ctx != null)
										Toast.makeText(ctx, ((BaseResponse)t).getErrorMsg(), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void loadDataError(Throwable t) {
						
								if (ctx != null)
									Toast.makeText(ctx, "删除失败，请重试", Toast.LENGTH_SHORT).show();
							}
						}, BaseResponse.class);
	}
	
	/**
	 * This holds the comment a logged-out user tried to like, so that doCommentLove(ut) can replay
	 * it after login. It is never cleared here.
	 */
	CommentBean currentBean;
	public void doCommentLove(String ut, CommentBean tcb) {
		doCommentLove(ut, tcb, false);	
	}
	
	public void doCommentLove(String ut) {
		if (currentBean != null) {
			doCommentLove(ut, currentBean, true);	
		}
	}
	
	/**
	 * On status "0", the favour string is parsed and incremented in place, for example "12"
	 * becomes "13". The row is marked liked and notifyDataSetChanged rebinds the rows. A
	 * non-numeric count makes parseInt throw. When needRefresh is true, the host activity
	 * refreshes whatever the status was.
	 */
	public void doCommentLove(String ut, final CommentBean tcb, final boolean needRefresh) {
		HttpManager
				.getInstance(ctx)
				.loadData(
						"get",
						"https://api.example/interaction/comment/favour",
						HttpManager.getInstance(ctx).getLoveCommentParams(ut, tcb.getCommentId()),
						new OnRequestListener() {

							@Override
							public void loadDataSuccess(Object t) {
								if("0".equals(((BaseResponse)t).getStatus())){
									tcb.setFavour(""+(Integer.parseInt(tcb.getFavour())+1));
									tcb.setIfFavour(true);
									notifyDataSetChanged();
									Toast.makeText(ctx, "点赞成功", Toast.LENGTH_SHORT).show();
								}
								if (needRefresh) {
									((VideoDetailsAty)ctx).doRefresh();
								}
							}

							@Override
							public void loadDataError(Throwable t) {
								if (ctx != null)
									Toast.makeText(ctx, "点赞失败", Toast.LENGTH_SHORT).show();
							}
						}, BaseResponse.class);
	}
	
	static class CommentHolder{
		RoundedImageView aiv_portrait;
		TextView tv_commentlist_content;
		TextView tv_date;
		RelativeLayout ll;
		ViewGroup ll_favour;
		ImageView iv_dolover;
		TextView tv_user_nick;
		TextView tv_favour_count;
		ImageView iv_gender;
	}
	
	/**
	 * Field initializers run after the superclass constructor returns, so the dialog is built with
	 * whatever ctx that constructor stored.
	 */
	ConfirmDialog dialog = new ConfirmDialog(this.ctx);
}
