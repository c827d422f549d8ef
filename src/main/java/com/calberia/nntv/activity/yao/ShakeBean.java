package com.calberia.nntv.activity.yao;

/**
 * Reply of /api/v1/getnewpoint: {done, msg, data}. done is "ok" when coins were won, data is the
 * number of coins, msg explains a refusal.
 */
public class ShakeBean {

    private String done;
    private String msg;
    private String data;

    public String getDone() {
        return done;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
