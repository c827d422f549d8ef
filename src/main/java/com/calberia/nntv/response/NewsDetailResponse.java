package com.calberia.nntv.response;

import com.calberia.nntv.bean.NewsItemBean;

/**
 * {status_code, message, data:NewsItemBean}, the reply of /api/contents/info.
 */
public class NewsDetailResponse extends BaseResponse<NewsItemBean> {

    private NewsItemBean data;

    public NewsItemBean getData() {
        return data;
    }
}
