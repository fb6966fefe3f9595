/*
 * Tests the login and register screens against the stub server the way a user works them: filling
 * fields, then tapping the navigation bar's right button. Outcomes are read from UserCenter, the
 * stored user file, the app's toasts, LoginResultEvent posts and the server's State. Each test
 * starts from a known account through loggedOut or loginAs, because start-up may already have
 * logged a stored user in. The static helpers at the end are shared with other test classes.
 */
package com.selnomex;

import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.selnomex.application.SelnomexApplication;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.pojo.UserInfo;
import com.selnomex.ui.LoginAty;
import com.selnomex.ui.RegisterAty;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.util.MD5Util;
import com.zendarel.yiyue.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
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

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
	/**
	 * Appended to generated names, so two registrations in one run differ even if the clock part
	 * repeats.
	 */
	private static int seq;

	@BeforeClass
	public static void startServer() {
		server();
	}

	/**
	 * De.greenrobot EventBus finds the public onEvent method by name and parameter type, so while
	 * registered this collects every LoginResultEvent posted.
	 */
	public static class Results {
		final List<LoginResultEvent> events = new ArrayList<>();

		public void onEvent(LoginResultEvent e) {
			events.add(e);
		}
	}

	@After
	public void forgetScreens() {
		ServerSupport.forgetScreens();
	}

	@Test
	public void loginWithStoredNameThenAnotherAccount() {
		// loginAs leaves bob's credentials stored, and the login screen shows them prefilled.
		loginAs("bob", "bob123");
		Results results = new Results();
		EventBus.getDefault().register(results);
		try {
			LoginAty login = Robolectric.buildActivity(LoginAty.class, new Intent().putExtra("login_result_callback", 4))
					.setup().get();
			assertEquals("bob/bob123", text(login, R.id.edt_user_name) + "/" + text(login, R.id.edt_pwd));
			submit(login, R.id.edt_user_name, "carol", R.id.edt_pwd, "wrong");
			waitFor(() -> "用户名或密码错误".equals(toast()));
			// A failed login keeps the screen open for another try.
			assertFalse(login.isFinishing());
			// Only the password changes here; the name field still holds carol.
			submit(login, R.id.edt_pwd, "carol123");
			waitFor(login::isFinishing);
			assertEquals("carol", UserCenter.user().username);
			UserInfo stored = UserCenter.getUserInfoFromSD();
			assertEquals("carol/carol123", stored.username + "/" + stored.password);
			// the stored password stays in the app's own files, out of other apps' reach
			assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), ".userinfo").exists());
			assertFalse(new File(Environment.getExternalStorageDirectory(), "playsdk/.userinfo").exists());
			ServerSupport.assertOverTls("/user/login");
			synchronized (server().state()) {
				// carol's server id is 10003, and the token the app now holds must map to it.
				assertEquals("10003", server().state().byToken(UserCenter.user().ut).userId);
			}
			// One event for two attempts: the failed one posted none, and the success echoes
			// callback 4 from the starting intent.
			assertEquals(1, results.events.size());
			assertTrue(results.events.get(0).isSuccess);
			assertEquals(4, results.events.get(0).login_result_callback);
		} finally {
			// Unregistering in finally keeps a failed assertion from leaving this subscriber on
			// the bus for later tests.
			EventBus.getDefault().unregister(results);
		}
	}

	@Test
	public void registerFromLoginScreen() {
		loggedOut();
		LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
		login.findViewById(R.id.txt_register).performClick();
		RegisterAty register = follow(login, RegisterAty.class);
		// For nanoTime 123456789012 the remainder is 56789012, so with seq 0 the name is
		// reg567890120: 12 characters, inside the 3–16 the register screen allows.
		String name = "reg" + System.nanoTime() % 100000000 + seq++;
		submit(register, R.id.edt_user_name, name, R.id.edt_pwd, "pass_1", R.id.edt_confirm_pwd, "pass_1");
		waitFor(register::isFinishing);
		assertEquals("注册成功", toast());
		// The register screen hands RESULT_OK back to the screen that opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals(name, UserCenter.user().username);
		assertEquals("pass_1", UserCenter.getUserInfoFromSD().password);
		synchronized (server().state()) {
			State.User u = server().state().userByName(name);
			// The server holds the lowercase MD5 hex of the password, the same form addUser
			// writes.
			assertEquals(MD5Util.MD5("pass_1").toLowerCase(), u.password);
			assertEquals(u.userId, server().state().byToken(UserCenter.user().ut).userId);
		}
		ServerSupport.assertOverTls("/user/register");
	}

	@Test
	public void autoRegisterCreatesAndLogsInGeneratedUser() {
		loggedOut();
		RegisterAty register = Robolectric.buildActivity(RegisterAty.class).setup().get();
		register.findViewById(R.id.txt_autoregistered).performClick();
		waitFor(register::isFinishing);
		assertEquals("注册成功", toast());
		UserInfo user = UserCenter.user();
		// Generated names begin with yy; isKnowPwd false marks a password the user never typed.
		assertTrue(user.username.startsWith("yy"));
		assertFalse(user.isKnowPwd);
		synchronized (server().state()) {
			assertEquals(server().state().userByName(user.username).userId, server().state().byToken(user.ut).userId);
		}
		// the generated password, as stored, logs the user in again
		ServerSupport.login(RuntimeEnvironment.getApplication(), user.username, UserCenter.getUserInfoFromSD().password);
		assertEquals(user.userId, UserCenter.user().userId);
	}

	@Test
	public void loginAndRegisterRefuseBadInput() {
		loggedOut();
		LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
		// A name of one space counts as empty.
		submit(login, R.id.edt_user_name, " ", R.id.edt_pwd, "x");
		assertEquals("请输入用户名", toast());
		submit(login, R.id.edt_user_name, "bob", R.id.edt_pwd, "");
		assertEquals("请输入密码", toast());
		assertFalse(login.isFinishing());

		RegisterAty register = Robolectric.buildActivity(RegisterAty.class).setup().get();
		// Compared at the end, this count shows no case created an account.
		int users = server().state().users.size();
		String nameHint = "用户名为3-16位字母、数字、下划线或减号";
		String pwdHint = "密码至少4位，只能是字母、数字、下划线或减号";
		// Each case is name, password, confirmation and expected toast: "ab" is under 3
		// characters, "abc" is under 4, "pasS" differs only in case so the match is
		// case-sensitive, and "alice" already exists on the server.
		String[][] cases = {{"", "pass", "pass", "用户名不能为空"}, {"ab", "pass", "pass", nameHint},
				{"名字abc", "pass", "pass", nameHint}, {"bad name", "pass", "pass", nameHint},
				{"good_name", "abc", "abc", pwdHint}, {"good_name", "pa ss", "pa ss", pwdHint},
				{"good_name", "pass", "pasS", "两次输入的密码不一致"}, {"alice", "pass", "pass", "用户名已存在"}};
		for (String[] c : cases) {
			// The name hint is expected three times in a row; clearing toasts first keeps the
			// previous case's toast from satisfying the next wait.
			ShadowToast.reset();
			submit(register, R.id.edt_user_name, c[0], R.id.edt_pwd, c[1], R.id.edt_confirm_pwd, c[2]);
			// A wait rather than an assert, since some answers, such as the taken name, may arrive
			// only after a server round trip.
			waitFor(() -> c[3].equals(toast()));
		}
		assertFalse(register.isFinishing());
		assertFalse(UserCenter.isLogin());
		assertEquals(users, server().state().users.size());
	}

	// ---- helpers (AccountTest uses them too)

	/**
	 * Lets the app's own start-up login finish (it may log the stored user in; it sends nothing
	 * while a user is still logged in), then logs out.
	 */
	static void loggedOut() {
		waitFor(() -> UserCenter.isLogin() || SelnomexApplication.application.state == SelnomexApplication.State.READY);
		UserCenter.logout(RuntimeEnvironment.getApplication());
	}

	static void loginAs(String name, String password) {
		loggedOut();
		ServerSupport.login(RuntimeEnvironment.getApplication(), name, password);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Fills the fields (id, text, id, text...) and taps the navigation bar's right button. */
	static void submit(BaseLoadingAty a, Object... fields) {
		// Fields come in pairs of an Integer view id and a String text; an odd count runs past the
		// array's end.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		a.getNavigationBar().getRightView().performClick();
	}

	/** The text of the latest toast (the app's toasts carry their own view). */
	static String toast() {
		// Null when no toast was shown; otherwise the text is read from the R.id.toast view inside
		// the toast's own layout.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
	}

	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails unless the next started activity is of the expected class, then builds it from
		// that intent so its extras carry over.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
