package com.selnomex;

import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.*;
import android.view.View;
import android.widget.*;

import com.selnomex.adapter.BaseListAdapter;
import com.selnomex.application.SelnomexApplication;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.VideoResponse.VideoBean;
import com.selnomex.ui.*;
import com.selnomex.ui.base.BaseListFragment;
import com.selnomex.ui.fragment.HotFragment;
import com.selnomex.util.Globals;
import com.zendarel.yiyue.R;

import java.io.File;
import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/**
 * What the video tests (VideoTabTest, VideoDetailsTest, ShareTest) share: the server, activities
 * started as the user reaches them (destroyed after each test, so that none of them keeps
 * answering EventBus events in later tests) and ways to read the lists.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VideoTestSupport {
    static final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server();
    }

    @After
    public void destroyAll() {
        started.forEach(c -> c.pause().stop().destroy());
        started.clear();
    }

    /** Registers a new user through the app's own auto-register; it follows the games given. */
    static String freshUser(String... games) {
        SelnomexApplication app = SelnomexApplication.application;
        waitFor(() -> app.state == SelnomexApplication.State.READY || UserCenter.isLogin());
        UserCenter.logout(app);
        new File(Globals.USERINFO_PATH).delete();
        UserCenter.startup(app);
        waitFor(UserCenter::isLogin);
        String uid = UserCenter.user().userId;
        sync(() -> server().state().gamesOf(uid).addAll(List.of(games)));
        return uid;
    }

    /** Logs in on the LoginAty that from started with that callback code, and waits until it closes. */
    static void logIn(Activity from, int callback, String name, String password) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(callback, intent.getIntExtra("login_result_callback", 0));
        LoginAty login = start(LoginAty.class, intent);
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        login.findViewById(R.id.title_right_btn).performClick();
        waitFor(login::isFinishing);
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Opens the video from the logged-in user's hot list, as a tap on its cover does. */
    static VideoDetailsAty open(String videoId) {
        HomeAty home = start(HomeAty.class, null);
        HotFragment hot = child(home, HotFragment.class);
        waitFor(() -> ids(hot).contains(videoId));
        cell(hot, videoId, R.id.iv_cover, R.id.iv_cover1).performClick();
        return start(VideoDetailsAty.class, shadowOf(home).getNextStartedActivity());
    }

    /** The left or right view of the two-video row showing that video. */
    static View cell(BaseListFragment f, String videoId, int left, int right) {
        int at = ids(f).indexOf(videoId);
        return row(f, at / 2).findViewById(at % 2 == 0 ? left : right);
    }

    static <T extends Fragment> T child(HomeAty home, Class<T> c) {
        return find(home.getSupportFragmentManager().findFragmentByTag("tab0").getChildFragmentManager(), c);
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        return c.cast(fm.getFragments().stream().filter(c::isInstance).findFirst().get());
    }

    /** List row n (after the headers), bound as the list binds it. */
    static View row(BaseListFragment f, int n) {
        return f.getListView().getAdapter().getView(n + f.getListView().getHeaderViewsCount(), null, f.getListView());
    }

    static View footer(BaseListFragment f) {
        ListAdapter a = f.getListView().getAdapter();
        return a.getView(a.getCount() - 1, null, f.getListView());
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> items(BaseListFragment f) {
        return ((BaseListAdapter<T>) ((HeaderViewListAdapter) f.getListView().getAdapter()).getWrappedAdapter()).getList();
    }

    static List<VideoBean> videos(BaseListFragment f) {
        return items(f);
    }

    static List<String> ids(BaseListFragment f) {
        return videos(f).stream().map(VideoBean::getVideoId).collect(Collectors.toList());
    }

    static List<String> sorted(Predicate<State.Video> keep, Comparator<State.Video> order) {
        return sync(() -> server().state().videos.stream().filter(keep).sorted(order).map(v -> v.videoId).collect(Collectors.toList()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void clickTab(View indicator, String title) {
        ArrayList<View> found = new ArrayList<>();
        indicator.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        waitFor(() -> true);
    }

    /** Runs the view's long-press listener (list rows here are not attached); the dialog shown then, or null. */
    static Dialog longPress(View v) {
        View.OnLongClickListener l = shadowOf(v).getOnLongClickListener();
        if (l != null) {
            l.onLongClick(v);
        }
        return ShadowDialog.getLatestDialog();
    }

    static State.Video video(String id) {
        return sync(() -> server().state().video(id));
    }

    static <T> T sync(Supplier<T> s) {
        synchronized (server().state()) {
            return s.get();
        }
    }
}
