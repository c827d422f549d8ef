/*
 * Maps the reply to posting a comment; read status_code to learn whether the comment was accepted.
 */
package com.calberia.nntv.model;

/**
 * Reply of /api/comments/create: {status_code, message}.
 */
public class CommentEntity {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
