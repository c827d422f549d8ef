/*
 * Receives push-service callbacks; when an alias operation finishes, the base class handles it
 * first and the result message is then logged under the "nntt" tag.
 */
package com.calberia.nntv.net;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageService;

/**
 * 极光推送服务
 */
public class MyPushProvider extends JPushMessageService {


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.v("nntt", "onAliasOperatorResult:"+jPushMessage.toString());
        jPushMessage.getErrorCode();
    }


}
