/*
 * Shows a three-column grid of wallpapers found for a tag passed in the search_tag intent extra,
 * with a title cased from that tag, a back button and an optional adaptive banner. onCreate
 * creates the images list and the WallpaperAdapter that shares it, then loadSearchResults fetches
 * matches through Retrofit, sending the saved orientation, and appends them to that list. The
 * loading layout shows during the request and hides when it ends, or on resume once an adapter is
 * attached. adView is created only when the banner loads and follows the pause, resume and destroy
 * callbacks.
 */
package com.rallato.hdwallpaper.activity;

import api.ApiClient;
import api.ApiService;

import adapter.WallpaperAdapter;

import app.data.OnAdActionListener;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.model.ImageMainModel;
import com.rallato.hdwallpaper.utils.Constant;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchTagImageActivity extends AppCompatActivity {
    LinearLayout loadingLayout;
    RecyclerView recyclerView;

    GridLayoutManager gridLayoutManager;
    WallpaperAdapter imageAdapter;
    String searchTag;

    ArrayList images = new ArrayList();
    ImageView backButton;
    /**
     * Set only by loadBannerAd, so it stays null when offline or when ads are off.
     */
    AdView adView;

    /**
     * Pixels to dp for the adaptive banner size. Example: 1440 px at density 4.0 gives 360.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SearchTagImageActivity.this, adWidth);
    }

    /**
     * Clears the baner frame first, so the new AdView is its only child, then adds a banner only
     * when online. Constant.adsModel must be non-null, since the banner unit id is read without a
     * check; onCreate makes sure of this before calling.
     */
    void loadBannerAd() {
        FrameLayout adContainer = findViewById(R.id.baner);
        adContainer.removeAllViews();
        if (Constant.isNetworkAvailable(SearchTagImageActivity.this)) {
            adView = new AdView(SearchTagImageActivity.this);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest adRequest = new AdRequest.Builder().build();
            adContainer.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Appends results to images. The first success attaches the adapter; later ones go through
     * imageAdapter.notifyDataSetChanged(). A failure or a false status hides the loader and leaves the list
     * unchanged; a failure also shows a toast.
     */
    void loadSearchResults() {
        showLoading();
        ApiClient.getClient().create(ApiService.class).searchImages("all", searchTag, Constant.getOrientation(SearchTagImageActivity.this)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                hideLoading();
                Toast.makeText(SearchTagImageActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ImageMainModel body = (ImageMainModel) response.body();
                // A null body covers both an HTTP error and an empty reply. In either case, as
                // with a false status, nothing is added and only the loader is hidden.
                if (body != null && body.isStatus()) {
                    if (images == null) {
                        images = new ArrayList();
                    }
                    images.addAll(body.getData());
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(imageAdapter);
                    } else {
                        imageAdapter.notifyDataSetChanged();
                    }
                    imageAdapter.setLoaded();
                }
                hideLoading();
            }
        });
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(
                Constant.getOrientation(SearchTagImageActivity.this).equalsIgnoreCase(Constant.orientationLandscape) ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_search_tag_image_list);
        // searchTag feeds both the visible title and the search query.
        searchTag = getIntent().getStringExtra("search_tag");
        ((TextView) findViewById(R.id.title)).setText(Constant.toTitleCase(searchTag));
        backButton = findViewById(R.id.back_button);
        loadingLayout = findViewById(R.id.loading_layout);
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns per row.
        gridLayoutManager = new GridLayoutManager(SearchTagImageActivity.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Created before the adapter and before loadSearchResults, so results are added to the
        // same list object that was passed to WallpaperAdapter.
        images = new ArrayList();
        imageAdapter = new WallpaperAdapter(SearchTagImageActivity.this, images, recyclerView, new OnAdActionListener() {
            @Override
            public void onAction(int index) {
                Intent intent = new Intent(SearchTagImageActivity.this, WallpaperFullActivity.class);
                startActivity(intent);
            }
        });
        loadSearchResults();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The banner loads under the same condition as on the main screen: online, an ads model
        // present and enabled, and admob selected. A throw is printed and the screen carries on
        // without the banner.
        if (Constant.isNetworkAvailable(SearchTagImageActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus()
                && Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
            try {
                loadBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The banner is released before super.onDestroy tears the activity down.
        if(adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home finishes the screen, just as the back button does.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        // The banner pauses before super.onPause, and in onResume it resumes after super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the search is still loading, its indicator stays.
        if (recyclerView.getAdapter() != null) hideLoading();
        if (adView != null) {
            adView.resume();
        }
    }
}
