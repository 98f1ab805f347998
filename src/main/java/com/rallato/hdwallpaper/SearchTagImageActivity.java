/*
 * Shows a three-column grid of wallpapers for the search tag passed in the intent under
 * "search_tag". The grid is fetched once through ApiService.getImagesByTag and appended to the
 * list the ImageAdapter was built on. onCreate builds the grid and starts that fetch, then loads a
 * bottom banner from AdMob or Facebook depending on add_status in Constant.adsModel.
 * showAdThenOpen and showInterstitialThenOpen decide whether an interstitial comes before
 * WallpaperFullActivity. The interstitials live in static fields of HDWallpapersMainActivity, so
 * this activity creates, reuses and tears down objects other screens also see.
 * Constant.adShowCount is raised on every showAdThenOpen call.
 */
package com.rallato.hdwallpaper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallato.hdwallpaper.adapter.ImageAdapter;
import com.rallato.hdwallpaper.api.ApiClient;
import com.rallato.hdwallpaper.api.ApiService;
import com.rallato.hdwallpaper.model.ImageMainModel;
import com.rallato.hdwallpaper.model.ImageModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

import n.d;
import n.f_2;
import n.t;

public class SearchTagImageActivity extends BaseActivity {

    /**
     * Taken from the launching intent and used both as the title-cased heading and as the query in
     * loadImages; getStringExtra gives null if the extra is absent.
     */
    String searchTag;
    ImageView backButton;
    /**
     * Holds Objects so that non-image rows can sit beside ImageModel items; the span lookup reads
     * this field by position.
     */
    ArrayList<Object> images = new ArrayList<>();
    RecyclerView imageRecyclerView;
    GridLayoutManager gridLayoutManager;
    LinearLayout bottomProgress;
    ImageAdapter imageAdapter;
    com.google.android.gms.ads.AdView adViewAdmob;
    AdView adViewFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(Constant.getOrientation(this).equalsIgnoreCase(Constant.orientationLandscape)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.search_tag_image_activity);

        searchTag = getIntent().getStringExtra("search_tag");

        TextView txtTitleCategory = findViewById(R.id.txtTitleCategory);
        txtTitleCategory.setText(Constant.toTitleCase(searchTag));

        backButton = findViewById(R.id.imgBack);
        bottomProgress = findViewById(R.id.lineBottomProgress);
        imageRecyclerView = findViewById(R.id.image_search_recylerview);

        // Also the span returned for full-width rows, so changing the column count keeps those
        // rows spanning the whole width.
        int spanCount = 3;
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        imageRecyclerView.setLayoutManager(gridLayoutManager);

        // Images take a single cell; any other item spans the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (images.get(position) instanceof ImageModel) {
                    return 1;
                }
                return spanCount;
            }
        });

        // The list is replaced before the adapter is built on it; loadImages later appends to this
        // field and notifies that same adapter.
        images = new ArrayList<>();
        imageAdapter = new ImageAdapter(SearchTagImageActivity.this, images, imageRecyclerView);
        // Started before the ad setup, so the image request goes out even when ads are off or
        // their setup throws.
        loadImages();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A banner is loaded only with a network, a config with a true status, and an add_status
        // of exactly "admob" or "facebook"; otherwise the container stays empty. An exception in
        // either loader is caught so it can't end onCreate.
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
    }

    /**
     * Converts the screen width to density-independent pixels before handing it to AdSize.a, e.g.
     * 1080 px at density 3.0 gives 360.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.a(this, adWidth);
    }

    /**
     * The container is emptied first so repeated calls don't stack banners; the unit id is read
     * from Constant.adsModel, which must already be set.
     */
    void loadAdmobBanner() {
        LinearLayout adContainer = findViewById(R.id.linearAdsBanner);
        adContainer.removeAllViews();
        if (Constant.isNetworkAvailable(this)) {
            adViewAdmob = new com.google.android.gms.ads.AdView(this);
            AdSize adSize = createAdSize();
            // Falls back to the fixed AdSize.g when createAdSize yields nothing.
            if (adSize == null) {
                adSize = AdSize.g;
            }
            adViewAdmob.setAdSize(adSize);
            adViewAdmob.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest adRequest = new AdRequest.Builder().build();
            adContainer.addView(adViewAdmob);
            adViewAdmob.loadAd(adRequest);
        }
    }

    /**
     * Same pattern as the AdMob banner, with the Facebook banner id from the config and the
     * library's fixed 50-high banner size.
     */
    void loadFacebookBanner() {
        LinearLayout adContainer = findViewById(R.id.linearAdsBanner);
        adContainer.removeAllViews();
        if (Constant.isNetworkAvailable(this)) {
            adViewFacebook = new AdView(this, Constant.adsModel.getDataModel().getFb_add_banner(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adViewFacebook);
            adViewFacebook.loadAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's home item closes the screen like the back image, and the event still
        // passes on to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * One request fetches all results for searchTag in the current orientation, with the first
     * argument fixed to "all"; each call appends its whole result to images.
     */
    void loadImages() {
        showProgress();
        ApiService apiService = ApiClient.getInstance().createService(ApiService.class);
        apiService.getImagesByTag("all", searchTag, Constant.getOrientation(this)).K(new f_2<ImageMainModel>() {
            @Override
            public void a(d<ImageMainModel> call, Throwable t) {
                hideProgress();
                Toast.makeText(SearchTagImageActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b(d<ImageMainModel> call, t<ImageMainModel> response) {

                // A null body or a false status adds nothing, but the footer is still hidden
                // below.
                ImageMainModel imageMainModel = response.a();
                if (imageMainModel != null && imageMainModel.isStatus()) {

                    if (images == null)
                        images = new ArrayList<>();

                    // Items are appended rather than replacing the list, so a second call would
                    // repeat the same images.
                    for (int i = 0; i < imageMainModel.getData().size(); i++) {
                        images.add(imageMainModel.getData().get(i));
                    }

                    // The adapter is attached only by the first successful response, which is also
                    // the signal onResume checks; later responses only notify.
                    if (imageRecyclerView.getAdapter() == null) {
                        imageRecyclerView.setAdapter(imageAdapter);
                    } else {
                        imageAdapter.notifyDataSetChanged();
                    }
                    imageAdapter.setLoaded();
                }
                hideProgress();
            }
        });
    }

    public void showProgress() {
        bottomProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        bottomProgress.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the search is still loading, its footer stays.
        if (imageRecyclerView.getAdapter() != null) hideProgress();

        if (adViewAdmob != null) {
            adViewAdmob.d();
        }
    }

    @Override
    public void onPause() {
        if (adViewAdmob != null) {
            adViewAdmob.c();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adViewAdmob != null) {
            adViewAdmob.a();
        }
        if (adViewFacebook != null) {
            adViewFacebook.destroy();
        }
        // The shared interstitials and their listeners may hold this activity.
        HDWallpapersMainActivity.admobInterstitial = null;
        if (HDWallpapersMainActivity.facebookInterstitial != null) {
            HDWallpapersMainActivity.facebookInterstitial.destroy();
            HDWallpapersMainActivity.facebookInterstitial = null;
        }
        super.onDestroy();
    }

    /**
     * Loads an interstitial into the shared static field, and the wallpaper then opens from that
     * ad's listener, not here. With no network, no config, a false status or an unknown
     * add_status, the wallpaper opens at once. Because its load-failure callbacks do nothing,
     * showAdThenOpen opens the wallpaper itself before calling this, so there it only prepares an
     * ad for a later turn.
     */
    public void showInterstitialThenOpen() {

        if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                try {
                    // Each call builds a new AdMob instance and overwrites the static reference
                    // other screens read.
                    HDWallpapersMainActivity.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                    HDWallpapersMainActivity.admobInterstitial.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_full_screen());
                    HDWallpapersMainActivity.admobInterstitial.loadAd(new AdRequest.Builder().build());
                    HDWallpapersMainActivity.admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void C() {
                            // Opens the wallpaper, then immediately loads the next interstitial so
                            // a later showAdThenOpen can find one ready.
                            openWallpaperFullActivity();
                            // Without ads showInterstitialThenOpen would open the wallpaper again.
                            if (Constant.isNetworkAvailable(SearchTagImageActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus())
                                showInterstitialThenOpen();
                            super.C();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void P() {
                            super.P();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                try {
                    // The previous Facebook interstitial is destroyed before the static field is
                    // overwritten, so the old instance is released.
                    if (HDWallpapersMainActivity.facebookInterstitial != null) {
                        HDWallpapersMainActivity.facebookInterstitial.destroy();
                    }
                    HDWallpapersMainActivity.facebookInterstitial = new InterstitialAd(this, Constant.adsModel.getDataModel().getFb_full_screen());
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Mirrors the AdMob listener: open the wallpaper, then preload the
                            // next interstitial.
                            openWallpaperFullActivity();
                            if (Constant.isNetworkAvailable(SearchTagImageActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus())
                                showInterstitialThenOpen();
                        }
                    };
                    // The listener only takes effect through this load config; its other callbacks
                    // are empty, so a load error opens nothing from this call.
                    HDWallpapersMainActivity.facebookInterstitial.loadAd(
                            HDWallpapersMainActivity.facebookInterstitial.buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
                                    .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any add_status other than "admob" or "facebook" skips ads.
                openWallpaperFullActivity();
            }
        } else {
            openWallpaperFullActivity();
        }
    }

    // Shows an interstitial on the first open and then every adInterval-th open
    public void showAdThenOpen() {
        // With adInterval 3, counts 0, 3 and 6 try an ad while 1, 2, 4 and 5 open directly; the
        // counter rises after every call, whichever branch ran.
        if (Constant.adShowCount == 0 || Constant.adShowCount % Constant.adInterval == 0) {
            if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
                if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                    // When the static AdMob interstitial exists and its b() check passes, i() is
                    // called and opening is left to the listener from showInterstitialThenOpen.
                    // Otherwise the wallpaper opens now and a fresh interstitial is loaded for a
                    // later turn.
                    if (HDWallpapersMainActivity.admobInterstitial != null && HDWallpapersMainActivity.admobInterstitial.b()) {
                        HDWallpapersMainActivity.admobInterstitial.i();
                    } else {
                        openWallpaperFullActivity();
                        showInterstitialThenOpen();
                    }
                } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                    // Show only a Facebook ad that is loaded and not invalidated;
                    // onInterstitialDismissed then opens the wallpaper.
                    if (HDWallpapersMainActivity.facebookInterstitial != null && HDWallpapersMainActivity.facebookInterstitial.isAdLoaded() && !HDWallpapersMainActivity.facebookInterstitial.isAdInvalidated()) {
                        HDWallpapersMainActivity.facebookInterstitial.show();
                    } else {
                        openWallpaperFullActivity();
                        showInterstitialThenOpen();
                    }
                } else {
                    openWallpaperFullActivity();
                }
            } else {
                openWallpaperFullActivity();
            }
        } else {
            openWallpaperFullActivity();
        }
        Constant.adShowCount++;
    }

    /**
     * The intent carries no extras.
     */
    private void openWallpaperFullActivity() {
        Intent intent = new Intent(this, WallpaperFullActivity.class);
        startActivity(intent);
    }
}
