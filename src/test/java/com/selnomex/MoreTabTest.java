/*
 * Robolectric tests for the home screen's fourth tab and the screens it leads to: the version cell
 * and its update check, feedback, the about screen's mail link, the update listener's toasts and
 * the settings back button. Activities are built directly with Robolectric. After a click, idle
 * drains the main looper so that posted work such as the tab switch or a toast has run before the
 * assertions. forgetScreens runs after each test.
 */
package com.selnomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnomex.ui.AboutUsAty;
import com.selnomex.ui.HomeAty;
import com.selnomex.ui.SettingsAty;
import com.selnomex.ui.fragment.MoreFragment;
import com.umeng.update.UpdateStatus;
import com.zendarel.yiyue.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The more tab from HomeAty, about us, the update check, SettingsAty. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    @BeforeClass
    public static void startServer() {
        ServerSupport.server();
    }

    private static void idle() {
        // Runs every task queued on the main looper that is due now, then returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown since the last reset. Otherwise the text is read
        // from the custom view's R.id.toast TextView, because these toasts carry their own layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast)).getText().toString();
    }

    @After
    public void forgetScreens() {
        ServerSupport.forgetScreens();
    }

    @Test
    public void moreTabShowsVersionAboutUsFeedbackAndUpdateCheck() {
        HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
        RadioGroup radio = (RadioGroup) home.findViewById(R.id.home_radio);
        // Child index 3 selects the more tab, tagged "tab3". idle lets the fragment transaction
        // complete before the tag lookup.
        radio.getChildAt(3).performClick();
        idle();
        View more = home.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        assertTrue(more.isShown());
        assertEquals("更多", ((TextView) more.findViewById(R.id.tv_navi_title)).getText().toString());

        // the manifest's versionName "1.0" and versionCode 1
        View version = more.findViewById(R.id.tc_check_new_version);
        // The cell shows versionName, a dash and versionCode: "1.0" and 1 give "1.0-1".
        assertEquals("1.0-1", ((TextView) version.findViewById(R.id.tablecell_value)).getText().toString());

        // the update stand-in answers "no update": the newest-version toast
        version.performClick();
        idle();
        assertEquals("已是最新版本", toastText());

        // feedback reaches its stand-in, which opens nothing
        more.findViewById(R.id.tc_feedback).performClick();
        idle();
        // null means no activity was started.
        assertNull(shadowOf(home).getNextStartedActivity());

        more.findViewById(R.id.tc_about_us).performClick();
        Intent aboutIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsAty.class.getName(), aboutIntent.getComponent().getClassName());
        AboutUsAty about = Robolectric.buildActivity(AboutUsAty.class, aboutIntent).setup().get();
        TextView email = (TextView) about.findViewById(R.id.txtCompanyEmail);
        assertEquals("contact@yiyue.example", email.getText().toString());
        email.performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The mail link starts a chooser that wraps an ACTION_SENDTO intent whose data is the
        // mailto URI of the shown address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("请选择邮件类应用", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@yiyue.example", mail.getData().toString());
    }

    @Test
    public void updateListenerToastsOnlyForAUserClickAndTellsATimeout() {
        HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
        MoreFragment.MyUmengUpdateListener listener = new MoreFragment.MyUmengUpdateListener(home);
        // The toast record is cleared so that a toast left by building HomeAty cannot satisfy the
        // null check.
        ShadowToast.reset();
        listener.onUpdateReturned(UpdateStatus.No, null);
        listener.onUpdateReturned(UpdateStatus.Timeout, null);
        // While userClick is false, neither a "no update" answer nor a timeout shows a toast.
        assertNull(toastText());
        listener.userClick = true;
        listener.onUpdateReturned(UpdateStatus.Timeout, null);
        assertEquals("网络超时，请稍后再试", toastText());
    }

    @Test
    public void settingsOpensWithItsTitle() {
        // The intent names the activity by package and class explicitly.
        SettingsAty settings = Robolectric.buildActivity(SettingsAty.class,
                new Intent(Intent.ACTION_VIEW).setClassName("com.zendarel.yiyue", SettingsAty.class.getName()))
                .setup().get();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_navi_title)).getText().toString());
        settings.getNavigationBar().getLeftView().performClick();
        // The left navigation button finishes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
