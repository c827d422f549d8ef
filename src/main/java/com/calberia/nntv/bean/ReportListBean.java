/*
 * A report as read back from the server: who sent it, when, its text and its attachments; every
 * field has a setter, so a report can also be assembled in code.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A report (爆料) as in ReporterResponse.data and BaoDataInfoResponse.data.
 */
public class ReportListBean implements Serializable {
    private int id;
    private String title;
    private String description;
    private String nick_name;
    private String avatar_url;
    /**
     * time is kept as the reply's string and is not parsed into a date.
     */
    private String time;
    /**
     * Attachments in the order given; BaoDataBean.video is transient, so when a report is
     * serialized each item keeps type and file_url but loses its local video File.
     */
    private List<BaoDataBean> items;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<BaoDataBean> getItems() {
        return items;
    }

    public void setItems(List<BaoDataBean> items) {
        this.items = items;
    }
}
