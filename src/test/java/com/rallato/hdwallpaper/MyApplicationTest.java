/*
 * Checks the app open ad across foreground returns: at start it logs that it is not ready and then
 * loads, a return with Constant.canShowAppOpenAd cleared shows nothing and sets the flag back, and
 * the next return shows, dismisses and reloads the ad. Progress is read from the messages logged
 * under the "AppOpenAdManager" tag, which the shared helpers collect in order.
 */
package com.rallato.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rallato.hdwallpaper.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Keeps only the message text, in logging order, so whole sequences can be compared with
     * List.of.
     */
    static List<String> appOpenLog() {
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Leaves the app and comes back to the foreground. */
    static void backToForeground(ActivityController<Activity> app) {
        app.pause().stop();
        // Lets the main looper run for a second while the app is stopped, so work posted on
        // leaving finishes before the return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAppOpenAdLoadsThenShowsInTheForegroundUnlessSuppressedOnce() throws Exception {
        AppHost.startProviders();
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("The app open ad is not ready yet.", "onAdLoaded."), appOpenLog());

        // A cleared flag skips exactly one show: the log stays at its two entries and the flag is
        // true again afterwards.
        Constant.canShowAppOpenAd = false;
        backToForeground(app);
        assertEquals(2, appOpenLog().size());
        assertTrue(Constant.canShowAppOpenAd);

        backToForeground(app);
        assertEquals(List.of("The app open ad is not ready yet.", "onAdLoaded.", "Will show ad.",
                "onAdShowedFullScreenContent.", "onAdDismissedFullScreenContent.", "onAdLoaded."), appOpenLog());
    }
}
