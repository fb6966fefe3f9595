/*
 * Checks the app's configuration and preference stores on a Robolectric Application.
 * Configuration.initConfiguration fills static fields from manifest meta-data, and Url.getUrl then
 * puts the market into request queries. SelnomexSettings, PrefUtils and PrefrenceUtil are each
 * checked against the raw SharedPreferences file they write: "com.selnomex.settings",
 * "SelnomexPref" or a named file, and "com.selnomex.user". This shows each value lives in the file
 * and not just in the wrapper object.
 */
package com.selnomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.selnomex.application.SelnomexSettings;
import com.selnomex.constant.Configuration;
import com.selnomex.network.Url;
import com.selnomex.util.PrefUtils;
import com.selnomex.util.PrefrenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SelnomexSettings, PrefUtils, PrefrenceUtil and Configuration.initConfiguration. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void startServer() {
        // Starting the shared server before any test means requests the app makes while starting
        // already go through the proxy.
        ServerSupport.server();
    }

    @Test
    public void configurationReadsTheManifestMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // The fields are nulled first so the assertions prove initConfiguration set them, rather
        // than a value left by an earlier test.
        Configuration.UMENG_CHANNEL = Configuration.CHANNEL_TITLE = Configuration.MARKET = null;
        Configuration.KEY2DOWNLOAD_URL = null;
        Configuration.KEY2DOWNLOAD_SHOW = null;
        Configuration.initConfiguration(app);
        assertEquals("selnomex", Configuration.UMENG_CHANNEL);
        assertEquals("selnomex", Configuration.CHANNEL_TITLE);
        assertEquals("http://api1.app.example/download", Configuration.KEY2DOWNLOAD_URL);
        assertEquals("selnomex", Configuration.MARKET);
        assertTrue(Configuration.KEY2DOWNLOAD_SHOW);
        // every request the app sends names its market
        assertTrue(Url.getUrl("http://api1.app.example/video/list", null).contains("?market=selnomex&ver=1.0&"));
    }

    @Test
    public void settingsAndPreferencesKeepTheirValues() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences settingsFile = app.getSharedPreferences("com.selnomex.settings", Context.MODE_PRIVATE);
        SelnomexSettings settings = new SelnomexSettings(app);
        SelnomexSettings.StringPreference name = settings.new StringPreference("name", "none");
        assertEquals("none", name.getValue());
        assertTrue(name.setValue("alice"));
        // A new SelnomexSettings with a different default still reads "alice", so the value came
        // from the file.
        assertEquals("alice", new SelnomexSettings(app).new StringPreference("name", "x").getValue());
        name.resetToDefault();
        // Reading the file with a null default gets "none", which shows resetToDefault writes the
        // default value instead of only dropping the key.
        assertEquals("none", settingsFile.getString("name", null));
        SelnomexSettings.IntDynamicPreference ints = settings.new IntDynamicPreference();
        // Dynamic preferences take the key on each call; a key never written reads as 0 for ints
        // and "" for strings.
        assertEquals(0, ints.getValue("count"));
        assertTrue(ints.setValue("count", 7));
        assertEquals(7, settingsFile.getInt("count", 0));
        SelnomexSettings.StringDynamicPreference strings = settings.new StringDynamicPreference();
        assertEquals("", strings.getValue("city"));
        assertTrue(strings.setValue("city", "Hangzhou"));
        assertEquals("Hangzhou", strings.getValue("city"));

        // Each add call returns the helper, so the writes chain; the one-argument getInstance uses
        // the file "SelnomexPref", as the raw reads below show.
        PrefUtils.getInstance(app).addString("s", "v").addInt("i", 3).addLong("l", 4L).addBoolean("b", true);
        SharedPreferences prefFile = app.getSharedPreferences("SelnomexPref", Context.MODE_PRIVATE);
        assertEquals("v", prefFile.getString("s", null));
        assertEquals(3, prefFile.getInt("i", 0));
        assertEquals(4L, PrefUtils.getInstance(app).getLong("l", 0));
        assertTrue(PrefUtils.getInstance(app).getBoolean("b", false));
        // The two-argument form writes to the file named "other", so "s" in the default file keeps
        // "v", as checked at 173 and 175.
        PrefUtils.getInstance(app, "other").addString("s", "w");
        // remove also returns the helper, so the read chains on. Afterwards "i" is gone and the
        // raw read falls back to -1.
        assertEquals("v", PrefUtils.getInstance(app).remove("i").getString("s", null));
        assertEquals(-1, prefFile.getInt("i", -1));
        assertEquals("w", app.getSharedPreferences("other", Context.MODE_PRIVATE).getString("s", null));

        // A fresh Application has no stored flag, so this true comes from the getter's default.
        assertTrue(PrefrenceUtil.getIsFirstUseSelnomex(app));
        PrefrenceUtil.setIsFirstUseSelnomex(app, false);
        assertFalse(PrefrenceUtil.getIsFirstUseSelnomex(app));
        assertFalse(settingsFile.getBoolean("isFirstUseSelnomex", true));
        // The stored time must fall between before and the clock read after the write, which
        // proves it is the current time in milliseconds.
        long before = System.currentTimeMillis();
        PrefrenceUtil.setLastUpdateTime(app, PrefrenceUtil.GAME_LIST_UPDATETIME);
        long stored = app.getSharedPreferences("com.selnomex.user", Context.MODE_PRIVATE)
                .getLong(PrefrenceUtil.GAME_LIST_UPDATETIME, 0);
        assertTrue(stored >= before && stored <= System.currentTimeMillis());
        assertEquals(stored, PrefrenceUtil.getLastUpdateTime(app, PrefrenceUtil.GAME_LIST_UPDATETIME).longValue());
    }
}
