/*
 * Static helpers shared by the tests. server() and stopServer() manage one StubServer whose port
 * stays fixed once chosen. loadAdsConfig reads the config over plain HTTP into Constant.adsModel.
 * waitFor alternates running the main looper with short real sleeps until a condition holds or 20
 * seconds pass.
 */
package com.rallato.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.rallato.hdwallpaper.model.AdsModel;
import com.rallato.hdwallpaper.utils.Constant;

import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * The host's part of the tests: the stub server on a free port, and running the main looper while
 * the app waits for it.
 */
public class AppHost {
    private static StubServer server;
    /**
     * Taken from the hdwallpaper.server.port system property; 0, the default, lets the server pick
     * a free port.
     */
    private static int port = Integer.getInteger("hdwallpaper.server.port", 0);

    /** The stub server, started on first use and kept on one port; the app's settings point at it. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(port);
            // Remembers the port actually bound, so a server started again after stopServer comes
            // up on the same port and URLs the app already has still reach it.
            port = java.net.URI.create(server.baseUrl()).getPort();
        }
        return server;
    }

    /** Stops the server, so that the app's requests fail until server() starts it again. */
    public static synchronized void stopServer() throws Exception {
        // server() first starts a server if none is running.
        server().stop();
        server = null;
    }

    /**
     * Creates the manifest's content providers, as Android does when the app's process starts and
     * Robolectric only on first use (robolectric#8461); lifecycle-process's starts ProcessLifecycleOwner.
     */
    public static void startProviders() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        for (android.content.pm.ProviderInfo provider : context.getPackageManager().getPackageInfo(
                context.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            // Acquiring a client makes the resolver create the provider, and closing releases the
            // client at once.
            context.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /** Fetches the ads config from the server, as the splash does, into Constant.adsModel. */
    public static void loadAdsConfig() throws Exception {
        // Read over a plain URL connection rather than the app's Retrofit, so the call blocks
        // until the answer is parsed.
        try (java.io.Reader reader = new java.io.InputStreamReader(new java.net.URL(server().baseUrl()
                + "ads/config?package_name=com.rallato.hdwallpaper").openStream())) {
            Constant.adsModel = new Gson().fromJson(reader, AdsModel.class);
        }
    }

    /** Runs the main looper until the supplier gives a value other than null or false. */
    public static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            T value = condition.get();
            // Boolean.FALSE counts as not ready, so a condition may return either an object or a
            // boolean.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            // A real sleep gives the server and other threads time that the looper's fake clock
            // does not.
            Thread.sleep(20);
        }
    }
}
