package com.calberia.nntv.response;

import com.calberia.nntv.bean.LiveBean;

import java.util.List;

/**
 * {status_code, message, data:[LiveBean]}, the live broadcasts of the 直播 page
 * (/api/contents/list, category 717).
 */
public class LiveDirectResponse extends BaseResponse<List<LiveBean>> {

    private List<LiveBean> data;

    public List<LiveBean> getData() {
        return data;
    }
}
