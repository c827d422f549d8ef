/*
 * Holds the decoded activity list: the inherited status and message plus a list of BusModel rows.
 * Each row is a bundle of plain strings with getters only and no setters or constructor, so its
 * values can only be set by a JSON mapper writing the fields directly.
 */
package com.calberia.nntv.model;

import java.io.Serializable;
import java.util.List;

/**
 * The old activity list (tt_active_list.php): {status, message, result:[{id, title, summary, image,
 * joinnumber, starttime, endtime, isvalid, remain}]}; status 1 = success, isvalid "1" = running,
 * remain "d:h:m" left.
 */
public class BusinessModel extends BaseResponseModel {

    /**
     * Null when the reply has no result key, so check it before iterating.
     */
    private List<BusModel> result;

    /**
     * Reads the public status inherited from BaseResponseModel; compare it with 1 before using the
     * result.
     */
    public int getStatus() {
        return status;
    }

    public List<BusModel> getResult() {
        return result;
    }

    /**
     * Serializable, so a single row can travel in an Intent extra.
     */
    public static class BusModel implements Serializable {
        private String id;
        private String title;
        private String summary;
        private String image;
        private String joinnumber;
        private String starttime;
        private String endtime;
        private String isvalid;
        /**
         * Raw "d:h:m" text, e.g. "2:5:30" means 2 days, 5 hours and 30 minutes left.
         */
        private String remain;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getImage() {
            return image;
        }

        public String getJoinnumber() {
            return joinnumber;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getIsvalid() {
            return isvalid;
        }

        public String getRemain() {
            return remain;
        }
    }
}
