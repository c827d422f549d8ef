package com.calberia.nntv.response;

import com.calberia.nntv.bean.NewsItemBean;

import java.util.List;

/**
 * {status_code, message, data:[NewsItemBean]}, the reply of the content and category lists.
 */
public class NewItemResponse extends BaseResponse<List<NewsItemBean>> {

    private List<NewsItemBean> data;

    public List<NewsItemBean> getData() {
        return data;
    }

    public void setData(List<NewsItemBean> data) {
        this.data = data;
    }
}
