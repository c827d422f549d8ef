package com.calberia.nntv.activity;

/**
 * The old screens' "我要爆料" (send a news tip) button target: the tip form of MyNewsActivity under
 * the name the old home and comment pages start.
 */
public class DiscloseActivity extends MyNewsActivity {
}
