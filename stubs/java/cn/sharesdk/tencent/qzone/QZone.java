// Stand-in for ShareSDK's QQ Zone platform (cn.sharesdk.tencent.qzone.QZone): only its NAME, which this app uses.
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
