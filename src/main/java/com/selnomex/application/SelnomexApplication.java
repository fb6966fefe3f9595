/*
 * Sets up process-wide state when the application starts. It publishes the instance in a static
 * field, loads configuration and subscribes itself to the default EventBus. It then moves stored
 * user info into the app's internal files directory and starts the user center, the image loader
 * and a one-time encoder report. The state field starts as IDLE and becomes READY once a
 * login-state event arrives.
 */
package com.selnomex.application;

import android.app.Application;
import android.content.Context;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.selnomex.base.Reporter;
import com.selnomex.base.UserCenter;
import com.selnomex.constant.Configuration;
import com.selnomex.bean.event.LoginStateEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.pojo.UserInfo;
import com.selnomex.util.Globals;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import java.io.File;

public class SelnomexApplication extends Application
{
    public static SelnomexApplication application;
    public State state = State.IDLE;

    public void onCreate()
    {
        super.onCreate();
        application = this;
        Configuration.initConfiguration(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        // The user info holds the password, so it is kept in the app's own files; one that an
        // earlier version left on external storage is moved there.
        UserInfo stored = UserCenter.getUserInfoFromSD();
        // This delete uses the old path value, because Globals.USERINFO_PATH is only reassigned on
        // the next line, so these two lines must stay in this order.
        new File(Globals.USERINFO_PATH).delete();
        Globals.USERINFO_PATH = new File(getFilesDir(), ".userinfo").getPath();
        // stored is dereferenced directly, so the read must return an object. An internal file
        // that already exists is never overwritten by the external copy.
        if (stored.username != null && !new File(Globals.USERINFO_PATH).exists()) {
            UserCenter.savaUserInfoToSD(stored);
        }
        UserCenter.startup(this);
        initImageLoader(application);
        Reporter.reportEncoderInfo(this);
    }


    public static enum State
    {
        IDLE, READY;
    }

    /**
     * EventBus delivers every posted Event here on the main thread. Only LoginStateEvent changes
     * state, and nothing here sets it back to IDLE.
     */
    public void onEventMainThread(Event mEvent)
    {
        if (mEvent instanceof LoginStateEvent)
        {
            state = State.READY;
        }
    }

    private void initImageLoader(Context context)
    {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .threadPoolSize(4)
                .writeDebugLogs()
                .diskCacheSize(AsyncImageView.DISKCACHESIZE)
                .discCache(new UnlimitedDiskCache(AsyncImageView.mImageDir))
                .build();
        // ImageLoader must be initialized once before any image is loaded.
        ImageLoader.getInstance().init(config);
    }
}
