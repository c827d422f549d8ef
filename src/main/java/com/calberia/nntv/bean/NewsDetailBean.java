package com.calberia.nntv.bean;

import java.util.List;

/**
 * An article body with its pictures: body holds "<!--IMG#n-->" marks that the detail screens replace
 * with the src of img[n].
 */
public class NewsDetailBean {

    private String body;
    private List<ImgBean> img;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<ImgBean> getImg() {
        return img;
    }

    public static class ImgBean {
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
