package com.calberia.nntv.activity.shake;

/**
 * The old prize pages' name for com.calberia.nntv.activity.yao.ShakeDetails_Activity: a WebView of
 * extra URL under the title TITLE.
 */
public class ShakeDetails_Activity extends com.calberia.nntv.activity.yao.ShakeDetails_Activity {
}
