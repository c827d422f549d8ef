package com.calberia.nntv.activity.ui;

/**
 * A web page of the old screens (extras TAG = title, URL = address; the 社区 community site): the
 * page view of NewsDetail_Activity.
 */
public class NewsDetail_Activity_a extends NewsDetail_Activity {
}
