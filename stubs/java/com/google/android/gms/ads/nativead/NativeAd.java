/* Stand-in for the Google Mobile Ads SDK (not served here): see MobileAds. */
package com.google.android.gms.ads.nativead;

import android.os.Bundle;

/**
 * Lacks the SDK's icon, image and rating getters.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    /** Reports a click on the ad's assets to the ad's listener. */
    public abstract void performClick(Bundle clickData);

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
