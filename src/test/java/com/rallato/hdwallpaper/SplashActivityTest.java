/*
 * Drives SplashActivity against the stub server's ads config. An app_version equal to the build's
 * opens HDWallpapersMainActivity, a higher one shows an update dialog, no config still opens the
 * main screen, and a splash closed before its config arrives starts nothing. Each test edits the
 * server's "ads" JSON or stops the server before launching, and restarts it in finally so later
 * tests find it running.
 */
package com.rallato.hdwallpaper;

import static com.rallato.hdwallpaper.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.rallato.hdwallpaper.activity.HDWallpapersMainActivity;
import com.rallato.hdwallpaper.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void aConfigAtTheVersionCodeOpensTheMainScreenWithItsTabs() throws Exception {
        // Version 1 is taken as equal to the app's own, so no update is offered.
        AppHost.server().data.getAsJsonObject("ads").addProperty("app_version", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Retries until the splash has started an activity and returns that intent.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(HDWallpapersMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HDWallpapersMainActivity main = Robolectric.buildActivity(HDWallpapersMainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tab order and titles must match the view pager's six pages.
        String[] titles = {"Categories", "New", "Editors' Picks", "Random", "Favourites", "Saved"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(6, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.boom).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());
        // The banner container holds the AdView as its first child once the main screen is set up.
        android.widget.FrameLayout banner = main.findViewById(R.id.baner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void aHigherAppVersionShowsTheUpdateDialogWhoseCancelClosesTheSplash() throws Exception {
        StubServer server = AppHost.server();
        // A version above the app's makes the splash show the update dialog instead of moving on.
        server.data.getAsJsonObject("ads").addProperty("app_version", 2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for a dialog that is actually showing, not merely created.
        AlertDialog dialog = (AlertDialog) waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        // The negative button is the cancel path, which must finish the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(splash::isFinishing));
    }

    @Test
    public void withoutAConfigTheMainScreenOpensAllTheSame() throws Exception {
        // With no cached config and no server, the config load can only fail.
        Constant.adsModel = null;
        AppHost.stopServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
            assertEquals(HDWallpapersMainActivity.class.getName(), next.getComponent().getClassName());
            HDWallpapersMainActivity main = Robolectric.buildActivity(HDWallpapersMainActivity.class, next).setup().get();
            assertEquals(6, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        } finally {
            // Starting the server again in finally keeps it available to later tests even if an
            // assertion fails.
            AppHost.server();
        }
    }

    @Test
    public void aSplashLeftWhileItsConfigLoadsOpensNothing() throws Exception {
        Constant.adsModel = null;
        AppHost.server().data.getAsJsonObject("ads").addProperty("app_version", 2);
        // Only create runs, so the config request is in flight when the splash is finished and
        // destroyed.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        controller.get().finish();
        controller.destroy();
        // Waits for the late config to arrive; only after that do the checks prove that neither a
        // dialog nor a next screen followed.
        waitFor(() -> Constant.adsModel != null);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
