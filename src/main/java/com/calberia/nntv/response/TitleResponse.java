package com.calberia.nntv.response;

import com.calberia.nntv.bean.TitleBean;

import java.util.List;

/**
 * {status_code, message, data:[TitleBean{id, name}]}, the sub-categories of a category
 * (/api/categories/list), shown as the tabs of a channel page.
 */
public class TitleResponse extends BaseResponse<List<TitleBean>> {

    private List<TitleBean> data;

    public List<TitleBean> getData() {
        return data;
    }
}
