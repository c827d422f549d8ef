package com.calberia.nntv.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the picture-set and topic lists (/api/contents/list, /api/categories/list):
 * {status_code, data:[{id, title, name, description, image_url, time, images:[{url}]}]}.
 * Picture sets fill title and images, topics fill name and description. A row travels to the
 * detail screens as "DATA_ENTITY".
 */
public class Images_newEntity implements Serializable {
    private int status_code;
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
        private String name;
        private String description;
        private String image_url;
        private String time;
        private List<ImagesEntity> images;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage_url() {
            return image_url;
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
