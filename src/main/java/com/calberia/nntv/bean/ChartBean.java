/*
 * Parsed feed reply: the outer object carries the status and a list of Data entries, and each
 * entry may carry FileUrl attachments that are told apart as video or picture by their type.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The picture-and-text live feed (comments/list with is_admin=1):
 * {status_code, message, data:[{nick_name, time, content, avatar_url, file_urls:[{type, url}]}]}.
 * A file of type 2 is a video, other types are pictures.
 */
public class ChartBean implements Serializable {
    private int status_code;
    private String message;
    /**
     * Null until filled; a reply without a data key leaves it null rather than empty, so check it
     * before iterating.
     */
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

    public static class Data implements Serializable {
        private String nick_name;
        private String time;
        private String content;
        private String avatar_url;
        /**
         * Null when the entry has no attachments in the reply, so guard before looping over it.
         */
        private List<FileUrl> file_urls;

        public String getNick_name() {
            return nick_name;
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

        public List<FileUrl> getFile_urls() {
            return file_urls;
        }
    }

    /**
     * Unlike Data it has a public no-argument constructor and setters, so attachments can also be
     * built in code, not only parsed.
     */
    public static class FileUrl implements Serializable {
        private int type;
        private String url;

        public FileUrl() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
