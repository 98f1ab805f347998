/*
 * Runs the app's main screen: a tabbed pager of six wallpaper fragments, a four-button boom menu,
 * an adaptive banner, and a native ad inside the exit dialog. onCreate fixes the orientation from
 * Constant.getOrientation, builds the menu, runs the first-run and install-referrer checks, sets
 * up the pager, loads the banner when ads are enabled for admob, and routes Back to the exit
 * dialog. The auto-change button asks for storage permissions through permissionLauncher, whose
 * callback either calls setAutoChangeWallpaper or explains and asks again. adView and
 * dialogNativeAd are shared with the lifecycle methods, which pause, resume and destroy them.
 */
package com.rallato.hdwallpaper.activity;

import app.data.PermissionUtils;
import app.data.NativeAdBinder;
import ui.ads.BaseNativeAdActivity;
import wallpaper.CategoryFragment;
import wallpaper.LatestWallpaperFragment;
import wallpaper.WallpaperListFragment;
import wallpaper.PopularWallpaperFragment;
import wallpaper.FavoriteFragment;
import wallpaper.SavedWallpaperFragment;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.autowall.GifWallpaperService;
import com.rallato.hdwallpaper.model.ImageModel;
import com.rallato.hdwallpaper.utils.Constant;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HDWallpapersMainActivity extends BaseNativeAdActivity{
    /**
     * Created by loadBannerAd only when online, so it can stay null; every lifecycle method checks
     * it before use.
     */
    AdView adView;
    ViewPager viewPager;
    /**
     * Holds the native ad currently shown in the exit dialog. loadNativeAd destroys the one it
     * replaces, and onDestroy destroys the last one.
     */
    NativeAd dialogNativeAd;
    AVLoadingIndicatorView loadingIndicator;
    BoomMenuButton boomMenu;

    /**
     * The three arrays are read together at the same index for each menu button in onCreate, so
     * each needs at least as many entries as the menu's piece count. They hold four entries,
     * matching switch cases 0 to 3.
     */
    int[] buttonTitleIds = new int[] {R.string.boom_button_1, R.string.boom_button_2, R.string.boom_button_3, R.string.boom_button_4};
    int[] buttonSubtitleIds = new int[] {R.string.boom_sub_button_1, R.string.boom_sub_button_2, R.string.boom_sub_button_3, R.string.boom_sub_button_4};
    int[] buttonIconIds = new int[] {R.drawable.ic_autochange, R.drawable.ic_share, R.drawable.ic_rate, R.drawable.ic_privacy};

    TabPagerAdapter adapter;
    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. The callback ignores the per-permission result map and
     * rechecks everything through PermissionUtils.hasPermissions.
     */
    ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                if (PermissionUtils.hasPermissions(HDWallpapersMainActivity.this)) {
                    setAutoChangeWallpaper();
                    Toast.makeText(HDWallpapersMainActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HDWallpapersMainActivity.this, "Permission not granted", Toast.LENGTH_SHORT).show();
                    // On refusal, a dialog that can't be cancelled offers two ways on. OK asks
                    // again through this same launcher, which can repeat the loop. Setting opens
                    // this app's system details page, where permissions can be granted by hand.
                    AlertDialog.Builder builder = new AlertDialog.Builder(HDWallpapersMainActivity.this);
                    builder.setTitle("Allow permission");
                    builder.setMessage("Using this " + getString(R.string.app_name) + " app storage permission is required.\nPlease allow permission.");
                    builder.setCancelable(false);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { permissionLauncher.launch(PermissionUtils.permissions); }
                    });
                    builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package-scheme URI selects this app's own details page rather
                            // than the general settings list.
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
    );

    /**
     * Fills Ly_Ad with an admob native ad. It runs only when online and the remote ads model is
     * present, enabled and set to admob; otherwise Ly_Ad is left as it was. Each call starts a
     * fresh load, so every opening of the exit dialog requests its own ad.
     */
    private void loadNativeAd(final FrameLayout Ly_Ad) {
        if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus()
                && Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {

            AdLoader.Builder builder = new AdLoader.Builder(HDWallpapersMainActivity.this, Constant.adsModel.getDataModel().getAdmob_native());
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                // An ad that arrives after onDestroy is released at once.
                if (isDestroyed()) {
                    nativeAd.destroy();
                    return;
                }
                // Show the ad.
                if(dialogNativeAd != null){
                    dialogNativeAd.destroy();
                }
                dialogNativeAd =  nativeAd;
                // If inflation or binding throws, the error is printed and the swap is skipped,
                // because removeAllViews comes after bind. The container then keeps its earlier
                // views.
                try {
                    NativeAdView adViewAdmob = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_admob_normal,null);
                    NativeAdBinder.bind(nativeAd, adViewAdmob);
                    Ly_Ad.removeAllViews();
                    Ly_Ad.addView(adViewAdmob);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            });

            // Load failures are ignored, so the container stays empty or keeps what it showed
            // before.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                }
            });

            builder.build().loadAd(new AdRequest.Builder().build());
        }

    }

    /**
     * Tabs follow insertion order, with Categories at index 0 through Saved at 5.
     * setupWithViewPager reads each tab's label from getPageTitle. The loader is hidden first
     * because the pager is ready at this point.
     */
    private void setupViewPager() {
        hideLoader();
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CategoryFragment(), "Categories");
        adapter.addFragment(new LatestWallpaperFragment(), "New");
        adapter.addFragment(new WallpaperListFragment(), "Editors' Picks");
        adapter.addFragment(new PopularWallpaperFragment(), "Random");
        adapter.addFragment(new FavoriteFragment(), "Favourites");
        adapter.addFragment(new SavedWallpaperFragment(), "Saved");
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists, filled only through addFragment, so
     * position i in one always matches position i in the other. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state; the
     * pages next to it stay started.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List fragments = new ArrayList();

        private final List titles = new ArrayList();

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return (CharSequence) this.titles.get(i);
        }

        @Override
        public Fragment getItem(int i) {
            return (Fragment) this.fragments.get(i);
        }

        /**
         * Call this only before the adapter is attached to the pager. setupViewPager adds all six
         * pages first, then calls setAdapter, so getCount is read once with the full size.
         */
        public void addFragment(Fragment fragment, String str) {
            this.fragments.add(fragment);
            this.titles.add(str);
        }

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
    }

    /**
     * Combines every permission in PermissionUtils.permissions with AND, so one missing grant
     * fails the check; an empty array counts as granted. On failure it starts the system request
     * and returns false, and the launcher callback later decides whether setAutoChangeWallpaper
     * runs.
     */
    private boolean checkStoragePermission() {
        boolean hasPermissions = true;
        for (String permission : PermissionUtils.permissions) {
            boolean hasPermission = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            hasPermissions = hasPermissions && hasPermission;
        }
        if (!hasPermissions) {
            permissionLauncher.launch(PermissionUtils.permissions);
            return false;
        }
        return true;
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner size. Example: 1080 px at density 2.625 is
     * 411.43, truncated to 411 by the cast.
     */
    private AdSize getAdSize() {
        Display display =getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(HDWallpapersMainActivity.this, adWidth);
    }

    /**
     * Also called from onResume, so the indicator stays hidden whenever the user comes back to
     * this screen.
     */
    public void hideLoader() {
        loadingIndicator.hide();
    }

    /**
     * Runs Constant.showPrivacyPolicy once per install, and only when online. An offline launch leaves
     * the flag true, so the next online launch runs it. The flag is written after the call
     * returns, so a throw leaves it set.
     */
    void handleFirstRun() {
        boolean isFirstRun = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true);
        if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this)) {
            if (isFirstRun) {
                Constant.showPrivacyPolicy(this);
                getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun",false).apply();
            }
        }
    }

    /**
     * Responses OK and FEATURE_NOT_SUPPORTED mark the lookup as done. Any other code returns before the flag is
     * written, so the lookup runs again on a later online launch.
     */
    void checkInstallReferrer() {
        boolean isLoaded = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isLoaded", false);
        if (Constant.isNetworkAvailable(this) && !isLoaded) {
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Only the answer is needed, so the service connection ends here.
                    referrerClient.endConnection();
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            Log.d("Install_Reffer"," API not available on the current Play Store app.");
                            break;
                        default:
                            return;
                    }
                    getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isLoaded",true).apply();
                }
                @Override
                public void onInstallReferrerServiceDisconnected() {}
            });
        }
    }

    /**
     * Switches the device to the live wallpaper GifWallpaperService only when getSavedImages finds
     * at least two .jpg files. For example, two files give size 2 > 1 and the chooser opens, while
     * one file shows the requirement dialog. The static wallpaper is cleared first, then the
     * system live-wallpaper chooser opens with this component preselected. Any exception,
     * including no activity for the chooser intent, is printed and nothing else happens.
     */
    public void setAutoChangeWallpaper() {
        try {
            if (getSavedImages().size() > 1) {
                // Set false before leaving the app, as the share and rate buttons also do.
                Constant.canShowAppOpenAd = false;
                WallpaperManager.getInstance(HDWallpapersMainActivity.this).clear();
                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                        new ComponentName(HDWallpapersMainActivity.this, GifWallpaperService.class));
                startActivity(intent);
            } else {
                showAlertDialog("Required!", "For Auto change wallpaper you need to saved more than 1 image to your device from app.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a bottom sheet that asks the user to confirm leaving, with a native ad loaded into its
     * baner frame. Yes moves the whole task to the background instead of finishing, so the
     * activity stays alive; Cancel only dismisses the sheet. Each view is null-checked because the
     * dialog's findViewById returns null when the layout lacks that id.
     */
    public void showExitDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(HDWallpapersMainActivity.this, R.style.BottomSheetExit);
        bottomSheetDialog.setContentView(R.layout.dialog_yes_no);
        bottomSheetDialog.show();
        TextView title = bottomSheetDialog.findViewById(R.id.tv_title);
        TextView yes = bottomSheetDialog.findViewById(R.id.tv_yes);
        TextView no = bottomSheetDialog.findViewById(R.id.tv_no);
        FrameLayout baner = bottomSheetDialog.findViewById(R.id.baner);

        loadNativeAd(baner);
        if (title != null) {
            title.setText("Are you sure want to exit from app?");
        }
        if (yes != null) {
            yes.setText("Yes");
            yes.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                    moveTaskToBack(true);
                }
            });
        }
        if (no != null) {
            no.setText("Cancel");
            no.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });
        }
    }

    /**
     * Adds an adaptive banner to the baner frame, only when online. Constant.adsModel must be
     * non-null, since the banner unit id is read without a check. onCreate makes sure of this
     * before calling and wraps the call in a try block.
     */
    void loadBannerAd() {
        FrameLayout adContainer = findViewById(R.id.baner);
        if (Constant.isNetworkAvailable(this)) {
            adView = new AdView(HDWallpapersMainActivity.this);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest adRequest = new AdRequest.Builder().build();
            adContainer.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Lists the app's folder under the public Pictures directory, creating it if it is missing.
     * Each file whose name contains .jpg anywhere, not only at the end, becomes an ImageModel
     * whose image and thumb are both its absolute path, with fixed placeholder values in the other
     * fields. The id is the file's index in listFiles plus one, and skipped files still count, so
     * with a.png then b.jpg the only entry gets id 2. A null listFiles result gives an empty list.
     */
    public ArrayList getSavedImages() {
        ArrayList<ImageModel> myImages = new ArrayList<>();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().contains(".jpg")) {
                    ImageModel mi = new ImageModel();
                    mi.setId(String.valueOf(i + 1));
                    mi.setImage(files[i].getAbsolutePath());
                    mi.setTag("");
                    mi.setLicence("CC0");
                    mi.setSources("Unknown");
                    mi.setThumb(files[i].getAbsolutePath());
                    mi.setAuther("Unknown");
                    myImages.add(mi);
                }
            }
        }
        return myImages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws, so the
        // window setup stays at the top.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Orientation follows the saved preference: landscape only when it equals
        // Constant.orientationLandscape ignoring case, and portrait for any other value.
        if(Constant.getOrientation(HDWallpapersMainActivity.this).equalsIgnoreCase(Constant.orientationLandscape)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_hd_wallpaper_main);
        loadingIndicator = findViewById(R.id.progress_bar);
        viewPager = findViewById(R.id.view_pager);
        boomMenu = findViewById(R.id.boom);

        // Builds one HamButton for each piece the menu's place enum declares, reading icon and
        // texts at index i.
        for (int i = 0; i < boomMenu.getPiecePlaceEnum().pieceNumber(); i++) {
            HamButton.Builder builder = new HamButton.Builder()
                    .normalImageRes(buttonIconIds[i])
                    .normalTextRes(buttonTitleIds[i])
                    .subNormalTextRes(buttonSubtitleIds[i])
                    .listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            Intent intent;
                            // index is the button's position, the same as i at build time: 0 is
                            // auto-change, 1 share, 2 rate, 3 privacy policy. Cases that return do
                            // their own work; cases that break reach the shared
                            // startActivity(intent) below with intent set.
                            switch (index){
                                case 0:
                                    // Below API 23 permissions are granted at install, so the
                                    // wallpaper switch runs at once. Otherwise
                                    // checkStoragePermission either confirms the grant or launches
                                    // the request, and the launcher callback continues later.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkStoragePermission()) {
                                        setAutoChangeWallpaper();
                                    }
                                    return;
                                case 1:
                                    intent = new Intent();
                                    intent.setAction("android.intent.action.SEND");
                                    intent.putExtra("android.intent.extra.TEXT", getString(R.string.app_name)
                                            + " app install from this link https://play.google.com/store/apps/details?id=" + getPackageName());
                                    intent.setType("text/plain");
                                    // When no app accepts the share intent, a white snackbar with
                                    // black text reports it, and startActivity, which would throw
                                    // with no handler, is never reached.
                                    if (!Constant.canHandleIntent(intent,HDWallpapersMainActivity.this)){
                                        Snackbar snackbar = Snackbar.make(boomMenu, "There is no app available for this task", Snackbar.LENGTH_LONG);
                                        View sbView = snackbar.getView();
                                        sbView.setBackgroundColor(Color.WHITE);
                                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                                        textView.setTextColor(ContextCompat.getColor(HDWallpapersMainActivity.this, R.color.black));
                                        snackbar.show();
                                        return;
                                    }
                                    Constant.canShowAppOpenAd = false;
                                    break;
                                case 2:
                                    Constant.canShowAppOpenAd = false;
                                    String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                    return;
                                case 3:
                                    // Opens PolicyActivity only when online and a non-empty policy
                                    // link exists, since that screen loads the link. Otherwise a
                                    // toast asks the user to check the connection, even when only
                                    // the link is missing.
                                    if(!Constant.isNetworkAvailable(HDWallpapersMainActivity.this) || Constant.adsModel == null || Constant.adsModel.getDataModel() == null
                                            || Constant.adsModel.getDataModel().getPrivacy_policy_link() == null ||
                                            Constant.adsModel.getDataModel().getPrivacy_policy_link().isEmpty()){
                                        Toast.makeText(HDWallpapersMainActivity.this,"Please check your internet connection", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    intent = new Intent(HDWallpapersMainActivity.this, PolicyActivity.class);
                                    break;
                                default:
                                    return;
                            }
                            startActivity(intent);
                        }
                    });
            builder.normalColor(Color.WHITE);
            builder.pieceColor(Color.WHITE);
            builder.highlightedColor(HDWallpapersMainActivity.this.getResources().getColor(R.color.colorAccent));
            builder.highlightedTextColor(Color.WHITE);
            builder.normalTextColor(Color.BLACK);
            builder.subNormalTextColor(Color.BLACK);
            builder.textSize(20);
            builder.subTextSize(14);
            boomMenu.addBuilder(builder);
        }
        // The order is: first-run and referrer checks, then the pager, which also hides the
        // loader, then the banner. The banner condition is the same as loadNativeAd's, and the try
        // block stops a banner failure from ending onCreate.
        handleFirstRun();
        checkInstallReferrer();
        setupViewPager();
        if (Constant.isNetworkAvailable(HDWallpapersMainActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus()
                && Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
            try {
                loadBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Back never finishes this screen directly; it always opens the exit dialog.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitDialog();
            }
        });
    }

    /**
     * Both ads are released before super.onDestroy. A native ad that arrives later is destroyed by
     * the isDestroyed check in its callback instead of being stored.
     */
    @Override
    public void onDestroy() {
        if(adView != null) {
            adView.destroy();
        }
        if(dialogNativeAd != null){
            dialogNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner pauses before super.onPause and resumes after super.onResume, matching the
        // lifecycle order on both sides.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideLoader();
        if (adView != null) {
            adView.resume();
        }
    }
}
