/*
 * Robolectric tests of the account screens against a stub server: logout and login again, changing
 * each profile field, changes the server refuses, and picking, clipping and uploading an avatar.
 * The stub server is started once per class, and recorded screens are forgotten after each test.
 * Navigation, form submission and toast reading come from LoginRegisterTest; waitFor polls until a
 * condition holds. Server state is read under the state object's lock. Native graphics mode gives
 * real bitmaps, so pixel reads, PNG encoding and decoded sizes are meaningful.
 */
package com.selnomex;

import static com.selnomex.LoginRegisterTest.follow;
import static com.selnomex.LoginRegisterTest.loggedOut;
import static com.selnomex.LoginRegisterTest.loginAs;
import static com.selnomex.LoginRegisterTest.submit;
import static com.selnomex.LoginRegisterTest.text;
import static com.selnomex.LoginRegisterTest.toast;
import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;

import com.selnomex.base.UserCenter;
import com.selnomex.picture.ClipPictureActivity;
import com.selnomex.ui.AccountAty;
import com.selnomex.ui.ChangePersonalInfoAty;
import com.selnomex.ui.HomeAty;
import com.selnomex.ui.LoginAty;
import com.selnomex.ui.RegisterAty;
import com.selnomex.ui.base.BaseTitleFragment;
import com.selnomex.util.Globals;
import com.selnomex.util.MD5Util;
import com.selnomex.widget.TableCell;
import com.zendarel.yiyue.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

	@BeforeClass
	public static void startServer() {
		server();
	}

	@After
	public void forgetScreens() {
		ServerSupport.forgetScreens();
	}

	@Test
	public void accountScreenFromMineTabLogoutAndLoginAgain() {
		loginAs("dave", "dave123");
		// Opens the third tab (index 2) and taps its navigation bar's right view, which is
		// expected to start AccountAty.
		HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
		((android.widget.RadioGroup) home.findViewById(R.id.home_radio)).getChildAt(2).performClick();
		((BaseTitleFragment) home.getSupportFragmentManager().findFragmentByTag("tab2")).getNavigationBar()
				.getRightView().performClick();
		AccountAty account = follow(home, AccountAty.class);
		assertEquals("dave 大卫 男", cell(account, R.id.tc_user_name) + " " + cell(account, R.id.tc_nickname) + " "
				+ cell(account, R.id.tc_gender));
		// Waits until the avatar row shows an image at all.
		waitFor(() -> centre(account) != null);
		account.findViewById(R.id.btn_changeaccount).performClick();
		assertEquals(LoginAty.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

		account.findViewById(R.id.btn_logout).performClick();
		assertTrue(account.isFinishing());
		assertFalse(UserCenter.isLogin());
		assertEquals("", UserCenter.getUserInfoFromSD().password);

		// A new account screen while logged out shows the login button text and hides every user
		// row.
		ActivityController<AccountAty> ac = Robolectric.buildActivity(AccountAty.class).setup();
		AccountAty out = ac.get();
		assertEquals("去登陆", text(out, R.id.btn_changeaccount));
		for (int id : new int[] {R.id.tc_head_portrait, R.id.tc_user_name, R.id.tc_nickname, R.id.tc_gender, R.id.tc_change_pwd}) {
			assertEquals(View.GONE, out.findViewById(id).getVisibility());
		}
		out.findViewById(R.id.btn_changeaccount).performClick();
		LoginAty login = follow(out, LoginAty.class);
		// The login form is prefilled with the last user name.
		assertEquals("dave", text(login, R.id.edt_user_name));
		submit(login, R.id.edt_pwd, "dave123");
		waitFor(login::isFinishing);
		// Pause and resume make the screen read the logged-in user again.
		ac.pause().resume();
		assertEquals(View.VISIBLE, out.findViewById(R.id.tc_user_name).getVisibility());
		assertEquals("dave", cell(out, R.id.tc_user_name));
	}

	@Test
	public void changeEachFieldFromAccountScreen() {
		// A fresh name per run, so the server has no user by that name yet.
		String name = register("pw1234"), newName = name + "x";
		ActivityController<AccountAty> ac = Robolectric.buildActivity(AccountAty.class).setup();
		change(ac, R.id.tc_nickname, R.id.edt_nickname, "新昵称");
		change(ac, R.id.tc_user_name, R.id.edt_user_name, newName);
		change(ac, R.id.tc_gender, R.id.rdobtn_girl);
		change(ac, R.id.tc_change_pwd, R.id.edt_old_pwd, "pw1234", R.id.edt_new_pwd, "second", R.id.edt_confirm_pwd, "second");
		// The second change only succeeds if the first one stored "second" as the old password.
		change(ac, R.id.tc_change_pwd, R.id.edt_old_pwd, "second", R.id.edt_new_pwd, "third", R.id.edt_confirm_pwd, "third");
		AccountAty a = ac.get();
		assertEquals(newName + " 新昵称 女", cell(a, R.id.tc_user_name) + " " + cell(a, R.id.tc_nickname) + " " + cell(a, R.id.tc_gender));
		// The girl radio shows up as gender 2 on the server, and the password is stored as the
		// lowercase MD5 of "third".
		assertEquals(newName + " 新昵称 2 " + MD5Util.MD5("third").toLowerCase(), onServer());
		// the next login takes the new name and password
		loggedOut();
		LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
		submit(login, R.id.edt_user_name, newName, R.id.edt_pwd, "third");
		waitFor(login::isFinishing);
		assertEquals(newName, UserCenter.user().username);
		ServerSupport.assertOverTls("/user/modify");
	}

	@Test
	public void refusedChangesAndAGeneratedUsersPassword() {
		register("pw1234");
		String before = onServer();
		// Each case holds the change type, the expected toast, then id and text pairs for submit;
		// an empty tail submits the gender form with nothing chosen.
		Object[][] cases = {
				{ChangePersonalInfoAty.CHANGE_PWD, "旧密码错误", R.id.edt_old_pwd, "pw12345", R.id.edt_new_pwd, "newpw", R.id.edt_confirm_pwd, "newpw"},
				{ChangePersonalInfoAty.CHANGE_PWD, "两次输入的密码不一致", R.id.edt_old_pwd, "pw1234", R.id.edt_new_pwd, "newpw", R.id.edt_confirm_pwd, "newpx"},
				{ChangePersonalInfoAty.CHANGE_USERNAME, "用户名已存在", R.id.edt_user_name, "alice"},
				{ChangePersonalInfoAty.CHANGE_NICKNAME, "昵称为2-16个字符", R.id.edt_nickname, "x"},
				{ChangePersonalInfoAty.CHANGE_GENDER, "请选择性别"}};
		for (Object[] c : cases) {
			ChangePersonalInfoAty aty = Robolectric.buildActivity(ChangePersonalInfoAty.class,
					new Intent().putExtra(ChangePersonalInfoAty.CHANGE_TYPE, (String) c[0])).setup().get();
			// Cleared so the wait sees only this case's toast.
			ShadowToast.reset();
			submit(aty, java.util.Arrays.copyOfRange(c, 2, c.length));
			waitFor(() -> c[1].equals(toast()));
			assertFalse(aty.isFinishing());
		}
		// None of the refused changes altered the server's record.
		assertEquals(before, onServer());

		// a generated user, who never typed a password, is not asked for the old one
		freshUser();
		AccountAty account = Robolectric.buildActivity(AccountAty.class).setup().get();
		account.findViewById(R.id.tc_change_pwd).performClick();
		ChangePersonalInfoAty aty = follow(account, ChangePersonalInfoAty.class);
		assertEquals(View.GONE, aty.findViewById(R.id.edt_old_pwd).getVisibility());
		submit(aty, R.id.edt_new_pwd, "mine1", R.id.edt_confirm_pwd, "mine1");
		waitFor(aty::isFinishing);
		// The new password reaches the server as its MD5, and the plain value is saved locally.
		assertTrue(onServer().endsWith(MD5Util.MD5("mine1").toLowerCase()));
		assertEquals("mine1", UserCenter.getUserInfoFromSD().password);
	}

	@Test
	public void avatarFromAlbumIsClippedUploadedAndShown() throws IOException {
		freshUser();
		ActivityController<AccountAty> ac = Robolectric.buildActivity(AccountAty.class).setup();
		AccountAty account = ac.get();
		// The second dialog button opens the album picker.
		IntentForResult pick = choose(account, R.id.btn_dialog_no_2);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		File photo = picture(new File(account.getCacheDir(), "album.png"));
		// Handing back the picked file makes the account screen start the clipper for a result,
		// with the path in image-path.
		shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult clip = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(photo.getPath(), clip.intent.getStringExtra("image-path"));

		ClipPictureActivity clipper = Robolectric.buildActivity(ClipPictureActivity.class, clip.intent).setup().get();
		// Confirming the clip returns paths to a large image and an icon.
		clipper.findViewById(R.id.edit_pic_sure_text).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
		Intent result = shadowOf(clipper).getResultIntent();
		// the 3:2 box of the 600x300 picture (450x300) fitted into 256x256, the icon into 128x128
		byte[] large = bytes(result.getStringExtra("image-path"), "256x171");
		byte[] icon = bytes(result.getStringExtra("icon-path"), "128x85");

		// Handing the clipper's result back starts the upload.
		shadowOf(account).receiveResult(clip.intent, Activity.RESULT_OK, result);
		waitFor(() -> "头像上传成功".equals(toast()));
		String iconUrl;
		synchronized (server().state()) {
			State.User me = server().state().user(UserCenter.user().userId);
			iconUrl = me.iconUrl;
			// Uploads are keyed by the URL's path after the static host prefix is removed; the
			// uploaded bytes must equal the files the clipper wrote.
			assertArrayEquals(icon, server().state().uploads.get(iconUrl.replace("http://static.app.example", "")));
			assertArrayEquals(large, server().state().uploads.get(me.largeIconUrl.replace("http://static.app.example", "")));
		}
		assertTrue(UserCenter.isLogin());
		// Joining both strings checks the in-memory user and the saved user against the server's
		// icon URL in one assertion.
		assertEquals(iconUrl + iconUrl, UserCenter.user().iconUrl + UserCenter.getUserInfoFromSD().iconUrl);
		// the row shows the served icon (red, the middle of the picture), again after a resume
		waitFor(() -> red(centre(account)));
		ac.pause().resume();
		waitFor(() -> red(centre(account)));
	}

	@Test
	public void avatarNoSdCardCameraAndCancelledOrUnreadableClips() throws IOException {
		freshUser();
		AccountAty account = Robolectric.buildActivity(AccountAty.class).setup().get();
		// The upload count before the test, to prove at the end that nothing was uploaded.
		int uploads = server().state().uploads.size();
		// With the storage removed, the camera button shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(choose(account, R.id.btn_dialog_no_1));
		assertEquals("没有SD卡，无法拍照", toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IntentForResult camera = choose(account, R.id.btn_dialog_no_1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write to a fixed path.
		assertEquals(Globals.LARGER_HEADPORTRAIT_PAHT, out.getPath());

		// Writes the file that the camera result points at.
		picture(new File(out.getPath()));
		// The camera result carries no data intent; the screen takes the photo from the output
		// path.
		shadowOf(account).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult clip = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(out.getPath(), clip.intent.getStringExtra("image-path"));
		ClipPictureActivity clipper = Robolectric.buildActivity(ClipPictureActivity.class, clip.intent).setup().get();
		clipper.findViewById(R.id.edit_pic_cancel_text).performClick();
		assertTrue(clipper.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(clipper).getResultCode());
		shadowOf(account).receiveResult(clip.intent, Activity.RESULT_CANCELED, null);

		// The clip intent is reused with a path to a file that was never written, and the clipper
		// then finishes at once with RESULT_CANCELED.
		clip.intent.putExtra("image-path", new File(account.getCacheDir(), "none.jpg").getPath());
		ClipPictureActivity unreadable = Robolectric.buildActivity(ClipPictureActivity.class, clip.intent).setup().get();
		assertTrue(unreadable.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unreadable).getResultCode());
		waitFor(() -> true);
		assertEquals(uploads, server().state().uploads.size());
	}

	// ---- helpers

	private static void freshUser() {
		// autoRegister creates a user with a generated password, which the password test relies
		// on.
		loggedOut();
		UserCenter.autoRegister(RuntimeEnvironment.getApplication());
		waitFor(UserCenter::isLogin);
	}

	/** Registers a new user through RegisterAty (logged in afterwards); returns its name. */
	private static String register(String password) {
		loggedOut();
		RegisterAty register = Robolectric.buildActivity(RegisterAty.class).setup().get();
		// Up to eight digits of the clock, so names from earlier runs are unlikely to repeat.
		String name = "chg" + System.nanoTime() % 100000000;
		submit(register, R.id.edt_user_name, name, R.id.edt_pwd, password, R.id.edt_confirm_pwd, password);
		waitFor(register::isFinishing);
		return name;
	}

	/** Taps the row, fills ChangePersonalInfoAty (id, text... or one radio id), submits, comes back. */
	private static void change(ActivityController<AccountAty> ac, int row, Object... fields) {
		ac.get().findViewById(row).performClick();
		ChangePersonalInfoAty aty = follow(ac.get(), ChangePersonalInfoAty.class);
		if (row == R.id.tc_change_pwd) {
			// a user who typed the password is asked for the old one
			assertEquals(View.VISIBLE, aty.findViewById(R.id.edt_old_pwd).getVisibility());
		}
		// A single field is a radio id to check; the form is then submitted with no text fields.
		if (fields.length == 1) {
			((RadioButton) aty.findViewById((Integer) fields[0])).setChecked(true);
			fields = new Object[0];
		}
		submit(aty, fields);
		waitFor(aty::isFinishing);
		assertEquals("修改成功", toast());
		// Pause and resume make the account screen redraw its rows with the changed values.
		ac.pause().resume();
	}

	/** The logged-in user on the server: username nickname gender password. */
	private static String onServer() {
		synchronized (server().state()) {
			State.User u = server().state().user(UserCenter.user().userId);
			// Read under the state's lock, so the four fields come from one moment.
			return u.username + " " + u.nickname + " " + u.gender + " " + u.password;
		}
	}

	/** Taps the avatar row and a button of its dialog; the picker started for a result, or null. */
	private static IntentForResult choose(AccountAty account, int button) {
		account.findViewById(R.id.tc_head_portrait).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(account).getNextStartedActivityForResult();
	}

	private static String cell(Activity a, int id) {
		return ((TableCell) a.findViewById(id)).getValue();
	}

	/** The colour in the middle of the avatar row's image, or null while it shows none. */
	private static Integer centre(AccountAty account) {
		Object d = ((TableCell) account.findViewById(R.id.tc_head_portrait)).imgView.getDrawable();
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		// A BitmapDrawable's middle pixel; any other drawable, or none, counts as no image.
		return b == null ? null : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static boolean red(Integer c) {
		// Loose bounds allow for scaling and encoding, which can shift the red slightly.
		return c != null && Color.red(c) > 0xe0 && Color.green(c) < 0x30 && Color.blue(c) < 0x30;
	}

	/** A 600x300 PNG: red, with blue edges of 75 px left and right. */
	private static File picture(File file) throws IOException {
		Bitmap b = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// The red box is 450 x 300 around the centre, so the middle pixel is red whatever the
		// scaling.
		c.drawRect(75, 0, 525, 300, red);
		file.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		return file;
	}

	/** The file's bytes, after checking the picture's size. */
	private static byte[] bytes(String path, String size) throws IOException {
		Bitmap b = BitmapFactory.decodeFile(path);
		assertEquals(size, b.getWidth() + "x" + b.getHeight());
		return Files.readAllBytes(new File(path).toPath());
	}
}
