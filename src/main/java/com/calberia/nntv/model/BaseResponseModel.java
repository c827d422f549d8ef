package com.calberia.nntv.model;

/**
 * Common part of the old APIs' replies: {status, message}. Subclasses add their result.
 */
public class BaseResponseModel {
    public int status;
    public String message;
}
