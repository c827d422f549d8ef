package com.calberia.nntv.Utils;

/**
 * The copy the yao screens import; it is com.calberia.nntv.util.AsyncImageLoader, including its
 * shared instance and nested ImageCallback.
 */
public class AsyncImageLoader extends com.calberia.nntv.util.AsyncImageLoader {
}
