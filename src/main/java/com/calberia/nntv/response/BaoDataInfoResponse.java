package com.calberia.nntv.response;

import com.calberia.nntv.bean.ReportListBean;

/**
 * {status_code, message, data:ReportListBean}: one report (爆料) from /api/reports/info.
 */
public class BaoDataInfoResponse extends BaseResponse<ReportListBean> {

    private ReportListBean data;

    public ReportListBean getData() {
        return data;
    }
}
