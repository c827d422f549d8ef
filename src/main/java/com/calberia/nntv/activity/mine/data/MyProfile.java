/*
 * Declares shared string key constants for profile-related settings; only the key names live here,
 * never the values.
 */
package com.calberia.nntv.activity.mine.data;

/** 共享信息 **/
public class MyProfile {

    public static final String KEY_FIRST_RUNNING = "first_running_";
    public static final String KEY_LOGINED_USERINFO = "session_userinfo";
    public static final String KEY_FONTMODE = "font_mode";
    public static final String KEY_AD_URL = "start_ad_url";

}
