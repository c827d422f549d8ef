package com.calberia.nntv.model;

import java.io.Serializable;

/**
 * Picture-set items of the old API. ImgModel {id, title, image_url, time} is handed to the picture
 * detail screen as the extra "imageItem".
 */
public class ImgResonseModel {

    public static class ImgModel implements Serializable {
        private String id;
        private String title;
        private String image_url;
        private String time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
