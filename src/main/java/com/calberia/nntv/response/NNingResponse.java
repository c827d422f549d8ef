package com.calberia.nntv.response;

import com.calberia.nntv.bean.VideoListBean;

import java.util.List;

/**
 * {status_code, message, data:[VideoListBean]}, the reply of the live list (/api/lives/list).
 */
public class NNingResponse extends BaseResponse<List<VideoListBean>> {

    private List<VideoListBean> data;

    public List<VideoListBean> getData() {
        return data;
    }
}
