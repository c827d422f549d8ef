/*
 * Holds the parsed app-info reply; there are no setters, so its three fields change only when the
 * reply is parsed into them.
 */
package com.calberia.nntv.bean;

/**
 * Reply of /api/apps/info: {status_code, message, data:AppInfoBean}.
 */
public class AppInfoResponse {
    private int status_code;
    private String message;
    private AppInfoBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public AppInfoBean getData() {
        return data;
    }
}
