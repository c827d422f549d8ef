package com.calberia.nntv.picture.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /api/sports/user/picture: the user's own photos of one event. A non-empty
 * high_picture_url means the photo is already bought.
 */
public class PhotoBean {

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

    public static class Data implements Serializable {
        private String pic_id;
        private String picture_url;
        private String high_picture_url;
        /** numeric text, in coins */
        private String price;
        /** numeric text, in bytes */
        private String size;
        /** "yyyy-MM-dd ..." */
        private String date;

        public String getPic_id() {
            return pic_id;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getHigh_picture_url() {
            return high_picture_url;
        }

        public String getPrice() {
            return price;
        }

        public String getSize() {
            return size;
        }

        public String getDate() {
            return date;
        }
    }
}
