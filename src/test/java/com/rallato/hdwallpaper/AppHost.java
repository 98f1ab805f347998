package com.rallato.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * The host's part of the tests: the stub server on a free port, and running the main looper while
 * the app waits for it.
 */
public class AppHost {
    private static StubServer server;
    private static int port = Integer.getInteger("hdwallpaper.server.port", 0);

    /** The stub server, started on first use and kept on one port; the app's settings point at it. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(port);
            port = java.net.URI.create(server.baseUrl()).getPort();
        }
        return server;
    }

    /** Stops the server, so that the app's requests fail until server() starts it again. */
    public static synchronized void stopServer() throws Exception {
        server().stop();
        server = null;
    }

    /** Runs the main looper until the supplier gives a value other than null or false. */
    public static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
