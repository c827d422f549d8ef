/*
 * Plain holder for the activities list reply, with private fields and getters only, so a parser
 * that maps JSON keys to field names fills it. The snake_case field names must match the reply's
 * keys exactly. DataEntity holds one activity, and data holds them in reply order.
 */
package com.calberia.nntv.model;

import java.util.List;

/**
 * Reply of /api/activities/list: {status_code, data:[{id, title, image_url, begin_date, end_date,
 * type, amount, comments}]}. type 1 is a sign-up activity, any other a vote.
 */
public class ActivityEntity {
    private int status_code;
    /**
     * getData returns null when the reply has no data array, so check it before iterating.
     */
    private List<DataEntity> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private int id;
        private String title;
        private String image_url;
        /**
         * begin_date and end_date stay the server's strings, unparsed; amount and comments are
         * plain counts as sent.
         */
        private String begin_date;
        private String end_date;
        private int type;
        private int amount;
        private int comments;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public int getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public int getComments() {
            return comments;
        }
    }
}
