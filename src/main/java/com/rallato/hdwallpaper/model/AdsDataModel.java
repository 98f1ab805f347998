/*
 * Filled by Gson, which matches JSON keys to these field names, so renaming a field stops that key
 * from being read. There are only getters; a key missing from the answer leaves its String null
 * and app_version 0.
 */
package com.rallato.hdwallpaper.model;

/**
 * The settings inside the ads config: the ad network to use ("admob" or "facebook"), the ad unit ids,
 * the privacy policy link and the newest app version.
 */
public class AdsDataModel {
    private String add_status;
    private String admob_add_banner;
    private String admob_full_screen;
    private String admob_native;
    private String fb_native;
    private String privacy_policy_link;
    private int app_version;

    public String getAdd_status() {
        return add_status;
    }

    public String getAdmob_add_banner() {
        return admob_add_banner;
    }

    public String getAdmob_full_screen() {
        return admob_full_screen;
    }

    public String getAdmob_native() {
        return admob_native;
    }

    public String getFb_native() {
        return fb_native;
    }

    public String getPrivacy_policy_link() {
        return privacy_policy_link;
    }

    public int getApp_version() {
        return app_version;
    }
}
