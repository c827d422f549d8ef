package com.calberia.nntv.activity;

/**
 * The 南宁公交 city-service page of the old screens (the web page view of ExpressActivity; extra
 * "actionbar" true hides the title bar).
 */
public class GongjiaoActivity extends ExpressActivity {

    @Override
    protected String[] page() {
        return new String[]{"南宁公交", SERVICE_HOST + "gongjiao.shtml"};
    }
}
