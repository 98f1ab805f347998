/*
 * Holds app-wide static state that screens read and write directly, such as the current category,
 * image list, ads config and ad counters, together with small helpers for title casing, intent
 * resolution, network checks, a privacy-policy dialog and choosing an orientation from screen
 * size. Two native methods supply base URLs, and the static block loads the "native-lib" library
 * when the class is first initialized. Being static, these values are shared by every screen and
 * last as long as the class stays loaded.
 */
package com.rallato.hdwallpaper.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.rallato.hdwallpaper.model.AdsModel;
import com.rallato.hdwallpaper.model.CategoryModel;
import com.rallato.hdwallpaper.model.ImageModel;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static CategoryModel categoryModel;
    public static ArrayList<ImageModel> images = new ArrayList<>();
    /**
     * Screens check this for null and for isStatus() before they read getDataModel().
     */
    public static AdsModel adsModel;
    public static int adCount = 0;
    /**
     * Counts chances to show an interstitial; CategoryWallpapersActivity takes the ad path when it
     * is 0 or a multiple of adInterval.
     */
    public static int adShowCount = 0;

    public static int adInterval = 10;

    /**
     * Cleared by a screen that leaves for another app (share, rate, a wallpaper chooser) so that the
     * app-open ad is not shown on the way back; MyApplication sets it again after one foreground.
     */
    public static boolean canShowAppOpenAd = true;


    public static String orientationLandscape = "landscape";
    public static String orientationPortrait = "portrait";

    public static NativeAd nativeAd;
    public static Ad fbAd;

    public static native String baseAppUrl();
    public static native String baseAppAdsUrl();
    static {
        System.loadLibrary("native-lib");
    }
    /**
     * Lowercases the input, then uppercases the first letter after the start or after a word
     * break. For example "3d art o'neil" becomes "3D Art O'Neil": the digit leaves the flag unset,
     * so 'd' is capitalised. An empty string comes back empty.
     */
    public static String toTitleCase(String input) {
        // Create a char array from the given input
        char[] charArray = input.toLowerCase().toCharArray();

        boolean foundSpace = false;

        // Loop through the array
        for (int i = 0; i < charArray.length; i++) {
            // Check for a letter
            if (foundSpace == false && Character.isLetter(charArray[i])) {
                // If it's the first letter of a word,
                // convert it to uppercase
                charArray[i] = Character.toUpperCase(charArray[i]);
                foundSpace = true;
            } else if (Character.isWhitespace(charArray[i]) || charArray[i] == '.' || charArray[i] == '\'') {
                foundSpace = false;
            }
        }
        // Return String
        return String.valueOf(charArray);
    }
    /**
     * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY, which lets
     * callers check before calling startActivity.
     */
    public static boolean canHandleIntent(Intent intent, Context context) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
    /**
     * Wi-Fi is checked first and mobile data second, and a network that is still connecting counts
     * as available; no other network type is checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isConnected = false;

        if ((networkInfo != null && networkInfo.isConnectedOrConnecting())) {
            isConnected = true;
        } else if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        }

        Log.d("Network Available ", isConnected ? "YES" : "NO");

        return isConnected;
    }
    /**
     * Ads may be requested only when the network is available.
     */
    public static boolean canShowAds(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The token every wallpaper request sends: this app's package name.
     */
    public static String getRequestToken(Context context) {
        return context.getPackageName();
    }

    /**
     * Walks every installed app and compares each package name with the fixed store package,
     * ignoring case; the first match returns true.
     */
    public static boolean isSamsungAppsInstalled(Context c) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = c.getPackageManager();
        //get a list of installed apps.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            if (packageName.equalsIgnoreCase("com.sec.android.app.samsungapps")) return true;
        }
        return false;
    }
    /**
     * Returns without a dialog when the config, its data model or the link is missing.
     */
    public static void showPrivacyPolicy(Context context) {
        if (adsModel == null || adsModel.getDataModel() == null || adsModel.getDataModel().getPrivacy_policy_link() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Privacy Policy");
        final WebView wv = new WebView(context);
        wv.loadUrl(Constant.adsModel.getDataModel().getPrivacy_policy_link());
        // Links tapped in the page load in the same WebView, through both the string override and
        // the API 24 request override.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }

        });
        builder.setView(wv);
        builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // The Agree button only dismisses the dialog; nothing is stored.
        builder.show();
    }
    public static String getOrientation(Context context) {
        // The mask keeps only the screen-size bits of screenLayout, so large and extra-large sizes
        // compare at or above LARGE and get landscape, while small and normal get portrait.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return orientationLandscape;
        } else {
            return orientationPortrait;
        }
    }
}
