/*
 * Starts one StubServer for the whole test JVM and routes the app's requests through it as a
 * proxy, then gives tests ways to drive the app against it. server() must run before anything else
 * touches the server, which is why each test class calls it in @BeforeClass. waitFor is the shared
 * way to let the Robolectric main looper run queued work while background replies arrive. login
 * and assertOverTls are built on it, and forgetScreens resets the default EventBus between tests.
 */
package com.selnomex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.selnomex.application.SelnomexApplication;
import com.selnomex.base.UserCenter;
import com.selnomex.pojo.UserInfo;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stub API server once for the test JVM, points the app's hosts at it through the JVM
 * proxy settings, and lets the main looper run while the app talks to it.
 */
public final class ServerSupport {
    /**
     * Shared by every test class in the JVM and written only inside the synchronized server(); it
     * stays null until the first start succeeds.
     */
    private static StubServer server;

    private ServerSupport() {
    }

    /**
     * The method is synchronized, so two first callers can't start two servers. If the start
     * fails, the field stays null and the next call tries again.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
                // This is called once, right after start, so every later request from the app goes
                // through this server.
                server.useAsProxy();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only after a failed check, so a condition that already holds
        // returns at once with just the final idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // idle runs only the tasks already queued on the paused main looper; the 20 ms sleep
            // gives network threads time to post more before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This last idle runs the callbacks posted by whatever made the condition true, so
        // assertions after waitFor see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails when the app asked for one of these API paths as plain HTTP instead of over TLS. */
    public static void assertOverTls(String... paths) {
        // Holds the state object's monitor while reading plainApiPaths, so the check is not
        // interleaved with changes made under the same lock.
        synchronized (server().state()) {
            for (String path : paths) {
                if (server().state().plainApiPaths.contains(path)) {
                    throw new AssertionError(path + " went as plain HTTP");
                }
            }
        }
    }

    /** Logs in as the app does at start: the stored name and password, then UserCenter.startup. */
    public static void login(Context context, String username, String password) {
        // Let the app's own start-up login answer first, so that it can't replace this one.
        long end = System.currentTimeMillis() + 3000;
        // The extra clock test ends this wait after 3 s even if the app never reaches READY, well
        // before waitFor's own 10 s limit.
        waitFor(() -> SelnomexApplication.application.state == SelnomexApplication.State.READY
                || System.currentTimeMillis() > end);
        // Logging out first, then saving the credentials, then calling startup lets startup find
        // the new name and password.
        UserCenter.logout(context);
        UserInfo stored = new UserInfo();
        stored.username = username;
        stored.password = password;
        UserCenter.savaUserInfoToSD(stored);
        UserCenter.startup(context);
        // This checks the user name as well as isLogin, so a login left over from an earlier test
        // does not satisfy the wait.
        waitFor(() -> UserCenter.isLogin() && username.equals(UserCenter.user().username));
    }

    /**
     * Screens a test leaves open stay on the EventBus; a fresh default bus keeps them from acting
     * on the next test's events.
     */
    public static void forgetScreens() {
        try {
            // Clearing the static field lets the next EventBus.getDefault() build a new bus. A
            // renamed field surfaces as IllegalStateException.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
