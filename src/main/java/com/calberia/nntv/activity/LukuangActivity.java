package com.calberia.nntv.activity;

/**
 * The 南宁路况 city-service page of the old screens (the web page view of ExpressActivity; extra
 * "actionbar" true hides the title bar).
 */
public class LukuangActivity extends ExpressActivity {

    @Override
    protected String[] page() {
        return new String[]{"南宁路况", SERVICE_HOST + "lukuang.shtml"};
    }
}
