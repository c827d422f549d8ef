package com.calberia.nntv.model;

/**
 * Reply of /api/members/token/status: {status_code, message}. 200 = the token is valid,
 * 401 = the account logged in elsewhere.
 */
public class CheckEntity {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
