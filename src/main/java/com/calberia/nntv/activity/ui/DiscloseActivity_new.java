package com.calberia.nntv.activity.ui;

/**
 * The 爆料 list's "write a tip" target: the tip form (com.calberia.nntv.activity.DiscloseActivity,
 * i.e. MyNewsActivity) under the name Disclose_list_Activity_new starts.
 */
public class DiscloseActivity_new extends com.calberia.nntv.activity.DiscloseActivity {
}
