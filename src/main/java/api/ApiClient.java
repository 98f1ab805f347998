/*
 * Builds one Retrofit for the process on the first call; the method is synchronized so that
 * callers racing on that first call all get the same instance, and the Gson converter parses
 * answers into the model classes.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.rallato.hdwallpaper.utils.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The wallpaper API's Retrofit, on Constant.baseAppUrl(). Callbacks run on the main thread.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.baseAppUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
