package com.calberia.nntv.activity.ui;

/**
 * A home carousel link (extra SYURL) shown as a web page, the page view of NewsDetail_Activity.
 */
public class ShouyeLinkWeb extends NewsDetail_Activity {

    @Override
    protected String pageUrl() {
        String url = getIntent().getStringExtra("SYURL");
        return url == null ? "" : url;
    }
}
