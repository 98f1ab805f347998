/*
 * Shows the shared Constant.images list full screen in a swipeable pager, keeps each page's
 * favourite icon and tag chips in step with the page, and runs image actions on it. Set wallpaper,
 * set live wallpaper, save and share each start with LoadImageTask, which records the current
 * page's image in currentImage and fills the bitmap field on a background thread. It then sets the
 * wallpaper directly or hands over to PrepareImageTask or SaveToGalleryTask, which write the
 * bitmap as Pictures/<app_name>/<id>.jpg. Those later steps read currentImage and bitmap rather
 * than the page on screen. Banner ads load in onCreate according to Constant.adsModel.
 */
package com.rallato.hdwallpaper;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.rallato.hdwallpaper.cubewall.NeheLesson08WallpaperService;
import com.rallato.hdwallpaper.db.FavoriteStore;
import com.rallato.hdwallpaper.model.AdsModel;
import com.rallato.hdwallpaper.model.ImageModel;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.drawee.f.j_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.h_2;
import com.nex3z.flowlayout.FlowLayout;
import com.wang.avi.AVLoadingIndicatorView;

import h.b.e.n.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Constant.images must be filled before this activity starts, and Constant.adCount gives the index
 * of the page shown first.
 */
public class WallpaperFullActivity extends BaseActivity {

    /**
     * These two fields stay null unless loadAdmobBanner or loadFacebookBanner ran, so the
     * lifecycle methods below check for null before using them.
     */
    h_2 admobBannerView;
    AdView facebookBannerView;

    /**
     * Passed to pagerImages.c in onCreate. Its c method is also called directly, in onCreate for
     * the first page and after a delete.
     */
    ViewPager.j_2 pageChangeListener = new ViewPager.j_2() {
        @Override
        public void a(int i, float v, int i1) {}

        @Override
        public void b(int i) {}

        // Refreshes the favourite icon and tags for the shown page
        @Override
        public void c(int id) {
            // With an empty list the get below would throw, so nothing is refreshed.
            if (Constant.images.size() > 0) {
                // The argument is a page index into Constant.images, not an image id.
                ImageModel item = Constant.images.get(id);
                // Both the toolbar icon and the overlay icon are set from the stored state, so
                // they never disagree after a page change.
                if (favoriteStore.isFavorite(item.getId())) {
                    imgFavorite.setImageResource(R.drawable.favorite_on);
                    imgZoomFavorite.setImageResource(R.drawable.favorite_on);
                } else {
                    imgFavorite.setImageResource(R.drawable.favorite_off);
                    imgZoomFavorite.setImageResource(R.drawable.favorite_off);
                }
                // Rebuilds the tag chips for this page's image.
                updateTags(item);
            }
        }
    };

    ImageView imgBack;
    ImageView imgSaved;
    ImageView imgFavorite;
    ImageView imgZoomFavorite;
    ImageView imgShare;
    LinearLayout bottomLayout;
    RelativeLayout topLayout;
    LinearLayout linSetLiveWallpaper;
    LinearLayout linSetWallpaper;
    Bitmap bitmap;
    /** The image shown when a load starts; the steps after it act on this one, whatever page shows then. */
    ImageModel currentImage;
    FavoriteStore favoriteStore;
    AVLoadingIndicatorView loadingIndicator;
    ViewPager pagerImages;
    ImagePagerAdapter pagerAdapter;
    ImageView imgTag;
    ImageView imgDelete;
    FlowLayout flowTags;

    /**
     * Supplies one page per entry of Constant.images. It reads the list on every call, so entries
     * removed elsewhere drop out of the count the next time the pager asks.
     */
    class ImagePagerAdapter extends androidx.viewpager.widget.a {
        /**
         * Fetched by the "layout_inflater" service name when the adapter is built. The adapter
         * must therefore be created once the activity exists, as onCreate does.
         */
        LayoutInflater inflater = (LayoutInflater) WallpaperFullActivity.this.getSystemService("layout_inflater");

        public ImagePagerAdapter() {
        }

        @Override
        public void a(ViewGroup viewGroup, int i, Object obj) {
            // The cast means the root view of pager_list_item has to be a LinearLayout, or
            // removing a page throws ClassCastException.
            viewGroup.removeView((LinearLayout) obj);
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public int d() {
            return Constant.images.size();
        }

        @Override
        public int e(Object obj) {
            return -2;
        }

        @Override
        public Object h(ViewGroup viewGroup, int i) {
            // The view is inflated without attaching it. It is added to the container by hand
            // below and returned as the page's key object.
            View itemView = this.inflater.inflate(R.layout.pager_list_item, viewGroup, false);
            SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.imgFullScreen);
            // Starts the picture load before any touch handling is set up.
            loadImage(imageView, i);

            // onTouch returns true for every event, so the view consumes the whole gesture and the
            // detector sees the down, up and second tap it needs to tell single taps from double
            // taps.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                private GestureDetector gestureDetector = new GestureDetector(WallpaperFullActivity.this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        Log.d("TEST", "onDoubleTap");
                        // The overlay heart is visible only while this pulse runs: the listener
                        // shows it at the start and hides it at the end.
                        Animation animation = AnimationUtils.loadAnimation(WallpaperFullActivity.this, R.anim.pulse_fade_in);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                imgZoomFavorite.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {}

                            @Override
                            public void onAnimationStart(Animation animation) {
                                imgZoomFavorite.setVisibility(View.VISIBLE);
                            }
                        });
                        imgZoomFavorite.startAnimation(animation);
                        // This toggles on the stored state of the current page's image, not of the
                        // page that was touched. As in toggleFavorite, saved images are not favourites.
                        if (!Constant.images.get(pagerImages.getCurrentItem()).getImage().contains("http")) {
                            Toast.makeText(WallpaperFullActivity.this, "Favourite not work for saved images", Toast.LENGTH_SHORT).show();
                        } else if (favoriteStore.isFavorite(Constant.images.get(pagerImages.getCurrentItem()).getId())) {
                            imgFavorite.setImageResource(R.drawable.favorite_off);
                            imgZoomFavorite.setImageResource(R.drawable.favorite_off);
                            FavoriteStore favoriteStore = WallpaperFullActivity.this.favoriteStore;
                            favoriteStore.removeFavorite(Integer.valueOf(Constant.images.get(pagerImages.getCurrentItem()).getId()));
                        } else {
                            imgFavorite.setImageResource(R.drawable.favorite_on);
                            imgZoomFavorite.setImageResource(R.drawable.favorite_on);
                            FavoriteStore favoriteStore2 = WallpaperFullActivity.this.favoriteStore;
                            favoriteStore2.addFavorite(Constant.images.get(pagerImages.getCurrentItem()));
                        }
                        // The overlay and the stored state are both changed before the superclass
                        // result is returned.
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A single tap, confirmed when no second tap follows, shows or hides the
                        // overlay controls.
                        WallpaperFullActivity.this.toggleControls();
                        return super.onSingleTapConfirmed(e);
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch event goes to the detector, which alone decides between the
                    // double-tap and the single-tap branches.
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // The page is inserted at index 0 of the container, and the same view is returned so
            // that i can match it.
            viewGroup.addView(itemView, 0);
            return itemView;
        }

        @Override
        public boolean i(View view, Object obj) {
            // The page view is its own key, so plain equality decides ownership.
            return view.equals(obj);
        }

        /**
         * Builds two requests for the page. Remote entries use thumb for the preview and image for
         * the full picture; local entries use the same file for both.
         */
        public void loadImage(SimpleDraweeView simpleDraweeView, int i) {

            Uri uri = Constant.images.get(i).getImage().contains("http") ? Uri.parse(Constant.images.get(i).getImage()) : Uri.fromFile(new File(Constant.images.get(i).getImage()));

            // Low-resolution preview (thumb for remote images) shown while the full image loads
            h.b.e.n.c requestBuilder = c.r(Constant.images.get(i).getImage().contains("http") ? Uri.parse(Constant.images.get(i).getThumb()) : Uri.fromFile(new File(Constant.images.get(i).getImage())));
            requestBuilder.x(new h.b.e.m.a(7));
            h.b.e.n.b lowResRequest = requestBuilder.a();
            // The view's existing controller is passed in along with the preview request and the
            // full request.
            com.facebook.drawee.d.a controller = com.facebook.drawee.b.a.c.e()
                    .A(lowResRequest)
                    .z(h.b.e.n.b.a(uri))
                    .B(simpleDraweeView.getController())
                    .build();

            // Its colours come from colorAccent and colorPrimary, and its size from the _12sdp
            // dimension. It is applied to the hierarchy before the new controller is attached.
            j_2 progressDrawable = new j_2();
            progressDrawable.e(WallpaperFullActivity.this.getResources().getColor(R.color.colorAccent));
            progressDrawable.d(WallpaperFullActivity.this.getResources().getColor(R.color.colorPrimary));
            progressDrawable.f(WallpaperFullActivity.this.getResources().getDimensionPixelSize(R.dimen._12sdp));
            simpleDraweeView.getHierarchy().A(progressDrawable);

            simpleDraweeView.setController(controller);
        }
    }

    /**
     * Writes this.bitmap as a quality-100 JPEG to Pictures/<app_name>/<id>.jpg, which replaces any
     * file with that name, and returns the path. On any exception, including a null bitmap, the
     * file is removed and null returned. loadBitmap must have run first.
     */
    private String saveBitmapToFile() {
        // The folder is created on demand. If it still cannot be written, the FileOutputStream
        // below throws and the catch returns null.
        File filesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
        if (!filesDirectory.exists()) {
            filesDirectory.mkdirs();
        }
        // The name depends only on the image id. An id of "57" always gives 57.jpg, so saving the
        // same image twice overwrites the earlier file.
        String fileName = String.valueOf(currentImage.getId()) + ".jpg";
        File file = new File(filesDirectory, fileName);
        // Try-with-resources closes the stream before the path is returned.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file.getPath();
    }

    /**
     * Writes the same Pictures/<app_name>/<id>.jpg that saveBitmapToFile writes, so shareImage can
     * later rebuild the path from currentImage alone. It runs in PrepareImageTask's background
     * step and returns the path, or null when writing failed.
     */
    private String saveImageForAction(int action) {
        File filesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
        if (!filesDirectory.exists()) {
            filesDirectory.mkdirs();
        }
        String fileName = String.valueOf(currentImage.getId()) + ".jpg";
        // For action 1 the file name goes into the "PREFERENCE" preferences under "cube_image"
        // (mode 0, private). This happens before the write, so the name is stored even when the
        // write later fails.
        if (action == 1) {
            SharedPreferences preferences = getSharedPreferences("PREFERENCE", 0);
            preferences.edit().putString("cube_image", fileName).apply();
        }
        File file = new File(filesDirectory, fileName);
        // Any older file of that name is removed first, so the new JPEG fully replaces it.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            // Null tells the caller that no file was written.
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file.getPath();
    }

    /**
     * Background save to the gallery. onPostExecute shows the success dialog when saveBitmapToFile
     * returned a path, and the failure dialog when it returned null.
     */
    class SaveToGalleryTask extends AsyncTask<String, String, String> {
        SaveToGalleryTask() {
        }

        @Override
        protected String doInBackground(String... strArr) {
            // Runs off the UI thread. The bitmap must already have been filled by LoadImageTask.
            return WallpaperFullActivity.this.saveBitmapToFile();
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // The indicator shown by LoadImageTask.onPreExecute is hidden here for both outcomes.
            WallpaperFullActivity.this.hideLoading();
            if (str == null) {
                WallpaperFullActivity.this.showResultDialog("Failed", "There are some problem occurs to save image");
                return;
            }
            WallpaperFullActivity.this.showResultDialog("Success", "Image Saved Successfully");
        }
    }

    /**
     * Writes the loaded bitmap to disk, then continues on the UI thread. Action 1 opens the live
     * wallpaper picker and action 2 shares; when no file was written, it shows the failure dialog
     * instead. The loading indicator is hidden in each of these branches.
     */
    class PrepareImageTask extends AsyncTask<String, String, String> {
        /**
         * 1 leads to the live wallpaper picker and 2 to sharing. The same value is passed to
         * saveImageForAction, where 1 also records the preference.
         */
        int action;

        public PrepareImageTask(int action) {
            this.action = action;
        }

        @Override
        protected String doInBackground(String... strArr) {
            // Writes currentImage's bitmap and returns the path or null.
            return WallpaperFullActivity.this.saveImageForAction(action);
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // No file was written, so there is nothing to set or share.
            if (str == null) {
                WallpaperFullActivity.this.hideLoading();
                WallpaperFullActivity.this.showResultDialog("Failed", "There are some problem occurs to load image");
            } else if (action == 1) {
                WallpaperFullActivity.this.hideLoading();
                // This is the end of the chain LoadImageTask(2) → PrepareImageTask(1).
                WallpaperFullActivity.this.showAdAndSetLiveWallpaper();
            } else if (action == 2) {
                WallpaperFullActivity.this.hideLoading();
                // This is the end of the chain LoadImageTask(4) → PrepareImageTask(2). shareImage
                // rebuilds the file path from currentImage's id.
                WallpaperFullActivity.this.shareImage();
            }
        }
    }

    /**
     * First step of every image action. onPreExecute snapshots the page, doInBackground loads the
     * bitmap, and onPostExecute branches on the action code. Code 1 sets the wallpaper, 2 prepares
     * the live wallpaper, 3 goes through the storage permission check to the gallery save, and 4
     * prepares a share.
     */
    class LoadImageTask extends AsyncTask<String, String, String> {
        int action;

        public LoadImageTask(int action) {
            this.action = action;
        }

        @Override
        protected String doInBackground(String... strArr) {
            WallpaperFullActivity.this.loadBitmap();
            // The result travels through the bitmap field, not through this return value.
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Only action 1 hides the indicator here. For 2, 3 and 4 the next task hides it when
            // it finishes.
            if (action == 1) {
                WallpaperFullActivity.this.hideLoading();
                WallpaperFullActivity.this.setAsWallpaper();
            } else if (action == 2) {
                new PrepareImageTask(1).execute(new String[0]);
            } else if (action == 3) {
                WallpaperFullActivity.this.requestStoragePermission();
            } else if (action == 4) {
                new PrepareImageTask(2).execute(new String[0]);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so currentImage is set
            // before loadBitmap reads it.
            WallpaperFullActivity.this.currentImage = Constant.images.get(WallpaperFullActivity.this.pagerImages.getCurrentItem());
            WallpaperFullActivity.this.showLoading();
        }
    }

    /**
     * Makes one clickable chip. The text is used as split, so "nature, sky" gives "nature" and "
     * sky" with its leading space, and that exact text is sent as the "search_tag" extra to
     * SearchTagImageActivity.
     */
    private TextView createTagView(String tag) {
        TextView textView = new TextView(this);
        textView.setText(tag);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setPadding((int) dpToPx(16.0f), (int) dpToPx(8.0f), (int) dpToPx(16.0f), (int) dpToPx(8.0f));
        textView.setBackgroundResource(R.drawable.label_bg);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WallpaperFullActivity.this, SearchTagImageActivity.class);
                i.putExtra("search_tag", tag);
                startActivity(i);
            }
        });

        return textView;
    }

    /**
     * Multiplies by the display density: at density 2.0, 16dp becomes 32px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The width is converted to dp and truncated before being passed on: 1080px at density 2.625
     * gives 411.
     */
    private f_2 createAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return f_2.a(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * Scales by the smaller of the two ratios, so the larger side becomes maxWidth and the aspect
     * ratio is kept. Smaller images are enlarged too. For example, 2000×1000 with 1920 gives
     * min(0.96, 1.92) = 0.96, so 1920×960.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxWidth, boolean filter) {
        float min = Math.min(maxWidth / ((float) bitmap.getWidth()), maxWidth / ((float) bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * min), Math.round(((float) bitmap.getHeight()) * min), filter);
    }

    /**
     * Clears the container first, so a repeat call never stacks banners. Nothing is added while
     * offline. Constant.adsModel must be non-null, which onCreate checks before calling.
     */
    void loadAdmobBanner() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearAdsBanner);
        linearLayout.removeAllViews();
        if (Constant.isNetworkAvailable(this)) {
            admobBannerView = new h_2(this);
            f_2 adSize = createAdSize();
            // Falls back to f_2.g when no size was produced.
            if (adSize == null) {
                adSize = f_2.g;
            }
            admobBannerView.setAdSize(adSize);
            admobBannerView.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            e_2 adRequest = new e_2.a().d();
            linearLayout.addView(admobBannerView);
            admobBannerView.b(adRequest);
        }
    }

    /**
     * Like loadAdmobBanner: the container is cleared and the banner is added only when the network
     * is available, using the fb_add_banner id and AdSize.BANNER_HEIGHT_50.
     */
    void loadFacebookBanner() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearAdsBanner);
        linearLayout.removeAllViews();
        if (Constant.isNetworkAvailable(this)) {
            this.facebookBannerView = new AdView(this, Constant.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);
            linearLayout.addView(facebookBannerView);
            facebookBannerView.loadAd();
        }
    }

    /**
     * Only images whose path contains "http" can be favourites. The stored state is read before
     * anything changes, and the icons and store are set to its opposite.
     */
    void toggleFavorite(ImageModel mCategoryImagesModel) {
        if (mCategoryImagesModel.getImage().contains("http")) {
            boolean isFavourite = this.favoriteStore.isFavorite(mCategoryImagesModel.getId());
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_fade_in);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    imgZoomFavorite.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imgZoomFavorite.setVisibility(View.GONE);
                }
            });
            this.imgZoomFavorite.startAnimation(loadAnimation);
            if (isFavourite) {
                this.imgFavorite.setImageResource(R.drawable.favorite_off);
                this.imgZoomFavorite.setImageResource(R.drawable.favorite_off);
                FavoriteStore favoriteStore = this.favoriteStore;
                // The id is parsed as an int here, so a non-numeric id throws
                // NumberFormatException after the icons have already changed.
                favoriteStore.removeFavorite(Integer.parseInt(mCategoryImagesModel.getId()));
            } else {
                this.imgFavorite.setImageResource(R.drawable.favorite_on);
                this.imgZoomFavorite.setImageResource(R.drawable.favorite_on);
                FavoriteStore favoriteStore2 = this.favoriteStore;
                favoriteStore2.addFavorite(mCategoryImagesModel);
            }
        } else {
            Toast.makeText(this, "Favourite not work for saved images", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on a background thread for currentImage: remote images are downloaded and local ones
     * are decoded from disk. A failed download leaves this.bitmap null, as do the BitmapFactory
     * decoders for data they cannot decode, so no earlier image is kept.
     */
    void loadBitmap() {
        ImageModel mCategoryImagesModel = this.currentImage;
        if (mCategoryImagesModel.getImage().contains("http")) {
            try {
                URL url = new URL(mCategoryImagesModel.getImage());
                // A 4xx or 5xx response makes getInputStream throw an IOException, which ends in
                // the catch below with a null bitmap.
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                // The stream is closed by the try, and the finally disconnects even when decoding
                // throws.
                try (InputStream inputStream = httpURLConnection.getInputStream()) {
                    this.bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.bitmap = null;
            }
        } else {
            this.bitmap = BitmapFactory.decodeFile(mCategoryImagesModel.getImage());
        }
    }

    public void hideLoading() {
        this.loadingIndicator.hide();
    }

    /**
     * Returns true when the gallery save starts right away. On API 23 and up without the grant it
     * returns false and starts nothing; onRequestPermissionsResult starts the save once the grant
     * arrives. Below API 23 the save always starts.
     */
    public boolean requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission", "Permission is granted");
                new SaveToGalleryTask().execute(new String[0]);
                return true;
            } else {
                Log.v("Permission", "Permission is revoked");
                // The request uses code 1, which onRequestPermissionsResult does not check.
                androidx.core.app.a.p(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            new SaveToGalleryTask().execute(new String[0]);
            Log.v("Permission", "Permission is granted");
            return true;
        }
    }

    /**
     * Uses the system action for changing the live wallpaper, with an extra naming
     * NeheLesson08WallpaperService as the component.
     */
    void openLiveWallpaperPicker() {
        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(this, NeheLesson08WallpaperService.class));
        startActivity(intent);
    }

    /**
     * Every path ends in openLiveWallpaperPicker. In the "admob" branch the call is made inside
     * the try and returns. If it throws, the exception is logged and the call after the if-blocks
     * runs it again.
     */
    void showAdAndSetLiveWallpaper() {
        if (Constant.isNetworkAvailable(this)) {
            AdsModel mAdsModel = Constant.adsModel;
            if (mAdsModel != null && mAdsModel.isStatus()) {
                if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                    try {
                        openLiveWallpaperPicker();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                }
            }
        }
        openLiveWallpaperPicker();
    }

    void updateTags(ImageModel item) {
        // Whether the icon shows depends on the current page's tag. The chips are built from
        // item's tag.
        if (Constant.images.get(pagerImages.getCurrentItem()).getTag().trim().equals("")) {
            imgTag.setVisibility(View.GONE);
        } else {
            // A non-blank tag can still split to an empty array: "," splits to zero elements
            // because trailing empty strings are dropped, so the icon is hidden for it.
            String[] tagsArray = item.getTag().trim().split(",");
            if (tagsArray != null && tagsArray.length > 0) {
                imgTag.setVisibility(View.VISIBLE);
            } else {
                imgTag.setVisibility(View.GONE);
            }
            // Only the chip contents are rebuilt here; whether flowTags is visible is left
            // unchanged.
            flowTags.removeAllViews();
            for (String tag : tagsArray) {
                TextView tagView = createTagView(tag);
                flowTags.addView(tagView);
            }
        }
    }

    /**
     * The wallpaper is scaled so its larger side equals the screen's larger side in pixels. A null
     * bitmap, or an IOException from WallpaperManager, shows the failure dialog.
     */
    void setAsWallpaper() {
        if (this.bitmap != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Uses the larger screen side. On 1080×2340 a 1600×1200 bitmap gets the ratio
            // min(2340/1600, 2340/1200) = 1.4625 and becomes 2340×1755.
            int i = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            WallpaperManager instance = WallpaperManager.getInstance(this);
            try {
                instance.setBitmap(scaleBitmap(this.bitmap, (float) i, true));
                showResultDialog("Success", "Wallpaper Set Successfully");
            } catch (IOException e) {
                e.printStackTrace();
                showResultDialog("Faild", "There are some problem occurs to set wallpaper");
            }
        } else {
            showResultDialog("Faild", "There are some problem occurs to set wallpaper");
        }
    }

    void shareImage() {
        File filesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
        if (!filesDirectory.exists()) {
            filesDirectory.mkdirs();
        }
        // This must match the name that saveImageForAction wrote, because only the id of
        // currentImage links the two.
        File file = new File(filesDirectory, String.valueOf(currentImage.getId()) + ".jpg");
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                uri = FileProvider.e(this, getPackageName(), file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The chooser is shown even when no uri could be built
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setDataAndType(uri, "image/*");
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            // 3 is FLAG_GRANT_READ_URI_PERMISSION (1) combined with
            // FLAG_GRANT_WRITE_URI_PERMISSION (2), so the receiving app can open the content uri.
            shareIntent.addFlags(3);
            try {
                // The chooser is started with request code 300. If no app can handle it, a toast
                // is shown instead.
                startActivityForResult(Intent.createChooser(shareIntent, "Share image using"), 300);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this, "Sharing image not supported by an app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Full-screen confirmation that cannot be cancelled by back or outside taps. A banner is
     * placed in the dialog through loadBannerAd. Delete removes the current page's file, and the
     * list entry only if the file removal succeeded.
     */
    public void showDeleteDialog(String title, String content) {
        final Dialog customDialog = new Dialog(this, R.style.AdsDialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.custom_dialog_layout);
        customDialog.setCancelable(false);
        customDialog.show();
        // -1 is MATCH_PARENT for both width and height. The layout is set after show(), once the
        // dialog has a window.
        customDialog.getWindow().setLayout(-1, -1);

        TextView txtTileDialog = (TextView) customDialog.findViewById(R.id.txtTileDialog);
        TextView txtMessageDialog = (TextView) customDialog.findViewById(R.id.txtMessageDialog);
        Button btnNegative = (Button) customDialog.findViewById(R.id.btnNegative);
        Button btnPositive = (Button) customDialog.findViewById(R.id.btnPositive);
        LinearLayout linearBannerAds = (LinearLayout) customDialog.findViewById(R.id.linearAdsBanner);

        loadBannerAd(linearBannerAds, this);

        txtTileDialog.setText(title);
        txtMessageDialog.setText(content);

        btnPositive.setText("Delete");
        btnNegative.setText("Cancel");

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();

                // The page index is read at click time, so the image deleted is the one showing
                // when Delete is pressed.
                File file = new File(Constant.images.get(pagerImages.getCurrentItem()).getImage());
                if (file.delete()) {
                    Constant.images.remove(pagerImages.getCurrentItem());
                    Toast.makeText(WallpaperFullActivity.this, "Image deleted successfully", Toast.LENGTH_SHORT).show();
                    // Asks the media scanner to rescan the now-missing path. The completion
                    // callback does nothing.
                    MediaScannerConnection.scanFile(WallpaperFullActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                    // finish() does not stop this method: the refresh lines below still run, and
                    // c's size guard covers the empty list.
                    if (Constant.images.size() == 0) {
                        finish();
                    }
                    pagerAdapter.j();
                    // The page index may stay the same, which reports no selection: the icon and
                    // tags are brought up to the page that now shows.
                    pageChangeListener.c(pagerImages.getCurrentItem());
                }
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Works in two levels. While the tag chips are visible, a tap only hides them. Otherwise it
     * shows or hides the top and bottom bars together.
     */
    void toggleControls() {
        if (flowTags.getVisibility() == View.VISIBLE) {
            flowTags.setVisibility(View.GONE);
        } else {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showLoading() {
        this.loadingIndicator.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both window settings come before setContentView, which Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The orientation is fixed from Constant.getOrientation, and anything other than the
        // landscape value gives portrait.
        if (Constant.getOrientation(this).equalsIgnoreCase(Constant.orientationLandscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.wall_full_activity);
        this.favoriteStore = new FavoriteStore(this);
        this.imgTag = (ImageView) findViewById(R.id.imgTag);
        this.flowTags = (FlowLayout) findViewById(R.id.flowTags);
        this.imgDelete = (ImageView) findViewById(R.id.imgDelete);
        this.loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi_loader);
        this.pagerImages = (ViewPager) findViewById(R.id.pagerImages);
        this.imgBack = (ImageView) findViewById(R.id.imgBack);
        this.imgSaved = (ImageView) findViewById(R.id.imgSaved);
        this.imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
        this.imgZoomFavorite = (ImageView) findViewById(R.id.imgZoomFavorite);
        this.imgShare = (ImageView) findViewById(R.id.imgShare);
        this.bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        this.topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        this.linSetLiveWallpaper = (LinearLayout) findViewById(R.id.linSetLiveWallpaper);
        this.linSetWallpaper = (LinearLayout) findViewById(R.id.linSetWallpaper);
        this.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each action button checks for an empty list first, because LoadImageTask.onPreExecute
        // indexes into it.
        this.linSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.images.size() > 0) {
                    new LoadImageTask(1).execute(new String[0]);
                } else {
                    Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.linSetLiveWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.images.size() > 0) {
                    new LoadImageTask(2).execute(new String[0]);
                } else {
                    Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.imgSaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.images.size() > 0) {
                    // Only remote images can be saved; local entries are already files on the
                    // device.
                    if (Constant.images.get(pagerImages.getCurrentItem()).getImage().contains("http")) {
                        new LoadImageTask(3).execute(new String[0]);
                    } else {
                        Toast.makeText(WallpaperFullActivity.this, "Image already saved in device", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.images.size() > 0) {
                    toggleFavorite(Constant.images.get(pagerImages.getCurrentItem()));
                } else {
                    Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.images.size() > 0) {
                    new LoadImageTask(4).execute(new String[0]);
                } else {
                    Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each time the chips are shown they are rebuilt from the current page's tag, trimmed and
        // split on commas, so they match the page even if updateTags has not run.
        imgTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowTags.getVisibility() == View.VISIBLE) {
                    flowTags.setVisibility(View.GONE);
                } else {
                    flowTags.setVisibility(View.VISIBLE);
                    String tag = Constant.images.get(pagerImages.getCurrentItem()).getTag().trim();
                    String[] tagsArray = tag.split(",");
                    flowTags.removeAllViews();
                    for (String tag1 : tagsArray) {
                        TextView tagView = createTagView(tag1);
                        flowTags.addView(tagView);
                    }
                }
            }
        });
        this.pagerAdapter = new ImagePagerAdapter();
        this.pagerImages.c(this.pageChangeListener);
        this.pagerImages.setAdapter(this.pagerAdapter);
        // The pager starts at Constant.adCount. c is called by hand so the favourite icon and tags
        // are filled for that first page.
        this.pagerImages.setCurrentItem(Constant.adCount);
        this.pageChangeListener.c(Constant.adCount);
        try {
            // Delete and save are chosen once, from the starting image only: local files show
            // delete and remote images show save. The size check and catch cover an adCount past
            // the end of the list.
            if (Constant.images.size() > Constant.adCount) {
                if (Constant.images.get(Constant.adCount).getImage().contains("http")) {
                    imgDelete.setVisibility(View.GONE);
                    imgSaved.setVisibility(View.VISIBLE);
                } else {
                    imgDelete.setVisibility(View.VISIBLE);
                    imgSaved.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.images.size() > 0) {
                    showDeleteDialog("Delete image", "Are you sure you want to delete this image?");
                } else {
                    Toast.makeText(WallpaperFullActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The banner type follows add_status. "admob" and "facebook" each load their banner; any
        // other value, no network, or a missing or disabled adsModel leaves the container empty.
        if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                try {
                    loadAdmobBanner();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else if (!Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
            } else {
                try {
                    loadFacebookBanner();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each banner is released only if it was created.
        if (admobBannerView != null) {
            admobBannerView.a();
        }
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (admobBannerView != null) {
            admobBannerView.c();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Any request code is accepted. The save starts only when the first result is 0,
        // PackageManager.PERMISSION_GRANTED.
        if (iArr.length > 0 && iArr[0] == 0) {
            new SaveToGalleryTask().execute(new String[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any indicator still showing when the activity comes back to the foreground.
        hideLoading();
        if (admobBannerView != null) {
            admobBannerView.d();
        }
    }
}
