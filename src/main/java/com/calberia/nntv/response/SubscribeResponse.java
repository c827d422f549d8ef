package com.calberia.nntv.response;

import com.calberia.nntv.bean.SvbscribeBean;

import java.util.List;

/**
 * {status_code, message, data:[SvbscribeBean]}, the reply of the follow lists (/api/follows...).
 */
public class SubscribeResponse extends BaseResponse<List<SvbscribeBean>> {

    private List<SvbscribeBean> data;

    public List<SvbscribeBean> getData() {
        return data;
    }
}
