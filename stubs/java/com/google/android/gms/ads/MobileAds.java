/*
 * Stand-in for the Google Mobile Ads SDK (not served here; an ad service is not rebuilt): only the
 * members the app calls. Its ads are local test ads: a load with an ad unit id succeeds, one without
 * fails, and every result arrives through the callbacks the app passes, on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Ignores the context and starts nothing, then reports completion on the main looper with
        // an empty status.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
