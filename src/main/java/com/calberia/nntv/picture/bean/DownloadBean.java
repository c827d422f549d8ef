/*
 * Holds a parsed download reply: a status code, a message and a list of Data entries, each an
 * image address and its size as text.
 */
package com.calberia.nntv.picture.bean;

import java.util.List;

/**
 * Reply of /api/sports/download: the full-size images of a paid order with their sizes in bytes.
 */
public class DownloadBean {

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

    /**
     * Unlike the outer class, Data has a no-argument constructor and setters, so entries can be
     * built in code as well as parsed.
     */
    public static class Data {
        private String image;
        private String size;

        public Data() {
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
