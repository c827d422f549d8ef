/*
 * One item of a column: its id, title, time text, cover address and video address, all settable so
 * an item can be built or changed in code; Serializable so it can be passed whole.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;

public class DemandChildBean implements Serializable {
    private int id;
    private String title;
    private String time;
    private String image_url;
    private String video_url;
    /**
     * index is a separate field from id and stays 0 until a caller sets it.
     */
    private int index;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
