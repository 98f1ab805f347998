/*
 * Thin wrapper that forwards each call to a single T_2 session, which is held for the bridge's
 * whole lifetime. open creates that session from the context, ids, source and initial properties.
 * Every other method forwards one call to the matching T_2 method and returns its result
 * unchanged.
 */
package session.bridge;

import Z2.T_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class SessionBridge {
    private final T_2 session;

    public SessionBridge(T_2 session) {
        this.session = session;
    }

    public static SessionBridge open(Context context, String appId, String appInstanceId,
                                     String source, Bundle initialProperties) {
        return T_2.s(context, appId, appInstanceId, source, initialProperties).p();
    }

    public void setUserId(String userId) {
        session.E(userId);
    }

    public String getRegion() {
        return session.u();
    }

    public String getSource() {
        return session.v();
    }

    public String getMedium() {
        return session.w();
    }

    /**
     * setDefaultParams and performParams both call o with the same bundle. This one passes false
     * and discards the result, while performParams passes true and returns the bundle.
     */
    public void setDefaultParams(Bundle defaultParams) {
        session.o(defaultParams, false);
    }

    public Map getUserProperties(String key, String region, boolean safe) {
        return session.A(key, region, safe);
    }

    /**
     * There are two overloads of setUserProperty. The Bundle version calls F, and the Object
     * version calls e with a fixed true flag.
     */
    public void setUserProperty(String key, String value, Bundle source) {
        session.F(key, value, source);
    }

    public void setUserProperty(String key, String value, Object troubleshootingProvider) {
        session.e(key, value, troubleshootingProvider, true);
    }

    public void logEvent(String key, String value, Bundle paramsBundle) {
        session.H(key, value, paramsBundle);
    }

    public void endSession(Bundle streamFlag) {
        session.b(streamFlag);
    }

    public Bundle performParams(Bundle defaultParams) {
        return session.o(defaultParams, true);
    }

    public void startSession(Bundle streamFlag) {
        session.c(streamFlag);
    }

    public void setCurrentScreen(Activity activity, String screenName, String className) {
        session.d(activity, screenName, className);
    }

    public String getAppInstanceId() {
        return session.x();
    }

    public void setScreen(String screen) {
        session.G(screen);
    }

    public List fetchEvents(String bundleName, String gmsAppId) {
        return session.z(bundleName, gmsAppId);
    }

    public String getTopic() {
        return session.y();
    }

    public int getCount(String appInstanceId) {
        return session.m(appInstanceId);
    }

    public long getSessionId() {
        return session.n();
    }
}
