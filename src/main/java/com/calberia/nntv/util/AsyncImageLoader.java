/*
 * Fetches bitmaps over HTTP on the shared thread pool and keeps them in a process-wide LRU cache
 * bounded by bytes. loadDrawable answers from the cache at once; on a miss it returns null,
 * downloads on a worker, caches a successful result and posts the callback to the main thread. The
 * cache is static, so the singleton from getInstance and any separately constructed loaders share
 * it, while each instance has its own main-thread handler.
 */
package com.calberia.nntv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.calberia.nntv.Utils.ThreadManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images by URL on worker threads and keeps them in a memory cache.
 */
public class AsyncImageLoader {

    private static AsyncImageLoader instance;

    /**
     * The budget is one eighth of the VM's maximum heap in bytes, and sizeOf weighs each bitmap by
     * its byte count in the same unit; e.g. a 256 MB heap gives a 32 MB cache.
     */
    private static final LruCache<String, Bitmap> imageCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncImageLoader() {
    }

    public static synchronized AsyncImageLoader getInstance() {
        if (instance == null) {
            instance = new AsyncImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached bitmap for imageUrl at once, or null and then loads it in the background
     * and hands the result (null on failure) to callback on the main thread.
     */
    public Bitmap loadDrawable(final String imageUrl, final ImageCallback callback) {
        // A null or empty URL returns null, and no callback is ever made for it.
        if (imageUrl == null || imageUrl.length() == 0) {
            return null;
        }
        Bitmap cached = imageCache.get(imageUrl);
        if (cached != null) {
            return cached;
        }
        // A miss starts a download even if one for the same URL is already running, so two quick
        // calls fetch it twice.
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadImageFromUrl(imageUrl);
                // Failed downloads are not cached, so the next call retries; the callback still
                // receives the null.
                if (bitmap != null) {
                    imageCache.put(imageUrl, bitmap);
                }
                // Posting to the main looper lets callbacks update views directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoaded(bitmap, imageUrl);
                        }
                    }
                });
            }
        });
        return null;
    }

    private static Bitmap loadImageFromUrl(String imageUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Allows 10 s to connect and 15 s per read; a timeout lands in the catch and yields
            // null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null when the bytes are not an image, which then flows
                // through as a failed load.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface ImageCallback {
        void imageLoaded(Bitmap imageBitmap, String imageUrl);
    }
}
