/*
 * Maps a user-centre reply whose fields sit inside an object keyed d. D holds the id, mobile, user
 * name, signature, face picture and nickname, all as strings.
 */
package com.calberia.nntv.model;

/**
 * An old user-centre reply: {d:{uid, mobile, username, signature, face, nickname}}.
 */
public class UserEntity {
    /**
     * Null when the reply has no d key, so check it before reading any field.
     */
    private D d;

    public D getD() {
        return d;
    }

    public static class D {
        private String uid;
        private String mobile;
        private String username;
        private String signature;
        private String face;
        private String nickname;

        public String getUid() {
            return uid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUsername() {
            return username;
        }

        public String getSignature() {
            return signature;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
