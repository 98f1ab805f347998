/*
 * Gson wrapper whose data list is null, not empty, when the answer has no "data" key.
 */
package com.rallato.hdwallpaper.model;

import java.util.ArrayList;

/**
 * The categories answer.
 */
public class CategoryModel {
    private ArrayList<CategoryItemModel> data;

    public ArrayList<CategoryItemModel> getData() {
        return data;
    }
}
