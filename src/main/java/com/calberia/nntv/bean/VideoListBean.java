/*
 * A live event or video record carrying titles, several image and stream addresses, a state and
 * counters. Every field has a getter and a setter, so a received object can be updated in place,
 * for example its state or clicks, before it is passed on. Because it is Serializable, it travels
 * whole in an Intent.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;

/**
 * A live event or video, as in NNingResponse.data and VideoInfoResponse.data. Passed between
 * screens as the Intent extra "data". state: 1 预告, 2 正在直播, 3 回放.
 */
public class VideoListBean implements Serializable {
    private int id;
    private String title;
    private String summary;
    private String time;
    private String image_url;
    /**
     * video_url and live_url are independent fields; nothing here keeps them consistent with
     * state, so either may be null for a given state.
     */
    private String video_url;
    /**
     * type and show_type are server codes stored as given; no range is checked.
     */
    private int type;
    private String share_thumb_url;
    /**
     * This is 0 until set or parsed, which is none of the three states named above, so treat 0 as
     * unknown.
     */
    private int state;
    private String live_url;
    private String poster_url;
    private String vertical_bg_url;
    private int show_type;
    /**
     * goods_category_id and goods_category_title are 0 and null when the reply omits them.
     */
    private int goods_category_id;
    private String goods_category_title;
    /**
     * A plain int count; the setter accepts any value, including a negative one.
     */
    private int clicks;
    /**
     * start_time and time are kept as strings in the reply's own format; nothing here parses or
     * compares them.
     */
    private String start_time;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShare_thumb_url() {
        return share_thumb_url;
    }

    public void setShare_thumb_url(String share_thumb_url) {
        this.share_thumb_url = share_thumb_url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getPoster_url() {
        return poster_url;
    }

    public void setPoster_url(String poster_url) {
        this.poster_url = poster_url;
    }

    public String getVertical_bg_url() {
        return vertical_bg_url;
    }

    public void setVertical_bg_url(String vertical_bg_url) {
        this.vertical_bg_url = vertical_bg_url;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getGoods_category_id() {
        return goods_category_id;
    }

    public void setGoods_category_id(int goods_category_id) {
        this.goods_category_id = goods_category_id;
    }

    public String getGoods_category_title() {
        return goods_category_title;
    }

    public void setGoods_category_title(String goods_category_title) {
        this.goods_category_title = goods_category_title;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
