/*
 * Shows the image list and start page taken from ListCache as a swipeable full-screen pager, and
 * acts on the page in view: set it as wallpaper or live wallpaper, download, share, favourite,
 * delete a local file, or browse its tags. An entry whose image string contains "http" is treated
 * as remote, and any other entry as a local file path; that test picks the thumbnail source, the
 * download or delete button, and whether favouriting is allowed. Image actions run in two steps:
 * LoadImageTask fixes currentImage and decodes it into currentBitmap off the main thread, then its
 * onPostExecute hands off by action code to the wallpaper sheet, PrepareImageTask or
 * SaveImageTask. Those later steps read the shared currentImage and currentBitmap fields, so they
 * only make sense after a load has filled them. Banner and native ads load when Constant.adsModel
 * is enabled with provider "admob", and both are released in onDestroy.
 */
package com.rallato.hdwallpaper.activity;

import app.data.FavoriteDatabase;
import app.data.ListCache;
import app.data.NativeAdBinder;
import app.data.PermissionUtils;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.cubewall.NeheLesson08WallpaperService;
import com.rallato.hdwallpaper.model.ImageModel;
import com.rallato.hdwallpaper.utils.Constant;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nex3z.flowlayout.FlowLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import ui.ads.BaseNativeAdActivity;

/**
 * The fields below are shared by the click handlers, the pager adapter and the background tasks,
 * and most handlers find their target by indexing images with viewPager.getCurrentItem().
 */
public class WallpaperFullActivity extends BaseNativeAdActivity {
    ImagePagerAdapter pagerAdapter;
    ViewPager viewPager;
    AVLoadingIndicatorView loadingIndicator;
    LinearLayout setWallpaperButton;
    /**
     * Written by loadBitmap on a worker thread and read later on the main thread by
     * applyWallpaper, and in the background by prepareImageFile and saveBitmapToGallery. It holds
     * the last loaded image until the next load replaces it, and is null after a failed decode.
     */
    Bitmap currentBitmap;
    /** The image shown when a load starts; the steps after it act on this one, whatever page shows then. */
    ImageModel currentImage;
    ImageView favouriteButton;
    LinearLayout liveWallpaperButton;
    ImageView shareButton;
    ImageView deleteButton;
    /**
     * The list object returned by ListCache; the delete dialog removes entries from this same
     * object, and the adapter's page count follows its size.
     */
    ArrayList<ImageModel> images;
    ImageView downloadButton;
    FavoriteDatabase favoriteDatabase;
    LinearLayout toolbarLayout;
    /**
     * Page index to open first, read from ListCache together with the list.
     */
    int startPosition;
    ImageView backButton;
    RelativeLayout bottomBarLayout;
    ImageView tagsToggleButton;
    FlowLayout tagsLayout;
    /**
     * Set near the end of onCreate; the back button's listener only reads it when clicked, by
     * which time it has been assigned.
     */
    OnBackPressedDispatcher backPressedDispatcher;
    /**
     * Stays null unless loadBannerAd ran, which is why onPause, onResume and onDestroy check it
     * before use.
     */
    AdView bannerAdView;
    /**
     * The native ad currently bound into the delete dialog; loadNativeAd's callback destroys the
     * previous one before storing a new one, and onDestroy destroys the last.
     */
    NativeAd dialogNativeAd;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before content is added, so this call and the
        // fullscreen flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Orientation is locked from the stored setting; any value other than the landscape
        // constant, compared without case, gives portrait.
        if (Constant.getOrientation(this).equalsIgnoreCase(Constant.orientationLandscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_wallpaper_full);
        this.favoriteDatabase = new FavoriteDatabase(this);
        // List and start page come from the ListCache singleton; the pager is built over this
        // list, so it must be read before the adapter is created below.
        this.images = ListCache.getInstance().getList();
        this.startPosition = ListCache.getInstance().getPage();
        this.tagsToggleButton = (ImageView) findViewById(R.id.tagsToggleButton);
        this.tagsLayout = (FlowLayout) findViewById(R.id.tagsLayout);
        this.deleteButton = (ImageView) findViewById(R.id.deleteButton);
        this.loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.loadingIndicator);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.backButton = (ImageView) findViewById(R.id.backButton);
        this.downloadButton = (ImageView) findViewById(R.id.downloadButton);
        this.favouriteButton = (ImageView) findViewById(R.id.favouriteButton);
        this.shareButton = (ImageView) findViewById(R.id.shareButton);
        this.toolbarLayout = (LinearLayout) findViewById(R.id.toolbarLayout);
        this.bottomBarLayout = (RelativeLayout) findViewById(R.id.bottomBarLayout);
        this.liveWallpaperButton = (LinearLayout) findViewById(R.id.liveWallpaperButton);
        this.setWallpaperButton = (LinearLayout) findViewById(R.id.setWallpaperButton);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperFullActivity.this.backPressedDispatcher.onBackPressed();
            }
        });
        // Action codes handled in LoadImageTask.onPostExecute: 1 opens the wallpaper sheet, 2
        // prepares the live wallpaper, 3 downloads and 4 shares. Each one loads the bitmap of the
        // current page first.
        this.setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperFullActivity.this.images.isEmpty()) {
                    new LoadImageTask(1).execute(new String[0]);
                } else {
                    Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.liveWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperFullActivity.this.images.isEmpty()) {
                    new LoadImageTask(2).execute(new String[0]);
                } else {
                    Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperFullActivity.this.images.isEmpty()) {
                    // Only a remote image can be downloaded; a local path is already a file on the
                    // device, so only a toast is shown for it.
                    if (WallpaperFullActivity.this.images.get(WallpaperFullActivity.this.viewPager.getCurrentItem()).getImage().contains("http")) {
                        new LoadImageTask(3).execute(new String[0]);
                        return;
                    } else {
                        Toast.makeText(WallpaperFullActivity.this, "Image already saved in device", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
            }
        });
        this.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperFullActivity.this.images.isEmpty()) {
                    WallpaperFullActivity wallpaperFullActivity = WallpaperFullActivity.this;
                    wallpaperFullActivity.toggleFavourite(wallpaperFullActivity.images.get(WallpaperFullActivity.this.viewPager.getCurrentItem()));
                    return;
                }
                Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperFullActivity.this.images.isEmpty()) {
                    new LoadImageTask(4).execute(new String[0]);
                } else {
                    Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.tagsToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles the tag panel. When it opens, the views are rebuilt from the
                // current page's tag string; only the whole string is trimmed, so "nature, sky"
                // gives the pieces "nature" and " sky" with its leading space kept.
                if (WallpaperFullActivity.this.tagsLayout.getVisibility() == View.VISIBLE) {
                    WallpaperFullActivity.this.tagsLayout.setVisibility(View.GONE);
                    return;
                }
                WallpaperFullActivity.this.tagsLayout.setVisibility(View.VISIBLE);
                String[] tags = WallpaperFullActivity.this.images.get(WallpaperFullActivity.this.viewPager.getCurrentItem()).getTag().trim().split(",");
                WallpaperFullActivity.this.tagsLayout.removeAllViews();
                for (String tag : tags) {
                    TextView tagView = WallpaperFullActivity.this.createTagView(tag);
                    WallpaperFullActivity.this.tagsLayout.addView(tagView);
                }
            }
        });
        // The listener is added before the adapter and start page are set. ViewPager reports no
        // selection when the index does not change, as for page 0, so onPageSelected is called
        // directly afterwards to set the favourite icon and tags for the first page.
        this.pagerAdapter = new ImagePagerAdapter();
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.startPosition);
        this.pageChangeListener.onPageSelected(this.startPosition);
        try {
            // A remote start page shows download and a local one shows delete; the size check
            // keeps get from reading past the end when startPosition is out of range.
            if (this.images.size() > this.startPosition) {
                if (this.images.get(this.startPosition).getImage().contains("http")) {
                    this.deleteButton.setVisibility(View.GONE);
                    this.downloadButton.setVisibility(View.VISIBLE);
                } else {
                    this.deleteButton.setVisibility(View.VISIBLE);
                    this.downloadButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperFullActivity.this.images.isEmpty()) {
                    WallpaperFullActivity.this.showDeleteDialog("Delete image", "Are you sure you want to delete this image?");
                } else {
                    Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The banner loads only with a network, a present and enabled ad config, and provider
        // "admob"; an exception while building it is logged and the screen works without it.
        if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus() && Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
            try {
                loadBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        this.backPressedDispatcher = dispatcher;
        // Both the system back gesture and the toolbar back button end here, closing with
        // RESULT_OK and an empty intent, so the caller always receives a result.
        dispatcher.addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent();
                WallpaperFullActivity.this.setResult(RESULT_OK, intent);
                WallpaperFullActivity.this.finish();
            }
        });
    }

    void loadBannerAd() {
        // The frame with id baner hosts the banner; the AdView is created in code and added to it
        // before loading starts.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.baner);
        if (Constant.isNetworkAvailable(this)) {
            this.bannerAdView = new AdView(this);
            // getAdSize gives an adaptive banner sized to the screen width in dp.
            AdSize adSize = getAdSize();
            this.bannerAdView.setAdSize(adSize);
            this.bannerAdView.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest adRequest = new AdRequest.Builder().build();
            frameLayout.addView(this.bannerAdView);
            this.bannerAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onDestroy() {
        // Both ads are destroyed before super.onDestroy; a native ad that arrives later is
        // destroyed in its own callback through the isDestroyed check.
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.destroy();
        }
        NativeAd nativeAd = this.dialogNativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any loader still showing, for example after a download's LoadImageTask stopped at
        // the permission request, a path that does not hide it.
        hideLoader();
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The anchored adaptive size takes its width in dp: widthPixels divided by density, so 1080 px
     * at density 3.0 gives 360.
     */
    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * Creates one page view per entry in images without recycling: instantiateItem inflates and
     * adds a view, and destroyItem removes it.
     */
    class ImagePagerAdapter extends PagerAdapter {
        LayoutInflater inflater = (LayoutInflater) WallpaperFullActivity.this.getSystemService("layout_inflater");

        /**
         * Returning POSITION_NONE for every object makes notifyDataSetChanged rebuild all pages,
         * which the delete dialog needs once entries shift after a removal.
         */
        @Override
        public int getItemPosition(Object obj) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return WallpaperFullActivity.this.images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // Inflated without attaching, then added to the container at index 0 below, and
            // returned as the page key.
            View itemView = this.inflater.inflate(R.layout.item_wallpaper_page, viewGroup, false);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.wallpaper_image);
            bindImage(simpleDraweeView, i);
            // onTouch returns true, so the image claims every touch sequence and the gesture
            // detector sees it whole, which it needs to tell single taps from double taps.
            simpleDraweeView.setOnTouchListener(new View.OnTouchListener() {
                final GestureDetector gestureDetector = new GestureDetector(WallpaperFullActivity.this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                        // Confirmed only when no second tap follows, so a double tap leaves the controls.
                        WallpaperFullActivity.this.toggleControls();
                        return super.onSingleTapConfirmed(motionEvent);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent motionEvent) {
                        // A double tap uses the same rules as toggleFavourite, but it reads the
                        // pager's current item each time instead of taking a model argument.
                        if (!WallpaperFullActivity.this.images.get(WallpaperFullActivity.this.viewPager.getCurrentItem()).getImage().contains("http")) {
                            // As with the favourite button, saved images are not favourites.
                            Toast.makeText(WallpaperFullActivity.this, "Favourite not work for saved images", Toast.LENGTH_SHORT).show();
                        } else if (WallpaperFullActivity.this.favoriteDatabase.isFavorite(WallpaperFullActivity.this.images.get(WallpaperFullActivity.this.viewPager.getCurrentItem()).getId())) {
                            // The icon changes before the database call. removeFavorite takes the
                            // id parsed with Integer.parseInt, so an id that is not numeric text
                            // throws NumberFormatException.
                            WallpaperFullActivity.this.favouriteButton.setImageResource(R.drawable.ic_favourite_off);
                            WallpaperFullActivity.this.favoriteDatabase.removeFavorite(Integer.parseInt(WallpaperFullActivity.this.images.get(WallpaperFullActivity.this.viewPager.getCurrentItem()).getId()));
                        } else {
                            WallpaperFullActivity.this.favouriteButton.setImageResource(R.drawable.ic_favourite_on);
                            WallpaperFullActivity.this.favoriteDatabase.addFavorite(WallpaperFullActivity.this.images.get(WallpaperFullActivity.this.viewPager.getCurrentItem()));
                        }
                        return super.onDoubleTap(motionEvent);
                    }
                });

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    this.gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });
            viewGroup.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // The object is cast to LinearLayout, so the root of item_wallpaper_page has to stay a
            // LinearLayout or the cast fails when a page is removed.
            viewGroup.removeView((LinearLayout) obj);
        }

        public void bindImage(SimpleDraweeView simpleDraweeView, int i) {
            Uri imageUri;
            Uri thumbUri;
            // A remote entry loads its full image and its thumbnail from two URLs. A local entry
            // uses its own file for both, so a blurred copy of the same file shows until the full
            // decode is done.
            if (WallpaperFullActivity.this.images.get(i).getImage().contains("http")) {
                imageUri = Uri.parse(WallpaperFullActivity.this.images.get(i).getImage());
            } else {
                imageUri = Uri.fromFile(new File(WallpaperFullActivity.this.images.get(i).getImage()));
            }
            if (WallpaperFullActivity.this.images.get(i).getImage().contains("http")) {
                thumbUri = Uri.parse(WallpaperFullActivity.this.images.get(i).getThumb());
            } else {
                thumbUri = Uri.fromFile(new File(WallpaperFullActivity.this.images.get(i).getImage()));
            }
            // The blurred thumbnail is shown while the full image loads
            DraweeController controller = Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(thumbUri).setPostprocessor(new IterativeBoxBlurPostProcessor(7)).build()).setImageRequest(ImageRequest.fromUri(imageUri)).setOldController(simpleDraweeView.getController()).build();
            // A new RoundingParams is built for each bind, with border colour, overlay colour and
            // border width read from resources.
            RoundingParams params = new RoundingParams();
            params.setBorderColor(WallpaperFullActivity.this.getResources().getColor(R.color.wallpaper_border));
            params.setOverlayColor(WallpaperFullActivity.this.getResources().getColor(R.color.wallpaper_overlay));
            params.setBorderWidth(WallpaperFullActivity.this.getResources().getDimensionPixelSize(R.dimen.wallpaper_border_width));
            simpleDraweeView.getHierarchy().setRoundingParams(params);
            simpleDraweeView.setController(controller);
        }
    }

    /**
     * One tap first closes an open tag panel and stops there. Only when the panel is closed does
     * it flip the toolbar and bottom bar together, using the toolbar's visibility as the state for
     * both.
     */
    void toggleControls() {
        int visibility;
        if (this.tagsLayout.getVisibility() == View.VISIBLE) {
            this.tagsLayout.setVisibility(View.GONE);
            return;
        }
        if (this.toolbarLayout.getVisibility() == View.VISIBLE) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        this.bottomBarLayout.setVisibility(visibility);
        this.toolbarLayout.setVisibility(visibility);
    }

    /**
     * Initialised at declaration, so it already exists when onCreate registers it and calls it
     * directly for the start page.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float f, int i2) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageSelected(int i) {
            // The empty check guards get, which would throw once the delete dialog has removed the
            // last image and calls this again.
            if (!WallpaperFullActivity.this.images.isEmpty()) {
                ImageModel imageModel = WallpaperFullActivity.this.images.get(i);
                if (WallpaperFullActivity.this.favoriteDatabase.isFavorite(imageModel.getId())) {
                    WallpaperFullActivity.this.favouriteButton.setImageResource(R.drawable.ic_favourite_on);
                } else {
                    WallpaperFullActivity.this.favouriteButton.setImageResource(R.drawable.ic_favourite_off);
                }
                WallpaperFullActivity.this.updateTags(imageModel);
            }
        }
    };

    void updateTags(ImageModel imageModel) {
        // A blank tag string hides the toggle. A string that is not blank can still split to
        // nothing: "," passes this check, but split drops trailing empty pieces and returns a
        // zero-length array, so the else branch below hides the toggle.
        if (this.images.get(this.viewPager.getCurrentItem()).getTag().trim().isEmpty()) {
            this.tagsToggleButton.setVisibility(View.GONE);
            return;
        }
        String[] tags = imageModel.getTag().trim().split(",");
        if (tags.length > 0) {
            this.tagsToggleButton.setVisibility(View.VISIBLE);
        } else {
            this.tagsToggleButton.setVisibility(View.GONE);
        }
        // Empty pieces in the middle are kept, so "a,,b," gives three views: "a", an empty one and
        // "b".
        this.tagsLayout.removeAllViews();
        for (String tag : tags) {
            this.tagsLayout.addView(createTagView(tag));
        }
    }

    /**
     * Each tag gets its own white, padded TextView; clicking it passes the raw piece, spaces
     * included, to the search screen.
     */
    private TextView createTagView(final String tag) {
        TextView textView = new TextView(this);
        textView.setText(tag);
        textView.setTextColor(Color.WHITE);
        // In sp, so the text follows the user's font scale. Padding goes through dpToPx.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setPadding((int) dpToPx(16.0f), (int) dpToPx(8.0f), (int) dpToPx(16.0f), (int) dpToPx(8.0f));
        textView.setBackgroundResource(R.drawable.tag_background);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel closes before leaving, so it is already hidden when the user comes
                // back to this screen.
                if (WallpaperFullActivity.this.tagsLayout.getVisibility() == View.VISIBLE) {
                    WallpaperFullActivity.this.tagsLayout.setVisibility(View.GONE);
                }
                // The tag is passed under the extra key "search_tag" to SearchTagImageActivity.
                Intent intent = new Intent(WallpaperFullActivity.this, SearchTagImageActivity.class);
                intent.putExtra("search_tag", tag);
                WallpaperFullActivity.this.startActivity(intent);
            }
        });
        return textView;
    }

    private float dpToPx(float dp) {
        // For example, 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    void toggleFavourite(ImageModel imageModel) {
        // Favourites are kept only for remote images. The icon changes before the database write,
        // and removal parses the id as an int, as in the double-tap handler.
        if (imageModel.getImage().contains("http")) {
            if (this.favoriteDatabase.isFavorite(imageModel.getId())) {
                this.favouriteButton.setImageResource(R.drawable.ic_favourite_off);
                this.favoriteDatabase.removeFavorite(Integer.parseInt(imageModel.getId()));
                return;
            } else {
                this.favouriteButton.setImageResource(R.drawable.ic_favourite_on);
                this.favoriteDatabase.addFavorite(imageModel);
                return;
            }
        }
        Toast.makeText(this, "Favourite not work for saved images", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a full-screen confirmation dialog that cannot be cancelled by touching outside or by
     * back, so Cancel or Delete must be pressed. A native ad is loaded into its baner frame.
     */
    public void showDeleteDialog(String title, String message) {
        final Dialog dialog = new Dialog(this, R.style.DialogLoadAd);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView titleView = dialog.findViewById(R.id.txt_title);
        TextView messageView = dialog.findViewById(R.id.txt_description);
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);
        Button confirmButton = dialog.findViewById(R.id.btn_delete);
        FrameLayout frameLayout = dialog.findViewById(R.id.baner);
        // loadNativeAd hides the frame when ads are off; the line after it then sets visibility
        // again from the network state alone.
        loadNativeAd(frameLayout);
        frameLayout.setVisibility(Constant.isNetworkAvailable(this) ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        messageView.setText(message);
        confirmButton.setText("Delete");
        cancelButton.setText("Cancel");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The file to delete is found from the pager's current item when Delete is
                // pressed, and the entry's image string is used as a file path.
                File file = new File(WallpaperFullActivity.this.images.get(WallpaperFullActivity.this.viewPager.getCurrentItem()).getImage());
                // When delete returns false, the dialog is already closed and the list stays
                // unchanged, with no message shown.
                if (file.delete()) {
                    WallpaperFullActivity.this.images.remove(WallpaperFullActivity.this.viewPager.getCurrentItem());
                    Toast.makeText(WallpaperFullActivity.this, "Image deleted successfully", Toast.LENGTH_SHORT).show();
                    // Scans the deleted path so the media store can update its index; the
                    // completion listener does nothing.
                    MediaScannerConnection.scanFile(WallpaperFullActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String str, Uri uri) {
                        }
                    });
                    WallpaperFullActivity.this.pagerAdapter.notifyDataSetChanged();
                    // The page index may stay the same, which reports no selection: the icon and
                    // tags are brought up to the page that now shows.
                    WallpaperFullActivity.this.pageChangeListener.onPageSelected(WallpaperFullActivity.this.viewPager.getCurrentItem());
                    // Once the last image is deleted, the screen closes with RESULT_OK, the same
                    // result the back callback sends.
                    if (WallpaperFullActivity.this.images.isEmpty()) {
                        Intent intent = new Intent();
                        WallpaperFullActivity.this.setResult(RESULT_OK, intent);
                        WallpaperFullActivity.this.finish();
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void loadNativeAd(final FrameLayout frameLayout) {
        // With no network, no ad config or ads turned off, the frame is hidden. Only the "admob"
        // provider loads an ad, and any other provider leaves the frame untouched.
        if (!Constant.isNetworkAvailable(this) || Constant.adsModel == null || !Constant.adsModel.isStatus()) {
            frameLayout.setVisibility(View.GONE);
        } else if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
            new AdLoader.Builder(this, Constant.adsModel.getDataModel().getAdmob_native()).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd loadedAd) {
                    // An ad that arrives after onDestroy is released at once.
                    if (WallpaperFullActivity.this.isDestroyed()) {
                        loadedAd.destroy();
                        return;
                    }
                    // Only one loaded native ad is kept. The previous one is passed through destroy()
                    // before being replaced, as onDestroy does for the last one.
                    NativeAd previousAd = WallpaperFullActivity.this.dialogNativeAd;
                    if (previousAd != null) {
                        previousAd.destroy();
                    }
                    WallpaperFullActivity.this.dialogNativeAd = loadedAd;
                    try {
                        // Inflated with no parent, bound by NativeAdBinder, then it replaces
                        // whatever the frame held. An exception here is logged and leaves the
                        // frame as it was.
                        NativeAdView nativeAdView = (NativeAdView) WallpaperFullActivity.this.getLayoutInflater().inflate(R.layout.layout_admob_normal, (ViewGroup) null);
                        NativeAdBinder.bind(loadedAd, nativeAdView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeAdView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).withAdListener(new AdListener() {
                // A failed load does nothing, so the frame keeps its earlier contents.
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                }
            }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    void openLiveWallpaperChooser() {
        // Constant.canShowAppOpenAd is cleared before the external system screen opens, as
        // shareImage does before its chooser.
        Constant.canShowAppOpenAd = false;
        // Asks the system live wallpaper screen to preview this app's
        // NeheLesson08WallpaperService. Devices without a handler throw ActivityNotFoundException,
        // and that is turned into a toast.
        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(this, NeheLesson08WallpaperService.class));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Live wallpaper not supported by an app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads currentBitmap in the background, then on the main thread passes control to the next
     * step chosen by the action code given by the button handlers.
     */
    class LoadImageTask extends AsyncTask<String, Void, String> {
        int action;

        public LoadImageTask(int action) {
            this.action = action;
        }

        @Override
        
        public String doInBackground(String... strArr) {
            // The return value carries nothing; the result reaches the next step only through the
            // currentBitmap field.
            WallpaperFullActivity.this.loadBitmap();
            return null;
        }

        @Override
        
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            // Action 1 hides the loader and opens the wallpaper sheet. Actions 2 and 4 keep the
            // loader showing while PrepareImageTask writes the file, in mode 1 or 2, and that task
            // hides it. Action 3 saves.
            if (this.action == 1) {
                WallpaperFullActivity.this.hideLoader();
                WallpaperFullActivity.this.showWallpaperOptions();
            } else if (this.action == 2) {
                new PrepareImageTask(1).execute(new String[0]);
            } else if (this.action == 3) {
                // Runtime permissions only exist from Android M, so older versions save at once.
                // Otherwise checkStoragePermissions may start a request, and the launcher's
                // callback starts SaveImageTask when it is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    new SaveImageTask().execute(new String[0]);
                } else if (WallpaperFullActivity.this.checkStoragePermissions()) {
                    new SaveImageTask().execute(new String[0]);
                }
            } else if (this.action == 4) {
                new PrepareImageTask(2).execute(new String[0]);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the image is fixed from the page
            // shown when the button was pressed.
            WallpaperFullActivity.this.currentImage = WallpaperFullActivity.this.images.get(WallpaperFullActivity.this.viewPager.getCurrentItem());
            WallpaperFullActivity.this.showLoader();
        }
    }

    /**
     * Writes currentBitmap to a file in the background. Mode 1 then opens the live wallpaper
     * chooser and mode 2 the share sheet, once the file exists.
     */
    class PrepareImageTask extends AsyncTask<String, Void, String> {
        int mode;

        public PrepareImageTask(int mode) {
            this.mode = mode;
        }

        @Override
        
        public String doInBackground(String... strArr) {
            // Returns the written path, or null when writing failed, which onPostExecute checks
            // first.
            return WallpaperFullActivity.this.prepareImageFile(this.mode);
        }

        @Override
        
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            // No file was written, so there is nothing to set or share.
            if (str == null) {
                WallpaperFullActivity.this.hideLoader();
                WallpaperFullActivity.this.showAlertDialog("Failed", "There are some problem occurs to load image");
            } else if (this.mode == 1) {
                WallpaperFullActivity.this.hideLoader();
                WallpaperFullActivity.this.launchWallpaperPicker();
            } else if (this.mode == 2) {
                WallpaperFullActivity.this.hideLoader();
                WallpaperFullActivity.this.shareImage();
            }
        }
    }

    /**
     * Runs on a worker thread and leaves currentImage's bitmap in currentBitmap, which later steps
     * read. On a network IOException, or when a local file cannot be decoded, currentBitmap becomes null.
     */
    void loadBitmap() {
        ImageModel imageModel = this.currentImage;
        if (imageModel.getImage().contains("http")) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(imageModel.getImage()).openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                try (InputStream inputStream = httpURLConnection.getInputStream()) {
                    // decodeStream returns null for data it cannot decode, so a reply that is not
                    // an image leaves currentBitmap null without an exception.
                    this.currentBitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    // try-with-resources closes the stream before this finally runs, so the
                    // connection is dropped after the stream has been closed.
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.currentBitmap = null;
            }
            return;
        }
        // A local entry decodes straight from its path; no exception is caught here, and a missing
        // or unreadable file gives null.
        this.currentBitmap = BitmapFactory.decodeFile(imageModel.getImage());
    }

    /**
     * Saves currentBitmap in the background, then always hides the loader and shows a success or
     * failure dialog based on whether a path came back.
     */
    class SaveImageTask extends AsyncTask<String, Void, String> {
        @Override
        
        public String doInBackground(String... strArr) {
            return WallpaperFullActivity.this.saveBitmapToGallery();
        }

        @Override
        
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            WallpaperFullActivity.this.hideLoader();
            if (str == null) {
                WallpaperFullActivity.this.showAlertDialog("Failed", "There are some problem occurs to save image");
                return;
            }
            WallpaperFullActivity.this.showAlertDialog("Success", "Image Saved Successfully");
        }
    }

    // 0: home screen, 1: lock screen, 2: both
    public void applyWallpaper(int i) {
        try {
            // Called from the sheet's click handlers, so it runs on the main thread. Errors from
            // getting the manager or setting the home screen are caught by the outer catch. The
            // lock-screen and both-screens branches have their own catches, with the same message.
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            // Steps of 1.0 on both axes, with desired dimensions equal to the screen size in
            // pixels, for example 1080 by 2400.
            wallpaperManager.setWallpaperOffsetSteps(1.0f, 1.0f);
            DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
            wallpaperManager.suggestDesiredDimensions(displayMetrics.widthPixels, displayMetrics.heightPixels);
            // From API 24, FLAG_SYSTEM targets the home wallpaper and FLAG_LOCK the lock screen.
            // Before 24 there is no lock-only target, so both choices set the same wallpaper.
            if (i == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setBitmap(this.currentBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    wallpaperManager.setBitmap(this.currentBitmap);
                }
            } else if (i == 1) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wallpaperManager.setBitmap(this.currentBitmap, null, true, WallpaperManager.FLAG_LOCK);
                    } else {
                        wallpaperManager.setBitmap(this.currentBitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showAlertDialog("Failed", "There are some problem occurs to set wallpaper");
                }
            } else if (i == 2) {
                try {
                    // setBitmap without flags applies to both home and lock screen where the
                    // device has both, and on every API level.
                    wallpaperManager.setBitmap(this.currentBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    showAlertDialog("Failed", "There are some problem occurs to set wallpaper");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            showAlertDialog("Failed", "There are some problem occurs to set wallpaper");
        }
    }

    /**
     * A null currentBitmap means the load failed, so a failure dialog replaces the sheet.
     * Otherwise each option closes the sheet before applying, with 0, 1 or 2 passed to
     * applyWallpaper.
     */
    void showWallpaperOptions() {
        if (this.currentBitmap != null) {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetWallpaper);
            bottomSheetDialog.setContentView(R.layout.dialog_set_wallpaper);
            TextView homeScreenView = bottomSheetDialog.findViewById(R.id.setHomeScreenTextView);
            TextView lockScreenView = bottomSheetDialog.findViewById(R.id.setLockScreenTextView);
            TextView bothView = bottomSheetDialog.findViewById(R.id.setBothTextView);
            TextView cancelView = bottomSheetDialog.findViewById(R.id.cancel_text);
            // findViewById on the dialog can return null for a missing id, so each listener is
            // attached only to a view that exists.
            if (homeScreenView != null) {
                homeScreenView.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View view) {
                        bottomSheetDialog.cancel();
                        WallpaperFullActivity.this.applyWallpaper(0);
                    }
                });
            }
            if (lockScreenView != null) {
                lockScreenView.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View view) {
                        bottomSheetDialog.cancel();
                        WallpaperFullActivity.this.applyWallpaper(1);
                    }
                });
            }
            if (bothView != null) {
                bothView.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View view) {
                        bottomSheetDialog.cancel();
                        WallpaperFullActivity.this.applyWallpaper(2);
                    }
                });
            }
            if (cancelView != null) {
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.cancel();
                    }
                });
            }
            bottomSheetDialog.show();
        } else {
            showAlertDialog("Failed", "There are some problem occurs to set wallpaper");
        }
    }

    void launchWallpaperPicker() {
        // Every branch ends in one call to openLiveWallpaperChooser, which reports a missing
        // chooser itself. When the admob branch throws otherwise, the call after the checks retries it.
        if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                try {
                    openLiveWallpaperChooser();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Constant.adsModel.getDataModel().getAdd_status().equals("facebook");
            }
        }
        openLiveWallpaperChooser();
    }

    public void showLoader() {
        // Shown in LoadImageTask.onPreExecute and hidden at the end of the task chain, or in
        // onResume.
        this.loadingIndicator.show();
    }

    public void hideLoader() {
        this.loadingIndicator.hide();
    }

    /**
     * Writes currentBitmap as a JPEG at quality 100 to Pictures/<app name>/<id>.jpg, for example
     * id "42" gives "42.jpg", and returns its path, or null when it could not be written.
     * shareImage rebuilds this same path, so the naming rule must stay identical in both places.
     */
    private String prepareImageFile(int mode) {
        // The folder is the app name under the public Pictures directory; shareImage and
        // saveBitmapToGallery build the same folder.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
        if (!file.exists()) {
            // mkdirs' result is not checked; a folder that cannot be made shows up as an exception
            // from the output stream below, which returns null.
            file.mkdirs();
        }
        String fileName = this.currentImage.getId() + ".jpg";
        if (mode == 1) {
            // Only mode 1, the live wallpaper, stores the file name, for example "42.jpg", under
            // "cube_image" in the "PREFERENCE" file. apply writes it in the background, and this
            // happens before the image file is written.
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putString("cube_image", fileName).apply();
        }
        File imageFile = new File(file, fileName);
        if (imageFile.exists()) {
            // Any earlier file with this id is removed first, so the stream writes a new one.
            imageFile.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            // A null currentBitmap throws here, after the stream has already created the file,
            // which the catch removes again.
            this.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            imageFile.delete();
            return null;
        }
        return imageFile.getPath();
    }

    /**
     * Same folder and <id>.jpg name as prepareImageFile, but without deleting first. The stream
     * overwrites an existing file. Returns the path, or null when it could not be written.
     */
    private String saveBitmapToGallery() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = new File(file, this.currentImage.getId() + ".jpg");
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            // A null currentBitmap throws here and the catch deletes the file the stream created.
            // Any other exception takes the same path, so a failed save leaves no partial file.
            this.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            imageFile.delete();
            return null;
        }
        return imageFile.getPath();
    }

    /**
     * Checks every permission in PermissionUtils.permissions. If any is missing it launches one
     * request for all of them and returns false, and the caller then skips the save;
     * permissionLauncher's callback takes over.
     */
    private boolean checkStoragePermissions() {
        boolean granted = true;
        for (String permission : PermissionUtils.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            this.permissionLauncher.launch(PermissionUtils.permissions);
            return false;
        }
        return true;
    }

    void shareImage() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        // The path is rebuilt from currentImage's id, so it must be called after prepareImageFile
        // has written that file for the same image.
        File imageFile = new File(file, this.currentImage.getId() + ".jpg");
        Uri fileUri = null;
        try {
            // From Android M a content URI comes from FileProvider, with the package name as its
            // authority, so the provider must be declared with that authority. Older versions send
            // a plain file URI.
            fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(this, getPackageName(), imageFile) : Uri.fromFile(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The chooser is shown even when no uri could be created
            Constant.canShowAppOpenAd = false;
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setDataAndType(fileUri, "image/*");
            intent.putExtra("android.intent.extra.STREAM", fileUri);
            // Lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(intent, "Share image using"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Sharing image not supported by an app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registered in a field initialiser, so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object obj) {
            handlePermissionResult((Map) obj);
        }

        public void handlePermissionResult(Map<String, Boolean> map) {
            // The returned map is ignored; PermissionUtils.hasPermissions is checked again. When
            // it passes, SaveImageTask runs on the bitmap the earlier LoadImageTask loaded.
            if (PermissionUtils.hasPermissions(WallpaperFullActivity.this)) {
                new SaveImageTask().execute(new String[0]);
                Toast.makeText(WallpaperFullActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(WallpaperFullActivity.this, "Permission not granted", Toast.LENGTH_SHORT).show();
            // When refused, a dialog that cannot be cancelled offers OK to ask again or Setting to
            // open this app's system details page.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(WallpaperFullActivity.this);
            builder.setTitle("Allow permission");
            builder.setMessage("Using this " + WallpaperFullActivity.this.getString(R.string.app_name) + " app storage permission is required.\nPlease allow permission.");
            builder.setCancelable(false);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Asking again feeds the result back into this same callback, so a refusal
                    // brings this dialog back.
                    WallpaperFullActivity.this.permissionLauncher.launch(PermissionUtils.permissions);
                }
            });
            builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The settings screen is chosen by a package URI built from this app's package
                    // name.
                    intent.setData(Uri.fromParts("package", WallpaperFullActivity.this.getPackageName(), null));
                    WallpaperFullActivity.this.startActivity(intent);
                }
            });
            builder.show();
        }
    });
}
