package com.calberia.nntv.bean;

/**
 * The reply envelope {status_code, message, data} with data of type T; read with a TypeToken.
 */
public class GeneralRespBean<T> {
    private int status_code;
    private String message;
    private T data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
