package com.calberia.nntv.http;

/**
 * The newer screens' name for com.calberia.nntv.net.ThreadCallBack; same two callbacks.
 */
public interface ThreadCallBack extends com.calberia.nntv.net.ThreadCallBack {
}
