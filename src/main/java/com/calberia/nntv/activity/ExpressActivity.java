package com.calberia.nntv.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.calberia.nntv.R;

/**
 * A city-service web page of the old screens (便民服务, like AirActivity). This one is picked by the
 * extra "express": "1" 快递查询, "2" 邕江水情, "3" 空气质量. With the extra "actionbar" true the
 * title bar is hidden (the page is then shown inside MainActivity_Service's pager).
 * Subclasses name their own page in page().
 */
public class ExpressActivity extends WebPageActivity {

    static final String SERVICE_HOST = "http://www.tvstation.example/wap/e/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_web);
        String[] page = page();
        Toolbar toolbar = setUpPage(page[0], R.id.web_service);
        if (getIntent().getBooleanExtra("actionbar", false)) {
            toolbar.setVisibility(View.GONE);
        }
        webView.loadUrl(page[1]);
    }

    /** {title, address} of the page to show. */
    protected String[] page() {
        String express = getIntent().getStringExtra("express");
        if ("2".equals(express)) {
            return new String[]{"邕江水情", SERVICE_HOST + "yjsq.shtml"};
        } else if ("3".equals(express)) {
            return new String[]{"空气质量", SERVICE_HOST + "kqzl.shtml"};
        }
        return new String[]{"快递查询", SERVICE_HOST + "kdcx.shtml"};
    }
}
