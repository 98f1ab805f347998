/*
 * Plain holder with a getter and a setter for each field: Gson fills it from JSON, and code that
 * builds saved-file entries or test data uses the setters. The thumb value decides how
 * WallpaperAdapter loads it: a thumb containing "http" is parsed as a URL, any other as a file
 * path.
 */
package com.rallato.hdwallpaper.model;

/**
 * One wallpaper as the API sends it (Gson maps the JSON keys to these fields), or a saved file, whose
 * image and thumb are then its absolute path.
 */
public class ImageModel {
    private String id;
    private String image;
    private String thumb;
    private String tag;
    /**
     * The field names are the JSON keys, so their spelling must match what the server sends.
     */
    private String auther;
    private String sources;
    private String licence;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAuther() {
        return auther;
    }

    public void setAuther(String auther) {
        this.auther = auther;
    }

    public String getSources() {
        return sources;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }
}
