package com.calberia.nntv.picture.bean;

/**
 * The common server reply {status_code, message, data} where data is a plain string
 * (a coin count, an order code, an avatar address).
 */
public class BaseBean {

    private int status_code;
    private String message;
    private String data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
