package com.calberia.nntv.model;

/**
 * Reply of the platform's getvideourl call: {url}, the playable address of a video id.
 */
public class Video {
    private String url;

    public String getUrl() {
        return url;
    }
}
