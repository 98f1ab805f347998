/* Stand-in for the Google Mobile Ads SDK (not served here): see MobileAds. */
package com.google.android.gms.ads;

/**
 * Only two callbacks; the real class also has onAdLoaded, onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
