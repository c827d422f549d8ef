package com.calberia.nntv.response;

import com.calberia.nntv.bean.LiveBean;

import java.util.List;

/**
 * {result:[LiveBean]}, the TV and radio channels of /api/tt_live.php?type=1.
 */
public class LiveResponse {

    private List<LiveBean> result;

    public List<LiveBean> getResult() {
        return result;
    }
}
