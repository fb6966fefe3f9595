/*
 * Shows one game's detail page, driven by the GameBean passed in the "gameInfo" intent extra. A
 * header with the game's logo, name, follow button and download button sits above a three-tab
 * pager of videos, strategies and followers. initView reads the bean and binds the header, then
 * initData fills in the tab counts and builds the pager. Tapping follow calls the follow or
 * unfollow endpoint at once, or, when logged out, opens LoginAty and retries after the
 * LoginResultEvent it posts through EventBus. A successful response flips the bean's attention
 * flag, changes its member count and redraws the followers tab title.
 */
package com.selnomex.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.selnomex.bean.GameResponse;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.LoginStateEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.service.util.NotificationUtil;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.ui.fragment.GameOfAttentionFragment;
import com.selnomex.ui.fragment.GameVideosFragment;
import com.selnomex.ui.fragment.StrategyFragment;
import com.selnomex.widget.DragTopLayout;
import com.selnomex.widget.TopNavigationTabIndicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GameDetailVideoListAty extends BaseLoadingAty {

	private RoundedImageView img_game_portrait;
	private TextView tv_game_name;
	private Button btn_attention;
	private Button btn_download;
	private LinearLayout top_view;
	private DragTopLayout drag_layout;
	private TabPageIndicator indicator;
	private ViewPager mPager;
	private GameResponse.GameBean gameBean;
	/**
	 * Each title is a count, a newline, then a label, in pager order. These zeros hold only until
	 * initData writes the bean's real counts.
	 */
	private String[] tabTitles = new String[] { "0\n视频", "0\n攻略", "0\n关注者" };
	private View header;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Request code used when LoginAty is opened from the follow button. The login outcome comes
	 * back as a LoginResultEvent, not through onActivityResult.
	 */
	public static final int DOGAMEATTENTION = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers before the base setup runs and is unregistered in onDestroy. Both
		// onEventMainThread and onEvent(Boolean) receive events only while registered.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		hideEmptyView();
		return getLayoutInflater().inflate(R.layout.activity_gamedetailvideolist,
				null);
	}

	/**
	 * EventBus calls this on the main thread for every Event subclass, so the type checks below
	 * pick the cases handled here.
	 */
	public void onEventMainThread(Event event) {
		if (event instanceof LoginResultEvent) {
			switch (((LoginResultEvent) event).login_result_callback) {
			// login was started from the attention button
			case LoginResultEvent.GameDetailVideoList_DoAttention:
				// The event is posted whenever LoginAty finishes, even after a failed or cancelled
				// login, so the follow request is resent only if a user is now logged in.
				if (UserCenter.isLogin()) {
					doGameAttention(UserCenter.user().ut, gameBean,
							gameBean.isAttention() ? "https://api.service.example/personal/game/attention/delete"
									: "https://api.service.example/personal/game/attention/submit");
				}
				break;

			default:
				break;
			}
		} else if (event instanceof LoginStateEvent) {
			if (event != null && ((LoginStateEvent) event).isSuccess) {
			}
		}
	}

	/**
	 * Created in initData. gameOfAttentionFragment is kept so a follow change can refresh the
	 * follower list.
	 */
	Fragment strategyFragment, gameOfAttentionFragment, gameVideosFragment;

	@Override
	public void initData() {
		hideLoadingView();
		// With, for example, 12 members, tabTitles[2] becomes "12\n关注者". Tab i's title matches
		// fragment i added below.
		tabTitles[0] = gameBean.getVideosCount() + "\n视频";
		tabTitles[1] = gameBean.getStrategyCount() + "\n攻略";
		tabTitles[2] = gameBean.getMembers() + "\n关注者";
		fragmentsList = new ArrayList<Fragment>();
		strategyFragment = new StrategyFragment();
		gameOfAttentionFragment = new GameOfAttentionFragment();
		gameVideosFragment = new GameVideosFragment();
		// The add order (videos, strategy, followers) must match the order of tabTitles, since the
		// indicator pairs them by index.
		fragmentsList.add(gameVideosFragment);
		fragmentsList.add(strategyFragment);
		fragmentsList.add(gameOfAttentionFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentsList));
		mPager.setCurrentItem(0);
		// The adapter must be set before the pager is handed to the indicator, which builds its
		// tabs from the pager and the titles.
		indicator.setViewPager(mPager, tabTitles);
		initOnTabReselectedListener();
		indicator.setOnTabSelectedListener(onTabSelecteListener);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The title comes from a fresh read of the "gameInfo" extra, not from the gameBean field.
		setLeftTitle(((GameResponse.GameBean) getIntent().getSerializableExtra("gameInfo"))
				.getGamename(), true);
	}

	TabPageIndicator.OnTabSelectedListener onTabSelecteListener;

	private void initOnTabReselectedListener() {
		onTabSelecteListener = new TabPageIndicator.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
			}

		};
	}

	/**
	 * Click handler that is not referenced in the shown code, so it is presumably bound by name
	 * from a layout.
	 */
	public void back$Onclick(View view) {
		finish();
	}

	@Override
	protected void onLeftCLick() {
		super.onLeftCLick();
		finish();
	}

	@Override
	public void initView() {
		findViewById(R.id.ll_noLogin).setVisibility(View.GONE);
		// The whole page depends on this extra. gameBean must be set here, before initHead, which
		// reads its name, logo and attention flag.
		gameBean = (GameResponse.GameBean) getIntent().getSerializableExtra(
				"gameInfo");
		drag_layout = (DragTopLayout) findViewById(R.id.drag_layout);
		top_view = (LinearLayout) findViewById(R.id.top_view);
		// top_view must be found first, because initHead adds the inflated header into it.
		initHead();
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		mPager = (ViewPager) findViewById(R.id.view_pager);
		drag_layout.setOverDrag(false);
	}

	private void initHead() {
		header = View.inflate(this, R.layout.item_game_detail_header, null);
		img_game_portrait = (RoundedImageView) header
				.findViewById(R.id.img_game_portrait);
		tv_game_name = (TextView) header.findViewById(R.id.tv_game_name);
		btn_attention = (Button) header.findViewById(R.id.btn_attention);
		btn_download = (Button) header.findViewById(R.id.btn_download);
		tv_game_name.setText(gameBean.getGamename());
		img_game_portrait.setAsyncCacheImage(gameBean.getGameLogo(),
				R.drawable.ic_default_head);
		// The button background shows the current state: the cancel style while already followed,
		// the follow style otherwise.
		if (gameBean.isAttention()) {
			btn_attention
					.setBackgroundResource(R.drawable.ic_game_attention_cancel_selector);
		} else {
			btn_attention
					.setBackgroundResource(R.drawable.ic_game_attention_selector);
		}
		btn_attention.setOnClickListener(clickListener);
		btn_download.setOnClickListener(clickListener);
		top_view.addView(header, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_download:
				// A null or empty download URL shows a toast instead of starting the download
				// notification.
				if (gameBean != null && gameBean.getDownloadUrl() != null
						&& !"".equals(gameBean.getDownloadUrl())) {
					NotificationUtil.notificationForDLAPK(
							GameDetailVideoListAty.this,
							gameBean.getDownloadUrl());
				} else {
					Toast.makeText(GameDetailVideoListAty.this, "下载地址错误",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_attention:
				if (UserCenter.isLogin()) {
					doGameAttention(UserCenter.user().ut, gameBean,
							gameBean.isAttention() ? "https://api.service.example/personal/game/attention/delete"
									: "https://api.service.example/personal/game/attention/submit");
				} else {
					// When logged out, the callback code is put in the extra so LoginAty's result
					// event is recognised by onEventMainThread, which then resends the follow
					// request.
					Intent intent = new Intent(GameDetailVideoListAty.this,
							LoginAty.class);
					intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.GameDetailVideoList_DoAttention);
					startActivityForResult(intent, DOGAMEATTENTION);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends the follow or unfollow request. Callers choose the delete URL when the game is already
	 * followed and the submit URL otherwise. Both callers pass gameBean, so item and gameBean are
	 * the same object, and tabTitles reads the updated count through either.
	 */
	public void doGameAttention(String ut, final GameResponse.GameBean item, String url) {
		HttpManager.getInstance(GameDetailVideoListAty.this).loadData("get",
				url,
				HttpManager.getInstance(GameDetailVideoListAty.this)
						.getGameAttentionParams(ut, item.getGameId()),
				new OnRequestListener() {

					@Override
					public void loadDataSuccess(Object t) {
						// A status of "0" means success: the attention flag is flipped, the count
						// moves by one (say 12 to 11 on unfollow), the followers title is rebuilt,
						// and the follower fragment is refreshed.
						if ("0".equals(((BaseResponse) t).getStatus())) {
							if (item.isAttention()) {
								item.setAttention(false);
								btn_attention
										.setBackgroundResource(R.drawable.ic_game_attention_selector);
								item.setMembers(item.getMembers() - 1);
								tabTitles[2] = gameBean.getMembers()
										+ "\n关注者";
								indicator.notifyDataSetChanged();
							} else {
								item.setAttention(true);
								btn_attention
										.setBackgroundResource(R.drawable.ic_game_attention_cancel_selector);
								item.setMembers(item.getMembers() + 1);
								tabTitles[2] = gameBean.getMembers()
										+ "\n关注者";
								indicator.notifyDataSetChanged();
							}
							((GameOfAttentionFragment) gameOfAttentionFragment).doRefresh();
						} else if ("重复关注游戏"
								.equals(((BaseResponse) t).getErrorMsg())) {
							// A "重复关注游戏" (already following) error is treated as followed. The
							// count is still raised by one and the server message is shown.
							item.setAttention(true);
							btn_attention
									.setBackgroundResource(R.drawable.ic_game_attention_cancel_selector);
							item.setMembers(item.getMembers() + 1);
							tabTitles[2] = gameBean.getMembers() + "\n关注者";
							indicator.notifyDataSetChanged();
							Toast.makeText(GameDetailVideoListAty.this,
									((BaseResponse) t).getErrorMsg(),
									Toast.LENGTH_SHORT).show();
						} else {
							// Any other status leaves the flag and count unchanged and only shows
							// the server's error message.
							Toast.makeText(GameDetailVideoListAty.this,
									((BaseResponse) t).getErrorMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void loadDataError(Throwable t) {
						if (GameDetailVideoListAty.this != null) {
							// The flag was not changed, so it still says which action failed:
							// follow when not yet followed, unfollow otherwise.
							if (!item.isAttention()) {
								Toast.makeText(GameDetailVideoListAty.this,
										"关注失败", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(GameDetailVideoListAty.this,
										"取消关注失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, BaseResponse.class);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * EventBus delivers every posted Boolean to this method, switching the drag layout's touch
	 * mode on or off.
	 */
	public void onEvent(Boolean b) {
		drag_layout.setTouchMode(b);
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
