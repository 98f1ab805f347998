/*
 * Stand-in for the OneSignal push SDK (not served here; a push service is not rebuilt): only the
 * member the app calls. It registers nothing and sends nothing.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private OneSignal() {
    }

    /**
     * Empty: unlike the SDK, nothing is initialised or registered.
     */
    public static void initWithContext(Context context, String appId) {
    }
}
