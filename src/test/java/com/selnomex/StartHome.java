/*
 * Renders the home screen for a person to look at rather than asserting anything. It starts the
 * shared server, builds HomeAty, and waits until the application is READY. It then runs the main
 * looper for three more seconds so the lists can fill. After that it prints every visible
 * non-empty text depth-first and draws the decor view into an ARGB bitmap, twice, with native
 * graphics. The result is saved as a PNG under target.
 */
package com.selnomex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnomex.application.SelnomexApplication;
import com.selnomex.ui.HomeAty;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): the API server, then SelnomexApplication and HomeAty; prints what the
 * home screen shows and writes target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {
    @BeforeClass
    public static void startServer() {
        ServerSupport.server();
    }

    @Test
    public void start() throws Exception {
        // setup drives the activity through create, start and resume to visible, so the decor view
        // has a size for the bitmap at 294.
        HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
        ServerSupport.waitFor(() -> SelnomexApplication.application.state == SelnomexApplication.State.READY);
        long end = System.currentTimeMillis() + 3000;
        // The condition only turns true with time, so this just runs the main looper for three
        // seconds while replies arrive.
        ServerSupport.waitFor(() -> System.currentTimeMillis() > end);
        View root = home.getWindow().getDecorView();
        System.out.println("== Home screen ==");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw runs the lists' scroll-back animations; the second shows where they end.
        root.draw(new Canvas(bitmap));
        // Moves the paused looper's clock forward one second, running the animation frames the
        // first draw scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream fails if the target
        // directory does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order, so printed lines follow the layout order.
     */
    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
