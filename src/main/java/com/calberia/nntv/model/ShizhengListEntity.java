/*
 * Holds one content list page as the old home decodes it: a status code, a message and rows. Each
 * row carries id, category id, title, image and video addresses, a link, comment and click counts,
 * time and a picture list. The classes have only getters, so Gson fills them through the fields.
 * Every level is Serializable, so rows can be passed between screens.
 */
package com.calberia.nntv.model;

import java.io.Serializable;
import java.util.List;

/**
 * A content list of the CMS as the old home reads it (/api/contents/list):
 * {status_code, message, data:[{id, category_id, title, image_url, video_url, link, comments,
 * clicks, time, images:[{url}]}]}.
 */
public class ShizhengListEntity implements Serializable {

    private int status_code;
    private String message;
    /**
     * Null when data is missing from the reply.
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
        private int id;
        private int category_id;
        private String title;
        private String image_url;
        /**
         * May be null or empty for rows without video; the bean does not check it.
         */
        private String video_url;
        private String link;
        /**
         * comments and clicks are ints, so a missing key reads as 0 rather than null.
         */
        private int comments;
        private int clicks;
        private String time;
        /**
         * One entry per picture, each holding only its url; null when the key is absent.
         */
        private List<ImagesEntity> images;

        public int getId() {
            return id;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getLink() {
            return link;
        }

        public int getComments() {
            return comments;
        }

        public int getClicks() {
            return clicks;
        }

        public String getTime() {
            return time;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public static class ImagesEntity implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
