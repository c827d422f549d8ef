package com.calberia.nntv.activity;

/**
 * The 公共自行车 city-service page of the old screens (the web page view of ExpressActivity; extra
 * "actionbar" true hides the title bar).
 */
public class BickFActivity extends ExpressActivity {

    @Override
    protected String[] page() {
        return new String[]{"公共自行车", SERVICE_HOST + "bike.shtml"};
    }
}
