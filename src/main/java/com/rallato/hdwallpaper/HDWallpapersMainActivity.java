/*
 * Runs the app's main screen: a six-tab pager of wallpaper lists, a four-entry menu button, banner
 * and interstitial ads, and the way into the auto-change live wallpaper. onCreate builds the menu,
 * shows the first-run policy, checks the referrer flag, builds the tabs, adds a banner when a
 * cached ad config allows it, and then calls showInterstitialAd. Ad state is shared through static
 * fields here and in Constant: Constant.adsModel holds the remote config that loadAdsConfig and
 * loadConfigAndOpen fill in. showInterstitialAd loads the two static interstitials and
 * maybeShowInterstitial shows them, and once one is closed WallpaperFullActivity opens and the
 * next ad is loaded. When ads are off, offline or not ready, WallpaperFullActivity opens directly
 * instead.
 */
package com.rallato.hdwallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n_2;
import androidx.viewpager.widget.ViewPager;

import com.rallato.hdwallpaper.api.AdsApiClient;
import com.rallato.hdwallpaper.api.ApiService;
import com.rallato.hdwallpaper.autowall.GifWallpaperService;
import com.rallato.hdwallpaper.fragments.CategoriesFragment;
import com.rallato.hdwallpaper.fragments.EditorsPicksFragment;
import com.rallato.hdwallpaper.fragments.FavouritesFragment;
import com.rallato.hdwallpaper.fragments.NewFragment;
import com.rallato.hdwallpaper.fragments.RandomFragment;
import com.rallato.hdwallpaper.fragments.SavedFragment;
import com.rallato.hdwallpaper.model.AdsModel;
import com.rallato.hdwallpaper.model.ImageModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.c.g_2;
import com.nightonke.boommenu.c.i_2;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import n.d;
import n.f_2;
import n.t;

public class HDWallpapersMainActivity extends BaseActivity {

    /**
     * Static so the interstitial loaded by showInterstitialAd is shared with the other screens.
     * onDestroy releases it with this activity; onCreate loads a new one.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial = null;
    /**
     * Shared with other screens like the AdMob one; showInterstitialAd destroys the previous
     * instance before it stores a new one.
     */
    public static InterstitialAd facebookInterstitial = null;
    ViewPager viewPager;
    /**
     * Stays null until setupTabs runs, which is why onResume checks it before refreshing a tab.
     */
    TabPagerAdapter pagerAdapter;
    /**
     * At most one banner type is created per onCreate, chosen by the config's ad type, so the
     * lifecycle methods null-check each banner separately.
     */
    com.google.android.gms.ads.AdView admobBanner;
    /**
     * Also serves as the anchor view for the snackbars shown when no app can handle an intent.
     */
    BoomMenuButton bmb;
    AdView facebookBanner;
    /**
     * Bound in onCreate before setupTabs, because setupTabs and every onResume call hideLoader on
     * it.
     */
    AVLoadingIndicatorView loader;
    /**
     * These three arrays are parallel and indexed by menu button position 0 to 3. The click
     * handler's branches use the same order (auto wallpaper, share, rate, privacy), so reordering
     * one array means reordering the other two and the handler.
     */
    int[] textOutsideCircleButtonMaterialDesignLine1 = {
            R.string.action_autowallpaper,
            R.string.action_shareapp,
            R.string.action_rateus,
            R.string.action_privacy};
    int[] textOutsideCircleButtonMaterialDesignLine2 = {
            R.string.action_autowallpaperText,
            R.string.action_shareappText,
            R.string.action_rateusText,
            R.string.action_privacyText
    };

    int[] imageOutsideCircleButtonMaterialDesign = {
            R.drawable.auto_wallpaper_menu,
            R.drawable.share_main_menu,
            R.drawable.rateus_icon,
            R.drawable.privacy_policy
    };
    /**
     * Only c does any work here; the other two callbacks are left empty.
     */
    ViewPager.j_2 pageChangeListener = new ViewPager.j_2() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void b(int position) {
        }

        @Override
        public void c(int i) {
            // Every call made while no config with a data model is stored starts a new fetch, so
            // each page change made offline issues another request.
            if (Constant.adsModel == null || Constant.adsModel.getDataModel() == null)
                loadAdsConfig();
            // The pager's own fragment, which after a recreation is the restored one, not getItem's.
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, i);
            // Only the Favourites and Saved tabs get a refresh; other tabs are left as they are.
            if (fragment instanceof FavouritesFragment) {
                FavouritesFragment f = (FavouritesFragment) fragment;
                f.refreshFavourites();
            } else if (fragment instanceof SavedFragment) {
                SavedFragment s = (SavedFragment) fragment;
                s.refreshSavedImages();
            }
        }
    };

    private com.google.android.gms.ads.AdSize getAdaptiveAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to density-independent units and truncates: 1080 px at density 2.625
        // gives 411.43, stored as 411.
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.a(
                HDWallpapersMainActivity.this, adWidth);

    }

    private void setupTabs() {
        // Needs loader already bound from the layout, which onCreate does before calling this
        // method.
        hideLoader();
        //Create the fragment adapter.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of these calls fixes each tab's position: Categories 0, New 1, Editors' Picks
        // 2, Random 3, Favourites 4, Saved 5.
        pagerAdapter.addFragment(new CategoriesFragment(), "Categories");
        pagerAdapter.addFragment(new NewFragment(), "New");
        pagerAdapter.addFragment(new EditorsPicksFragment(), "Editors' Picks");
        pagerAdapter.addFragment(new RandomFragment(), "Random");
        pagerAdapter.addFragment(new FavouritesFragment(), "Favourites");
        pagerAdapter.addFragment(new SavedFragment(), "Saved");
        viewPager.setAdapter(pagerAdapter);
        viewPager.c(pageChangeListener);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }

    void loadAdmobBanner() {
        // Needs Constant.adsModel and its data model to be non-null, because the unit id is read
        // from them; onCreate only calls this after checking the config and its ad type.
        final LinearLayout ads = findViewById(R.id.linearAdsBanner);
        // Clearing the shared container first stops repeated calls, or a switch between banner
        // types, from stacking banners.
        ads.removeAllViews();
        if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this)) {
            admobBanner = new com.google.android.gms.ads.AdView(this);
            com.google.android.gms.ads.AdSize adSize = getAdaptiveAdSize();
            // Falls back to a fixed size when the adaptive size comes back null.
            if (adSize == null)
                adSize = com.google.android.gms.ads.AdSize.g;
            admobBanner.setAdSize(adSize);
            admobBanner.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            ads.addView(admobBanner);
            admobBanner.loadAd(adRequest);
        }
    }

    void loadFacebookBanner() {
        LinearLayout ads = findViewById(R.id.linearAdsBanner);
        ads.removeAllViews();
        if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this)) {
            // Uses the same container and the same config precondition as the AdMob banner, at a
            // fixed 50-height size.
            facebookBanner = new AdView(HDWallpapersMainActivity.this, Constant.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);
            ads.addView(facebookBanner);
            facebookBanner.loadAd();
        }
    }

    /**
     * On failure or an empty answer nothing is stored and Constant.adsModel stays as it was, so
     * the next page change tries again. On success the interstitial flow starts.
     */
    void loadAdsConfig() {
        // The config is requested by this app's package name; the result replaces
        // Constant.adsModel for every screen.
        AdsApiClient.getClient().b(ApiService.class).getAdsConfig(this.getPackageName()).K(new f_2<AdsModel>() {
            @Override
            public void a(d<AdsModel> call, Throwable t) {
            }

            @Override
            public void b(d<AdsModel> call, t<AdsModel> response) {
                // An error answer has no body: like a failure, it stores nothing.
                if (response.a() == null) return;
                Constant.adsModel = response.a();
                // With ads enabled this only preloads an interstitial; with ads off or offline,
                // showInterstitialAd opens WallpaperFullActivity right away.
                showInterstitialAd();
            }
        });
    }

    /**
     * from == 1 opens the privacy policy and from == 2 opens the developer page. Any other value
     * only stores the config. If the call fails or answers without a body, nothing opens and the
     * user gets no feedback.
     */
    void loadConfigAndOpen(final int from) {
        //from = 1 for privacy

        AdsApiClient.getClient().b(ApiService.class).getAdsConfig(this.getPackageName()).K(new f_2<AdsModel>() {
            @Override
            public void a(d<AdsModel> call, Throwable t) {

            }

            @Override
            public void b(d<AdsModel> call, t<AdsModel> response) {
                // An error answer has no body: like a failure, it stores and opens nothing.
                if (response.a() == null) return;
                Constant.adsModel = response.a();
                // The freshly fetched config is stored before either branch reads links from it,
                // so later menu taps can use the cached copy.
                if (from == 1) {
                    if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this)) {
                        // Opens the policy only when the link is non-empty; otherwise the config
                        // is stored and nothing else happens.
                        if (Constant.adsModel.getDataModel().getPrivacy_policy_link() != null && !Constant.adsModel.getDataModel().getPrivacy_policy_link().equals(""))
                            Constant.showPrivacyPolicy(HDWallpapersMainActivity.this);
                    }
                } else if (from == 2) {
                    if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this)) {
                        String url = "";
                        // The developer link depends on whether the alternative store app is
                        // installed; both links come from the config just stored.
                        if (Constant.isSamsungAppsInstalled(HDWallpapersMainActivity.this))
                            url = Constant.adsModel.getDataModel().getSamsung_developer_acc_link();
                        else
                            url = Constant.adsModel.getDataModel().getDeveloper_acc_link();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Checking for a handler first keeps startActivity from throwing
                        // ActivityNotFoundException; the snackbar tells the user instead.
                        if (Constant.canHandleIntent(i, HDWallpapersMainActivity.this)) {
                            startActivity(i);
                        } else {
                            Snackbar snackbar = Snackbar.make(bmb, "There is no app availalbe for this task", Snackbar.LENGTH_LONG);
                            View sbView = snackbar.B();
                            // White background with primary-colour text, the same style as the
                            // share branch's snackbar.
                            sbView.setBackgroundColor(Color.WHITE);
                            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(ContextCompat.getColor(HDWallpapersMainActivity.this, R.color.colorPrimary));
                            snackbar.N();
                        }
                    }
                }

            }
        });
    }

    public ArrayList<ImageModel> getSavedImages() {
        // Builds one ImageModel for each file in Pictures/<app name> whose name contains ".jpg",
        // using the absolute path as both the image and the thumbnail.
        ArrayList<ImageModel> data = new ArrayList<>();
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.app_name));
        // Creates the folder if it is missing; a new folder lists no files, so the result is an
        // empty list.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        File[] files = myDir.listFiles();
        // listFiles returns null when the path can't be listed as a directory, and the method then
        // returns the empty list.
        if (files == null)
            return data;
        for (int i = 0; i < files.length; i++) {
            // A case-sensitive substring match: "photo.jpg" is kept and "photo.JPG" is skipped.
            if (files[i].getName().contains(".jpg")) {
                ImageModel imageModel = new ImageModel();
                // Ids count position in the whole listing, not among matches: for [a.png, b.jpg]
                // the only model gets id "2". File.listFiles promises no order, so ids can change
                // between calls.
                imageModel.setId(String.valueOf(i + 1));

                imageModel.setImage(files[i].getAbsolutePath());
                imageModel.setTag("");
                imageModel.setLicence("CC0");
                imageModel.setSources("Unknown");
                imageModel.setThumb(files[i].getAbsolutePath());
                imageModel.setAuther("Unknown");
                data.add(imageModel);
            }
        }
        return data;
    }

    public void hideLoader() {
        loader.hide();
    }

    /**
     * Returns true when setLiveWallpaper ran at once. False means a permission request is now
     * pending and onRequestPermissionsResult carries on from there.
     */
    public boolean checkStoragePermission() {

        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission", "Permission is granted");
                setLiveWallpaper();
                return true;

            } else {

                Log.v("Permission", "Permission is revoked");
                // Request code 1; the result handler below does not compare it.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            setLiveWallpaper();

            Log.v("Permission", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Any first-entry grant that reaches here starts setLiveWallpaper, whatever the request
        // code. An empty result, as when the request is interrupted, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setLiveWallpaper();
        }
    }

    void showFirstRunPolicy() {
        boolean isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("isFirstRun", true);
        // The flag starts true and is cleared only after the policy has been shown while online,
        // so offline launches keep the prompt waiting until a launch with a connection.
        if (Constant.isNetworkAvailable(this) && isFirstRun) {
            Constant.showPrivacyPolicy(this);
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();
        }
    }

    void registerInstallReferrer() {
        boolean isLoaded = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("isLoaded", false);
        // isLoaded turns true only when the callback reports code 0 or 2. Code 1 and other codes
        // leave it false, so a later online launch tries again.
        if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this) && !isLoaded) {
            h.a.a.a.a.a(this).a().b(new h.a.a.a.c() {
                @Override
                public void b() {

                }

                @Override
                public void a(int responseCode) {
                    switch (responseCode) {
                        case 0:
                            // Connection established.
                            Log.d("Install_Reffer", " Connection established");
                            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isLoaded", true).apply();
                            break;
                        case 1:
                            Log.d("Install_Reffer", " Connection couldn't be established.");
                            break;
                        case 2:
                            Log.d("Install_Reffer", " API not available on the current Play Store app.");
                            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isLoaded", true).apply();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    void startWallpaperFull() {

        Intent i = new Intent(HDWallpapersMainActivity.this, WallpaperFullActivity.class);
        // A plain launch with no extras; every ad path here ends by calling this method.
        startActivity(i);
    }

    public void showInterstitialAd() {
        // Loads an interstitial of the configured network but does not show it. Offline, a null
        // config or status off opens WallpaperFullActivity directly.
        if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            // The ad type comparison is exact and case-sensitive; anything other than "admob" or
            // "facebook" takes the direct-open branch below.
            if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                try {
                    // Each call replaces the shared instance, so only the most recent load can be
                    // shown by maybeShowInterstitial.
                    admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                    admobInterstitial.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_full_screen());
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    admobInterstitial.loadAd(adRequest);
                    admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load only goes to the default handler; nothing retries from
                            // here.
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void C() {
                            startWallpaperFull();
                            // Without ads showInterstitialAd would open the wallpaper screen again.
                            if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus())
                                showInterstitialAd();
                            super.C();
                        }

                        @Override
                        public void P() {
                            super.P();
                        }
                    });
                } catch (Exception e) {
                    // Setup exceptions are printed and swallowed, and in that case nothing opens
                    // WallpaperFullActivity.
                    e.printStackTrace();
                }
            } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                try {
                    if (facebookInterstitial != null) {
                        // The old ad is destroyed before the field is overwritten, so only one
                        // instance, with its listener, holds this activity.
                        facebookInterstitial.destroy();
                    }
                    facebookInterstitial = new InterstitialAd(this, Constant.adsModel.getDataModel().getFb_full_screen());

                    // Create listeners for the Interstitial Ad
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            startWallpaperFull();
                            // WallpaperFullActivity is opened above before the next ad is
                            // preloaded, so the user lands on the screen the ad stood in front of.
                            if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus())
                                showInterstitialAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    };

                    InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
                    facebookInterstitial.loadAd(loadAdConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Unknown ad type: there is nothing to preload, so the wallpaper screen opens
                // straight away.
                startWallpaperFull();
            }

        } else {
            startWallpaperFull();
        }
    }

    public void setLiveWallpaper() {
        try {
            // Needs at least two saved JPEG files; with 0 or 1 it only shows the message.
            if (getSavedImages().size() > 1) {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);

                // clear() resets the current wallpaper before the live wallpaper chooser opens
                // with GifWallpaperService preselected.
                myWallpaperManager.clear();
                Intent intent = new Intent(
                        WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, GifWallpaperService.class));

                startActivity(intent);
            } else
                showMessage("Required!", "For Auto change wallpaper you need to saved more than 1 image to your device from app.");
        } catch (Exception e) {
            // Failures such as an IOException from clear() are printed and swallowed, so the user
            // gets no message.
            e.printStackTrace();
        }
    }

    public void maybeShowInterstitial() {
        // An interstitial is shown on the first call and then once every adInterval calls.
        if (Constant.adShowCount == 0 || Constant.adShowCount % Constant.adInterval == 0) {
            if (!Constant.isNetworkAvailable(this) || Constant.adsModel == null || !Constant.adsModel.isStatus()) {
                startWallpaperFull();
            } else if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                // When the ad is shown, this method opens nothing itself; the listener set in
                // showInterstitialAd opens WallpaperFullActivity afterwards.
                if (admobInterstitial != null && admobInterstitial.b()) {
                    admobInterstitial.show();
                } else {
                    // Not ready: the screen opens now and a new load starts, so a later ad slot
                    // may find an ad ready.
                    startWallpaperFull();
                    showInterstitialAd();
                }
            } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                // Check if ad is already expired or invalidated, and do not show ad if that is the case.
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
                    facebookInterstitial.show();
                } else {
                    startWallpaperFull();
                    showInterstitialAd();
                }
            } else {
                startWallpaperFull();
            }
        } else
            startWallpaperFull();

        // The counter moves on with every call, whether an ad was shown or not, and it lives in
        // Constant so it counts across screens.
        Constant.adShowCount++;
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this has to stay ahead of
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any stored orientation other than the landscape value, compared without case, gives
        // portrait.
        if (Constant.getOrientation(HDWallpapersMainActivity.this).equalsIgnoreCase(Constant.orientationLandscape))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_hdwallpapers_main);
        loader = findViewById(R.id.avi_loader);
        viewPager = findViewById(R.id.pager);
        bmb = findViewById(R.id.bmbHomeMenu);
        // The loop count comes from the menu's piece layout and must not exceed the four entries
        // in each parallel array.
        for (int i = 0; i < bmb.getPiecePlaceEnum().i(); i++)
            bmb.H(new g_2.b()
                    .h(imageOutsideCircleButtonMaterialDesign[i])
                    .o(textOutsideCircleButtonMaterialDesignLine1[i])
                    .u(textOutsideCircleButtonMaterialDesignLine2[i])
                    .f(new i_2() {
                        @Override
                        public void a(int i) {
                            // The index matches the array order above: 0 auto wallpaper, 1 share,
                            // 2 rate, 3 privacy policy.
                            if (i == 0) {
                                // Goes through the permission check, which calls setLiveWallpaper
                                // now or once permission is granted.
                                checkStoragePermission();
                            } else if (i == 1) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " app install from this link https://play.google.com/store/apps/details?id=" + HDWallpapersMainActivity.this.getPackageName());
                                intent.setType("text/plain");
                                if (Constant.canHandleIntent(intent, HDWallpapersMainActivity.this)) {
                                    startActivity(intent);
                                } else {
                                    Snackbar snackbar = Snackbar.make(bmb, "There is no app availalbe for this task", Snackbar.LENGTH_LONG);
                                    View sbView = snackbar.B();
                                    sbView.setBackgroundColor(Color.WHITE);
                                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(ContextCompat.getColor(HDWallpapersMainActivity.this, R.color.colorPrimary));
                                    snackbar.N();
                                }
                            } else if (i == 2) {
                                String url = "";
                                // Picks the store page by the same installed-store check that
                                // loadConfigAndOpen uses.
                                if (Constant.isSamsungAppsInstalled(HDWallpapersMainActivity.this))
                                    url = "http://apps.samsung.com/appquery/appDetail.as?appId=" + HDWallpapersMainActivity.this.getPackageName();
                                else
                                    url = "https://play.google.com/store/apps/details?id=" + HDWallpapersMainActivity.this.getPackageName();
                                Intent ratingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(ratingIntent);
                            } else if (i == 3) {
                                if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this)) {

                                    // Uses the cached config when it already holds a non-empty
                                    // policy link; otherwise it fetches the config and opens the
                                    // link through loadConfigAndOpen(1).
                                    if (Constant.adsModel != null && Constant.adsModel.getDataModel() != null
                                            && Constant.adsModel.getDataModel().getPrivacy_policy_link() != null && !Constant.adsModel.getDataModel().getPrivacy_policy_link().equals(""))
                                        Constant.showPrivacyPolicy(HDWallpapersMainActivity.this);
                                    else
                                        loadConfigAndOpen(1);
                                } else
                                    Toast.makeText(HDWallpapersMainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .l(Color.WHITE)
                    .g(Color.WHITE)
                    .c(getResources().getColor(R.color.semi_transparent))
                    .k(Color.WHITE)
                    .n(Color.BLACK)
                    .t(Color.BLACK)
                    .p(20)
                    .v(14));
        // Steps run in a fixed order: policy prompt, referrer flag, tabs, banner, then
        // interstitial preload.
        showFirstRunPolicy();
        registerInstallReferrer();
        setupTabs();


        // A banner appears only if a config was already cached before this onCreate. loadAdsConfig
        // adds no banner, so a config fetched later shows no banner until the next onCreate.
        if (Constant.isNetworkAvailable(this)) {
            if (Constant.adsModel != null && Constant.adsModel.isStatus()) {
                if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                    try {
                        loadAdmobBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                    try {
                        loadFacebookBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The last step either preloads an interstitial or, when ads can't run, opens
        // WallpaperFullActivity at once.
        showInterstitialAd();
    }

    @Override
    public void onDestroy() {
        if (admobBanner != null) {
            admobBanner.a();
        }
        if (facebookBanner != null)
            facebookBanner.destroy();
        // The shared Constant ads are released and set to null, so no other screen reuses a
        // destroyed instance.
        if (Constant.nativeAd != null) {
            Constant.nativeAd.a();
            Constant.nativeAd = null;
        }
        if (Constant.fbAd != null) {
            Constant.fbAd.destroy();
            Constant.fbAd = null;
        }
        // The interstitials and their listeners hold this activity.
        admobInterstitial = null;
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the AdMob banner is paused and resumed here; the Facebook banner is only released
        // in onDestroy.
        if (admobBanner != null) {
            admobBanner.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideLoader();
        if (admobBanner != null)
            admobBanner.d();
        // Runs the same refresh as a page change, this time for the tab that is visible on return.
        if (pagerAdapter != null) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof FavouritesFragment) {
                FavouritesFragment f = (FavouritesFragment) fragment;
                f.refreshFavourites();
            } else if (fragment instanceof SavedFragment) {
                SavedFragment s = (SavedFragment) fragment;
                s.refreshSavedImages();
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment keeps in step. A position
     * indexes both, and a position at or past getCount throws IndexOutOfBoundsException.
     */
    static class TabPagerAdapter extends n_2 {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm, n_2.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * The append order sets the tab position; nothing stops the same fragment or title from
         * being added twice.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
