/*
 * A picture entry of three strings (address, title and description), each null until set; because
 * the class is Serializable, all three are kept when the object is serialized.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    private String url;
    private String title;
    private String description;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
