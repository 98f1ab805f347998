/*
 * Shows one category's wallpapers in a three-column grid that pulls more pages from the API as the
 * user scrolls, and shows banner and interstitial ads around wallpaper openings. onCreate reads
 * the category from the intent, builds the grid and adapter, requests page 1 through loadPage, and
 * registers a load-more listener that advances page until totalPages is reached. The items list is
 * shared with the adapter, so loadPage appends to it and then attaches or refreshes the adapter.
 * The ad provider for both banner and interstitial is chosen by the add_status string of
 * Constant.adsModel. showInterstitialAd spaces interstitials by Constant.adShowCount, and the
 * interstitial objects live in static fields of HDWallpapersMainActivity, which onDestroy clears.
 */
package com.rallato.hdwallpaper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallato.hdwallpaper.adapter.ImageAdapter;
import com.rallato.hdwallpaper.api.ApiClient;
import com.rallato.hdwallpaper.api.ApiService;
import com.rallato.hdwallpaper.listener.LoadMoreListener;
import com.rallato.hdwallpaper.model.CategoryItemModel;
import com.rallato.hdwallpaper.model.ImageMainModel;
import com.rallato.hdwallpaper.model.ImageModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryWallpapersActivity extends BaseActivity {
    /**
     * Handed to ImageAdapter as its data, so whatever loadPage appends here is what the grid shows
     * after a refresh; the span lookup also indexes into it by adapter position.
     */
    ArrayList<Object> items = new ArrayList<>();
    RecyclerView recyclerView;
    ImageAdapter adapter;
    GridLayoutManager layoutManager;
    CategoryItemModel category;
    ImageView backButton;
    AdView adMobBanner;
    com.facebook.ads.AdView facebookBanner;
    /**
     * page is the 1-based page last requested; totalPages comes from the latest successful
     * response and stays 0 until then.
     */
    int page = 1;
    int totalPages = 0;
    AVLoadingIndicatorView loader;

    /**
     * Converts the screen width from pixels to dp by dividing by density, for example 1080 px at
     * density 3.0 gives 360, and passes that width with this context to AdSize.a.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.a(this, adWidth);
    }

    /**
     * Starts WallpaperFullActivity with no extras; the ad paths below call this when an
     * interstitial closes or when no ad is shown.
     */
    private void openWallpaperFull() {
        Intent intent = new Intent(CategoryWallpapersActivity.this, WallpaperFullActivity.class);
        startActivity(intent);
    }
    /**
     * Clears the banner container and, only when online, fills it with a new AdMob banner using
     * the unit id from adsModel; a null size from getAdSize falls back to AdSize.g.
     */
    void loadAdMobBanner() {
        LinearLayout layoutBanner = findViewById(R.id.linearAdsBanner);
        layoutBanner.removeAllViews();
        if (Constant.isNetworkAvailable(this)) {
            adMobBanner = new AdView(this);
            AdSize adSize = getAdSize();
            if (adSize == null) {
                adSize = AdSize.g;
            }
            adMobBanner.setAdSize(adSize);
            adMobBanner.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest adRequest = new AdRequest.Builder().build();
            layoutBanner.addView(adMobBanner);
            adMobBanner.loadAd(adRequest);

        }
    }
    /**
     * Uses the same container as the AdMob banner and clears it first, so at most one banner is in
     * it; the banner has the fixed 50-high size and the unit id from adsModel.
     */
    void loadFacebookBanner() {
        final LinearLayout layoutBanner = findViewById(R.id.linearAdsBanner);
        layoutBanner.removeAllViews();
        if (Constant.isNetworkAvailable(this)) {
            facebookBanner = new com.facebook.ads.AdView(this, Constant.adsModel.getDataModel().getFb_add_banner(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            layoutBanner.addView(facebookBanner);
            facebookBanner.loadAd();
        }
    }
    /**
     * Appends the next page's results to the shared items list, which the adapter also holds. The
     * loader is hidden on both success and failure; a failed page is not counted.
     */
    void loadPage() {
        showLoader();
        ApiService apiService =
                ApiClient.getInstance().create(ApiService.class);
        Log.e("PAGE", "PPP=" + page);
        // Sends type "all", this category's id, the orientation string from Constant and the
        // current page as text; the result arrives later on the callback.
        apiService.fetchImages("all", category.getId(), Constant.getOrientation(this), String.valueOf(page)).enqueue(new Callback<ImageMainModel>() {
            @Override
            public void onResponse(Call<ImageMainModel> call, Response<ImageMainModel> response) {
                ImageMainModel result = response.body();

                if (result != null) {
                    if (result.isStatus()) {
                        totalPages = result.getTotal_pages();
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        // Results are appended, not replaced, so pages pile up in the order their
                        // responses arrive.
                        for (int i = 0; i < result.getData().size(); i++) {
                            items.add(result.getData().get(i));
                        }
                        // The adapter is attached on the first successful page and only refreshed
                        // afterwards; onResume relies on this to tell whether the first page has
                        // arrived.
                        if (recyclerView.getAdapter() == null) {
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.refresh();
                        }
                    }
                }
                hideLoader();
            }

            @Override
            public void onFailure(Call<ImageMainModel> call, Throwable t) {
                // The failed page is asked for again on the next load-more.
                if (page > 1) page--;
                hideLoader();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and fullscreen flags are set before setContentView, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Large and extra-large screens lock to landscape and the rest to portrait, matching the
        // orientation string each page request sends.
        if (Constant.getOrientation(this).equalsIgnoreCase(Constant.orientationLandscape)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.category_wall_activity);

        loader = findViewById(R.id.avi_loader);
        category = (CategoryItemModel) getIntent().getSerializableExtra("subCategoryModel");
        ((TextView) findViewById(R.id.txtTitleCategory)).setText(category.getCategory_name());
        backButton = findViewById(R.id.imgBack);
        TextView txtNoCategory = findViewById(R.id.txtNoCategory);

        // A missing category or an empty id closes the screen.
        if (category == null || category.getId().equals("")) {
            finish();
        }

        recyclerView = findViewById(R.id.image_cat_recylerview);
        // Three columns; the span lookup below returns the same 3 for full-width rows, so both
        // must change together.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // Wallpapers take one column, any other item spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position) instanceof ImageModel) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });

        // Created before loadPage so the response callback has an adapter to attach; it wraps the
        // same items list the activity appends to.
        adapter = new ImageAdapter(CategoryWallpapersActivity.this, items, recyclerView);

        // Page 1 is requested directly, before the load-more listener is set, so the first load
        // never goes through onLoadMore.
        loadPage();
        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("haint", "Load More");
                // totalPages stays 0 until a response arrives, so a load-more before then shows
                // the end of the list instead of paging. After the last page it shows the end too.
                if (page < totalPages) {
                    page++;
                    loadPage();
                } else {
                    adapter.showEndOfList();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A banner loads only when online and the ads config is present with a true status;
        // add_status "admob" or "facebook" picks the provider and any other value shows no banner.
        // Exceptions from banner setup are printed and onCreate carries on.
        if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                try {
                    loadAdMobBanner();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                try {
                    loadFacebookBanner();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each banner is destroyed only if it was created on this screen.
        if (adMobBanner != null) adMobBanner.destroy();
        if (facebookBanner != null) facebookBanner.destroy();
        // The shared interstitials and their listeners may hold this activity.
        HDWallpapersMainActivity.admobInterstitial = null;
        if (HDWallpapersMainActivity.facebookInterstitial != null) {
            HDWallpapersMainActivity.facebookInterstitial.destroy();
            HDWallpapersMainActivity.facebookInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the AdMob banner is paused here and resumed in onResume.
        if (adMobBanner != null) adMobBanner.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the first page is still loading, the loader stays.
        if (recyclerView.getAdapter() != null) hideLoader();
        if (adMobBanner != null) adMobBanner.resume();
    }

    public void hideLoader() {
        loader.hide();
    }
    /**
     * With AdMob or Facebook selected, this does not open the wallpaper right away: it loads a new
     * interstitial into the shared static field and opens the wallpaper from that ad's close or
     * dismiss callback. The wallpaper opens at once when offline, when the config is missing or
     * off, or when add_status names neither provider.
     */
    public void showInterstitialThenOpen() {
        if (Constant.isNetworkAvailable(CategoryWallpapersActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                try {
                    // Replaces any earlier AdMob interstitial in the shared field; the listener is
                    // set on the same object right after loadAd.
                    HDWallpapersMainActivity.admobInterstitial = new InterstitialAd(this);
                    HDWallpapersMainActivity.admobInterstitial.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_full_screen());
                    AdRequest adRequest = new AdRequest.Builder().build();
                    HDWallpapersMainActivity.admobInterstitial.loadAd(adRequest);
                    HDWallpapersMainActivity.admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            openWallpaperFull();
                            // Without ads showInterstitialThenOpen would open the wallpaper again.
                            if (Constant.isNetworkAvailable(CategoryWallpapersActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus())
                                showInterstitialThenOpen();
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                        }

                        @Override
                        public void P() {
                            super.P();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                try {
                    // The earlier Facebook interstitial is destroyed before the shared field is
                    // overwritten.
                    if (HDWallpapersMainActivity.facebookInterstitial != null) {
                        HDWallpapersMainActivity.facebookInterstitial.destroy();
                    }

                    HDWallpapersMainActivity.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, Constant.adsModel.getDataModel().getFb_full_screen());
                    com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                            openWallpaperFull();
                            if (Constant.isNetworkAvailable(CategoryWallpapersActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus())
                                showInterstitialThenOpen();
                        }

                        @Override
                        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        }
                    };

                    // The listener goes in through the load config, so the dismiss callback is
                    // tied to this load.
                    HDWallpapersMainActivity.facebookInterstitial.loadAd(HDWallpapersMainActivity.facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                openWallpaperFull();
            }
        } else {
            openWallpaperFull();
        }
    }
    /**
     * Takes the ad path on the first call and then on every adInterval-th call: with adInterval
     * 10, adShowCount values 0, 10 and 20 try an ad while 1 to 9 open the wallpaper directly. The
     * count goes up after every call, whichever branch ran.
     */
    public void showInterstitialAd() {
        if ((Constant.adShowCount == 0) || (Constant.adShowCount % Constant.adInterval == 0) ) {

            if (Constant.isNetworkAvailable(CategoryWallpapersActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
                if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                    // A loaded AdMob interstitial is shown and its onAdClosed opens the wallpaper;
                    // otherwise the wallpaper opens now and a fresh interstitial is preloaded for
                    // the next turn.
                    if (HDWallpapersMainActivity.admobInterstitial != null && HDWallpapersMainActivity.admobInterstitial.isLoaded()) {
                            HDWallpapersMainActivity.admobInterstitial.show();
                        } else {
                            openWallpaperFull();
                            showInterstitialThenOpen();
                        }
                } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                    // A Facebook interstitial must be loaded and not invalidated to be shown;
                    // otherwise the same open-then-preload fallback runs.
                    if (HDWallpapersMainActivity.facebookInterstitial != null && HDWallpapersMainActivity.facebookInterstitial.isAdLoaded() && !HDWallpapersMainActivity.facebookInterstitial.isAdInvalidated()) {
                            HDWallpapersMainActivity.facebookInterstitial.show();
                        } else {
                            openWallpaperFull();
                            showInterstitialThenOpen();
                        }
                } else {
                    openWallpaperFull();
                }

            } else {
                openWallpaperFull();
            }
        } else {
            openWallpaperFull();
        }
        Constant.adShowCount++;
    }

    public void showLoader() {
        loader.show();
    }
}
