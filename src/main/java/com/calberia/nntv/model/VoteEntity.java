/*
 * Holds the vote list: a status code and rows with id, title, image address, start date, amount
 * and link. Unlike most models here it is not Serializable, so a row cannot be put into an Intent
 * as an object.
 */
package com.calberia.nntv.model;

import java.util.List;

/**
 * Reply of /api/votes/list: {status_code, data:[{id, title, image_url, begin_date, amount, link}]}.
 */
public class VoteEntity {
    private int status_code;
    /**
     * Null when the reply has no data key.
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
        private String begin_date;
        /**
         * An int, so a missing amount reads as 0.
         */
        private int amount;
        private String link;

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

        public int getAmount() {
            return amount;
        }

        public String getLink() {
            return link;
        }
    }
}
