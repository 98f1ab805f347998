/* Stand-in for the Google Mobile Ads SDK (not served here): see MobileAds. Loads a local test native ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // The request is ignored and nothing is fetched: any non-empty unit id gets the same fixed
        // ad on a later main-looper turn, where the real loader asks the network for one.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: no ad unit id"));
                }
                return;
            }
            nativeAdLoadedListener.onNativeAdLoaded(new NativeAd() {
                @Override
                public String getHeadline() {
                    return "Test ad";
                }

                @Override
                public String getBody() {
                    return "A stand-in native ad for " + adUnitId;
                }

                @Override
                public String getCallToAction() {
                    return "Open";
                }

                @Override
                public void performClick(Bundle clickData) {
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void destroy() {
                }
            });
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
