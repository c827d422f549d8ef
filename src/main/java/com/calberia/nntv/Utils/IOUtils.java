/*
 * Reads an asset file fully into a String and closes streams without throwing; readFromFile relies
 * on close for cleanup in its finally block.
 */
package com.calberia.nntv.Utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    /**
     * Opens the asset through UIUtils.getContext() and copies it in 1 KB chunks.
     * ByteArrayOutputStream.toString() decodes with the platform default charset. Returns null on
     * IOException.
     */
    public static String readFromFile(String path) {
        InputStream in = null;
        ByteArrayOutputStream stream = null;
        try {
            in = UIUtils.getContext().getAssets().open(path);
            stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                stream.write(buffer, 0, len);
            }
            return stream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(in);
            IOUtils.close(stream);
        }
        return null;
    }

    /**
     * Skips null and logs any IOException; it returns true in every case.
     */
    public static boolean close(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.e("IOUtils", e);
            }
        }
        return true;
    }

}
