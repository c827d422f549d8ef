package com.calberia.nntv.response;

/**
 * {status_code, message, data:String}: the captcha id from /api/captcha/id.
 */
public class CodeResponse extends BaseResponse<String> {

    private String data;

    public String getData() {
        return data;
    }
}
