/*
 * Stand-in for the app's missing native-lib, which hides the real server addresses. Each function
 * returns a setting that points the app at servers on this machine: the Java system property, else
 * the environment variable, else a loopback default.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, property));
    if (value != NULL) {
        return value;
    }
    const char *env_value = getenv(variable);
    return (*env)->NewStringUTF(env, env_value != NULL ? env_value : fallback);
}

JNIEXPORT jstring JNICALL Java_com_rallato_hdwallpaper_utils_Constant_baseAppUrl(JNIEnv *env, jclass cls) {
    return setting(env, "hdwallpaper.api.url", "HDWALLPAPER_API_URL", "http://127.0.0.1:8080/api/");
}

JNIEXPORT jstring JNICALL Java_com_rallato_hdwallpaper_utils_Constant_baseAppAdsUrl(JNIEnv *env, jclass cls) {
    return setting(env, "hdwallpaper.ads.url", "HDWALLPAPER_ADS_URL", "http://127.0.0.1:8080/ads/");
}
