package com.calberia.nntv.bean;

import java.io.Serializable;

/**
 * An on-demand programme column from /api/tt_lm_index.php: id, title, image_url, intro (an http
 * intro opens in the browser), hassingle (whether it also has single episodes).
 */
public class DemandBean implements Serializable {

    private int id;
    private String title;
    private String image_url;
    private String intro;
    private boolean hassingle;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIntro() {
        return intro;
    }

    public boolean isHassingle() {
        return hassingle;
    }

    public void setHassingle(boolean hassingle) {
        this.hassingle = hassingle;
    }
}
