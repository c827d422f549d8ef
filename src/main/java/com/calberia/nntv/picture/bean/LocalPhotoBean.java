/*
 * Mutable record of five strings with getters and setters. Being Serializable lets a list of them
 * travel as an Intent extra, as PhotoActivity does under "listphoto".
 */
package com.calberia.nntv.picture.bean;

import java.io.Serializable;

/**
 * A photo picked for buying, as passed between the photo shop screens.
 */
public class LocalPhotoBean implements Serializable {

    private String sport_id;
    private String pic_id;
    private String picture_url;
    /**
     * Kept as text; PhotoActivity copies the price extra here unchanged, so it may be null.
     */
    private String price;
    /**
     * PhotoActivity stores "" here rather than null when the size extra is missing.
     */
    private String size;

    public String getSport_id() {
        return sport_id;
    }

    public void setSport_id(String sport_id) {
        this.sport_id = sport_id;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
