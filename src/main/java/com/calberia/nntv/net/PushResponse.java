/*
 * A mutable bean for the fields of a push message's extras: id, link type, link, title, image
 * address, time and video address. Each field has a getter and setter, so it can be filled by a
 * JSON mapper or by hand.
 */
package com.calberia.nntv.net;

/**
 * The JSON extras of a push message.
 */
public class PushResponse {
    /**
     * ints default to 0 when the extras omit them. So an id or link_type of 0 can mean either a
     * real value or a missing key.
     */
    private int id;
    private int link_type;
    private String link;
    private String title;
    private String image_url;
    private String time;
    private String video_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
