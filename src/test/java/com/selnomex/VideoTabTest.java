package com.selnomex;

import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnomex.application.SelnomexApplication;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.VideoResponse.VideoBean;
import com.selnomex.ui.HomeAty;
import com.selnomex.ui.LoginAty;
import com.selnomex.ui.base.BaseListFragment;
import com.selnomex.ui.base.BaseVideoListFragment;
import com.selnomex.ui.fragment.GameFragment;
import com.selnomex.ui.fragment.HotFragment;
import com.selnomex.ui.fragment.NewestFragment;
import com.selnomex.util.Globals;
import com.zendarel.yiyue.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

/** Job 2: the video tab (hot and newest lists) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    static final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server();
    }

    @After
    public void destroy() {
        destroyAll();
    }

    @Test
    public void freshUserFollowsGameThenListsFill() {
        String uid = freshUser();
        HomeAty home = home();
        HotFragment hot = child(home, HotFragment.class);
        waitFor(() -> hot.getFl_content().getVisibility() == View.VISIBLE);
        assertEquals("没有视频？您还没有关注的游戏", text(hot.getFl_content(), R.id.tv_err));
        hot.getFl_content().findViewById(R.id.btn_err).performClick();
        GameFragment games = (GameFragment) home.getSupportFragmentManager().findFragmentByTag("tab1");
        waitFor(() -> !games.isHidden());
        waitFor(() -> games.getListView().getAdapter().getCount() > 2);
        row(games, 0).findViewById(R.id.btn_video_attention).performClick();
        waitFor(() -> sync(() -> server().state().gamesOf(uid).size() == 1));
        String gameId = server().state().gamesOf(uid).iterator().next();

        ((RadioGroup) home.findViewById(R.id.home_radio)).getChildAt(0).performClick();
        waitFor(() -> items(hot).size() > 0);
        assertEquals(View.GONE, hot.getFl_content().getVisibility());
        List<String> expected = sync(() -> server().state().videos.stream().filter(v -> v.gameId.equals(gameId))
                .sorted((a, b) -> b.playTimes - a.playTimes).map(v -> v.videoId).collect(Collectors.toList()));
        assertEquals(expected, ids(hot));
        assertEquals(videos(hot).get(0).getVideoTitle(), text(row(hot, 0), R.id.tv_describe));

        NewestFragment newest = child(home, NewestFragment.class);
        clickTab(home.findViewById(R.id.indicator), "最新");
        waitFor(() -> items(newest).size() == expected.size());
        assertEquals(expected.stream().sorted((a, b) -> Long.compare(video(b).createdTime, video(a).createdTime))
                .collect(Collectors.toList()), ids(newest));
    }

    @Test
    public void loadMoreAppendsThenEndsAndPullRefreshReloads() {
        String uid = freshUser();
        sync(() -> server().state().gamesOf(uid).addAll(List.of("11", "12")));
        List<String> all = sync(() -> server().state().videos.stream().filter(v -> v.gameId.equals("11") || v.gameId.equals("12"))
                .sorted((a, b) -> b.playTimes - a.playTimes).map(v -> v.videoId).collect(Collectors.toList()));
        HomeAty home = home();
        HotFragment hot = child(home, HotFragment.class);
        waitFor(() -> items(hot).size() == 10);
        footer(hot).performClick();
        waitFor(() -> items(hot).size() > 10);
        assertEquals(all, ids(hot));
        footer(hot).performClick();
        waitFor(() -> "没有更多数据了".equals(text(footer(hot), R.id.xlistview_footer_hint_textview)));
        assertEquals(all, ids(hot));

        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            hot.getListView().dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        waitFor(() -> items(hot).size() == 10);
        assertEquals(all.subList(0, 10), ids(hot));
    }

    @Test
    public void loggedOutSeesAllVideosAndLikeGoesThroughAfterLogin() {
        settled();
        UserCenter.logout(SelnomexApplication.application);
        HomeAty home = home();
        HotFragment hot = child(home, HotFragment.class);
        waitFor(() -> items(hot).size() == 10);
        assertEquals(View.GONE, hot.getFl_content().getVisibility());
        VideoBean liked = videos(hot).get(1);
        State.User carol = sync(() -> server().state().userByName("carol"));
        assertFalse(sync(() -> video(liked.getVideoId()).favours.contains(carol.userId)));

        row(hot, 0).findViewById(R.id.tv_like_count1).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(7, login.getIntExtra("login_result_callback", 0));
        logIn(login, "carol", "carol123");
        waitFor(() -> sync(() -> video(liked.getVideoId()).favours.contains(carol.userId)));
    }

    // ---- helpers shared by this tests

    /** Registers a new user through the app's own auto-register and returns its id. */
    static String freshUser() {
        SelnomexApplication app = SelnomexApplication.application;
        settled();
        UserCenter.logout(app);
        new File(Globals.USERINFO_PATH).delete();
        UserCenter.startup(app);
        waitFor(UserCenter::isLogin);
        return UserCenter.user().userId;
    }

    /** Waits until the app's own start-up login (a static user may remain from an earlier test) is over. */
    static void settled() {
        waitFor(() -> SelnomexApplication.application.state == SelnomexApplication.State.READY || UserCenter.isLogin());
    }

    static void login(String name, String password) {
        settled();
        ServerSupport.login(SelnomexApplication.application, name, password);
    }

    /** Fills and sends LoginAty started by that intent, and waits until it has closed. */
    static void logIn(Intent intent, String name, String password) {
        LoginAty login = start(LoginAty.class, intent);
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        login.findViewById(R.id.title_right_btn).performClick();
        waitFor(login::isFinishing);
    }

    static HomeAty home() {
        return start(HomeAty.class, null);
    }

    static <T extends android.app.Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        started.add(controller);
        return controller.get();
    }

    static void destroyAll() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
    }

    static <T extends Fragment> T child(HomeAty home, Class<T> c) {
        Fragment video = home.getSupportFragmentManager().findFragmentByTag("tab0");
        return c.cast(video.getChildFragmentManager().getFragments().stream().filter(c::isInstance).findFirst().get());
    }

    /** The view of list row n (after the list's headers), bound as the list binds it. */
    static View row(BaseListFragment f, int n) {
        return f.getListView().getAdapter().getView(n + f.getListView().getHeaderViewsCount(), null, f.getListView());
    }

    static View footer(BaseListFragment f) {
        ListAdapter a = f.getListView().getAdapter();
        return a.getView(a.getCount() - 1, null, f.getListView());
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> items(BaseListFragment f) {
        ListAdapter a = f.getListView().getAdapter();
        return ((com.selnomex.adapter.BaseListAdapter<T>) ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter()).getList();
    }

    static List<VideoBean> videos(BaseListFragment f) {
        return items(f);
    }

    static List<String> ids(BaseVideoListFragment f) {
        return videos(f).stream().map(VideoBean::getVideoId).collect(Collectors.toList());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void clickTab(View indicator, String title) {
        ArrayList<View> found = new ArrayList<>();
        indicator.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        waitFor(() -> true);
    }

    static State.Video video(String id) {
        return sync(() -> server().state().video(id));
    }

    static <T> T sync(java.util.function.Supplier<T> s) {
        synchronized (server().state()) {
            return s.get();
        }
    }
}
