package com.renmefen.mvvm.network;

/**
 * A failed request: the server's status code (or a local code) and its message.
 */
public class ResponseThrowable extends Exception {
    private final String code;
    private final String msg;

    public ResponseThrowable(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
