/*
 * Keeps the signed-in user in static state and, at startup, either auto-registers or auto-logs in,
 * based on a user record saved as JSON in a file. startup asks userStatus, which checks the
 * in-memory token and then the saved username, and calls autoRegister or autoLogin. Those send a
 * request through HttpManager, and UserResponseParser passes a successful reply to Login or
 * reports failure. Login and logout share one lock, write the record back to the file and post a
 * LoginStateEvent on the default EventBus. The isRegistering and isLogining flags are set before a
 * request and cleared by the parser.
 */
package com.selnomex.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selnomex.bean.UserInfoResponse;
import com.selnomex.bean.UserInfoSDJsonFormat;
import com.selnomex.bean.event.LoginStateEvent;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.pojo.UserInfo;
import com.selnomex.util.FileTool;
import com.selnomex.util.Globals;
import com.selnomex.util.MD5Util;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import net.tsz.afinal.http.AjaxParams;

public class UserCenter {
    /**
     * The in-memory current user. A non-empty ut on it is the only thing isLogin treats as being
     * logged in.
     */
    private static UserInfo user;

    /**
     * Filled by autoLogin from the saved record. Login copies it into an incoming user whose
     * password is empty.
     */
    public static String password;
    /**
     * Set as a side effect by userStatus and autoLogin from the saved record's username.
     */
    private static String userName;

    // 表明还没有注册
    public static final int UserStatus_Not_Register = 0;
    // 保持未登陆状态
    public static final int UserStatus_Not_Login = 1;
    // 已经登陆
    public static final int UserStatus_Is_Login = 2;

    /**
     * Serializes Login and logout. userStatus and autoLogin read the static fields without taking
     * it.
     */
    private static Object lock = new Object();

    public static UserInfo user() {
        return user;
    }

    public static boolean isLogin() {
        return user != null && !TextUtils.isEmpty(user.ut);
    }

    private static boolean isRegistering = false;
    private static boolean isLogining = false;

    public static boolean isRegistering() {
        return isRegistering;
    }

    public static boolean isLogining() {
        return isLogining;
    }

    /**
     * A null user is ignored, and no event is posted. Otherwise the user is saved without its
     * token, given back a token, made current, and then a success event is posted.
     */
    public static void Login(Context context, UserInfo user) {
        synchronized (lock) {
            if (user != null) {
                // When the server reply carries no password, the one read by autoLogin is reused,
                // so the saved record can still drive autoLogin on the next start.
                if (TextUtils.isEmpty(user.password)) {
                    user.password = UserCenter.password;
                    user.isKnowPwd = true;
                }
                // The token is taken off before saving, so Login never writes ut to the file. It
                // is put back right after.
                String token = null;
                // 记住登录时的tonken
                if (!TextUtils.isEmpty(user.ut)) {
                    token = user.ut;
                    user.ut = null;
                }
                savaUserInfoToSD(user);// 记住用户资料,去掉了登录token

                // If the new user brought no token, the previous current user's token is kept. For
                // example, current ut "abc" and incoming ut empty gives the new user ut "abc", so
                // the user stays logged in.
                if (TextUtils.isEmpty(token) && (UserCenter.user != null)
                        && !TextUtils.isEmpty(UserCenter.user.ut))
                    token = UserCenter.user.ut;
                if (!TextUtils.isEmpty(token)) // 还原登录时的token
                    user.ut = token;

                // The swap happens after the save and before the event, so listeners reading
                // user() see the new object.
                UserCenter.user = user;
                EventBus.getDefault().post(
                        new LoginStateEvent(LoginStateEvent.State_Success));
            }
        }
    }

    /**
     * Does nothing when no one is logged in. The password is blanked in the saved record, so the
     * next autoLogin stops at its empty-password check. Setting user to null makes isLogin false.
     */
    public static void logout(Context context) {
        synchronized (lock) {
            if (user != null) {
                user.password = "";
                savaUserInfoToSD(user); // 清空用户密码
                user = null;
                noticeLoginFailed();
            }
        }
    }

    /**
     * Three-way result. It returns Is_Login for a token in memory, Not_Login for a saved username,
     * and Not_Register otherwise, including when the file is missing or unreadable.
     */
    static int userStatus(Context context) {
        if (isLogin()) {
            return UserStatus_Is_Login;
        }
        UserInfo ui = getUserInfoFromSD();
        if (ui != null) {
            userName = ui.username;
            if (!TextUtils.isEmpty(userName)) {
                return UserStatus_Not_Login;
            }
        }
        return UserStatus_Not_Register;
    }

    /**
     * 通知登录失败
     */
    static void noticeLoginFailed() {
        EventBus.getDefault().post(
                new LoginStateEvent(LoginStateEvent.State_Failed));
    }

    /**
     * 自动登录
     */
    static void autoLogin(final Context context) {
        // Each missing piece (record, username, password) posts a failure event instead of sending
        // a request.
        UserInfo ui = getUserInfoFromSD();
        if (ui == null)
            noticeLoginFailed();
        else {
            userName = ui.username;
            if (TextUtils.isEmpty(userName))
                noticeLoginFailed();
            else {
                password = ui.password;
                if (TextUtils.isEmpty(password))
                    noticeLoginFailed();
                else {
                    // Set before the request. Only UserResponseParser clears it, in both its
                    // success and error paths.
                    isLogining = true;
                    AjaxParams params = new AjaxParams();
                    params.put("username", userName);
                    // The stored password is sent as a lowercase MD5 hex digest, never as plain
                    // text.
                    params.put("password",
                            MD5Util.MD5(password).toLowerCase());
                    // The reply goes to a parser built with isLogin true, so it clears isLogining.
                    HttpManager.getInstance(context).loadData("get", "https://api.example/user/login",
                            params, new UserResponseParser(context, true),
                            UserInfoResponse.class);
                }
            }
        }
    }

    /**
     * 自动注册
     *
     * @param context
     */
    public static void autoRegister(final Context context) {
        // 自动注册
        isRegistering = true;
        // Sends only auto=1 with no credentials. A successful reply reaches Login, which saves the
        // returned user and thereby gives later starts a username to log in with.
        AjaxParams aParams = new AjaxParams();
        aParams.put("auto", "1");
        HttpManager.getInstance(context).loadData("get",
                "https://api.example/user/register", aParams, new UserResponseParser(context, false),
                UserInfoResponse.class);
    }

    /**
     * Nothing is sent when a user is already logged in.
     */
    public static void startup(Context context) {
        int us = userStatus(context);
        if (us == UserStatus_Not_Register)
            autoRegister(context);
        else if (us == UserStatus_Not_Login)
            autoLogin(context);
    }


    /**
     * Creates the data directory (a single mkdir, not mkdirs) and the file if missing. It then
     * writes the user wrapped in UserInfoSDJsonFormat. Failures are only logged, and the caller is
     * never told.
     */
    public static void savaUserInfoToSD(UserInfo userInfo) {
        File userinfofile;
        RandomAccessFile randomFile = null;
        FileChannel fc = null;
        FileLock fileLock = null;
        try {
            userinfofile = new File(Globals.USERINFO_PATH);
            if (!userinfofile.exists()) {
                File dataDir = new File(Globals.DATA_PATH);
                if (dataDir.exists())
                    userinfofile.createNewFile();
                else {
                    if (dataDir.mkdir())
                        userinfofile.createNewFile();
                }
            }
            randomFile = new RandomAccessFile(userinfofile, "rw");
            fc = randomFile.getChannel();
            // tryLock does not wait. If another process holds the lock it returns null, and this
            // save is skipped.
            fileLock = fc.tryLock();
            if (fileLock != null) {
                Gson gson = new Gson();
                UserInfoSDJsonFormat userInfoSDJsonFormat = new UserInfoSDJsonFormat();
                userInfoSDJsonFormat.userInfo = userInfo;
                String userinfoString = gson.toJson(userInfoSDJsonFormat);
                FileTool.string2File(userinfoString, userinfofile);
            } else
                Log.e("", "mm-->file locked");
        } catch (Exception e) {
            Log.e("", "mm-->" + e.toString());
        } finally {
            // Releases the lock before closing the channel and then the file it came from.
            try {
                if (fileLock != null)
                    fileLock.release();
                if (fc != null)
                    fc.close();
                if (randomFile != null)
                    randomFile.close();
            } catch (Exception e) {
                Log.e("", "mm-->" + e.toString());
            }
        }
    }

    /**
     * Never returns null. A missing file, a held lock or bad JSON all yield an empty UserInfo,
     * which userStatus reads as not registered.
     */
    public static UserInfo getUserInfoFromSD() {
        UserInfo userInfo = null;
        if (userInfo == null) {
            File userinfofile = new File(Globals.USERINFO_PATH);
            if (userinfofile.exists()) {
                RandomAccessFile randomFile = null;
                FileChannel fc = null;
                FileLock fileLock = null;
                try {
                    // Opened "rw" even for reading, because tryLock() takes an exclusive lock, and
                    // that needs a writable channel.
                    randomFile = new RandomAccessFile(userinfofile, "rw");
                    fc = randomFile.getChannel();
                    fileLock = fc.tryLock();
                    if (fileLock != null) {
                        Gson gson = new Gson();
                        String userinfoString = FileTool.file2String(
                                userinfofile, "UTF-8");
                        UserInfoSDJsonFormat userInfoSDJsonFormat = gson
                                .fromJson(userinfoString,
                                        UserInfoSDJsonFormat.class);
                        // For an empty file, Gson's fromJson returns null. Dereferencing that
                        // throws, which the catch turns into the empty-user fallback.
                        userInfo = userInfoSDJsonFormat.userInfo;
                    } else
                        Log.e("", "mm-->file locked");
                } catch (Exception e) {
                    Log.e("", "mm-->" + e.toString());
                } finally {
                    try {
                        if (fileLock != null)
                            fileLock.release();
                        if (fc != null)
                            fc.close();
                        if (randomFile != null)
                            randomFile.close();
                    } catch (Exception e) {
                        Log.e("", "mm-->" + e.toString());
                    }
                }
            }
        }
        if (userInfo == null)
            userInfo = new UserInfo();
        return userInfo;
    }


    /**
     * 网络回来的信息解析,包括登录注册
     */
    private static class UserResponseParser implements
            OnRequestListener {
        /**
         * Each request gets its own parser. isLogin records which flag, isLogining or
         * isRegistering, that request owns.
         */
        private Context context;
        private boolean isLogin;

        public UserResponseParser(Context context, boolean isLogin) {
            this.context = context;
            this.isLogin = isLogin;
        }

        @Override
        public void loadDataSuccess(Object t) {
            UserInfoResponse uir = (UserInfoResponse) t;
            if (uir != null) {
                // Status 0 counts as success. The flag is cleared only after Login has posted its
                // success event.
                if (uir.status == 0) {
                    UserCenter.Login(context, uir.data);

                    if (isLogin)
                        isLogining = false;
                    else
                        isRegistering = false;
                } else {
                    // A non-zero status goes through loadDataError, so the flag is cleared and the
                    // failure is posted the same way as a network error.
                    loadDataError(new IllegalStateException(uir.errorMsg));
                }
            } else {
                // A null reply posts the failure event directly.
                noticeLoginFailed();
            }
        }

        @Override
        public void loadDataError(Throwable throwable) {
            Log.e("", "mmjj-->" + throwable.toString());
            // Clears only the flag belonging to this parser's request type, then reports failure.
            if (isLogin)
                isLogining = false;
            else
                isRegistering = false;
            noticeLoginFailed();
        }
    }


}
