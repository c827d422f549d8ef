/*
 * Writes the multipart body by hand. Each text param becomes a part with its name and UTF-8 value.
 * Each file becomes a part with its name, file name and the file's bytes, copied in 8 KB pieces. A
 * closing boundary ends the body. The body is streamed, so neither its total length nor a whole
 * file is held in memory. The status is checked only after the output stream is closed, and the
 * reply is read fully into a string before the connection is dropped.
 */
package com.calberia.nntv.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking multipart/form-data POST (text fields and files) over HttpURLConnection. Call it off
 * the main thread.
 */
public class PostUtils {

    private static final String CRLF = "\r\n";

    /**
     * Sends params as text parts and files as file parts (each under its map key) and returns the
     * reply body as UTF-8 text. A non-2xx status is an IOException.
     */
    public static String post(String actionUrl, Map<String, String> params, Map<String, File> files) throws IOException {
        // The dashless UUID gives a separator such as ----nntv followed by 32 hex digits, making a
        // clash with part content unlikely.
        String boundary = "----nntv" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
        try {
            // Waits up to 15 s to connect and 60 s on each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Chunked mode sends the body in 8192-byte chunks without a Content-Length, so part
            // sizes need not be known in advance.
            conn.setChunkedStreamingMode(8192);
            // Closing this stream at the end of the block finishes the request body before
            // getResponseCode is called.
            try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Each part is --boundary, its headers, a blank line (two CRLFs), then the
                        // value and a CRLF; names and values are written as given.
                        out.write(("--" + boundary + CRLF
                                + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF
                                + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
                                + e.getValue() + CRLF).getBytes(StandardCharsets.UTF_8));
                    }
                }
                if (files != null) {
                    for (Map.Entry<String, File> e : files.entrySet()) {
                        File file = e.getValue();
                        // A file part carries only the file's base name and always gives
                        // application/octet-stream as its type.
                        out.write(("--" + boundary + CRLF
                                + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"" + CRLF
                                + "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes(StandardCharsets.UTF_8));
                        // A missing or unreadable file throws here, which ends the upload with an
                        // IOException to the caller.
                        try (InputStream in = new FileInputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // Ends the file part before the next boundary.
                        out.write(CRLF.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // The trailing -- marks the final boundary; with both maps null or empty, this
                // line is the whole body.
                out.write(("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            // Sends the request and waits for the status line.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + actionUrl);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception, including the non-2xx IOException.
            conn.disconnect();
        }
    }
}
