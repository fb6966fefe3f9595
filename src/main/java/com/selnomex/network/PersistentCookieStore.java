/*
 * Mirrors an in-memory map of cookies into SharedPreferences. Each cookie is Java-serialized,
 * Base64-encoded and stored under COOKIE_PREFIX plus its key, and the set of all keys is stored
 * under KEYS. The constructor reloads every stored cookie and drops expired ones. addCookie,
 * clearExpired and clear update the map and the preferences together. Every public method
 * synchronizes on the store, and getCookies hands out a copy so a caller can iterate it while
 * others add cookies.
 */
package com.selnomex.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * A CookieStore that keeps every cookie in SharedPreferences as well, so the session survives a
 * restart of the app.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";
    private static final String KEYS = "keys";
    private static final String COOKIE_PREFIX = "cookie_";

    private final SharedPreferences prefs;
    /**
     * LinkedHashMap keeps insertion order, so getCookies returns cookies in the order they were
     * first added. Replacing an existing key keeps its position.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (String key : prefs.getStringSet(KEYS, new HashSet<String>())) {
            // A value that is missing or fails to decode gives null and is left out of the map.
            // The next write of KEYS copies the map's keys, so that key is dropped from the set.
            Cookie cookie = decode(prefs.getString(COOKIE_PREFIX + key, null));
            if (cookie != null) {
                cookies.put(key, cookie);
            }
        }
        clearExpired(new Date());
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        // The key joins name, domain and path, so a cookie with the same three values replaces the
        // stored one.
        String key = cookie.getName() + ";" + cookie.getDomain() + ";" + cookie.getPath();
        SharedPreferences.Editor editor = prefs.edit();
        // A cookie that arrives already expired deletes any stored cookie with the same key
        // instead of being kept.
        if (cookie.isExpired(new Date())) {
            cookies.remove(key);
            editor.remove(COOKIE_PREFIX + key);
        } else {
            cookies.put(key, cookie);
            editor.putString(COOKIE_PREFIX + key, encode(cookie));
        }
        // The whole key set is rewritten from the map each time. A new HashSet is passed rather
        // than the map's live keySet view.
        editor.putStringSet(KEYS, new HashSet<String>(cookies.keySet()));
        // apply writes in the background. The map is already updated, so getCookies sees the
        // change at once.
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return new ArrayList<Cookie>(cookies.values());
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        SharedPreferences.Editor editor = prefs.edit();
        boolean cleared = false;
        Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> e = it.next();
            if (e.getValue().isExpired(date)) {
                it.remove();
                editor.remove(COOKIE_PREFIX + e.getKey());
                cleared = true;
            }
        }
        // Preferences are written only when something was removed, so a call with nothing expired
        // does no I/O.
        if (cleared) {
            editor.putStringSet(KEYS, new HashSet<String>(cookies.keySet()));
            editor.apply();
        }
        return cleared;
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
        // clear() on the editor wipes every entry in this preferences file, KEYS included.
        prefs.edit().clear().apply();
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(cookie);
            out.close();
            // NO_WRAP keeps the text on one line and must match the flag decode uses.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the cookie is not stored as text, but it stays in the map for this run.
            return null;
        }
    }

    private static Cookie decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return (Cookie) in.readObject();
            } finally {
                // The stream is closed in finally even when readObject or the cast throws; any
                // such failure returns null.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
