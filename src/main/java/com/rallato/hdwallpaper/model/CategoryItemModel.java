/*
 * Serializable, so it can travel as an Intent extra; Gson fills its fields from JSON keys of the
 * same names and leaves null for missing ones.
 */
package com.rallato.hdwallpaper.model;

import java.io.Serializable;

/**
 * One category; handed to CategoryWallpapersActivity as the "subCategoryModel" extra.
 */
public class CategoryItemModel implements Serializable {
    private String id;
    private String category_name;
    private String image;

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImage() {
        return image;
    }
}
