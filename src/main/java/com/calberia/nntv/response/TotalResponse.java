package com.calberia.nntv.response;

/**
 * {status_code, message, total}: the comment count of a content (/api/comments/hot).
 */
public class TotalResponse extends BaseResponse<Object> {

    private int total;

    public int getTotal() {
        return total;
    }
}
