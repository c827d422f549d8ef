package com.calberia.nntv.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A launch ad {id, image} of the ads reply; sid is the id it is kept under. save() keeps the bean
 * in the process-wide list that saved() returns.
 */
public class ADImageBean {

    private static final List<ADImageBean> SAVED = new ArrayList<>();

    private String id;
    private String sid;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Keeps this ad, replacing one saved before under the same sid.
     */
    public boolean save() {
        synchronized (SAVED) {
            for (int i = SAVED.size() - 1; i >= 0; i--) {
                String other = SAVED.get(i).sid;
                if (other == null ? sid == null : other.equals(sid)) {
                    SAVED.remove(i);
                }
            }
            SAVED.add(this);
        }
        return true;
    }

    public static List<ADImageBean> saved() {
        synchronized (SAVED) {
            return new ArrayList<>(SAVED);
        }
    }
}
