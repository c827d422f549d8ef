/*
 * Holds a parsed reply for one event's sample photos: a status code, a message and a list of Data
 * entries.
 */
package com.calberia.nntv.picture.bean;

import java.util.List;

/**
 * Reply of /api/sports/sport: the sample photos of one event.
 */
public class SportsSportBean {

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
     * Price and size are strings; PhotoActivity's formatSize turns size text that isn't a number
     * into an empty string.
     */
    public static class Data {
        private String pic_id;
        private String picture_url;
        private String price;
        private String size;

        public String getPic_id() {
            return pic_id;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getPrice() {
            return price;
        }

        public String getSize() {
            return size;
        }
    }
}
