/*
 * Carries one list of reports: status and message come from BaseResponse, and this class adds the
 * data list that getData returns as stored.
 */
package com.calberia.nntv.response;

import com.calberia.nntv.bean.ReportListBean;

import java.util.List;

/**
 * {status_code, message, data:[ReportListBean]}, the reply of /api/reports/list.
 */
public class ReporterResponse extends BaseResponse<List<ReportListBean>> {

    private List<ReportListBean> data;

    public List<ReportListBean> getData() {
        return data;
    }

    /**
     * Prints the number of items instead of the items themselves, and prints 0 when data is null.
     */
    @Override
    public String toString() {
        return "ReporterResponse{status_code=" + getStatus_code() + ", message=" + getMessage()
                + ", data=" + (data == null ? 0 : data.size()) + " items}";
    }
}
