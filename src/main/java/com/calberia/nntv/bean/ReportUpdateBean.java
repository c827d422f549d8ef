/*
 * Outgoing request body with setters only: a caller fills each field and hands the object over to
 * be serialized, so nothing here reads the values back.
 */
package com.calberia.nntv.bean;

import java.util.List;

/**
 * The JSON body of /api/reports/commit (a submitted news tip):
 * {site_id, type, title, description, person_mobile, items:[{type, file_url}]}.
 */
public class ReportUpdateBean {
    private int site_id;
    private int type;
    private String title;
    private String description;
    private String person_mobile;
    /**
     * Null unless setItems is called; each item carries its own type (1 picture, 2 video) and
     * file_url.
     */
    private List<BaoDataBean> items;

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPerson_mobile(String person_mobile) {
        this.person_mobile = person_mobile;
    }

    public void setItems(List<BaoDataBean> items) {
        this.items = items;
    }
}
