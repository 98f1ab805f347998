/* Stand-in for the Google Mobile Ads SDK (not served here): see MobileAds. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    /**
     * Takes no options such as addKeyword, unlike the real builder.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
