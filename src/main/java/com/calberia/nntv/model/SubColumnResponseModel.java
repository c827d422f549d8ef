/*
 * Holds a programme column page: the inherited status and message, and a result object wrapping
 * the list of column rows. Each row has id, title, image address and time as strings. Result and
 * SubColumn are Serializable, so rows can be passed between screens.
 */
package com.calberia.nntv.model;

import java.io.Serializable;
import java.util.List;

/**
 * A programme column page of the old API (tt_lm_whole.php / tt_lm_explode.php):
 * {status, message, result:{list:[{id, title, image_url, time}]}}; status 1 = success.
 */
public class SubColumnResponseModel extends BaseResponseModel {

    /**
     * Null when result is absent; rows are reached through getResult().getList().
     */
    private Result result;

    /**
     * Inherited public status; 1 means success.
     */
    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private List<SubColumn> list;

        public List<SubColumn> getList() {
            return list;
        }
    }

    public static class SubColumn implements Serializable {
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
    }
}
