package app.data;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.rallato.hdwallpaper.utils.Constant;

import f2.l_2;
import f2.m_2;

public class InterstitialAdManager {
    /**
     * Static, so every instance shares one loaded ad. Creating another manager does not load again
     * while one is held.
     */
    private static s2.a_2 loadedAd;
    OnAdActionListener callback;
    public String logTag = "InterstitialAdsVVV";

    public InterstitialAdManager(Context context) {
        // Loading needs a network connection and an ads config that is enabled and set to "admob".
        if (!Constant.isNetworkAvailable(context)) return;
        if (Constant.adsModel == null) return;
        if (!Constant.adsModel.isStatus()) return;
        if (!Constant.adsModel.getDataModel().getAdd_status().equals("admob")) return;
        if (loadedAd != null) return;
        this.loadAd(context);
    }

    private void loadAd(Context context) {
        if (!Constant.isNetworkAvailable(context)) return;
        if (Constant.adsModel == null) return;
        if (!Constant.adsModel.isStatus()) return;
        if (!Constant.adsModel.getDataModel().getAdd_status().equals("admob")) return;
        try {
            f2.g_2 adRequest = new f2.g_2.a_2().g();
            s2.b_2 loadCallback = new s2.b_2(){

                @Override
                public void a(m_2 loadError) {
                    Log.i(InterstitialAdManager.this.logTag, loadError.c());
                    loadedAd = null;
                }

                @Override
                public void b(Object object) {
                    this.setLoadedAd((s2.a_2)object);
                }

                public void setLoadedAd(s2.a_2 interstitialAd) {
                    loadedAd = interstitialAd;
                    Log.i(InterstitialAdManager.this.logTag, "onAdLoaded");
                }
            };
            s2.a_2.b(context, Constant.adsModel.getDataModel().getAdmob_full_screen(), adRequest, loadCallback);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * The listener runs exactly once per call: right away, or when the ad is dismissed. adCounter
     * grows by one on every path.
     */
    public void showAd(Activity activity, final OnAdActionListener onAdActionListener, final int value) {
        l_2 fullScreenCallback;
        this.callback = onAdActionListener;
        // Only every adInterval-th request (and the first one) may show an ad
        if (!(Constant.adCounter == 0 || Constant.adCounter % Constant.adInterval == 0)) {
            onAdActionListener.onAction(value);
            ++Constant.adCounter;
            return;
        }
        if (!Constant.isNetworkAvailable(activity)) {
            onAdActionListener.onAction(value);
            ++Constant.adCounter;
            return;
        }
        if (Constant.adsModel == null) {
            onAdActionListener.onAction(value);
            ++Constant.adCounter;
            return;
        }
        if (!Constant.adsModel.isStatus()) {
            onAdActionListener.onAction(value);
            ++Constant.adCounter;
            return;
        }
        if (!Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
            onAdActionListener.onAction(value);
            ++Constant.adCounter;
            return;
        }
        if (loadedAd != null) {
            loadedAd.e(activity);
            fullScreenCallback = new l_2(){

                @Override
                public void b() {
                    Log.d(InterstitialAdManager.this.logTag, "The ad was dismissed.");
                    onAdActionListener.onAction(value);
                    InterstitialAdManager.this.loadAd(activity);
                }

                @Override
                public void e() {
                    Log.d(InterstitialAdManager.this.logTag, "The ad was shown.");
                }
            };
            loadedAd.c(fullScreenCallback);
        } else {
            // No ad is ready, so the action runs now and a load starts for a later call.
            onAdActionListener.onAction(value);
            this.loadAd(activity);
        }
        ++Constant.adCounter;
    }

}
