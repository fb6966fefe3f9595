/*
 * Covers the game download started from the detail screen and from a video screen. The tap only
 * records a service intent carrying url and path extras; runService then drives
 * SelnomexDownloadService by hand with that intent. The first test compares the written file with
 * a second fetch of the same URL and checks the notification the download leaves, whose id is the
 * URL's hashCode. The last test changes a game on the server's State and restores it in a finally
 * block, because that State outlives one test method.
 */
package com.selnomex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.selnomex.service.SelnomexDownloadService;
import com.selnomex.ui.GameDetailVideoListAty;
import com.selnomex.ui.VideoDetailsAty;
import com.zendarel.yiyue.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The game download: NotificationUtil -> SelnomexDownloadService -> DLManager, with notifications. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * The APK that game 14 serves; its last path segment, game14.apk, is also the file name
	 * written under the path extra.
	 */
	private static final String APK = "http://static.app.example/apk/game14.apk";

	@BeforeClass
	public static void startServer() {
		ServerSupport.server();
	}

	@After
	public void forgetScreens() {
		ServerSupport.forgetScreens();
	}

	@Test
	public void detailDownloadsTheServedApkWithNotifications() throws Exception {
		GameTabTest.ready();
		GameDetailVideoListAty d = GameDetailTest.openGame("14");
		d.findViewById(R.id.btn_download).performClick();
		Intent start = shadowOf(d).getNextStartedService();
		assertEquals(APK, start.getStringExtra("url"));
		File apk = new File(start.getStringExtra("path"), "game14.apk");
		// Deleting a file left by an earlier run makes the byte comparison prove that this
		// download wrote it.
		apk.delete();
		runService(start);
		ServerSupport.waitFor(() -> ShadowToast.showedToast("下载完成"));
		assertTrue(ShadowToast.showedToast("开始下载"));
		byte[] served;
		// A separate fetch of the same URL supplies the expected bytes.
		try (InputStream in = new URL(APK).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

		NotificationManager nm = (NotificationManager) d.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(APK.hashCode());
		assertEquals("game14.apk下载完成", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("点击安装", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS)); // the progress it posted last
		// The notification's content intent must open the downloaded file with the APK MIME type,
		// so tapping it starts an install.
		Intent install = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void videoDetailsDownloadsItsGame() {
		GameTabTest.ready();
		GameDetailVideoListAty d = GameDetailTest.openGame("14");
		GameDetailTest.items(d, 0, GameTabTest.videos("14", false));
		HeaderViewListAdapter rows = (HeaderViewListAdapter) GameDetailTest.list(d, 0).getAdapter();
		// Position 1 is the first video, since position 0 of the header-wrapped adapter is the
		// list header; a null convertView builds a fresh row.
		rows.getView(1, null, GameDetailTest.list(d, 0)).findViewById(R.id.iv_cover).performClick();
		VideoDetailsAty v = Robolectric.buildActivity(VideoDetailsAty.class, shadowOf(d).getNextStartedActivity()).setup().get();
		TextView right = (TextView) v.getNavigationBar().getRightView();
		assertEquals("下载游戏", right.getText().toString());
		right.performClick();
		assertEquals(APK, shadowOf(v).getNextStartedService().getStringExtra("url"));
	}

	@Test
	public void refusesEmptyUrlAndASecondDownloadOfTheSameUrl() {
		GameTabTest.ready();
		State st = ServerSupport.server().state();
		GameDetailVideoListAty d;
		synchronized (st) {
			// Game 12's URL is empty only while its detail screen opens, so that screen holds the
			// empty URL; the finally block puts the real APK back for later tests.
			st.game("12").downloadUrl = "";
		}
		try {
			d = GameDetailTest.openGame("12");
		} finally {
			synchronized (st) {
				st.game("12").downloadUrl = "http://static.app.example/apk/game12.apk";
			}
		}
		d.findViewById(R.id.btn_download).performClick();
		assertEquals("下载地址错误", ShadowToast.getTextOfLatestToast());
		// An empty URL must end in the error toast and start no service.
		assertNull(shadowOf(d).getNextStartedService());

		d = GameDetailTest.openGame("14");
		d.findViewById(R.id.btn_download).performClick();
		Intent start = shadowOf(d).getNextStartedService();
		synchronized (st) { // the server answers nothing while this is held: the first download runs on
			// Both start commands carry the same url, so the second must answer with the
			// already-queued toast while the first still waits for the server.
			runService(start);
			runService(start);
		}
		ServerSupport.waitFor(() -> ShadowToast.showedToast("已在下载队列中") && ShadowToast.showedToast("下载完成"));
	}

	private static void runService(Intent start) {
		// startCommand(0, 1) passes no flags and start id 1; every call builds a new service
		// instance, so refusing the duplicate depends on state kept outside one instance.
		Robolectric.buildService(SelnomexDownloadService.class, start).create().startCommand(0, 1);
	}
}
