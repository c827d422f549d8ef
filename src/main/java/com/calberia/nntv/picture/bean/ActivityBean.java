package com.calberia.nntv.picture.bean;

/**
 * Reply of /api/sports/activity: whether an award is running (has "yes"), the coins it gives and
 * its dates.
 */
public class ActivityBean {

    private int status_code;
    private String message;
    private Data data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String has;
        private String num;
        private String start;
        private String end;

        public String getHas() {
            return has;
        }

        public String getNum() {
            return num;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
