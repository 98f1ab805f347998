package com.rallato.hdwallpaper.activity;

import api.ApiClient;
import api.ApiService;

import E6.L_2;
import E6.d_2;
import E6.f_2;

import adapter.ImageAdapter;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.model.ImageMainModel;
import com.rallato.hdwallpaper.utils.Constant;

import f2.h_2;

import java.util.ArrayList;

/**
 * Three-column grid of images matching the "search_tag" extra. Results are fetched once on create,
 * and a banner ad is shown when the ads config allows.
 */
public class SearchTagImageActivity extends AppCompatActivity {
    LinearLayout loadingLayout;
    RecyclerView recyclerView;

    GridLayoutManager gridLayoutManager;
    ImageAdapter imageAdapter;
    String searchTag;

    ArrayList images = new ArrayList();
    ImageView backButton;
    f2.i_2 adView;

    /**
     * Pixels to dp for h_2.a. Example: 1440 px at density 4.0 gives 360.
     */
    private h_2 getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return h_2.a(SearchTagImageActivity.this, adWidth);
    }

    /**
     * Precondition: Constant.adsModel is non-null, as checked in onCreate. Old views are cleared
     * even when offline, leaving the container empty.
     */
    void loadBannerAd() {
        FrameLayout adContainer = findViewById(R.id.baner);
        adContainer.removeAllViews();
        if (Constant.isNetworkAvailable(SearchTagImageActivity.this)) {
            adView = new f2.i_2(SearchTagImageActivity.this);
            h_2 adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            f2.g_2 adRequest = new f2.g_2.a_2().g();
            adContainer.addView(adView);
            adView.b(adRequest);
        }
    }

    /**
     * Appends results to images. The first success attaches the adapter; later ones go through
     * imageAdapter.h(). A failure or a false status only hides the loader and leaves the list
     * unchanged.
     */
    void loadSearchResults() {
        showLoading();
        ((ApiService) ApiClient.getClient().b(ApiService.class)).searchImages("all", searchTag, Constant.getDeviceType(SearchTagImageActivity.this)).J(new f_2() {
            @Override
            public void a(d_2 call, Throwable th) {
                hideLoading();
            }

            @Override
            public void b(d_2 call, L_2 response) {
                ImageMainModel body = (ImageMainModel) response.a();
                if (body != null && body.isStatus()) {
                    if (images == null) {
                        images = new ArrayList();
                    }
                    images.addAll(body.getData());
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(imageAdapter);
                    } else {
                        imageAdapter.h();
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
                Constant.getDeviceType(SearchTagImageActivity.this).equalsIgnoreCase(Constant.TABLET) ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_search_tag_image_list);
        searchTag = getIntent().getStringExtra("search_tag");
        ((TextView) findViewById(R.id.title)).setText(Constant.capitalize(searchTag));
        backButton = findViewById(R.id.back_button);
        loadingLayout = findViewById(R.id.loading_layout);
        recyclerView = findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(SearchTagImageActivity.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Created before the adapter and before loadSearchResults, so results are added to the
        // same list object that was passed to ImageAdapter.
        images = new ArrayList();
        imageAdapter = new ImageAdapter(SearchTagImageActivity.this, images, recyclerView, new OnAdActionListener() {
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
        // The banner is released before super.onDestroy.
        if(adView != null){
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideLoading();
        if (adView != null) {
            adView.d();
        }
    }
}
