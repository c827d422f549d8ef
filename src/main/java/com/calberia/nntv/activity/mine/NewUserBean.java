/*
 * Holds the parsed reply of the login, register and bind calls as plain fields that are read
 * through getters only. There are no setters, so the values arrive only by filling the fields
 * directly, and the field names must stay equal to the reply's keys for that to match. Nothing
 * here checks status_code or whether data is present; callers do that.
 */
package com.calberia.nntv.activity.mine;

import java.util.List;

/**
 * Reply of the member-centre login, register and bind calls:
 * {status_code, message, data:{name, uid, sync_login_urls, mobile, avatar_url, nick_name, token}}.
 */
public class NewUserBean {
    private int status_code;
    private String message;
    /**
     * Has no initializer, so it stays null when the reply carries no data object, for example on a
     * failed call; check it before using the getters of DataBean.
     */
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String uid;
        /**
         * Returned as stored, so it is null when the key is absent rather than an empty list.
         */
        private List<String> sync_login_urls;
        private String mobile;
        private String avatar_url;
        private String nick_name;
        private String token;

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }

        public List<String> getSync_login_urls() {
            return sync_login_urls;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getToken() {
            return token;
        }
    }
}
