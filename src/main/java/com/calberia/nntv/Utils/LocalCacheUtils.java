/*
 * Stores text in files under a news_cache folder in the app's cache directory, one file per name.
 * Every public method finds its file through getCacheFile, which also creates the folder on first
 * use.
 */
package com.calberia.nntv.Utils;

import com.calberia.nntv.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text cached on disk under the app's cache dir, one file per name.
 */
public class LocalCacheUtils {

    private static File getCacheFile(String name) {
        File dir = new File(MyApplication.getContext().getCacheDir(), "news_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name joins the name's hash in hex with the name where every character outside
        // letters, digits and underscore becomes an underscore. "a/b" and "a.b" both clean to
        // "a_b", so the hash prefix keeps them apart unless their hashes also match.
        return new File(dir, Integer.toHexString(name.hashCode()) + "_" + name.replaceAll("[^A-Za-z0-9_]", "_"));
    }

    public static boolean hasCacheFile(String name) {
        return getCacheFile(name).exists();
    }

    public static void removeCache(String name) {
        getCacheFile(name).delete();
    }

    public static void setDiskLruCache(String name, String value) {
        // A null value writes nothing and leaves any existing cache file as it was.
        if (value == null) {
            return;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so each write replaces the previous
            // text.
            out = new FileOutputStream(getCacheFile(name));
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Write errors are only logged; the stream is still handed to IOUtils.close in
            // finally.
            LogUtils.e("LocalCacheUtils", e);
        } finally {
            IOUtils.close(out);
        }
    }
}
