/*
 * Robolectric tests for a user's profile screen, with its tab lists and follow button, and for the
 * fans/idols screen; each result is checked against the server's State. open builds an activity
 * and records its controller, and closeOpened (used here and by MineTabTest) tears every recorded
 * controller down after each test. freshUser produces a newly registered, logged-in user. Server
 * state is always read while holding the State object's lock. Actions taken while logged out go
 * through loginThrough, which also checks the callback code that the screen put into the login
 * intent.
 */
package com.selnomex;

import static com.selnomex.MineTabTest.ids;
import static com.selnomex.MineTabTest.items;
import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.selnomex.base.UserCenter;
import com.selnomex.bean.PersonBean;
import com.selnomex.bean.VideoResponse;
import com.selnomex.pojo.UserInfo;
import com.selnomex.ui.AccountAty;
import com.selnomex.ui.HomeAty;
import com.selnomex.ui.LoginAty;
import com.selnomex.ui.PersonFansAndIdolAty;
import com.selnomex.ui.PersonalHomepageAty;
import com.selnomex.ui.fragment.PersonalHomepageFragment;
import com.selnomex.widget.XListView;
import com.zendarel.yiyue.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

/** PersonalHomepageAty (others' and one's own) and PersonFansAndIdolAty against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageTest {
    /**
     * Static and shared with MineTabTest through open and closeOpened; it holds only controllers
     * from the running test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server();
    }

    @After
    public void closeAll() {
        closeOpened();
    }

    /** Destroys what a test opened, so none of its fragments stays on the EventBus. */
    static void closeOpened() {
        for (ActivityController<?> c : opened) {
            // setup left each activity resumed, so the lifecycle is walked back in order: pause,
            // then stop, then destroy.
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup drives the new activity through create, start and resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** A new user, auto-registered by the app and logged in (its plain password is in the result). */
    static UserInfo freshUser(Context app) {
        int last;
        synchronized (server().state()) {
            // The sequence is read before the logout, so a user id above it can only come from
            // this startup. For example, with seq at 10005 the wait holds only for id 10006 or
            // higher.
            last = server().state().seq;
        }
        UserCenter.logout(app);
        UserCenter.savaUserInfoToSD(new UserInfo());
        UserCenter.startup(app);
        waitFor(() -> UserCenter.isLogin() && Integer.parseInt(UserCenter.user().userId) > last);
        return UserCenter.user();
    }

    /** Logs in through the LoginAty the app started, typing name and password. */
    private static void loginThrough(Intent loginIntent, int callback, UserInfo user, String password) {
        assertEquals(LoginAty.class.getName(), loginIntent.getComponent().getClassName());
        // getIntExtra yields 0 when the extra is missing, so a missing code fails against any
        // expected nonzero callback.
        assertEquals(callback, loginIntent.getIntExtra("login_result_callback", 0));
        LoginAty login = open(LoginAty.class, loginIntent);
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(user.username);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        login.getNavigationBar().getRightView().performClick();
        // The wait ends only when LoginAty finishes; callers then wait for whatever the callback
        // was meant to do.
        waitFor(login::isFinishing);
    }

    private static List<TextView> texts(View root) {
        List<TextView> found = new ArrayList<>();
        // Depth-first: each child is added before its own descendants, so the indicator labels
        // come out in child order. A view that is not a ViewGroup returns an empty list.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            if (child instanceof TextView) {
                found.add((TextView) child);
            }
            found.addAll(texts(child));
        }
        return found;
    }

    private static PersonalHomepageFragment page(PersonalHomepageAty aty) {
        return (PersonalHomepageFragment) aty.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }

    private static TextView rightButton(PersonalHomepageAty aty) {
        return (TextView) page(aty).getNavigationBar().getRightView();
    }

    private static List<TextView> tabs(PersonalHomepageAty aty) {
        return texts(page(aty).getView().findViewById(R.id.indicator));
    }

    private static XListView pagerList(android.support.v4.app.FragmentManager fm, int pagerId, int item) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id, a colon and
        // the position, so a page is found only after the pager has created it; otherwise the
        // lookup returns null and getView throws.
        return (XListView) fm.findFragmentByTag("android:switcher:" + pagerId + ":" + item).getView()
                .findViewById(R.id.listview);
    }

    private static XListView tabList(PersonalHomepageAty aty, int tab) {
        return pagerList(page(aty).getChildFragmentManager(), R.id.view_pager, tab);
    }

    private static boolean follows(String fan, String idol) {
        synchronized (server().state()) {
            return server().state().idolsOf(fan).contains(idol);
        }
    }

    /** Taps the avatar of the video at index in a two-per-row video list. */
    private static void tapAvatar(XListView list, int index) {
        // Each row holds two videos, so index 5 means row 2, right-hand avatar (aiv_portrait1),
        // and even indexes use the left avatar. The wrapped adapter's positions skip the header
        // rows.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(index / 2, null, list);
        row.findViewById(index % 2 == 0 ? R.id.aiv_portrait : R.id.aiv_portrait1).performClick();
    }

    @Test
    public void othersPageFromAVideoAvatarShowsTabsAndFollows() {
        UserInfo me = freshUser(RuntimeEnvironment.getApplication());
        State st = server().state();
        synchronized (st) {
            st.gamesOf(me.userId).add("12");
        }
        HomeAty home = open(HomeAty.class, new Intent());
        XListView hot = pagerList(home.getSupportFragmentManager().findFragmentByTag("tab0").getChildFragmentManager(),
                R.id.vPager, 0);
        waitFor(() -> items(hot).size() > 0);
        String owner = ((VideoResponse.VideoBean) items(hot).get(0)).getOwnerId();
        tapAvatar(hot, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalHomepageAty.class.getName(), intent.getComponent().getClassName());
        List<String> titles = new ArrayList<>();
        List<String> games;
        // The expected labels are built from State under its lock in indicator order: nickname,
        // then the counts of own, collected and liked videos, then games.
        synchronized (st) {
            titles.add(st.user(owner).nickname);
            titles.add(st.videos.stream().filter(v -> v.ownerId.equals(owner)).count() + "\n我的");
            titles.add(st.videos.stream().filter(v -> v.collects.contains(owner)).count() + "\n收藏");
            titles.add(st.videos.stream().filter(v -> v.favours.contains(owner)).count() + "\n点赞");
            games = new ArrayList<>(st.gamesOf(owner));
            titles.add(games.size() + "\n游戏");
        }

        PersonalHomepageAty aty = open(PersonalHomepageAty.class, intent);
        // Waits until the profile has set the follow label and the first tab has loaded.
        waitFor(() -> "关注".contentEquals(rightButton(aty).getText()) && items(tabList(aty, 0)).size() > 0);
        List<String> shown = new ArrayList<>();
        shown.add(((TextView) page(aty).getView().findViewById(R.id.txt_user_name)).getText().toString());
        tabs(aty).forEach(t -> shown.add(t.getText().toString()));
        assertEquals(titles, shown);
        // The count in the first tab's label equals the rows loaded, so all of the owner's videos
        // arrived in the first load.
        assertEquals(titles.get(1), items(tabList(aty, 0)).size() + "\n我的");
        for (Object v : items(tabList(aty, 0))) {
            assertEquals(owner, ((VideoResponse.VideoBean) v).getOwnerId());
        }
        tabs(aty).get(3).performClick();
        waitFor(() -> items(tabList(aty, 3)).size() == games.size());
        assertEquals(games, ids(items(tabList(aty, 3))));

        // Each tap must change both the label and the server's follow relation, first to following
        // and then back.
        rightButton(aty).performClick();
        waitFor(() -> "取消关注".contentEquals(rightButton(aty).getText()));
        assertTrue(follows(me.userId, owner));
        rightButton(aty).performClick();
        waitFor(() -> "关注".contentEquals(rightButton(aty).getText()));
        assertFalse(follows(me.userId, owner));
    }

    @Test
    public void followWhenLoggedOutLogsInFirstThenFollows() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo me = freshUser(app);
        // The plain password is read before logout, because the login form needs it afterwards.
        String password = me.password;
        UserCenter.logout(app);
        PersonalHomepageAty aty = open(PersonalHomepageAty.class, new Intent().putExtra("UserId", "10004"));
        waitFor(() -> "关注".contentEquals(rightButton(aty).getText()));
        rightButton(aty).performClick();
        // The follow tap while logged out must start LoginAty with callback 3; the follow then
        // goes through after login.
        loginThrough(shadowOf(aty).getNextStartedActivity(), 3, me, password);
        waitFor(() -> "取消关注".contentEquals(rightButton(aty).getText()));
        assertTrue(follows(me.userId, "10004"));
    }

    @Test
    public void followTappedBeforeTheProfileArrivesAndARecreatedPageKeepWorking() {
        UserInfo me = freshUser(RuntimeEnvironment.getApplication());
        // The page is only created and started. The follow tap comes before resume, which is when
        // the profile is requested, so that early tap must leave the relation unchanged.
        ActivityController<PersonalHomepageAty> c = Robolectric.buildActivity(PersonalHomepageAty.class,
                new Intent().putExtra("UserId", "10004")).create().start();
        opened.add(c);
        PersonalHomepageAty aty = c.get();
        // the profile is asked for when the page resumes
        rightButton(aty).performClick();
        c.resume().visible();
        waitFor(() -> "关注".contentEquals(rightButton(aty).getText()));
        assertFalse(follows(me.userId, "10004"));

        // the page's view is made again, as when it comes back from the back stack
        android.support.v4.app.FragmentManager fm = aty.getSupportFragmentManager();
        // Detaching and then attaching the page rebuilds its view. executePendingTransactions runs
        // each step at once, so the follow button tested afterwards belongs to the new view.
        fm.beginTransaction().detach(page(aty)).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(page(aty)).commit();
        fm.executePendingTransactions();
        waitFor(() -> "关注".contentEquals(rightButton(aty).getText()));
        rightButton(aty).performClick();
        waitFor(() -> follows(me.userId, "10004"));
    }

    @Test
    public void ownPageOffersEditAndShowsNoLoginStateWhenLoggedOut() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo me = freshUser(app);
        String password = me.password;
        PersonalHomepageAty aty = open(PersonalHomepageAty.class, new Intent().putExtra("UserId", me.userId));
        // A new user owns no videos, so the first tab shows "0\n我的" once it has loaded.
        waitFor(() -> "0\n我的".equals(tabs(aty).get(0).getText().toString()));
        assertEquals("编辑", rightButton(aty).getText().toString());
        rightButton(aty).performClick();
        assertEquals(AccountAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());

        UserCenter.logout(app);
        View noLogin = page(aty).getView().findViewById(R.id.ll_noLogin);
        // The no-login panel is checked right after logout, without waiting, while the drag layout
        // is hidden.
        assertEquals(View.VISIBLE, noLogin.getVisibility());
        assertEquals(View.GONE, page(aty).getView().findViewById(R.id.drag_layout).getVisibility());
        page(aty).getView().findViewById(R.id.btn_err).performClick();
        assertEquals(LoginAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());

        // "编辑" while logged out: login first (callback 8), then AccountAty opens
        rightButton(aty).performClick();
        // Edit while logged out goes through LoginAty with callback 8, and AccountAty opens once
        // the login is done.
        loginThrough(shadowOf(aty).getNextStartedActivity(), 8, me, password);
        assertEquals(AccountAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, noLogin.getVisibility());
    }

    /** Carol's fans and idols, reached from the fans/idols line of her page. */
    private static PersonFansAndIdolAty openFansOfCarol() {
        PersonalHomepageAty home = open(PersonalHomepageAty.class, new Intent().putExtra("UserId", "10003"));
        View line = page(home).getView().findViewById(R.id.tv_fanandidol);
        // The fans/idols line becomes visible only once the profile has loaded.
        waitFor(() -> line.getVisibility() == View.VISIBLE);
        line.performClick();
        PersonFansAndIdolAty aty = open(PersonFansAndIdolAty.class, shadowOf(home).getNextStartedActivity());
        // Both tabs must have rows before callers start reading them.
        waitFor(() -> items(fansList(aty, 0)).size() > 0 && items(fansList(aty, 1)).size() > 0);
        return aty;
    }

    private static XListView fansList(PersonFansAndIdolAty aty, int tab) {
        return pagerList(aty.getSupportFragmentManager(), R.id.vp_content, tab);
    }

    private static List<String> nicknames(XListView list) {
        List<String> names = new ArrayList<>();
        items(list).forEach(o -> names.add(((PersonBean) o).userNickname));
        return names;
    }

    private static TextView followButton(XListView list, String nickname) {
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()
                .getView(nicknames(list).indexOf(nickname), null, list);
        return (TextView) row.findViewById(R.id.btn_opt);
    }

    @Test
    public void fansAndIdolsListedAndFollowedFromARow() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo me = freshUser(app);
        PersonFansAndIdolAty aty = openFansOfCarol();
        XListView idols = fansList(aty, 1);
        assertEquals(List.of("爱丽丝"), nicknames(fansList(aty, 0)));
        assertEquals(List.of("爱丽丝", "大卫"), nicknames(idols));
        // each list keeps its refresh time under its own key
        SharedPreferences prefs = app.getSharedPreferences("com.selnomex.user", Context.MODE_PRIVATE);
        // The fans and idols lists each store their refresh time under their own key, and neither
        // writes the game list's key.
        assertTrue(prefs.contains("person_fans_list_updatetime") && prefs.contains("person_idol_list_updatetime"));
        assertFalse(prefs.contains("game_list_updatetime"));

        assertEquals("关注", followButton(idols, "大卫").getText().toString());
        followButton(idols, "大卫").performClick();
        // Waits for both the server relation and the row's label, because the label changes only
        // after the answer arrives.
        waitFor(() -> follows(me.userId, "10004") && "取消关注".contentEquals(followButton(idols, "大卫").getText()));
        followButton(idols, "大卫").performClick();
        waitFor(() -> !follows(me.userId, "10004") && "关注".contentEquals(followButton(idols, "大卫").getText()));
        ServerSupport.assertOverTls("/interaction/follow/submit", "/interaction/follow/delete");
    }

    @Test
    public void rowFollowWhenLoggedOutLogsInFirst() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo me = freshUser(app);
        String password = me.password;
        UserCenter.logout(app);
        PersonFansAndIdolAty aty = openFansOfCarol();
        followButton(fansList(aty, 0), "爱丽丝").performClick();
        // The row tap while logged out needs callback 6. After login, only the tapped person is
        // followed; the other listed user is not.
        loginThrough(shadowOf(aty).getNextStartedActivity(), 6, me, password);
        waitFor(() -> follows(me.userId, "10001"));
        assertFalse(follows(me.userId, "10004"));
    }
}
