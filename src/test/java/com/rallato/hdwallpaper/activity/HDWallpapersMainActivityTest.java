/*
 * Drives HDWallpapersMainActivity through its boom menu, exit sheet, first-run policy dialog and
 * referrer lookup. Before each test the ads config is loaded and the "PREFERENCE" flags isFirstRun
 * and isLoaded are set so neither the policy nor the referrer lookup runs. A test that needs one
 * of them resets its flag first. The boom menu is opened through tapPiece, whose four pieces are,
 * by index, auto change, share, rate and privacy.
 */
package com.rallato.hdwallpaper.activity;

import static com.rallato.hdwallpaper.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.rallato.hdwallpaper.AppHost;
import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.autowall.GifWallpaperService;
import com.rallato.hdwallpaper.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.data.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class HDWallpapersMainActivityTest {
    /**
     * The application context, whose shared preferences are the same ones the activity reads.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.loadAdsConfig();
        // The first-run policy and the referrer lookup are done, unless a test asks for them.
        prefs().edit().putBoolean("isFirstRun", false).putBoolean("isLoaded", true).apply();
    }

    /**
     * The same private preferences file the activity uses for isFirstRun and isLoaded.
     */
    SharedPreferences prefs() {
        return context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    }

    /**
     * The empty wait lets work posted during setup run before the test checks anything.
     */
    HDWallpapersMainActivity openMain() throws Exception {
        HDWallpapersMainActivity main = Robolectric.buildActivity(HDWallpapersMainActivity.class).setup().get();
        waitFor(() -> true);
        return main;
    }

    /**
     * Returns the latest dialog only once it is showing, so a dialog still being built is not
     * returned.
     */
    static Dialog showingDialog() throws Exception {
        return waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    /** Opens the boom menu and taps its piece. */
    static void tapPiece(HDWallpapersMainActivity main, int index) throws Exception {
        main.findViewById(R.id.boom).performClick();
        Dialog menu = showingDialog();
        // The menu's pieces are the children of the first view under the dialog content.
        ViewGroup pieces = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, pieces.getChildCount());
        pieces.getChildAt(index).performClick();
    }

    /**
     * Writes a 4×4 JPEG into Pictures under the app's name, where the auto-change option counts
     * saved images.
     */
    void saveImage(String name) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void autoChangeOpensTheGifWallpaperChooserWithTwoSavedImagesAndAsksForMoreWithOne() throws Exception {
        // Storage permissions are granted so the saved images can be found.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permissions);
        // With one saved image, auto change shows the "Required!" dialog instead of starting
        // anything.
        saveImage("1.jpg");
        HDWallpapersMainActivity main = openMain();
        tapPiece(main, 0);
        Dialog required = showingDialog();
        assertEquals("Required!", ((TextView) required.findViewById(R.id.title)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        required.findViewById(R.id.yesbtn).performClick();

        saveImage("2.jpg");
        // A second image meets the threshold: the live wallpaper chooser opens with
        // GifWallpaperService as its component.
        tapPiece(main, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(main, GifWallpaperService.class),
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // Leaving for the chooser clears the flag, so coming back does not show the app open ad.
        assertFalse(Constant.canShowAppOpenAd);
    }

    @Test
    public void shareRateAndPrivacyStartTheirScreens() throws Exception {
        HDWallpapersMainActivity main = openMain();
        String storeLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        // With no app to share to, only the snackbar shows.
        tapPiece(main, 1);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Registering a handler for text/plain ACTION_SEND is what lets the share piece start an
        // activity.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.share";
        sharer.activityInfo.name = "Share";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(share, sharer);
        // The flag is raised before each outward action so the test can see that the action clears
        // it.
        Constant.canShowAppOpenAd = true;
        tapPiece(main, 1);
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text ends with the store link built from the package name.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(storeLink));
        assertFalse(Constant.canShowAppOpenAd);

        Constant.canShowAppOpenAd = true;
        tapPiece(main, 2);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storeLink, rate.getDataString());
        assertFalse(Constant.canShowAppOpenAd);

        // The privacy piece opens PolicyActivity while a config is present.
        tapPiece(main, 3);
        assertEquals(PolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Without an ads config there is no policy link to open.
        Constant.adsModel = null;
        tapPiece(main, 3);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitSheetWhoseCancelClosesItAndYesMovesTheTaskBack() throws Exception {
        HDWallpapersMainActivity main = openMain();
        // Back goes through the dispatcher, which the activity answers with the exit sheet.
        main.getOnBackPressedDispatcher().onBackPressed();
        BottomSheetDialog sheet = (BottomSheetDialog) showingDialog();
        assertEquals("Are you sure want to exit from app?", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup ad = sheet.findViewById(R.id.baner);
        // The native ad arrives later and becomes the only child of the sheet's banner container.
        waitFor(() -> ad.getChildCount() == 1 && ad.getChildAt(0) instanceof NativeAdView);
        // "No" only closes the sheet; the task stays in front.
        sheet.findViewById(R.id.tv_no).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(shadowOf(main).isTaskMovedToBack());

        main.getOnBackPressedDispatcher().onBackPressed();
        // "Yes" moves the task to the back without finishing the activity.
        showingDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void thePrivacyPolicyShowsOnceOnTheFirstOnlineLaunch() throws Exception {
        // Asks for the first-run policy on this launch.
        prefs().edit().putBoolean("isFirstRun", true).apply();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both network types cleared the app sees no connection: no dialog, and isFirstRun
        // stays true for a later launch.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        openMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prefs().getBoolean("isFirstRun", false));

        // Giving WiFi a network info again makes the app see a connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connectivity.getActiveNetworkInfo());
        openMain();
        AlertDialog policy = (AlertDialog) showingDialog();
        // The flag is cleared as the dialog shows, so it shows only once.
        assertFalse(prefs().getBoolean("isFirstRun", true));
        policy.dismiss();
        openMain();
        // The latest dialog is still the dismissed one, so the third launch showed none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theReferrerFlagIsStoredForCodeTwoAndLeftForOthers() throws Exception {
        // Play Store's referrer service can't be bound: code 1, looked up again on a later launch.
        prefs().edit().putBoolean("isLoaded", false).apply();
        // The intent and package info match what the install referrer client binds to, so the
        // lookup reaches the bind step.
        Intent service = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
                .setComponent(new ComponentName("com.android.vending",
                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new android.content.pm.ServiceInfo();
        store.serviceInfo.packageName = "com.android.vending";
        store.serviceInfo.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(service, store);
        android.content.pm.PackageInfo vending = new android.content.pm.PackageInfo();
        vending.packageName = "com.android.vending";
        vending.versionCode = 80837300;
        shadowOf(context.getPackageManager()).installPackage(vending);
        // An unbindable service makes the bind fail, which leaves isLoaded false so a later launch
        // tries again.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(service.getAction());
        openMain();
        assertFalse(prefs().getBoolean("isLoaded", false));

        // Without the service on the device the answer is code 2, FEATURE_NOT_SUPPORTED: stored.
        shadowOf(context.getPackageManager()).removeResolveInfosForIntent(service, "com.android.vending");
        openMain();
        assertTrue(prefs().getBoolean("isLoaded", false));
    }
}
