package com.renmefen.mvvm.network;

/**
 * A server reply envelope: its status code, its message and its payload.
 */
public interface IBaseResponse<T> {
    int code();

    String message();

    T data();
}
