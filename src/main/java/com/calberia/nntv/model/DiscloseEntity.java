/*
 * Holds the report list as plain beans: a status code, a message and rows with the report id,
 * title and time and the poster's avatar, nickname and account name. Both levels are Serializable,
 * so the whole reply or one row can be passed in an Intent.
 */
package com.calberia.nntv.model;

import java.io.Serializable;
import java.util.List;

/**
 * The report (爆料) list of the old home (/api/reports/list):
 * {status_code, message, data:[{id, title, avatar_url, nick_name, member_name, time}]}.
 */
public class DiscloseEntity implements Serializable {

    private int status_code;
    private String message;
    /**
     * Null when the reply has no data key.
     */
    private List<DataEntity> data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Numeric here, unlike the string ids of the tt_*.php models. A JSON id that is text and
         * not a number cannot be parsed into it.
         */
        private int id;
        private String title;
        private String avatar_url;
        private String nick_name;
        private String member_name;
        private String time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getTime() {
            return time;
        }
    }
}
