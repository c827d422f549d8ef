package com.calberia.nntv.bean;

import java.io.Serializable;

/**
 * A sub-category tab {id, name}. index is 1 for the selected tab and 0 otherwise; it is not in
 * the JSON.
 */
public class TitleBean implements Serializable {
    private String id;
    private String name;
    private int index;

    public TitleBean(String id, String name, int index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
