/*
 * Holds a parsed reply for one month: a status code, a message and a list of events, each with an
 * id, title, date text and cover address.
 */
package com.calberia.nntv.picture.bean;

import java.util.List;

/**
 * Reply of /api/sports/month: the sports events of one month.
 */
public class SportsMonthBean {

    private int status_code;
    private String message;
    private List<Data> data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * All four fields are strings with getters only; a field missing from the reply reads as null,
     * and callers must parse the date text themselves.
     */
    public static class Data {
        private String sport_id;
        private String title;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String date;
        private String cover;

        public String getSport_id() {
            return sport_id;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getCover() {
            return cover;
        }
    }
}
