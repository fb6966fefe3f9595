/*
 * Robolectric tests that log a user in, open the home screen's third tab or the own-video screen,
 * and check what the server's answers put into an XListView. The static helpers read each list
 * through its adapter. items unwraps the header wrapper down to the BaseListAdapter's list, ids
 * turns videos and games into their ids, and footer and footerText read the list's last row.
 * Answers arrive asynchronously, so every check polls with waitFor instead of asserting at once.
 * Screens are opened through PersonalHomepageTest.open so that closeAll can destroy them after
 * each test.
 */
package com.selnomex;

import static com.selnomex.PersonalHomepageTest.open;
import static com.selnomex.ServerSupport.login;
import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnomex.adapter.BaseListAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.GameResponse;
import com.selnomex.bean.VideoResponse;
import com.selnomex.pojo.UserInfo;
import com.selnomex.ui.AccountAty;
import com.selnomex.ui.HomeAty;
import com.selnomex.ui.MineVideoListAty;
import com.selnomex.ui.fragment.MineFragment;
import com.selnomex.widget.CountBar;
import com.selnomex.widget.XListView;
import com.zendarel.yiyue.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab (MineFragment) from HomeAty, and MineVideoListAty, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @BeforeClass
    public static void startServer() {
        // The shared server is started once for the whole class, before any login or screen load
        // needs it.
        server();
    }

    @After
    public void closeAll() {
        // Destroys every activity opened through open, so a fragment from one test does not react
        // to events in the next.
        PersonalHomepageTest.closeOpened();
    }

    /** Logs in as the app does at start and waits until that user (not a start-up one) is in. */
    static void loginAs(String name, String password) {
        login(RuntimeEnvironment.getApplication(), name, password);
    }

    private static HomeAty openMineTab() {
        // The radio group's child at index 2 selects the mine tab, whose fragment is later looked
        // up by the tag "tab2".
        HomeAty home = open(HomeAty.class, new Intent());
        ((RadioGroup) home.findViewById(R.id.home_radio)).getChildAt(2).performClick();
        return home;
    }

    private static XListView mineList(HomeAty home) {
        return (XListView) home.findViewById(R.id.lstView_pernonal);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String editButton(HomeAty home) {
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag("tab2");
        return ((TextView) mine.getNavigationBar().getRightView()).getText().toString();
    }

    /** The items the list shows now (videos, games or people), from its adapter. */
    static List<?> items(XListView list) {
        // Once XListView adds its header and footer rows, getAdapter returns the wrapper, so the
        // wrapper is unwrapped to reach the BaseListAdapter.
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        // The copy is a snapshot, so a later load that changes the adapter's list cannot change a
        // list a test is holding.
        return new ArrayList<>(((BaseListAdapter<?>) a).getList());
    }

    /** The XListView footer (load more / end texts), the list's last row. */
    static View footer(XListView list) {
        // HeaderViewListAdapter hands back the footer view itself for the last position, so
        // clicking the result fires load-more and its hint text shows the live state.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    static String footerText(XListView list) {
        return text(footer(list), R.id.xlistview_footer_hint_textview);
    }

    static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object o : items) {
            // Anything that is not a video is cast to a game, so the list must hold only videos
            // and games, never people.
            ids.add(o instanceof VideoResponse.VideoBean ? ((VideoResponse.VideoBean) o).getVideoId()
                    : ((GameResponse.GameBean) o).getGameId());
        }
        return ids;
    }

    private static boolean showsGames(XListView list, int count) {
        // The size is checked first so get(0) never runs on an empty list; the type of the first
        // item is what tells the games apart from a video list.
        return items(list).size() == count && items(list).get(0) instanceof GameResponse.GameBean;
    }

    /** A finger pulling the list down from its top (pull to refresh). */
    private static void pullDown(XListView list) {
        // One gesture of 14 events at x = 100: y runs from 100 to 750 in steps of 50, with DOWN at
        // 100, UP at 750 and twelve MOVEs between them, a 650-pixel drag down.
        long t = SystemClock.uptimeMillis();
        for (int y = 100; y <= 750; y += 50) {
            int action = y == 100 ? MotionEvent.ACTION_DOWN : y == 750 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
        }
    }

    private static void pause(long millis) {
        // A fixed delay written as a waitFor condition; tests use it to give a late answer time to
        // arrive before asserting that the list did not change.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void mineTabShowsCountsAndTheThreeLists() {
        loginAs("carol", "carol123");
        HomeAty home = openMineTab();
        XListView list = mineList(home);
        // The name and the six videos are waited for together because they come from separate
        // answers.
        waitFor(() -> "卡罗尔".equals(text(list, R.id.txt_user_name)) && items(list).size() == 6);
        assertEquals("6\n视频", text(list, R.id.rb_video_count));
        assertEquals("1\n关注", text(list, R.id.rb_attention_count));
        assertEquals("12\n点赞", text(list, R.id.rb_praise_count));
        // The floating CountBar shows its own copy of the counts, and it must agree with the list
        // header.
        assertEquals("12\n点赞", text(home.findViewById(R.id.count_bar), R.id.rb_praise_count));
        assertEquals(List.of("128", "123", "118", "113", "108", "103"), ids(items(list)));

        list.findViewById(R.id.rb_attention_count).performClick();
        waitFor(() -> showsGames(list, 1));
        assertEquals(List.of("13"), ids(items(list)));

        // the floating CountBar switches too; the liked list pages by 10 and loads more
        CountBar bar = (CountBar) home.findViewById(R.id.count_bar);
        bar.findViewById(R.id.rb_praise_count).performClick();
        // The liked list pages by 10 of its 12 items. The first load shows 10, one footer click
        // brings the last 2 ("103", "102"), and a second click finds nothing and shows the end
        // text.
        waitFor(() -> items(list).size() == 10 && items(list).get(0) instanceof VideoResponse.VideoBean);
        footer(list).performClick();
        waitFor(() -> items(list).size() == 12);
        assertEquals(List.of("103", "102"), ids(items(list)).subList(10, 12));
        footer(list).performClick();
        waitFor(() -> "没有更多数据了".equals(footerText(list)));

        assertEquals("编辑", editButton(home));
        ((MineFragment) home.getSupportFragmentManager().findFragmentByTag("tab2")).getNavigationBar()
                .getRightView().performClick();
        assertEquals(AccountAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Checks the four paths this tab requested through ServerSupport.assertOverTls.
        ServerSupport.assertOverTls("/personal/info", "/video/list", "/personal/game/attention/list", "/personal/favour/list");
    }

    @Test
    public void tabChosenWhileAListLoadsShowsItsOwnItems() {
        loginAs("carol", "carol123");
        HomeAty home = openMineTab();
        XListView list = mineList(home);
        waitFor(() -> items(list).size() == 6);
        // the own videos are asked for again, and the followed games chosen before they come
        list.toRefreshing();
        home.findViewById(R.id.count_bar).findViewById(R.id.rb_attention_count).performClick();
        waitFor(() -> showsGames(list, 1));
        // Gives the refreshed video answer time to arrive; the games shown for the tab chosen in
        // the meantime must still be there afterwards.
        pause(500);
        assertEquals(List.of("13"), ids(items(list)));

        // a later page of followed games without its game list ends the list
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag("tab2");
        mine.onLoadMore();
        // Gson parses the single-quoted JSON leniently; the data object has no game list, and the
        // footer then shows the failure text.
        mine.loadDataSuccess(new Gson().fromJson("{'status':'0','data':{}}", GameResponse.class));
        assertEquals("请求数据失败", footerText(list));
    }

    @Test
    public void pullToRefreshThenSwitchingTabsShowsEachVideoOnce() {
        loginAs("alice", "alice123");
        HomeAty home = openMineTab();
        XListView list = mineList(home);
        waitFor(() -> items(list).size() == 6);
        List<String> videos = ids(items(list));
        pullDown(list);
        // The same six ids must still be there after the refresh, in the same order, with none
        // shown twice.
        pause(1500);
        assertEquals(videos, ids(items(list)));
        list.findViewById(R.id.rb_attention_count).performClick();
        waitFor(() -> showsGames(list, 2));
        list.findViewById(R.id.rb_video_count).performClick();
        // Switching back is asserted at once, with no wait, so the video tab is expected to show
        // its kept items.
        assertEquals(videos, ids(items(list)));
    }

    /** At a real start HomeAty opens while the auto-login is still on its way. */
    @Test
    public void mineTabFillsWhenTheStartUpLoginEndsAfterHomeOpened() {
        loginAs("bob", "bob123");
        // After logout, the stored profile is given the plain password so that startup can log in
        // with it. The home screen opens before startup runs, so the tab has to fill once the
        // login completes later.
        UserCenter.logout(RuntimeEnvironment.getApplication());
        UserInfo stored = UserCenter.getUserInfoFromSD();
        stored.password = "bob123";
        UserCenter.savaUserInfoToSD(stored);
        HomeAty home = openMineTab();
        UserCenter.startup(RuntimeEnvironment.getApplication());
        XListView list = mineList(home);
        waitFor(() -> items(list).size() == 6 && "6\n视频".equals(text(list, R.id.rb_video_count)));
        assertEquals("鲍勃", text(list, R.id.txt_user_name));
        assertEquals("编辑", editButton(home));
    }

    @Test
    public void mineVideoListShowsOwnVideosAndEndsAfterTheLastPage() {
        loginAs("alice", "alice123");
        MineVideoListAty aty = open(MineVideoListAty.class, new Intent());
        assertEquals("我的视频", text(aty.findViewById(R.id.navigation_bar), R.id.tv_navi_title));
        XListView list = (XListView) aty.findViewById(R.id.listview);
        waitFor(() -> items(list).size() == 6);
        for (Object v : items(list)) {
            // Every row carries owner id 10001, so only the user's own videos are listed.
            assertEquals("10001", ((VideoResponse.VideoBean) v).getOwnerId());
        }
        footer(list).performClick();
        waitFor(() -> "没有更多数据了".equals(footerText(list)));
        // The load after the last page adds nothing, so the count stays at six.
        assertEquals(6, items(list).size());
    }
}
