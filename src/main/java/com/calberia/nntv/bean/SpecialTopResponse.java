/*
 * Extends BaseResponse with a single NewsItemBean payload, which stays null until setData assigns
 * one.
 */
package com.calberia.nntv.bean;

import com.calberia.nntv.response.BaseResponse;

public class SpecialTopResponse extends BaseResponse {

    private NewsItemBean data;

    public NewsItemBean getData() {
        return data;
    }

    public void setData(NewsItemBean data) {
        this.data = data;
    }
}
