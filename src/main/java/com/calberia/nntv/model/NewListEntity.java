/*
 * Holds one page of the news list: status, message and rows of id, title, image address and time,
 * all kept as strings. The rows are Serializable and print a short form for logs.
 */
package com.calberia.nntv.model;

import java.io.Serializable;
import java.util.List;

/**
 * A news page of the old ?action=news_list API: {status, message, list:[{id, title, image_url,
 * time}]}; status 1 = success.
 */
public class NewListEntity implements Serializable {

    private int status;
    private String message;
    /**
     * Named list, not result, to match this API's key; null when the key is missing.
     */
    private List<ListEntity> list;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        private String id;
        private String title;
        private String image_url;
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getTime() {
            return time;
        }

        /**
         * Prints only id and title, e.g. ListEntity{id=12, title=News}, which keeps log lines
         * short.
         */
        @Override
        public String toString() {
            return "ListEntity{id=" + id + ", title=" + title + "}";
        }
    }
}
