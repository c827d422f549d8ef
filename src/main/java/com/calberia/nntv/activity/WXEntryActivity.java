/*
 * Subclasses Umeng's WeChat callback activity and adds no code, so it inherits all of its
 * behavior.
 */
package com.calberia.nntv.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {}
