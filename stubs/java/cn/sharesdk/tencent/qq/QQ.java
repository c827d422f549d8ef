// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ): only its NAME, which this app uses.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
