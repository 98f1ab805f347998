/*
 * Loads and shows full-screen interstitial ads, gated by the remote configuration in
 * Constant.adsModel, the network state and a shared show counter. One loaded ad is held in a
 * static field shared by all instances: the constructor and loadAd fill it, and showAd uses it and
 * then reloads once it is dismissed. showAd hands control back through the caller's listener,
 * either at once or from the dismissal callback.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.rallato.hdwallpaper.utils.Constant;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    /**
     * Static, so an ad loaded through one instance is available to every other, and a new instance
     * skips loading while one is held.
     */
    private static InterstitialAd loadedAd;
    OnAdActionListener callback;
    public String logTag = "InterstitialAdsVVV";

    public InterstitialAdManager(Context context) {
        if (!Constant.isNetworkAvailable(context)) return;
        if (Constant.adsModel == null) return;
        if (!Constant.adsModel.isStatus()) return;
        if (!Constant.adsModel.getDataModel().getAdd_status().equals("admob")) return;
        if (loadedAd != null) return;
        this.loadAd(context);
    }

    private void loadAd(Context context) {
        // The constructor's checks are repeated because showAd and the dismissal callback call
        // this directly.
        if (!Constant.isNetworkAvailable(context)) return;
        if (Constant.adsModel == null) return;
        if (!Constant.adsModel.isStatus()) return;
        if (!Constant.adsModel.getDataModel().getAdd_status().equals("admob")) return;
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback(){

                @Override
                public void onAdFailedToLoad(LoadAdError loadError) {
                    Log.i(InterstitialAdManager.this.logTag, loadError.getMessage());
                    // A failed load leaves no ad, so the next eligible showAd runs its action at
                    // once and starts a new load.
                    loadedAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    this.setLoadedAd(interstitialAd);
                }

                public void setLoadedAd(InterstitialAd interstitialAd) {
                    loadedAd = interstitialAd;
                    Log.i(InterstitialAdManager.this.logTag, "onAdLoaded");
                }
            };
            // The ad unit comes from the configuration; loading is asynchronous and its result
            // arrives in the callback above.
            InterstitialAd.load(context, Constant.adsModel.getDataModel().getAdmob_full_screen(), adRequest, loadCallback);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * The listener runs exactly once per call: right away, or when the ad is dismissed. adShowCount
     * grows by one on every path.
     */
    public void showAd(Activity activity, final OnAdActionListener onAdActionListener, final int value) {
        FullScreenContentCallback fullScreenCallback;
        this.callback = onAdActionListener;
        // Only every adInterval-th request (and the first one) may show an ad
        if (!(Constant.adShowCount == 0 || Constant.adShowCount % Constant.adInterval == 0)) {
            onAdActionListener.onAction(value);
            ++Constant.adShowCount;
            return;
        }
        if (!Constant.isNetworkAvailable(activity)) {
            onAdActionListener.onAction(value);
            ++Constant.adShowCount;
            return;
        }
        if (Constant.adsModel == null) {
            onAdActionListener.onAction(value);
            ++Constant.adShowCount;
            return;
        }
        if (!Constant.adsModel.isStatus()) {
            onAdActionListener.onAction(value);
            ++Constant.adShowCount;
            return;
        }
        if (!Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
            onAdActionListener.onAction(value);
            ++Constant.adShowCount;
            return;
        }
        if (loadedAd != null) {
            // The listener is not run here; it waits for dismissal so that the caller's action
            // follows the ad.
            loadedAd.show(activity);
            fullScreenCallback = new FullScreenContentCallback(){

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(InterstitialAdManager.this.logTag, "The ad was dismissed.");
                    onAdActionListener.onAction(value);
                    // A shown ad is used up: until the reload answers, requests run their action at once.
                    loadedAd = null;
                    InterstitialAdManager.this.loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(InterstitialAdManager.this.logTag, "The ad was shown.");
                }
            };
            loadedAd.setFullScreenContentCallback(fullScreenCallback);
        } else {
            onAdActionListener.onAction(value);
            // No ad is ready yet: the action runs now and a load starts so that a later eligible
            // request can show one.
            this.loadAd(activity);
        }
        // The counter rises whether or not an ad was shown, so a skipped slot is not retried on
        // the next request.
        ++Constant.adShowCount;
    }

}
