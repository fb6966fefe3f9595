/*
 * Tests the game detail screen, reached as a user reaches it, through openGame from the home
 * screen's game tab. Expected tab counts are computed from the server's State when the test runs,
 * so they include whatever earlier tests left there. The static helpers below (openGame, tab,
 * tabs, list, items, pullToRefresh) are also used by GameTabTest and DownloadTest; list and items
 * wait for the fragment's views and rows, which appear after the screen is built.
 */
package com.selnomex;

import static com.selnomex.GameTabTest.members;
import static com.selnomex.GameTabTest.text;
import static com.selnomex.GameTabTest.videos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.selnomex.adapter.BaseListAdapter;
import com.selnomex.adapter.MyFragmentPagerAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.GameAttentionerResponse.GameAttentionerBean;
import com.selnomex.bean.VideoResponse.VideoBean;
import com.selnomex.ui.GameDetailVideoListAty;
import com.selnomex.ui.HomeAty;
import com.selnomex.ui.LoginAty;
import com.selnomex.ui.base.BaseListFragment;
import com.selnomex.widget.XListView;
import com.zendarel.yiyue.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Game details: GameDetailVideoListAty with its header, follow button and three tabs. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {
	@BeforeClass
	public static void startServer() {
		ServerSupport.server();
	}

	@After
	public void forgetScreens() {
		ServerSupport.forgetScreens();
	}

	@Test
	public void detailShowsTabsAndFollowsAfterLogin() {
		// The user exists on the server but is logged out, so a follow must go through the login
		// screen first.
		GameTabTest.addUser("50520", "g5det");
		UserCenter.logout(RuntimeEnvironment.getApplication());
		GameDetailVideoListAty d = openGame("14");
		int members = members("14");
		assertEquals("天空之塔", text(d.getWindow().getDecorView(), R.id.tv_game_name));
		int count = videos("14", false), strategies = videos("14", true);
		// Each tab title is a count and a label on two lines; with 3 videos, 1 strategy and 2
		// followers the titles read "3\n视频", "1\n攻略" and "2\n关注者".
		assertEquals(Arrays.asList(count + "\n视频", strategies + "\n攻略", members + "\n关注者"), tabs(d));
		List<VideoBean> videos = items(d, 0, count);
		assertTrue(videos.stream().allMatch(v -> "14".equals(v.getGameId())));
		tab(d, 1).performClick();
		List<VideoBean> strategy = items(d, 1, strategies);
		// The strategy tab holds only strategy videos, whose titles begin with the strategy prefix
		// and the game's name.
		assertTrue(strategy.stream().allMatch(v -> v.getVideoTitle().startsWith("攻略：天空之塔")));

		d.findViewById(R.id.btn_attention).performClick(); // logged out: login first, callback 4
		Intent login = shadowOf(d).getNextStartedActivity();
		// The extra names what to resume after login, here 4; 0 is the default if it is missing.
		assertEquals(4, login.getIntExtra("login_result_callback", 0));
		LoginAty la = Robolectric.buildActivity(LoginAty.class, login).setup().get();
		((EditText) la.findViewById(R.id.edt_user_name)).setText("g5det");
		((EditText) la.findViewById(R.id.edt_pwd)).setText("g5detpw");
		// g5detpw is addUser's name plus "pw". The follower count then rising by one shows the
		// follow was sent after login without a second tap.
		la.getNavigationBar().getRightView().performClick();
		ServerSupport.waitFor(() -> tabs(d).get(2).equals((members + 1) + "\n关注者"));
		assertTrue(GameTabTest.gamesOf("50520").contains("14"));
		tab(d, 2).performClick();
		// items waits for exactly members + 1 rows, so a list still showing the old followers does
		// not pass.
		List<GameAttentionerBean> fans = items(d, 2, members + 1);
		assertTrue(fans.stream().anyMatch(u -> "昵称g5det".equals(u.getUserNickname())));

		d.findViewById(R.id.btn_attention).performClick(); // now unfollow
		ServerSupport.waitFor(() -> tabs(d).get(2).equals(members + "\n关注者"));
		assertFalse(GameTabTest.gamesOf("50520").contains("14"));
	}

	@Test
	public void detailTakesRepeatFollowAnswer() {
		String uid = GameTabTest.loginAsNewUser("50521", "g5rep2");
		GameDetailVideoListAty d = openGame("13");
		int members = members("13");
		// Adding the follow on the server after the screen loaded makes the tap send a follow the
		// server already holds.
		GameTabTest.setFollow(uid, "13", true); // followed elsewhere since the game was shown
		try {
			d.findViewById(R.id.btn_attention).performClick();
			ServerSupport.waitFor(() -> "重复关注游戏".equals(ShadowToast.getTextOfLatestToast()));
			// The repeat answer counts as a follow: the tab shows one follower more than when the
			// screen was loaded.
			assertEquals((members + 1) + "\n关注者", tabs(d).get(2));
		} finally {
			// Removing the follow in finally keeps game 13's follower count as other tests expect.
			GameTabTest.setFollow(uid, "13", false);
		}
	}

	/** From HomeAty's game tab, taps the game's row and starts the screen it asks for. */
	static GameDetailVideoListAty openGame(String gameId) {
		HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
		GameTabTest.row(GameTabTest.gameTab(home), gameId).findViewById(R.id.rl).performClick();
		// The row's click only records the intent; building the detail activity from it carries
		// the game extra over.
		return Robolectric.buildActivity(GameDetailVideoListAty.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	static android.view.View tab(GameDetailVideoListAty d, int i) {
		// The indicator's first child holds the three tab views in order: videos, strategies,
		// followers.
		return ((ViewGroup) ((ViewGroup) d.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(i);
	}

	static List<String> tabs(GameDetailVideoListAty d) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			titles.add(((android.widget.TextView) tab(d, i)).getText().toString());
		}
		return titles;
	}

	static XListView list(GameDetailVideoListAty d, int i) {
		ViewPager pager = d.findViewById(R.id.view_pager);
		// The pager's item i is taken as a BaseListFragment; the wait covers the fragment creating
		// its list view and adapter after the screen is built.
		BaseListFragment f = (BaseListFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(i);
		ServerSupport.waitFor(() -> f.getListView() != null && f.getListView().getAdapter() != null);
		return f.getListView();
	}

	/** The rows of tab i once there are n of them. */
	@SuppressWarnings("unchecked")
	static <T> List<T> items(GameDetailVideoListAty d, int i, int n) {
		XListView list = list(d, i);
		// XListView wraps the app's BaseListAdapter in a HeaderViewListAdapter; comparing the
		// wrapped list's size leaves header and footer out. The unchecked cast lets each caller
		// pick the row type.
		ServerSupport.waitFor(() -> ((BaseListAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList().size() == n);
		return ((BaseListAdapter<T>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
	}

	/** A finger drags the list down from its top and lets go. */
	static void pullToRefresh(XListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		// The finger goes down at y 10, then moves in 50 px steps to 460, nine moves covering 450
		// px over 500 ms of event time, before it lifts.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 460; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
	}
}
