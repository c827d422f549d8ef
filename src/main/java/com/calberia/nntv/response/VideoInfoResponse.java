package com.calberia.nntv.response;

import com.calberia.nntv.bean.VideoListBean;

/**
 * {status_code, message, data:VideoListBean}, the reply of the live info call (/api/lives/info?id=).
 */
public class VideoInfoResponse extends BaseResponse<VideoListBean> {

    private VideoListBean data;

    public VideoListBean getData() {
        return data;
    }
}
