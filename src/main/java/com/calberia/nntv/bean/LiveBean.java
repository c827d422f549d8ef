/*
 * A channel row that mixes parsed fields with two the app sets itself; it is not Serializable, so
 * unlike the other beans it cannot travel as a Serializable extra.
 */
package com.calberia.nntv.bean;

/**
 * A TV or radio channel: {id, title, isgb, video_url, cur_lm{name, lmtime}, profile}.
 * indexStart and backgroundResId are set by the app, not read from JSON.
 */
public class LiveBean {
    private String id;
    private String title;
    private int isgb;
    private String video_url;
    private String profile;
    /**
     * Current programme block; null when the channel has no cur_lm in the reply, so guard before
     * reading its name or time.
     */
    private LiveChildBean cur_lm;
    private int indexStart;
    /**
     * An Android resource id; it is 0 until set, and 0 is never a valid resource id, so test for
     * it before using it.
     */
    private int backgroundResId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsgb() {
        return isgb;
    }

    public void setIsgb(int isgb) {
        this.isgb = isgb;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public LiveChildBean getCur_lm() {
        return cur_lm;
    }

    public void setCur_lm(LiveChildBean cur_lm) {
        this.cur_lm = cur_lm;
    }

    public int getIndexStart() {
        return indexStart;
    }

    public void setIndexStart(int indexStart) {
        this.indexStart = indexStart;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }
}
