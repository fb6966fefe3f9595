/*
 * Shows a user's profile page: a header with avatar, nickname and a fans-and-idols link, above
 * four tabbed lists in a ViewPager. The host intent's isHideNav extra picks one of two modes: the
 * signed-in user's own page with an edit button, or another user's page, named by the UserId
 * extra, with a follow toggle. onCreateFragmentView builds the views and tabs, and initView picks
 * the mode and userId. Each onResume calls fetchPerInfo, whose callback stores the profile in
 * perInfo, which doFollow needs. EventBus events switch the layout when login changes and resume
 * an edit or follow begun here before login.
 */
package com.selnomex.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;
import com.selnomex.adapter.MyFragmentPagerAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.BaseResponse;
import com.selnomex.bean.PerInfoResponse;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.LoginStateEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.ui.AccountAty;
import com.selnomex.ui.LoginAty;
import com.selnomex.ui.PersonFansAndIdolAty;
import com.selnomex.ui.base.BaseListFragment;
import com.selnomex.ui.base.BaseTitleFragment;
import com.selnomex.util.CommonUnity;
import com.selnomex.widget.DragTopLayout;
import com.selnomex.widget.TopNavigationTabIndicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

/**
 * 个人主页
 * 
 */
public class PersonalHomepageFragment extends BaseTitleFragment {
	/**
	 * Each title is a count, a newline, then a label. refreshCountBar rewrites the counts in this
	 * same array, so its order must match fragmentsList.
	 */
	private String[] tabTitles = { "0\n我的", "0\n收藏", "0\n点赞", "0\n游戏" };
	private TabPageIndicator indicator;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	private Button btn_err;
	private TextView tv_err;

	private UserSelfVideosFragment userSelfVideosFragment;
	private UserCollectVideosFragment userCollectVideosFragment;
	private UserFavourVideosFragment userFavourVideosFragment;
	private UserGameAttentionFragment userGameAttentionFragment;

	TabPageIndicator.OnTabSelectedListener onTabSelecteListener;
	private DragTopLayout drag_layout;
	private RoundedImageView img_head_portrait;
	private View xHeader1;
	private LinearLayout top_view;
	private TextView txt_user_name;
	private String userId;
	private TextView tv_fanandidol;

	LinearLayout ll_noLogin;// 未登陆时提示登陆

	@Override
	protected View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// 使用 tab 指示器的主题来加载布局
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledMiddleIndicators);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		
		View view = localInflater.inflate(
				R.layout.activity_gamedetailvideolist, null);
		// the view is made again when the page comes back; the registration lasts until onDestroy
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// initView(View) must run before initData, because initData uses the pager and indicator
		// it finds.
		initView(view);
		initData(view);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the register call in onCreateFragmentView, so the bus stops delivering once
		// the fragment is destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 *当登录成功后，关闭所有显示提示界面 
	 */
	public void onEventMainThread(Event event) {
		// A result event carries the action the login was started for; only a successful login
		// resumes that follow or edit.
		if (event instanceof LoginResultEvent) {
			if(event != null) {
				switch (((LoginResultEvent) event).login_result_callback) {
				case LoginResultEvent.PERSONALHOMEPAGEFRAGMENT_DOFOLLOW:
					if(((LoginResultEvent) event).isSuccess) {
						doFollow();
					}
					break;
					
				case LoginResultEvent.PERSONALHOMEPAGEFRAGMENT_DOEDIT:
					if(((LoginResultEvent) event).isSuccess) {
						Intent intent = new Intent(getActivity(), AccountAty.class);
						startActivity(intent);
					}
					break;
	
				default:
					break;
				}
			}
			
		} else if(event instanceof LoginStateEvent) {
			if(event != null) {
				// Login state changes only affect own-page mode; another user's page keeps its
				// layout.
				if(((LoginStateEvent) event).isSuccess) {
					if(!isHideNav){
						setRightTitle(R.string._home_buttom_editing);
                        setTitle(R.string._home_buttom_mine);
						// After login, the own page takes its userId from the stored user info
						// before refetching.
						userId = UserCenter.getUserInfoFromSD().userId;
						drag_layout.setVisibility(View.VISIBLE);
						ll_noLogin.setVisibility(View.GONE);
						indicator.setVisibility(View.VISIBLE);
						fetchPerInfo();
					}
				} else {
					if(!isHideNav){
						ll_noLogin.setVisibility(View.VISIBLE);
						drag_layout.setVisibility(View.GONE);
						indicator.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private void initHead() {
		// The header is inflated separately and added to top_view, so top_view must already be
		// found by initView.
		xHeader1 = View.inflate(getActivity(),
				R.layout.item_personal_homepage_header, null);
		img_head_portrait = (RoundedImageView) xHeader1
				.findViewById(R.id.img_head_portrait);
		txt_user_name = (TextView) xHeader1.findViewById(R.id.txt_user_name);
		tv_fanandidol = (TextView) xHeader1.findViewById(R.id.tv_fanandidol);
		top_view.addView(xHeader1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The fans-and-idols link stays hidden until refreshCountBar has a loaded profile.
		tv_fanandidol.setVisibility(View.GONE);
		tv_fanandidol.setOnClickListener(clickListener);
	}

	@Override
	protected void onRightClick() {
		// Without a navigation bar or right view there is no label to decide the action, so the
		// tap is ignored.
		if (getNavigationBar() == null || getNavigationBar().getRightView() == null)
			return;
		
		// The right button's text tells the mode. The edit label opens account editing; any other
		// text means follow or unfollow. Signed-out users go to login with a callback code that
		// onEventMainThread uses to resume the action.
		String tag = (String) ( (TextView) getNavigationBar().getRightView())
				.getText();
		if (getActivity().getString(R.string._home_buttom_editing).equals(tag)) {
			if(UserCenter.isLogin()) {
				Intent intent = new Intent(getActivity(), AccountAty.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginAty.class);
				intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.PERSONALHOMEPAGEFRAGMENT_DOEDIT);
				startActivity(intent);
			}
		}else {
			if(UserCenter.isLogin()) {
				doFollow();
			} else {
				Intent intent = new Intent(getActivity(), LoginAty.class);
				intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.PERSONALHOMEPAGEFRAGMENT_DOFOLLOW);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Toggles following of the profile owner. perInfo.ifFollow picks the submit or delete
	 * endpoint. When the status is "0" the flag is flipped and the button is relabelled; otherwise
	 * the error toast is chosen from the unflipped flag.
	 */
	public void doFollow(){
		if (perInfo == null) {
			// the profile, and with it whether the user is followed, has not come yet
			return;
		}
		String url = "https://api1.app.example/interaction/follow/submit";
		if(perInfo.ifFollow){
			url = "https://api1.app.example/interaction/follow/delete";
		}
		// Follow parameters combine the signed-in user's token with the profile owner's userId.
		HttpManager.getInstance(getActivity()).loadData("get", url,
				HttpManager.getInstance(getActivity()).getFollowParams(UserCenter.user().ut,perInfo.userId),
				new OnRequestListener() {
					@Override
					public void loadDataSuccess(Object t) {
						if ("0".equals(((BaseResponse) t).getStatus())) {
							perInfo.ifFollow = !perInfo.ifFollow;
							if(perInfo.ifFollow){
								perInfo.ifFollow = true;
								setRightTitle("取消关注");
							}else{
								setRightTitle("关注");
							}

						} else {
							if (!perInfo.ifFollow) {
								Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getActivity(), "取消关注失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void loadDataError(Throwable t) {
						if (!perInfo.ifFollow) {
							Toast.makeText(getActivity(), "关注失败",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "取消关注失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, BaseResponse.class);
	}

	private void initView(View view) {
		tv_err = (TextView) view.findViewById(R.id.tv_err);
		btn_err = (Button) view.findViewById(R.id.btn_err);
		ll_noLogin = (LinearLayout) view.findViewById(R.id.ll_noLogin);

		btn_err.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), LoginAty.class);
				// Started through the activity, so the result with request code 1000 is delivered
				// to the activity, not this fragment.
				getActivity().startActivityForResult(intent, 1000);
			}
		});

		drag_layout = (DragTopLayout) view.findViewById(R.id.drag_layout);
		top_view = (LinearLayout) view.findViewById(R.id.top_view);
		top_view.setOnClickListener(clickListener);

		initHead();
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		mPager = (ViewPager) view.findViewById(R.id.view_pager);
		// Turns off dragging the header past its bounds.
		drag_layout.setOverDrag(false);
	}

	private void initData(View view) {
		// The order of adds fixes both the page order and which count in tabTitles labels each
		// page.
		fragmentsList = new ArrayList<Fragment>();

		userCollectVideosFragment = new UserCollectVideosFragment();
		userFavourVideosFragment = new UserFavourVideosFragment();
		userGameAttentionFragment = new UserGameAttentionFragment();
		userSelfVideosFragment = new UserSelfVideosFragment();

		fragmentsList.add(userSelfVideosFragment);
		fragmentsList.add(userCollectVideosFragment);
		fragmentsList.add(userFavourVideosFragment);
		fragmentsList.add(userGameAttentionFragment);

		// Uses the child fragment manager because the tab pages are nested inside this fragment.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentsList));
		mPager.setCurrentItem(0);
		indicator.setViewPager(mPager, tabTitles);
		initOnTabReselectedListener(); // 顶部tab点击触发
		indicator.setOnTabSelectedListener(onTabSelecteListener);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void onRefreshList() {}
	
	@Override
	public void initView() {
		super.initView();
		hideLeftView(true);
		hideRightView(false);
		
		// Reads the mode from the host activity's intent; true means another user's page, so a
		// back button is shown and userId comes from the UserId extra.
		isHideNav = getActivity().getIntent().getBooleanExtra("isHideNav", false);
		ll_noLogin.setVisibility(View.GONE);
		if(isHideNav){
			hideLeftView(false);
			setLeftTitle(R.string._home_buttom_mine, true);
			userId = getActivity().getIntent().getStringExtra("UserId");
		}else{
			// In own-page mode a signed-out user sees only the login prompt; tabs and header are
			// hidden and userId is not set here.
			if (UserCenter.isLogin()) {
				setRightTitle(R.string._home_buttom_editing);
                setTitle(R.string._home_buttom_mine);
				userId = UserCenter.getUserInfoFromSD().userId;
			} else {
				ll_noLogin.setVisibility(View.VISIBLE);
				drag_layout.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);

			}
		}
	}

	@Override
	protected void onLeftCLick() {
		super.onLeftCLick();
		getActivity().finish();
	}

	/**
	 * Last loaded profile; null until the first successful fetch, which doFollow checks before
	 * sending.
	 */
	PerInfoResponse.Data perInfo;
	private OnRequestListener perInfoCallBack = new OnRequestListener() {
		@Override
		public void loadDataSuccess(Object t) {
			PerInfoResponse pir = (PerInfoResponse) t;
			// Only a body with status 0 counts as success; anything else shows the network error
			// toast and leaves perInfo unchanged.
			if (pir != null && pir.status == 0) {
				refreshCountBar(pir.data);
			} else {
				CommonUnity.getToast(
						getActivity(),
						getActivity().getString(
								R.string._personal_network_err), Color.WHITE).show();
			}
		}

		@Override
		public void loadDataError(Throwable t) {
			CommonUnity.getToast(
					getActivity(),
					getActivity().getString(R.string._personal_network_err), Color.WHITE)
					.show();
		}
	};
	
	/**
	 * Receives Boolean events from the bus and passes them to the drag layout as its touch mode.
	 */
	public void onEvent(Boolean b) {
		drag_layout.setTouchMode(b);
	}

	private boolean isHideNav;

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the page reloads the profile and refreshes the
		// visible list.
		fetchPerInfo();
	}

	public void fetchPerInfo() {
		AjaxParams params = new AjaxParams();

		// Sent as it stands; on a signed-out own page userId may never have been set.
		params.put("userId", userId);

		// Takes the token from the in-memory user, else from the stored copy; with neither, the
		// request goes out without a token.
		if (UserCenter.user() != null) {
			params.put("ut", UserCenter.user().ut);
		} else if (UserCenter.getUserInfoFromSD() != null) {
			params.put("ut", UserCenter.getUserInfoFromSD().ut);
		}

		HttpManager.getInstance(getActivity()).loadData("get",
				"https://api1.app.example/personal/info", params, perInfoCallBack,
				PerInfoResponse.class);
		// Also puts the visible tab's list into its refreshing state. The cast assumes every page
		// is a BaseListFragment.
		if (fragmentsList != null && mPager != null) {
			BaseListFragment fragment = (BaseListFragment) fragmentsList
					.get(mPager.getCurrentItem());
			if (fragment.getListView() != null) {
				fragment.getListView().toRefreshing();
			}
		}
	}

	private void refreshCountBar(PerInfoResponse.Data data) {
		perInfo = data;
		tv_fanandidol.setVisibility(View.VISIBLE);
		img_head_portrait.setAsyncCacheImage(data.largeUserIcon, R.drawable.ic_default_head);
		txt_user_name.setText(data.userNickname);
		
		// Another user's page labels the right button by the current follow state; the own page
		// always shows the edit label.
		if(isHideNav){
			if(data.ifFollow){
				setRightTitle("取消关注");
			}else{
				setRightTitle("关注");
			}
		}else{
			setRightTitle(R.string._home_buttom_editing);
		}
		
		// For example, videosCount 12 makes the first title 12, a newline, then the own-videos
		// label; notifyDataSetChanged redraws the tabs from this array.
		tabTitles[0] = data.videosCount + "\n我的";
		tabTitles[1] = data.collects + "\n收藏";
		tabTitles[2] = data.favours + "\n点赞";
		tabTitles[3] = data.attentionGames + "\n游戏";
		indicator.notifyDataSetChanged();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_fanandidol:
				Intent intent2 = new Intent(getActivity(),
						PersonFansAndIdolAty.class);
				// Passes the profile's userId so the fans-and-idols screen lists this user's
				// connections.
				intent2.putExtra("userId", userId);
				getActivity().startActivity(intent2);
				break;
			default:
				
				break;
			}
		}
	};

	/**
	 * The listener is empty, so selecting a tab does nothing beyond the pager's own page change.
	 */
	private void initOnTabReselectedListener() {
		onTabSelecteListener = new TabPageIndicator.OnTabSelectedListener() {

			public void onTabSelected(int position) {
		 	}
		};
	}

}
