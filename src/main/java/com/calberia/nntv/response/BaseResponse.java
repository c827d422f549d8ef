package com.calberia.nntv.response;

import java.io.Serializable;

/**
 * The common reply envelope {status_code, message}. It declares no data field: subclasses declare
 * their own, since Gson rejects two fields with the same JSON name. T is the type a subclass's
 * data has.
 */
public class BaseResponse<T> implements Serializable {

    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
