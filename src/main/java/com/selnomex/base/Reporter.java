/*
 * Sends one-time device diagnostics to a remote HTTP endpoint: build properties and, on Jelly Bean
 * and later, the media encoders with their supported types, color formats and profile levels. Each
 * report is gated by the enabled flag and by a boolean in a private SharedPreferences file, so it
 * is sent once while that flag stays set. Before sending, checkDeviceID fills the static DID used
 * in every request, preferring a caller-set ID, then the Wi-Fi MAC address, then a random number.
 * ReportTask performs the actual GET request off the calling thread.
 */
package com.selnomex.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Reporter
{
    private static final String TAG = "REPORTER";

    /**
     * Minimum DID length: setDeviceID rejects shorter candidates, and checkDeviceID replaces them.
     */
    private static final int MIN_DID_LEN = 16;
    private static final String SHARED_PREFERENCE_NAME = "com.wonxing.magicsdk.core.encoder";
    private static final String KEY_ENCODER_INFO = "KEY_ENCODER_INFO";
    private static final String KEY_BUILD_INFO = "KEY_BUILD_INFO";

    private static final String TELLER = "CC";

	private static final String URL = "https://api1.reporter.example:9762/raw";

    /**
     * Both public report methods check this first and return without touching preferences when it
     * is false.
     */
    private static boolean enabled = true;

    private static String DID = "";

    /**
     * 设定设备号
     *
     * @param deviceID
     * @return
     */
    public static boolean setDeviceID(String deviceID)
    {
        // An invalid ID leaves DID unchanged and returns false. A valid one gets the DID- prefix,
        // which keeps it at or above the minimum length.
        if (deviceID == null || deviceID.length() < MIN_DID_LEN)
        {
            Log.e(TAG, "NOT A VALID DID");
            return false;
        }
        DID = "DID-" + deviceID;
        return true;
    }


    private static boolean checkDeviceID(Context context)
    {
        // Any DID of at least MIN_DID_LEN characters, including one from setDeviceID, is kept as
        // is. Every path returns true, so the callers' checks always pass.
        if (DID == null || DID.length() < MIN_DID_LEN)
        {
            //no predefined DID, choose one
            // try to use Mac address, if any
            try
            {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null)
                {
                    // A null address still gives "MAC-null", which has eight characters, fails the
                    // length check below and leads to the random fallback. A null Wi-Fi manager
                    // throws inside the try and has the same result.
                    DID = "MAC-" + info.getMacAddress();
                }
            } catch (Throwable e)
            {
            }
            if (DID != null && DID.length() >= MIN_DID_LEN)
            {
                return true;
            } else
            {
                //use random long
                Random rand = new Random(new Date().getTime());
                Long rl = rand.nextLong();
                if (rl == 0)
                {
                    DID = "WHAT-IS-THE-HELL";
                } else
                {
                    DID = "x" + rl.toString();
                    // Doubles the string until it is long enough. For rl = 12345 this gives
                    // "x12345" (6 characters), then 12, then 24, and the final value is
                    // "RL-x12345x12345x12345x12345".
                    while (DID.length() < MIN_DID_LEN)
                    {
                        DID = DID + DID;
                    }
                    DID = "RL-" + DID;
                }
            }
        }
        return true;
    }

    private static boolean alreadyReported(Context context, String info)
    {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (preferences.contains(info))
        {
            // getBoolean is reached only when the key exists, so a missing key counts as not
            // reported.
            return preferences.getBoolean(info, false);
        } else
        {
            return false;
        }
    }

    private static void setAlreadyReported(Context context, String info)
    {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(info, true);
        // commit() writes synchronously, so the flag is on disk before the caller continues.
        editor.commit();
    }

    static void report(String TAG, String message)
    {
        // Runs the request on AsyncTask's background executor. This call returns at once and does
        // not pass the outcome back.
        new ReportTask(TAG, message).execute();
    }

    /***
     * report build information
     *
     * @return
     * @throws JSONException
     */
    private static JSONObject getBuildInfo() throws JSONException
    {
        // A flat JSON object of android.os.Build values keyed by upper-case names, with CPU_ABI
        // and CPU_ABI2 stored under ABI and ABI2.
        JSONObject buildObj = new JSONObject();
        buildObj.put("SERIAL", Build.SERIAL);
        buildObj.put("VERSION-CODENAME", Build.VERSION.CODENAME);
        buildObj.put("VERSION-INCREMENTAL", Build.VERSION.INCREMENTAL);
        buildObj.put("VERSION-RELEASE", Build.VERSION.RELEASE);
        buildObj.put("VERSION-SDK-INT", Build.VERSION.SDK_INT);

        buildObj.put("BOARD", Build.BOARD);
        buildObj.put("BOOTLOADER", Build.BOOTLOADER);
        buildObj.put("BRAND", Build.BRAND);
        buildObj.put("DEVICE", Build.DEVICE);

        buildObj.put("DISPLAY", Build.DISPLAY);
        buildObj.put("FINGERPRINT", Build.FINGERPRINT);
        buildObj.put("HARDWARE", Build.HARDWARE);
        buildObj.put("HOST", Build.HOST);

        buildObj.put("ID", Build.ID);
        buildObj.put("MANUFACTURER", Build.MANUFACTURER);
        buildObj.put("MODEL", Build.MODEL);
        buildObj.put("PRODUCT", Build.PRODUCT);

        buildObj.put("TAGS", Build.TAGS);
        buildObj.put("TIME", Build.TIME);
        buildObj.put("TYPE", Build.TYPE);
        buildObj.put("USER", Build.USER);

        buildObj.put("ABI", Build.CPU_ABI);
        buildObj.put("ABI2", Build.CPU_ABI2);

        return buildObj;
    }

    /**
     * report build information, send only once
     */
    public static void reportBuildInfo(Context context)
    {
        if (!enabled)
        {
            return;
        }
        // Keyed by KEY_BUILD_INFO, separately from the encoder report, so each report is sent once
        // on its own.
        if (alreadyReported(context, KEY_BUILD_INFO))
        {
            return;
        }
        if (checkDeviceID(context))
        {
            try
            {
                JSONObject allObj = new JSONObject();
                allObj.put("SERIAL", Build.SERIAL);
                allObj.put("BUILD", getBuildInfo());
                Log.w(TAG, allObj.toString());
                report("BUILD-INFO", allObj.toString());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // The flag is set whether or not building the JSON succeeded, and before the
            // asynchronous request finishes.
            setAlreadyReported(context, KEY_BUILD_INFO);
        }
    }

    /**
     * 生成包含配置信息的JSONObject
     *
     * @throws JSONException
     */
    @SuppressLint("NewApi")
    private static JSONObject getEncoderInfo() throws JSONException
    {
        JSONObject allObj = new JSONObject();
        // Walks every codec the device lists, but only encoders end up in the result, under
        // ENCODERS with their number in ENCODER-COUNT.
        final int numCodecs = MediaCodecList.getCodecCount();
        JSONArray encoderArray = new JSONArray();
        JSONArray decoderArray = new JSONArray();
        for (int i = 0; i < numCodecs; i++)
        {
            JSONObject codecObj = new JSONObject();

            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            codecObj.put("NAME", codecInfo.getName());
            codecObj.put("TYPE", codecInfo.isEncoder() ? "ENCODER" : "DECODER");

            JSONArray capabilitiesArray = new JSONArray();

            for (String type : codecInfo.getSupportedTypes())
            {
                JSONObject cco = new JSONObject();
                cco.put("MIME-TYPE", type);

                // getCapabilitiesForType can throw IllegalArgumentException for a listed type. The
                // entry is then kept with empty fields plus the exception's class name.
                try
                {
                    MediaCodecInfo.CodecCapabilities cc = codecInfo.getCapabilitiesForType(type);

                    //get colorFormats
                    JSONArray colorFormatArray = new JSONArray();
                    for (int cf : cc.colorFormats)
                    {
                        colorFormatArray.put(cf);
                    }

                    //get profileLevels
                    StringBuilder builder = new StringBuilder();
                    // Formats levels as profile@level with a trailing comma. For example, profiles
                    // 1 and 8 at levels 2 and 4 give "[1@2,8@4,]", and no levels give "[]".
                    builder.append("[");
                    for (MediaCodecInfo.CodecProfileLevel cpl : cc.profileLevels)
                    {
                        builder.append(cpl.profile);
                        builder.append("@");
                        builder.append(cpl.level);
                        builder.append(",");
                    }
                    builder.append("]");

                    cco.put("COLOR-FORMATS", colorFormatArray);
                    cco.put("PROFILE-LEVEL", builder.toString());
                } catch (IllegalArgumentException iae)
                {
                    cco.put("COLOR-FORMATS", new JSONArray());
                    cco.put("PROFILE-LEVEL", "");
                    cco.put("EXCEPTION", iae.getClass().getName());
                } finally
                {
                    // In finally so that every supported type yields exactly one entry, whether or
                    // not its capabilities were read.
                    capabilitiesArray.put(cco);
                }
            }

            codecObj.put("CAPABILITIES", capabilitiesArray);
            if (codecInfo.isEncoder())
            {
                encoderArray.put(codecObj);
            } else
            {
                decoderArray.put(codecObj);
            }
        }

        allObj.put("ENCODERS", encoderArray);
        allObj.put("ENCODER-COUNT", encoderArray.length());

        return allObj;
    }

    public static void reportEncoderInfo(final Context context)
    {
        if (!enabled)
        {
            return;
        }
        if (alreadyReported(context, KEY_ENCODER_INFO))
        {
            return;
        }
        // MediaCodecList.getCodecCount and getCodecInfoAt need API 16, so older devices skip this
        // report.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            return;
        }
        if (checkDeviceID(context))
        {
            // Codec enumeration runs on a new thread instead of the caller's. Any Throwable there,
            // including NoClassDefFoundError, is printed and the thread ends.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        JSONObject allObj = new JSONObject();

                        allObj.put("SERIAL", Build.SERIAL);
                        allObj.put("BUILD", getBuildInfo());
                        allObj.put("CODECS", getEncoderInfo());
                        Log.w(TAG, allObj.toString());
                        // Gives this worker thread a Looper before report creates an AsyncTask on
                        // it.
                        Looper.prepare();
                        report("ENCODER-INFO", allObj.toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    } catch (NoClassDefFoundError err)
                    {
                        err.printStackTrace();
                    } catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                }
            }
            ).start();

            // Written right after the thread starts, not after it finishes, so a failure inside
            // the thread still counts as reported.
            setAlreadyReported(context, KEY_ENCODER_INFO);
        }
    }

    /**
     * Carries one tag and one message. execute() is called without arguments, so doInBackground
     * ignores its parameter.
     */
    private static class ReportTask extends AsyncTask<String, Integer, Boolean>
    {
        private String tag = "tag";
        private String message = "message";

        ReportTask(String aTag, String m)
        {
            super();
            tag = aTag;
            message = m;
        }

        @Override
        protected Boolean doInBackground(String... arg0)
        {
            try
            {
                // prepare
                Uri.Builder tmpUriBuilder = Uri.parse(URL).buildUpon();
                // Every request carries TELLER, the current DID, the tag and the full JSON message
                // as query parameters, which Uri.Builder URL-encodes.
                tmpUriBuilder.appendQueryParameter("TELLER", TELLER);
                tmpUriBuilder.appendQueryParameter("DID", DID);
                tmpUriBuilder.appendQueryParameter("TAG", tag);
                tmpUriBuilder.appendQueryParameter("MESSAGE", message);

                Log.w(TAG, tmpUriBuilder.build().toString());

                URL url = new URL(tmpUriBuilder.build().toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Read timeout is 10 s and connect timeout 15 s. A timeout surfaces as an
                // IOException, which is caught below.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // Starts the query
                conn.connect();
                // getResponseCode sends the request. The status is only logged, and every code is
                // treated the same.
                int response = conn.getResponseCode();
                Log.d(TAG, "The response is: " + response);
                conn.disconnect();
            } catch (MalformedURLException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            // Returns true even after a caught exception, and onPostExecute does nothing with the
            // result.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            super.onPostExecute(success);
        }
    }
}
