/*
 * A data holder for one page of channel comments, filled field by field to match the reply's keys
 * and read through getters only. The rows keep the server's values unchanged: time stays a string,
 * and nothing here formats, trims or checks it.
 */
package com.calberia.nntv.activity.move.entity;

import java.util.List;

/**
 * A page of channel comments (comments/list, content_type 9):
 * {data:[{nick_name, member_name, time, content, avatar_url}]}.
 */
public class Live_CommentEntity {
    /**
     * Null when the reply has no data array; an empty page gives an empty list instead.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nick_name;
        private String member_name;
        private String time;
        private String content;
        private String avatar_url;

        public String getNick_name() {
            return nick_name;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
