/*
 * Holds one page of comments: data is the page's items, and total is a separate count sent by the
 * server.
 */
package com.calberia.nntv.response;

import com.calberia.nntv.bean.TalkBean;

import java.util.List;

/**
 * {status_code, message, total, data:[TalkBean]}, a page of comments (/api/comments/list, /hot).
 */
public class TalkResponse extends BaseResponse<List<TalkBean>> {

    /**
     * The server's count, read from the reply; it is independent of data.size(), which covers only
     * this page.
     */
    private int total;
    private List<TalkBean> data;

    public int getTotal() {
        return total;
    }

    public List<TalkBean> getData() {
        return data;
    }

    /**
     * Shows the item count rather than the items; a null data list prints as 0.
     */
    @Override
    public String toString() {
        return "TalkResponse{status_code=" + getStatus_code() + ", total=" + total
                + ", data=" + (data == null ? 0 : data.size()) + " items}";
    }
}
