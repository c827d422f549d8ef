package com.calberia.nntv.response;

import com.calberia.nntv.bean.SvbscribeBean;

/**
 * {status_code, message, data:SvbscribeBean}, the reply of /api/follows/info.
 */
public class TopInfoDetailResponse extends BaseResponse<SvbscribeBean> {

    private SvbscribeBean data;

    public SvbscribeBean getData() {
        return data;
    }
}
