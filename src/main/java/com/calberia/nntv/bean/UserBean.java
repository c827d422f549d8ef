/*
 * The member profile kept across launches with Java serialization. No serialVersionUID is
 * declared, so adding, removing or retyping a field changes the computed UID, and a copy stored
 * before the change no longer reads back. SharedUtil.getSerializeObject then returns null.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;

/**
 * The logged-in member (data of PersonResponse), stored serialized by DataModule under
 * "logined_user".
 */
public class UserBean implements Serializable {
    private int id;
    /**
     * uid is a string kept apart from the numeric id; both are separate fields and both are
     * stored.
     */
    private String uid;
    private String name;
    private String nick_name;
    private String mobile;
    /**
     * The token is stored together with the profile, so replacing the stored object also replaces
     * the token.
     */
    private String token;
    private String avatar_url;
    /**
     * sex, card, work and income are strings kept as given; no fixed set of values is checked
     * here.
     */
    private String sex;
    private String card;
    private String work;
    private String income;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
