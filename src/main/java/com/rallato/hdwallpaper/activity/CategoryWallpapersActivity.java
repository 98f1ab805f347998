/*
 * Shows a three-column grid of wallpapers for the category passed in the "subCategoryModel" intent
 * extra, with an optional banner ad at the bottom. onCreate builds the grid and adapter, starts
 * the first page request, and registers a load-more listener. That listener and the network
 * callback share currentPage, totalPages and items: each new page is appended to items and the
 * adapter is refreshed. The adapter has to exist before loadWallpapers runs, because the response
 * callback attaches it to the RecyclerView.
 */
package com.rallato.hdwallpaper.activity;

import adapter.WallpaperAdapter;

import api.ApiClient;
import api.ApiService;

import app.data.OnAdActionListener;

import listener.OnLoadMoreListener;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.model.CategoryItemModel;
import com.rallato.hdwallpaper.model.ImageMainModel;
import com.rallato.hdwallpaper.model.ImageModel;
import com.rallato.hdwallpaper.utils.Constant;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryWallpapersActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    WallpaperAdapter adapter;
    ImageView backButton;
    TextView subtitleView;
    CategoryItemModel category;
    ArrayList items = new ArrayList<>();
    int currentPage = 1;
    int totalPages = 0;
    AdView adView;
    com.wang.avi.AVLoadingIndicatorView loadingIndicator;

    /**
     * The anchored adaptive banner needs its width in dp, so the screen width in pixels is divided
     * by the density. For example, 1080 px at density 2.625 gives 411.4, which the cast cuts to
     * 411.
     */
    private AdSize createAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidth = widthPixels / density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
    }

    /**
     * The ad unit id comes from Constant.adsModel, so this is only reached from onCreate after
     * adsModel has been checked for null, a true status and the "admob" setting.
     */
    void loadBannerAd() {
        FrameLayout adContainerView = findViewById(R.id.adsview);
        if(Constant.canShowAds(this)) {
            adView = new AdView(this);
            AdSize adSize = createAdSize();
            adView.setAdSize(adSize);

            adView.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest adRequest = new AdRequest.Builder().build();
            adContainerView.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Asks for the page stored in currentPage, filtered by the category id and the saved
     * orientation. The first argument "all" is a fixed filter. The spinner is shown on every call
     * and hidden on both success and failure.
     */
    void loadWallpapers() {
        showLoading();

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call call = apiService.getWallpapers(
                "all",
                category.getId(),
                Constant.getOrientation(this),
                String.valueOf(currentPage));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // The failed page is not counted, and the next scroll to the end asks for it again.
                if (currentPage > 1) currentPage--;
                adapter.setLoaded();
                hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ImageMainModel model = (ImageMainModel) response.body();
                // A null body or a false status leaves items and the adapter unchanged and only
                // hides the spinner.
                if (model != null && model.isStatus()) {
                    totalPages = model.getTotal_pages();
                    if (items == null)
                        items = new ArrayList<>();
                    items.addAll(model.getData());
                    // The first successful page attaches the adapter, and later pages notify it
                    // with notifyDataSetChanged(). The adapter was built on this same items list.
                    if (recyclerView.getAdapter() == null)
                        recyclerView.setAdapter(adapter);
                    else
                        adapter.notifyDataSetChanged();
                }
                hideLoading();
            }
        });
    }

    public void hideLoading() {
        loadingIndicator.hide();
    }

    public void showLoading() {
        loadingIndicator.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which Android enforces by throwing
        // if it comes later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Constant.getOrientation(this).equalsIgnoreCase(Constant.orientationLandscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_category_wallpapers);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        category = (CategoryItemModel) getIntent().getSerializableExtra("subCategoryModel");
        TextView titleView = findViewById(R.id.toolbarTitle);
        if (category != null)
            titleView.setText(category.getCategory_name());
        backButton = findViewById(R.id.back_btn);
        subtitleView = findViewById(R.id.toolbarSubtitle);
        // The null test comes first, so getId() is never called on a null category. Without a
        // valid id there is nothing to request, so the activity closes before any grid or network
        // work starts.
        if (category == null || category.getId().isEmpty()) {
            finish();
            return;
        }
        recyclerView = findViewById(R.id.homeRecycle);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Wallpaper items take one of the three columns, and every other kind of item in
                // the list spans the full row of three.
                if (items.get(position) instanceof ImageModel)
                    return 1;
                else
                    return 3;
            }
        });
        adapter = new WallpaperAdapter(this, items, recyclerView, new OnAdActionListener() {
            @Override
            public void onAction(int position) {
                // The full-screen wallpaper activity is started without any extras.
                Intent i = new Intent(CategoryWallpapersActivity.this, WallpaperFullActivity.class);
                startActivity(i);
            }
        });
        loadWallpapers();
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with currentPage 2 and totalPages 5, page 3 is requested. At 5 of
                // 5, the adapter is told to stop loading more. totalPages stays 0 until the first
                // successful response.
                if (currentPage < totalPages) {
                    currentPage = currentPage + 1;
                    loadWallpapers();
                } else {
                    adapter.finishLoadMore();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(Constant.canShowAds(this)) {
            if (Constant.adsModel != null && Constant.adsModel.isStatus() && Constant.adsModel.getDataModel().getAdd_status().equals("admob")){
                try {
                    loadBannerAd();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }}
    }

    @Override
    public void onDestroy() {
        // adView stays null when no banner was created, so these lifecycle forwards are skipped in
        // that case.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is hidden on resume once a page has arrived; the first request keeps it up.
        if (!items.isEmpty()) hideLoading();
        if (adView != null) adView.resume();
    }

}
