/*
 * Models a carousel or launch-ad reply and lets each entry store itself. The list rows are plain
 * beans with getters and setters. DataEntity.save turns one row back into JSON and writes it to
 * the "carousel" SharedPreferences under its id. A later read of that key with Gson can then
 * rebuild the row.
 */
package com.calberia.nntv.model;

import android.content.Context;

import com.calberia.nntv.MyApplication;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A carousel / launch-ad list of the CMS: {status_code, message, data:[{id, title, image_url,
 * link_type, link, comments}]}. Read both by Gson (fields) and by fastjson (setters), so it has both.
 */
public class CarouselEntity implements Serializable {

    private int status_code;
    private String message;
    /**
     * Null when the reply has no data key; setData stores the given list reference as it is.
     */
    private List<DataEntity> data;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private int id;
        private String title;
        private String image_url;
        private int link_type;
        private String link;
        private int comments;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public int getLink_type() {
            return link_type;
        }

        public void setLink_type(int link_type) {
            this.link_type = link_type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        /**
         * Stores this entry (as JSON, keyed by its id) in the "carousel" preferences; true when
         * written.
         */
        public boolean save() {
            // Reads the application context statically, so save needs no Context argument.
            Context context = MyApplication.getContext();
            // With no context available nothing is written, and the caller gets false.
            if (context == null) {
                return false;
            }
            // commit writes synchronously and reports whether it succeeded. The key is the id as
            // decimal text, so id 7 is stored under "7". Saving two entries with the same id keeps
            // only the last one. A new Gson serialises every field of this row, including title
            // and link.
            return context.getSharedPreferences("carousel", Context.MODE_PRIVATE).edit()
                    .putString(String.valueOf(id), new Gson().toJson(this)).commit();
        }
    }
}
