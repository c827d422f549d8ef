package com.calberia.nntv.net;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送服务
 */
public class MyPushService extends JCommonService {
}
