package com.calberia.nntv.bean;

import java.io.File;
import java.io.Serializable;

/**
 * One attachment of a report: type 1 picture, 2 video; file_url is the uploaded address.
 * video is the local file of a video being reported; it is not in the JSON.
 */
public class BaoDataBean implements Serializable {
    private int type;
    private String file_url;
    private transient File video;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public File getVideo() {
        return video;
    }

    public void setVideo(File video) {
        this.video = video;
    }
}
