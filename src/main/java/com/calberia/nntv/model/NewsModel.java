/*
 * One row of the old news lists as a mutable bean, with getters and setters for id, title, image
 * address, time, type and video flag. It is Serializable, so a row can travel in an Intent.
 */
package com.calberia.nntv.model;

import java.io.Serializable;

/**
 * A news row of the old list APIs (tt_*.php): {id, title, image_url, time, newstype, is_video}.
 * newstype "picture" marks a picture set.
 */
public class NewsModel implements Serializable {
    private String id;
    private String title;
    private String image_url;
    private String time;
    /**
     * A plain string tag; "picture" marks a picture set, and no other value is checked here.
     */
    private String newstype;
    /**
     * A JSON boolean; when the key is missing it stays false.
     */
    private boolean is_video;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }
}
