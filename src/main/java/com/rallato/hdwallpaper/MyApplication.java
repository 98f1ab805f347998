package com.rallato.hdwallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.data.FontReplacer;

import com.rallato.hdwallpaper.utils.Constant;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

import java.util.Date;

/**
 * Registered in onCreate both for activity callbacks, to track the current activity, and through
 * ProcessLifecycleOwner for the lifecycle callbacks below.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;
    String fontPath = "fonts/expressway_rg.ttf";


    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    /**
     * Clearing Constant.canShowAppOpenAd suppresses only one showing, because this method sets the
     * flag back to true afterwards.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        if (Constant.canShowAppOpenAd) {
            appOpenAdManager.showAdIfAvailable(currentActivity);
        }
        Constant.canShowAppOpenAd = true;
    }

    public void loadAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    public void showAdIfAvailable(
            @NonNull Activity activity, @NonNull AdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAd(activity, onShowAdCompleteListener);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Only track the started activity while no ad is showing, so it is not the ad's own activity.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onCreate() {

        super.onCreate();
        MobileAds.initialize(
                getApplicationContext(),
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    }
                });
        // appOpenAdManager is assigned before onCreate returns. That is before any activity
        // starts, so onActivityStarted can read it without a null check.
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();

        OneSignal.initWithContext(this, "YOUR_APP_ID");
        // Buffer memory chunks and the Java transcoder: the native ones need libraries that a plain
        // JVM host cannot load.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());

        // Global Font Change...
        FontReplacer.overrideFont(this, "DEFAULT",  fontPath);
        FontReplacer.overrideFont(this, "MONOSPACE",  fontPath);
        FontReplacer.overrideFont(this,"SERIF",  fontPath);
        FontReplacer.overrideFont(this,"SANS_SERIF",  fontPath);
        // Global Font Change...
    }

    /** Interface definition for a callback to be invoked when an app open ad is complete. */
    public interface AdCompleteListener {
        void onShowAdComplete();
    }

    /** Inner class that loads and shows app open ads. */
    private class AppOpenAdManager {

        /**
         * Non-null means an ad is loaded and not yet used. It is set back to null on dismissal or
         * show failure, so an ad is never shown twice.
         */
        private @Nullable AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /**
         * Milliseconds since the epoch of the last successful load. It stays 0 until then, but
         * appOpenAd is also null then, so the ad is unavailable.
         */
        private long loadTime = 0;

        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            // A loaded ad older than four hours counts as unavailable, and a new load can then
            // start.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        public AppOpenAdManager() {
        }

        /** Request an ad. */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // Set before the request so that repeat calls return early while it is pending. Both
            // callbacks clear it.
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, "ca-app-pub-0000000000000000/0000000000", request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();

                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            isLoadingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /** Shows the ad if one isn't already showing. */
        private void showAdIfAvailable(@NonNull final Activity activity) {
            // Show the app open ad.
            showAd(activity, new AdCompleteListener() {
                @Override
                public void onShowAdComplete() {

                }
            });
        }

        private void showAd(
                @NonNull final Activity activity, @NonNull final AdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }
            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                if (Constant.isNetworkAvailable(activity)) {
                    loadAd(currentActivity);
                }
                return;
            }
            Log.d("AppOpenAdManager", "Will show ad.");

            // The callbacks are installed before show(activity) is called, so none of them can be
            // missed.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

                            onShowAdCompleteListener.onShowAdComplete();
                            if (Constant.isNetworkAvailable(activity)) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                            onShowAdCompleteListener.onShowAdComplete();
                            if (Constant.isNetworkAvailable(activity)) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before showing, so a repeat showAd returns early and onActivityStarted ignores
            // the ad's own activity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        /** Checks whether the ad was loaded less than the given number of hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Example: the limit for 4 hours is 14,400,000 ms. An ad loaded 3 hours ago
            // (10,800,000 ms) passes; one loaded 5 hours ago does not.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }
    }

}
