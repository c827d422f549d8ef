package com.calberia.nntv.response;

import com.calberia.nntv.bean.DemandChild2Bean;

/**
 * {result:{list:[DemandChildBean]}}, the episodes of a programme column (/api/tt_lm_whole.php).
 */
public class DemandChildResponse {

    private DemandChild2Bean result;

    public DemandChild2Bean getResult() {
        return result;
    }
}
