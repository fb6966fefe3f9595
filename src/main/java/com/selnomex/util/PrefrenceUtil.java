/*
 * Stores a last-refresh timestamp for each list and a first-use flag in two private
 * SharedPreferences files. Every method opens its file by name from the given context; none of the
 * shown methods caches a preference object. Callers pick a list by passing one of the public key
 * constants.
 */
package com.selnomex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefrenceUtil {

    /**
     * Refresh times live in USER_PREFER, while the first-use flag lives in the separate
     * Selnomex_Setting file.
     */
    private static final String USER_PREFER = "com.selnomex.user";

    private static final String Selnomex_Setting = "com.selnomex.settings";
    /**
     * Key names passed as prefernceKey or key; each stored value is a time in milliseconds.
     */
    public static final String VIDEO_POPULAR_UPDATETIME = "video_popular_updatetime";
    public static final String VIDEO_RECENT_UPDATETIME = "video_recent_updatetime";
    public static final String VIDEO_FEATURED_UPDATETIME = "video_featured_updatetime";
    public static final String VIDEO_STRATEGY_UPDATETIME = "video_strategy_updatetime";
    public static final String VIDEO_GAME_UPDATETIME = "video_game_updatetime";
    public static final String VIDEO_CORRELATION_UPDATETIME = "video_correlation_updatetime";
    public static final String USER_COLLECT_LIST_UPDATETIME = "user_collect_list_updatetime";
    public static final String USER_VIDEO_PRAISE = "user_video_praise";
    public static final String USER_SELF_LIST_UPDATETIME = "user_self_list_updatetime";
    public static final String USER_FAVOUR_LIST_UPDATETIME = "user_favour_list_updatetime";
    public static final String USER_GAMEATTENTION_LIST_UPDATETIME = "user_gameattention_list_updatetime";
    public static final String GAME_LIST_UPDATETIME = "game_list_updatetime";
    public static final String PERSON_FANS_LIST_UPDATETIME = "person_fans_list_updatetime";
    public static final String PERSON_IDOL_LIST_UPDATETIME = "person_idol_list_updatetime";
    private static SharedPreferences preference;
    private static final String IsFirstUseSelnomex = "isFirstUseSelnomex";

    /**
     * 用于获取上次列表的刷新时间
     * 
     * @param context
     * @param prefernceKey
     * @return
     */
    public static Long getLastUpdateTime(Context context, String prefernceKey) {
        SharedPreferences sf = context.getSharedPreferences(USER_PREFER, Context.MODE_PRIVATE);
        // A key that was never set returns the current time, so a list that was never refreshed
        // reads as refreshed just now.
        return sf.getLong(prefernceKey, System.currentTimeMillis());
    }

    /**
     * 用于设置刷新时间
     * 
     * @param context
     * @param key
     */
    public static void setLastUpdateTime(Context context, String key) {
        SharedPreferences sf = context.getSharedPreferences(USER_PREFER, Context.MODE_PRIVATE);
        // Records the current time and commits at once, on the calling thread.
        sf.edit().putLong(key, System.currentTimeMillis()).commit();
    }
    
    /**
     * 获取是否是第一次使用墨鲤
     * @param context
     * @return
     */
    public static boolean getIsFirstUseSelnomex(Context context){
    	SharedPreferences sf = context.getSharedPreferences(Selnomex_Setting, Context.MODE_PRIVATE);
    	// Returns true until setIsFirstUseSelnomex stores a value.
    	boolean isFirst = sf.getBoolean(IsFirstUseSelnomex, true);
    	return isFirst;
    }
    
    /**
     * 设置是否是第一次使用墨鲤
     * @param context
     * @param value
     */
    public static void setIsFirstUseSelnomex(Context context,boolean value){
    	SharedPreferences sf = context.getSharedPreferences(Selnomex_Setting, Context.MODE_PRIVATE);
    	sf.edit().putBoolean(IsFirstUseSelnomex, value).commit();
    }
}
