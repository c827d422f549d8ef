package com.calberia.nntv.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /api/report_content.php: {result:[{uname, time, content, is_video, video_url, title,
 * share_url, image_url}]}. A numeric video_url is a video id that still has to be resolved.
 */
public class DiscloseDetailModel extends BaseResponseModel implements Serializable {

    public List<DisClose> result;

    public static class DisClose implements Serializable {
        public String uname;
        public String time;
        public String content;
        public boolean is_video;
        public String video_url;
        public String title;
        public String share_url;
        public String image_url;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
