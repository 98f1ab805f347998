/*
 * Launches the app the way the launcher would and saves a screenshot of each screen it passes
 * through, stopping at the main screen's first filled grid. Each loop builds the activity named by
 * the current intent, waits for it to either start another activity or, on the main screen, show
 * grid items, then saves the screen and follows the next intent. The loop ends when the wait
 * yields something other than an Intent.
 */
package com.rallato.hdwallpaper;

import static com.rallato.hdwallpaper.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.rallato.hdwallpaper.activity.HDWallpapersMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README), not a test: starts the stub server on the port of the setting
 * hdwallpaper.server.port, then launches the app as Android would: its content providers, the
 * MAIN/LAUNCHER activity from the manifest, each activity the app starts after it, until the main screen shows its first grid.
 * Each screen shown is saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The call starts the stub server if needed; its URL is printed for use outside the run.
        System.out.println("Stub server: " + AppHost.server().baseUrl());
        AppHost.startProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity resolving MAIN/LAUNCHER in this package is the entry point.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // The screen counter starts at 1 and numbers the saved files in launch order.
        for (int screen = 1; ; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("On screen: " + activity.getClass().getName());
            // Boolean.TRUE marks the main screen with a filled grid; any other screen yields its
            // next started intent.
            Object next = waitFor(() -> activity instanceof HDWallpapersMainActivity && firstGridShown(activity)
                    ? Boolean.TRUE : shadowOf(activity).getNextStartedActivity());
            // A real-time pause, then a pass through the wait, gives background loads time to post
            // their results before the capture.
            Thread.sleep(1000);
            waitFor(() -> true);
            save(activity, screen);
            if (!(next instanceof Intent)) {
                return;
            }
            intent = (Intent) next;
        }
    }

    /**
     * Null when the screen has no list_recycler view, so other screens never count as done.
     */
    private static boolean firstGridShown(Activity activity) {
        ViewGroup grid = activity.findViewById(R.id.list_recycler);
        return grid != null && grid.getChildCount() > 0;
    }

    private static void save(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size in pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the images' fade-in, which a second frame, a second later, shows done.
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        // Names files like "2-HDWallpapersMainActivity.png", so sorting them gives the launch
        // order.
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
