package com.calberia.nntv.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WAPI {

    /**
     * Plain GET of url, synchronous, so call it from a worker thread. timeout is in milliseconds
     * and applies to connecting and to reading. Returns the body as UTF-8 text, or "" on any
     * failure or a non-2xx reply.
     */
    public static String get_content_from_remote_url(String url, int timeout) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return "";
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e("WAPI", e);
            return "";
        } finally {
            IOUtils.close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
