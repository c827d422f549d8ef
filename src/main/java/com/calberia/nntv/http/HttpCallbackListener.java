package com.calberia.nntv.http;

/**
 * Result of an HttpHelper request, delivered on the thread that made the request.
 */
public interface HttpCallbackListener {
    void onSuccess(String response);

    void onError(Exception e);
}
