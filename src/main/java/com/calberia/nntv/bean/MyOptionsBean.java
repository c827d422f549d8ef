/*
 * Keeps four on/off display options in a Serializable object whose field initializers set the
 * starting state: a new instance shows clicks, avatars and startup seconds, and has gray mode off.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;

public class MyOptionsBean implements Serializable {
    /**
     * Setters only overwrite these flags; nothing here puts them back to their initial values once
     * changed.
     */
    private boolean clicks_show = true;
    private boolean avator_show = true;
    private boolean gray_mode = false;
    private boolean showStartupSeconds = true;

    public boolean isClicks_show() {
        return clicks_show;
    }

    public void setClicks_show(boolean clicks_show) {
        this.clicks_show = clicks_show;
    }

    public boolean isAvator_show() {
        return avator_show;
    }

    public void setAvator_show(boolean avator_show) {
        this.avator_show = avator_show;
    }

    public boolean isGray_mode() {
        return gray_mode;
    }

    public void setGray_mode(boolean gray_mode) {
        this.gray_mode = gray_mode;
    }

    public boolean isShowStartupSeconds() {
        return showStartupSeconds;
    }

    public void setShowStartupSeconds(boolean showStartupSeconds) {
        this.showStartupSeconds = showStartupSeconds;
    }
}
