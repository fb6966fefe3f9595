/*
 * Tests the home screen's game list against the stub server and holds the server-state helpers
 * that the other test classes share. Users are added straight to the server's State with an MD5 of
 * name plus "pw" and then logged in through ServerSupport.login. Follow sets are read and changed
 * only under the State's lock. A test that changes a follow on the server puts it back in a
 * finally block, since the server and its State outlive one test method.
 */
package com.selnomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnomex.application.SelnomexApplication;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.GameResponse.GameBean;
import com.selnomex.ui.GameDetailVideoListAty;
import com.selnomex.ui.HomeAty;
import com.selnomex.widget.XListView;
import com.zendarel.yiyue.R;

import java.util.Set;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The game tab: GameFragment's list from developer/game/list, follow/unfollow from a row. */
@RunWith(RobolectricTestRunner.class)
public class GameTabTest {
	@BeforeClass
	public static void startServer() {
		ServerSupport.server();
	}

	@After
	public void forgetScreens() {
		ServerSupport.forgetScreens();
	}

	@Test
	public void gameTabListsGamesFollowsFromRowAndOpensGame() {
		// Each test uses its own id and name, so addUser's check never meets a user another test
		// made.
		String uid = loginAsNewUser("50510", "g5tab");
		HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
		XListView list = gameTab(home);
		assertEquals(4 + 2, list.getAdapter().getCount()); // header + 4 games + footer
		// Position 1 is the first game, right after the header.
		assertEquals("星际赛车", ((GameBean) list.getAdapter().getItem(1)).getGamename());
		View row = row(list, "14");
		assertEquals("天空之塔", text(row, R.id.tv_game_name));
		// The row's details text is the number of videos the server holds for that game.
		assertEquals(String.valueOf(videos("14", false)), text(row, R.id.tv_game_details));
		assertEquals("关注", text(row, R.id.btn_video_attention));
		// the served logo (96 px) and background (320 px) replace the placeholders (64 px, 160 px)
		ServerSupport.waitFor(() -> width(row, R.id.aiv_game_logo) > 0 && width(row, R.id.aiv_game_logo) != 64 && width(row, R.id.aiv_game_bg) == 320);

		// Follow, then unfollow; each tap is checked on the button text and in the server's follow
		// set.
		row.findViewById(R.id.btn_video_attention).performClick();
		ServerSupport.waitFor(() -> "取消关注".equals(text(row, R.id.btn_video_attention)));
		assertTrue(gamesOf(uid).contains("14"));
		row.findViewById(R.id.btn_video_attention).performClick();
		ServerSupport.waitFor(() -> "关注".equals(text(row, R.id.btn_video_attention)));
		assertFalse(gamesOf(uid).contains("14"));
		ServerSupport.assertOverTls("/personal/game/attention/submit", "/personal/game/attention/delete");

		// The hint text sits three levels below the footer view that takes the load-more click.
		TextView footer = list.findViewById(R.id.xlistview_footer_hint_textview);
		((View) footer.getParent().getParent().getParent()).performClick(); // load more: page 2 is empty
		ServerSupport.waitFor(() -> "没有更多数据了".equals(footer.getText().toString()));
		// The empty second page appends nothing, so the count stays at header, 4 games and footer.
		assertEquals(6, list.getAdapter().getCount());
		GameDetailTest.pullToRefresh(list); // a refresh replaces the rows and offers more again
		ServerSupport.waitFor(() -> "查看更多".equals(footer.getText().toString()));
		// The refresh replaces the 4 games instead of adding to them, so the count is still 6.
		assertEquals(6, list.getAdapter().getCount());

		row.findViewById(R.id.rl).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(GameDetailVideoListAty.class.getName(), open.getComponent().getClassName());
		// The game reaches the detail screen as a serialized GameBean under gameInfo.
		assertEquals("14", ((GameBean) open.getSerializableExtra("gameInfo")).getGameId());
	}

	@Test
	public void rowFollowLoggedOutToastsAndTakesRepeatAnswer() {
		ready();
		UserCenter.logout(RuntimeEnvironment.getApplication());
		XListView list = gameTab(Robolectric.buildActivity(HomeAty.class).setup().get());
		int members = members("13");
		row(list, "13").findViewById(R.id.btn_video_attention).performClick();
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		// The logged-out tap shows the login toast and leaves the server's follower count
		// unchanged, so no request was sent.
		assertEquals(members, members("13"));

		String uid = loginAsNewUser("50511", "g5rep");
		// A new HomeAty after login loads the list for the new user.
		list = gameTab(Robolectric.buildActivity(HomeAty.class).setup().get());
		View row = row(list, "13");
		setFollow(uid, "13", true); // followed elsewhere since the list was loaded
		try {
			row.findViewById(R.id.btn_video_attention).performClick();
			ServerSupport.waitFor(() -> "重复关注游戏".equals(ShadowToast.getTextOfLatestToast()));
			// The repeat answer leaves the row in the followed state.
			assertEquals("取消关注", text(row, R.id.btn_video_attention));
		} finally {
			setFollow(uid, "13", false);
		}
	}

	static void ready() {
		// the app's own start-up login/register is over
		ServerSupport.waitFor(() -> UserCenter.isLogin() || SelnomexApplication.application.state == SelnomexApplication.State.READY);
	}

	/** Adds the user to the server once (password name + "pw") and logs in as it. */
	static String loginAsNewUser(String id, String name) {
		addUser(id, name);
		ServerSupport.login(RuntimeEnvironment.getApplication(), name, name + "pw");
		return id;
	}

	static void addUser(String id, String name) {
		ready();
		State st = ServerSupport.server().state();
		synchronized (st) {
			// Adding only when the id is absent lets several tests call this with the same id; the
			// first name wins.
			if (st.user(id) == null) {
				State.User u = new State.User();
				u.userId = id;
				u.username = name;
				u.nickname = "昵称" + name;
				// The password is stored as lowercase MD5 hex, the same form LoginRegisterTest
				// finds for accounts the app registers.
				u.password = md5(name + "pw");
				st.users.add(u);
			}
		}
	}

	static String md5(String s) {
		try {
			byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// BigInteger drops leading zero bytes, so a digest beginning 0x0a would print as 31
			// digits starting "a"; %032x pads it back to 32 digits starting "0a". Signum 1 keeps
			// the value positive.
			return String.format("%032x", new java.math.BigInteger(1, d));
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so the checked exceptions are only
			// wrapped.
			throw new IllegalStateException(e);
		}
	}

	/** Opens the game tab and waits for its list. */
	static XListView gameTab(HomeAty home) {
		((RadioGroup) home.findViewById(R.id.home_radio)).getChildAt(1).performClick();
		// The fragment tagged tab1 is the one the radio group's second child shows.
		XListView list = home.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.listview);
		// More than 2 entries means at least one game besides header and footer.
		ServerSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return list;
	}

	static View row(XListView list, String gameId) {
		// Header and footer entries are not GameBean and are skipped; the matching row is built
		// with a null convertView, so each call gives a new view bound to that game.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof GameBean && gameId.equals(((GameBean) item).getGameId())) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		// An unknown id fails the test at once instead of handing back null.
		throw new AssertionError("no game " + gameId);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int width(View parent, int id) {
		Object d = ((ImageView) parent.findViewById(id)).getDrawable();
		// -1 while the image view holds no bitmap drawable, which keeps a width check waiting.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	static Set<String> gamesOf(String uid) {
		State st = ServerSupport.server().state();
		synchronized (st) {
			// The copy is taken under the lock, so the caller can read it without holding the
			// lock.
			return new java.util.HashSet<>(st.gamesOf(uid));
		}
	}

	static void setFollow(String uid, String gameId, boolean on) {
		State st = ServerSupport.server().state();
		synchronized (st) {
			if (on) {
				st.gamesOf(uid).add(gameId);
			} else {
				st.gamesOf(uid).remove(gameId);
			}
		}
	}

	static int videos(String gameId, boolean strategyOnly) {
		State st = ServerSupport.server().state();
		synchronized (st) {
			// With strategyOnly false every video of the game counts; with true only strategy
			// ones, so 5 videos of which 2 are strategies give 5 and 2.
			return (int) st.videos.stream().filter(v -> v.gameId.equals(gameId) && (v.strategy || !strategyOnly)).count();
		}
	}

	static int members(String gameId) {
		State st = ServerSupport.server().state();
		synchronized (st) {
			// A game's follower count is the number of users whose follow set holds it.
			return (int) st.gameFollows.values().stream().filter(s -> s.contains(gameId)).count();
		}
	}
}
