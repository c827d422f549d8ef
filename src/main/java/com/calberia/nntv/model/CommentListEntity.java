/*
 * Holds one page of comments: a status code and a list of rows. Each row carries the commenter's
 * account name, nickname and avatar address, plus the comment text and time as delivered.
 */
package com.calberia.nntv.model;

import java.util.List;

/**
 * Reply of /api/comments/list: {status_code, data:[{id, member_name, nick_name, content, time, avatar_url}]}.
 */
public class CommentListEntity {
    private int status_code;
    /**
     * Null when the reply has no data key, so check it before binding rows.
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
        private String member_name;
        private String nick_name;
        private String content;
        /**
         * Kept as the server's text and not parsed here.
         */
        private String time;
        private String avatar_url;

        public int getId() {
            return id;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
