package com.calberia.nntv.bean;

import java.io.Serializable;

/**
 * A followable topic (a category): {id, name, description, image_url, is_follow, updated_at}, as the
 * follow lists (/api/follows...) and /api/follows/info give it. is_follow is 1 when the user follows it.
 * It travels between screens as the Serializable extra "data".
 */
public class SvbscribeBean implements Serializable {

    private int id;
    private String name;
    private String description;
    private String image_url;
    private int is_follow;
    private String updated_at;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
