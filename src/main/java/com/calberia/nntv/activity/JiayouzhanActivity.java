package com.calberia.nntv.activity;

/**
 * The 加油站 city-service page of the old screens (the web page view of ExpressActivity; extra
 * "actionbar" true hides the title bar).
 */
public class JiayouzhanActivity extends ExpressActivity {

    @Override
    protected String[] page() {
        return new String[]{"加油站", SERVICE_HOST + "jiayouzhan.shtml"};
    }
}
