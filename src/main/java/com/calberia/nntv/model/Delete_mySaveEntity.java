/*
 * Maps the reply to removing a favourite; status_code gives the outcome and message carries the
 * server's text for display.
 */
package com.calberia.nntv.model;

/**
 * Reply of /api/favorites/destroy: {status_code, message}.
 */
public class Delete_mySaveEntity {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
