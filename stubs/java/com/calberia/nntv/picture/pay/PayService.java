// Stand-in for the WeChat/Alipay app payment service (the project holds no payment SDK): it only lets the
// pay step run and answers "not paid"; nothing in the app, its start or its settings changes that.
package com.calberia.nntv.picture.pay;

public final class PayService {

    /** What the stand-in answers; only tests set it. */
    public static boolean answer = false;

    /** Pays the order with the given method ("wechat" or "ali"); true when the money was paid. */
    public static boolean pay(String type, String orderCode, String money) {
        return answer;
    }

    private PayService() {
    }
}
