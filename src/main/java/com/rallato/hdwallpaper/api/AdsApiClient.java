/*
 * Holds one Retrofit for the ads server in a lazily created, synchronized singleton; callers get
 * typed services from createService rather than the Retrofit itself.
 */
package com.rallato.hdwallpaper.api;

import android.os.Handler;
import android.os.Looper;

import com.rallato.hdwallpaper.utils.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The ads config server's Retrofit, on Constant.baseAppAdsUrl(). Callbacks run on the main thread.
 */
public class AdsApiClient {
    private static AdsApiClient instance;
    private final Retrofit retrofit;

    private AdsApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constant.baseAppAdsUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static synchronized AdsApiClient getInstance() {
        if (instance == null) {
            instance = new AdsApiClient();
        }
        return instance;
    }

    /**
     * Each call makes a new Retrofit proxy for the interface, while the Retrofit, its base URL and
     * its executor are shared.
     */
    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
