package com.calberia.nntv.model;

/**
 * {status_code, message}: the reply of the old member API's check-code, password reset, password
 * change and mobile bind calls; 200 means done.
 */
public class CheckCodeEntity {

    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
