/*
 * Gson fills status and data from keys of the same names; getDataModel returns null when the
 * answer has no "data".
 */
package com.rallato.hdwallpaper.model;

/**
 * The ads config answer: whether ads are on, and their settings.
 */
public class AdsModel {
    private boolean status;
    private AdsDataModel data;

    public boolean isStatus() {
        return status;
    }

    public AdsDataModel getDataModel() {
        return data;
    }
}
