package com.calberia.nntv.picture.bean;

/**
 * Reply of /api/sports/getavatar: the user's stored face photo and when it was uploaded.
 */
public class SportsGetavatarBean {

    private int status_code;
    private String message;
    private Data data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String avatar;
        private String date;

        public String getAvatar() {
            return avatar;
        }

        public String getDate() {
            return date;
        }
    }
}
