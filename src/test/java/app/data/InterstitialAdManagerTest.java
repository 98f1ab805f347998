/*
 * Drives one InterstitialAdManager through thirteen tap requests with the ad interval set to 3, so
 * requests 0, 3, 6, 9 and 12 are ad requests. The main looper is run by hand, which decides when
 * ads load, show and are dismissed.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.rallato.hdwallpaper.model.AdsModel;
import com.rallato.hdwallpaper.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void anAdShowsOnTheFirstAndEveryIntervalthRequestAndTheListenerRunsOnceEachTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> actions = new ArrayList<>();
        // Constant's counters are static, so they are reset to give a known starting point.
        Constant.adShowCount = 0;
        Constant.adInterval = 3;
        Constant.adsModel = new Gson().fromJson("{\"status\":true,\"data\":{\"add_status\":\"admob\","
                + "\"admob_full_screen\":\"stand-in/interstitial\"}}", AdsModel.class);
        InterstitialAdManager manager = new InterstitialAdManager(activity);
        // Lets the first ad load before any request is made.
        shadowOf(Looper.getMainLooper()).idle();

        // Requests 0 and 3 show the loaded ad, and their action waits for the ad to be dismissed.
        manager.showAd(activity, actions::add, 0);
        // Nothing yet: action 0 waits for the ad shown for it.
        assertEquals(Arrays.asList(), actions);
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAd(activity, actions::add, 1);
        manager.showAd(activity, actions::add, 2);
        manager.showAd(activity, actions::add, 3);
        // Requests 1 and 2 are not ad requests and run at once; request 3 shows the ad and waits.
        assertEquals(Arrays.asList(0, 1, 2), actions);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1, 2, 3), actions);

        // A dismissed ad is used up: until the reload answers, the next ad request runs its action at once.
        manager.showAd(activity, actions::add, 4);
        manager.showAd(activity, actions::add, 5);
        // Request 6 is an ad request, but with no ad loaded its action runs at once.
        manager.showAd(activity, actions::add, 6);
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), actions);
        manager.showAd(activity, actions::add, 7);
        manager.showAd(activity, actions::add, 8);
        // Request 9 also runs at once, because the reload has still not answered.
        manager.showAd(activity, actions::add, 9);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), actions);
        shadowOf(Looper.getMainLooper()).idle();

        // Without an ads config the action runs at once, and the request still counts.
        manager.showAd(activity, actions::add, 10);
        manager.showAd(activity, actions::add, 11);
        Constant.adsModel = null;
        manager.showAd(activity, actions::add, 12);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), actions);
        // All 13 requests, 0 to 12, advanced the counter, including the one made without a config.
        assertEquals(13, Constant.adShowCount);
    }
}
