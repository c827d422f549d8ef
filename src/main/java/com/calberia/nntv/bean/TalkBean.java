package com.calberia.nntv.bean;

import java.io.Serializable;

/**
 * A comment {id, nick_name, avatar_url, time, likes, content}. index is set by the app (1 = first
 * hot comment, 2 = first latest comment) to show a section header; it is not in the JSON.
 */
public class TalkBean implements Serializable {

    private int id;
    private String nick_name;
    private String avatar_url;
    private String time;
    private int likes;
    private String content;
    private int index;

    public int getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getTime() {
        return time;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
