/*
 * Holds the user's favourites: a status code and rows. Each row carries the content fields (id,
 * title, image, time, comment count, video address, picture list) plus favorite_id. Every level is
 * Serializable, so a row can be handed to a detail screen.
 */
package com.calberia.nntv.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /api/favorites/list: {status_code, data:[{id, title, image_url, time, comments, video_url,
 * images:[{url}], favorite_id}]}. A row travels to Images_DetailActivity as "DATA_ENTITY".
 */
public class SaveEntity implements Serializable {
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

    public static class DataEntity implements Serializable {
        private int id;
        private String title;
        private String image_url;
        private String time;
        private int comments;
        private String video_url;
        /**
         * Null when the key is missing; each entry holds a single picture url.
         */
        private List<ImagesEntity> images;
        /**
         * Kept apart from id, which belongs to the content in this row.
         */
        private int favorite_id;

        public int getId() {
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

        public int getComments() {
            return comments;
        }

        public String getVideo_url() {
            return video_url;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public int getFavorite_id() {
            return favorite_id;
        }

        public static class ImagesEntity implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
