/*
 * Runs the app's start-up and home screen under Robolectric against the stub API server that
 * ServerSupport starts before the class. Tests read the server's State only inside a synchronized
 * block on it, the same monitor the helpers in the other test classes take. Checks that something
 * did not happen use waitFor with a condition on the wall clock, which gives the app a fixed time
 * to act.
 */
package com.selnomex;

import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.RadioGroup;

import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnomex.application.SelnomexApplication;
import com.selnomex.base.Reporter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.BaseResponse;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.pojo.UserInfo;
import com.selnomex.ui.HomeAty;
import com.selnomex.ui.fragment.GameFragment;
import com.selnomex.ui.fragment.VideoFragment;
import com.selnomex.util.Globals;
import com.zendarel.yiyue.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** The app's start against the API server, and the launcher's tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void startServer() {
        server();
    }

    private static SelnomexApplication app() {
        return SelnomexApplication.application;
    }

    @After
    public void forgetScreens() {
        ServerSupport.forgetScreens();
    }

    @Test
    public void homeShowsFourTabsAndSwitchesToGames() {
        // setup() takes the activity through create and resume, so the tab fragments already exist
        // when the first checks run.
        HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
        RadioGroup tabs = home.findViewById(R.id.home_radio);
        // One radio child per tab; tab0 starts shown and holds the video list.
        assertEquals(4, tabs.getChildCount());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab0") instanceof VideoFragment);

        // After toGameTab the fragment tagged tab0 must still be found but hidden, so switching
        // hides the old tab instead of removing it.
        home.toGameTab();
        waitFor(() -> true);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab1") instanceof GameFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab1").isVisible());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
    }

    @Test
    public void firstStartRegistersAndLaterStartLogsInWithStoredCredentials() {
        UserCenter.logout(app());
        // With no stored user file and no login, start-up has no credentials and must register a
        // new account on the server.
        new File(Globals.USERINFO_PATH).delete();
        UserCenter.startup(app());
        waitFor(UserCenter::isLogin);

        UserInfo stored = UserCenter.getUserInfoFromSD();
        State state = server().state();
        synchronized (state) {
            // The account is looked up by the stored name; its id must equal the id of the user
            // now logged in.
            State.User registered = state.userByName(stored.username);
            assertNotNull(registered);
            assertEquals(registered.userId, UserCenter.user().userId);
        }
        assertFalse(stored.password.isEmpty());

        // A later start: the stored name and password log in again with a new token.
        String firstToken = UserCenter.user().ut;
        UserCenter.logout(app());
        // Saving the stored credentials again after logout makes the second start find the name
        // and password that registration wrote.
        UserCenter.savaUserInfoToSD(stored);
        UserCenter.startup(app());
        waitFor(UserCenter::isLogin);
        assertEquals(stored.username, UserCenter.user().username);
        // A different token shows that a fresh login reached the server instead of the old session
        // being reused.
        assertFalse(firstToken.equals(UserCenter.user().ut));
        assertEquals(SelnomexApplication.State.READY, app().state);
        ServerSupport.assertOverTls("/user/register", "/user/login");
    }

    @Test
    public void wrongStoredPasswordEndsLoggedOut() {
        UserCenter.logout(app());
        UserInfo stored = new UserInfo();
        stored.username = "alice";
        stored.password = "not-her-password";
        UserCenter.savaUserInfoToSD(stored);
        UserCenter.startup(app());
        // A wrong stored password must end in neither a login nor a login still running after 1.5
        // s, so start-up does not stay stuck or fall back to another account.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(UserCenter.isLogin());
        assertFalse(UserCenter.isLogining());
    }

    @Test
    public void encoderReportReachesServerOnce() {
        State state = server().state();
        // Start-up sends the encoder report by itself; the test waits for it, lets 1 s pass for
        // any repeat, and keeps the count as a baseline.
        waitFor(() -> encoderReports(state) > 0);
        long settle = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settle);
        int sent = encoderReports(state);

        // Another reportEncoderInfo call must add nothing: after one more second the count still
        // equals the baseline.
        Reporter.reportEncoderInfo(app());
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(sent, encoderReports(state));
        ServerSupport.assertOverTls("/raw");
    }

    @Test
    public void answerThatIsNotJsonIsOneError() {
        // Each callback is recorded in order, a success as its object and an error as its
        // exception class, so the single-element check also catches a second callback.
        List<Object> calls = new ArrayList<>();
        HttpManager.getInstance(app()).loadData("get", "https://api1.reporter.example:9762/raw", null,
                new OnRequestListener() {
                    @Override
                    public void loadDataSuccess(Object t) {
                        calls.add(t);
                    }

                    @Override
                    public void loadDataError(Throwable t) {
                        calls.add(t.getClass());
                    }
                }, BaseResponse.class);
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        // The /raw answer must fail Gson parsing into BaseResponse and reach loadDataError exactly
        // once, never loadDataSuccess.
        assertEquals(List.of(JsonSyntaxException.class), calls);
    }

    @Test
    public void imageLoaderShowsServerImages() {
        // loadImageSync blocks until the bitmap is decoded; the served image is 320 px wide.
        Bitmap image = ImageLoader.getInstance().loadImageSync("http://static.app.example/video/101.jpg");
        assertNotNull(image);
        assertEquals(320, image.getWidth());
    }

    /**
     * Counts only reports whose TAG is ENCODER-INFO and whose TELLER is CC; every other entry in
     * the server's report list is ignored.
     */
    private static int encoderReports(State state) {
        synchronized (state) {
            int n = 0;
            for (Map<String, String> report : state.reports) {
                if ("ENCODER-INFO".equals(report.get("TAG")) && "CC".equals(report.get("TELLER"))) {
                    n++;
                }
            }
            return n;
        }
    }
}
