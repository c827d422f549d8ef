package com.calberia.nntv.response;

import com.calberia.nntv.bean.DemandBean;

import java.util.List;

/**
 * {result:[DemandBean]}, the on-demand programme columns of /api/tt_lm_index.php.
 */
public class DemandResponse {

    private List<DemandBean> result;

    public List<DemandBean> getResult() {
        return result;
    }
}
