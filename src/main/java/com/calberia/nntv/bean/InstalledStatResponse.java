/*
 * Parsed install-statistics reply; without setters its fields are filled only by parsing, and data
 * is null when the reply carries none.
 */
package com.calberia.nntv.bean;

/**
 * Reply of /api/contents/download: {status_code, message, data:{uniq_id}}.
 */
public class InstalledStatResponse {
    private int status_code;
    private String message;
    private InstalledStatBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public InstalledStatBean getData() {
        return data;
    }
}
