package com.calberia.nntv.model;

import java.util.List;

/**
 * The TV/broadcast channel list of the old live pages (tt_live.php): {status, result:[{id, title,
 * image_url, video_url, profile, cur_lm:{name, lmtime}, next_lm:{name, lmtime}}]}; status 1 is
 * success. cur_lm is the programme on now, next_lm the one after it.
 */
public class ColumnResponseModel {
    private int status;
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String title;
        private String image_url;
        private String video_url;
        private String profile;
        private Programme cur_lm;
        private Programme next_lm;

        public String getId() {
            return id;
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

        public String getProfile() {
            return profile;
        }

        public Programme getCur_lm() {
            return cur_lm;
        }

        public Programme getNext_lm() {
            return next_lm;
        }
    }

    /** A programme: its name and time ("HH:mm"). */
    public static class Programme {
        private String name;
        private String lmtime;

        public String getName() {
            return name;
        }

        public String getLmtime() {
            return lmtime;
        }
    }
}
