// Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments.WechatMoments): only its NAME, which this app uses.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
