package com.calberia.nntv.activity.tick.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads the videos of the pages next to the one on screen into the app's cache, so that a
 * swipe plays from a local file. Tasks are added per page position; while the pager scrolls they
 * are paused, and when it settles the ones within PRELOAD_RANGE pages in the scroll direction
 * run. getPlayUrl gives the cached file once complete, else the network address.
 */
public class PreloadManager {
    private static final String TAG = "PreloadManager";
    private static final int PRELOAD_RANGE = 2;
    private static PreloadManager instance;

    private final File cacheDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** url -> its task, in the order added. */
    private final Map<String, Task> tasks = new LinkedHashMap<>();

    private PreloadManager(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "video-preload");
        cacheDir.mkdirs();
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager(context);
        }
        return instance;
    }

    public synchronized void addPreloadTask(String url, int position) {
        if (url == null || url.isEmpty() || tasks.containsKey(url)) {
            return;
        }
        tasks.put(url, new Task(url, position));
    }

    public synchronized void removePreloadTask(String url) {
        Task task = tasks.remove(url);
        if (task != null) {
            task.cancel();
        }
    }

    public synchronized void removeAllPreloadTask() {
        for (Task task : tasks.values()) {
            task.cancel();
        }
        tasks.clear();
    }

    /** Runs the tasks of the next PRELOAD_RANGE pages (the previous ones when reverse). */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        for (Task task : tasks.values()) {
            int d = isReverseScroll ? position - task.position : task.position - position;
            if (d > 0 && d <= PRELOAD_RANGE && !cacheFile(task.url).exists()) {
                task.start();
            }
        }
    }

    /** Stops the tasks other than those of the next PRELOAD_RANGE pages, to leave the network to the playing video. */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        for (Task task : tasks.values()) {
            int d = isReverseScroll ? position - task.position : task.position - position;
            if (d <= 0 || d > PRELOAD_RANGE) {
                task.cancel();
            }
        }
    }

    /** The cached copy when its download is complete, otherwise the url itself. */
    public String getPlayUrl(String url) {
        if (url == null) {
            return null;
        }
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    private File cacheFile(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length() + ".mp4");
    }

    private class Task implements Runnable {
        final String url;
        final int position;
        private Future<?> future;
        private volatile boolean cancelled;

        Task(String url, int position) {
            this.url = url;
            this.position = position;
        }

        void start() {
            if (future == null || future.isDone()) {
                cancelled = false;
                future = executor.submit(this);
            }
        }

        void cancel() {
            cancelled = true;
            if (future != null) {
                future.cancel(true);
            }
        }

        @Override
        public void run() {
            File target = cacheFile(url);
            File part = new File(target.getPath() + ".part");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buf, 0, n);
                    }
                }
                if (!cancelled && part.renameTo(target)) {
                    Log.d(TAG, "preloaded " + url);
                }
            } catch (Exception e) {
                Log.w(TAG, "preload failed for " + url + ": " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                part.delete();
            }
        }
    }
}
