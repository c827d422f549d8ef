package com.calberia.nntv.response;

/**
 * {status_code, message, data:String url}: the address of a file sent to /api/files/upload.
 */
public class UpdateResponse extends BaseResponse<String> {

    private String data;

    public String getData() {
        return data;
    }
}
