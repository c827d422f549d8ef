package org.litepal.util;

/**
 * The old screens' copy of com.calberia.nntv.Utils.WAPI; it delegates there.
 */
public class WAPI {

    public static String get_content_from_remote_url(String url, int timeout) {
        return com.calberia.nntv.Utils.WAPI.get_content_from_remote_url(url, timeout);
    }
}
