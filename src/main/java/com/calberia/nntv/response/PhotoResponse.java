package com.calberia.nntv.response;

/**
 * {error:int} from the avatar upload (ucenter saveavatar); 0 means saved.
 */
public class PhotoResponse {

    private int error;

    public int getError() {
        return error;
    }
}
