/*
 * Runs HTTP calls off the main thread with HttpURLConnection. exeTask hands the work to the pool
 * from Utils.ThreadManager, and request does the blocking call and returns the body as UTF-8 text.
 * The outcome is posted back through a main-looper Handler. The caller's flag is returned
 * unchanged, so one ThreadCallBack can tell several requests apart. Any exception, including a
 * non-2xx status, ends in onCancelFromThread.
 */
package com.calberia.nntv.net;

import android.os.Handler;
import android.os.Looper;

import com.calberia.nntv.Utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs a request on a worker thread and hands the reply to the caller on the main thread:
 * onCallbackFromThread(body, flag) on success, onCancelFromThread(message, flag) on failure.
 * Without postParams it is a GET; with them, a form POST.
 */
public class ThreadManager {

    /**
     * Bound to the main looper, so both callbacks run on the UI thread whichever worker finished
     * the request.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void exeTask(final ThreadCallBack caller, final int flag,
                               final HashMap<String, String> postParams, final String url) {
        // Uses the pool of the same-named class in Utils; this class keeps no threads of its own.
        com.calberia.nntv.Utils.ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = request(url, postParams);
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onCallbackFromThread(result, flag);
                        }
                    });
                } catch (final Exception e) {
                    // Logged before the callback is posted, so the stack trace survives even
                    // though the caller gets only the message.
                    LogUtils.e("ThreadManager", e);
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into the text "null", so the
                            // callback never receives null.
                            caller.onCancelFromThread(String.valueOf(e.getMessage()), flag);
                        }
                    });
                }
            }
        });
    }

    private static String request(String url, HashMap<String, String> postParams) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 15 s to read; either timeout throws and so reaches
            // onCancelFromThread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (postParams != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : postParams.entrySet()) {
                    // A '&' goes before every pair but the first, e.g. {a=1, b=x y} becomes
                    // a=1&b=x+y. HashMap gives no fixed order of pairs.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // A null value is sent as an empty field, "key=", instead of failing.
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
                byte[] bytes = body.toString().getBytes("UTF-8");
                conn.setRequestMethod("POST");
                // setDoOutput must precede getOutputStream; writing the body makes the request a
                // POST with this form.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            // With no body written this sends a GET; it blocks until the status line arrives.
            int code = conn.getResponseCode();
            // Only 2xx counts as success. Any other code throws before the body is read, and the
            // message names the code and URL.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
                // server declares.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs on every path, including thrown errors, so the connection is always released.
            conn.disconnect();
        }
    }
}
