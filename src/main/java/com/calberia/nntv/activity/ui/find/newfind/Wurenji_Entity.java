/*
 * Holds one parsed page of the video list. There are only getters, so every value comes from
 * whatever builds the object from the reply.
 */
package com.calberia.nntv.activity.ui.find.newfind;

import java.util.List;

/**
 * A page of the platform's video list (ac=paike&m=videolist): {stat, list:[{vid, subject, thumb,
 * url}]}; stat 1 = success.
 */
public class Wurenji_Entity {

    private int stat;
    private List<ListBean> list;

    public int getStat() {
        return stat;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One tile's data: Wurenji_Adapter reads subject as the caption and thumb as the image url.
     */
    public static class ListBean {
        private String vid;
        private String subject;
        private String thumb;
        private String url;

        public String getVid() {
            return vid;
        }

        public String getSubject() {
            return subject;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }
    }
}
