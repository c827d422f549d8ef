package com.calberia.nntv.model;

import java.util.List;

/**
 * A channel's programme schedule (platform programlist2 API): {status, list:[{title, start_time,
 * end_time}]}; status 1 is success, times are "yyyy-MM-dd HH:mm:ss".
 */
public class ProgramListEntity {
    private int status;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String start_time;
        private String end_time;

        public String getTitle() {
            return title;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
