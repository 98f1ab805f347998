/*
 * Filled by Gson from keys of the same names; a missing data key leaves the list null, a missing
 * total_pages leaves 0, and a missing status leaves false.
 */
package com.rallato.hdwallpaper.model;

import java.util.ArrayList;

/**
 * A wallpaper list answer: one page of wallpapers and the number of pages.
 */
public class ImageMainModel {
    private boolean status;
    private ArrayList<ImageModel> data;
    private int total_pages;

    public boolean isStatus() {
        return status;
    }

    public ArrayList<ImageModel> getData() {
        return data;
    }

    public int getTotal_pages() {
        return total_pages;
    }
}
