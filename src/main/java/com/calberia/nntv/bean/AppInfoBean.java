/*
 * Holds application metadata as plain fields: a name, an about URL, a logo URL, a top cover image
 * URL and an int sandbox value. For each of Android and iOS it also holds a version string, an int
 * force value and a URL, along with an int Android version code. It implements Serializable, so
 * instances can be written and read through standard Java serialization. Nothing in the class
 * reads or changes the values beyond storing them.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;

/**
 * Each getter and setter reads or writes its field directly without validation; the int fields
 * stay 0 and the String fields stay null until they are set.
 */
public class AppInfoBean implements Serializable {
    //版本信息
    private int id;
    private String name;
    private String about_url;
    private int sandbox;
    /**
     * Stored as text, separate from the int Android version code, so comparing versions as numbers
     * has to use that code rather than this string.
     */
    private String android_version;
    private int android_force;
    private String file_url;
    private String ios_version;
    private int ios_force;
    private String ios_url;
    private String logo_url;
    /**
     * A plain int, so two builds can be ordered with a simple numeric comparison.
     */
    private int android_version_code;
    private String top_cover_url;  //顶部图

    public String getTop_cover_url() {
        return top_cover_url;
    }

    public void setTop_cover_url(String top_cover_url) {
        this.top_cover_url = top_cover_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbout_url() {
        return about_url;
    }

    public void setAbout_url(String about_url) {
        this.about_url = about_url;
    }

    public int getSandbox() {
        return sandbox;
    }

    public void setSandbox(int sandbox) {
        this.sandbox = sandbox;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public int getAndroid_force() {
        return android_force;
    }

    public void setAndroid_force(int android_force) {
        this.android_force = android_force;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    public int getIos_force() {
        return ios_force;
    }

    public void setIos_force(int ios_force) {
        this.ios_force = ios_force;
    }

    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public int getAndroid_version_code() {
        return android_version_code;
    }

    public void setAndroid_version_code(int android_version_code) {
        this.android_version_code = android_version_code;
    }
}
