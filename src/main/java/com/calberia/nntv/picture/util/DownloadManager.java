/*
 * A single shared instance downloads files over HTTP into one folder and reports progress to
 * observers looked up by URL. download registers the observer first and starts a request only if
 * none is running for that URL. The xUtils callback fetches the observer by URL at each step, so a
 * later call replaces who hears an existing download. Success and error remove both map entries
 * before notifying; cancellation clears them silently, and allClear cancels everything.
 */
package com.calberia.nntv.picture.util;

import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.bean.DownloadInfo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files into Constants.PHOTO_PAHT, named after the last part of their URL, through
 * xUtils. A URL already downloading is not started again: its progress goes to the newest
 * observer instead.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /** URL to its running request. */
    private final Map<String, Callback.Cancelable> running = new HashMap<>();
    /** URL to the observer that hears it. */
    private final Map<String, DownLoadObserver> observers = new HashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final String url, DownLoadObserver observer) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // Stored before the running check, so a repeat call for the same URL takes over the
        // observer of the request already running.
        observers.put(url, observer);
        if (running.containsKey(url)) {
            return;
        }
        // The name is the text after the last slash, cut at any '?', so ".../b/p1.jpg?x=1" gives
        // "p1.jpg"; two URLs that end in the same name write the same file.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        int query = fileName.indexOf('?');
        if (query >= 0) {
            fileName = fileName.substring(0, query);
        }
        File dir = new File(Constants.PHOTO_PAHT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final DownloadInfo info = new DownloadInfo(url, fileName);
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(new File(dir, fileName).getAbsolutePath());
        // Resume and rename are off, so the download starts from byte zero and saves under exactly
        // this path.
        params.setAutoResume(false);
        params.setAutoRename(false);
        params.setCancelFast(true);
        // A one-element array lets the callback, which is built before get returns, later read the
        // Cancelable it belongs to.
        final Callback.Cancelable[] self = new Callback.Cancelable[1];
        Callback.Cancelable task = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                info.setTotal(total);
                info.setProgress(current);
                DownLoadObserver o = observers.get(url);
                if (o != null) {
                    o.onNext(info);
                }
            }

            @Override
            public void onSuccess(File result) {
                // With no result file, the last reported progress is used as the length. A total
                // of 0 or less is replaced by that length, so the final onNext carries a known
                // total.
                long length = result != null ? result.length() : info.getProgress();
                if (info.getTotal() <= 0) {
                    info.setTotal(length);
                }
                info.setProgress(length);
                // Both entries are removed before notifying, so onComplete can call download for
                // the same URL and start a fresh request.
                DownLoadObserver o = observers.remove(url);
                running.remove(url);
                if (o != null) {
                    o.onNext(info);
                    o.onComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DownLoadObserver o = observers.remove(url);
                running.remove(url);
                if (o != null) {
                    o.onError(ex);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Only the request still recorded for this URL clears the maps. A request that
                // allClear already dropped, or one a newer request has replaced, leaves the
                // current entries alone, and no observer is told of the cancel.
                if (running.get(url) == self[0]) {
                    observers.remove(url);
                    running.remove(url);
                }
            }

            @Override
            public void onFinished() {
            }
        });
        // Set only after get returns, which is why onCancelled compares against self[0] rather
        // than the running map alone.
        self[0] = task;
        // The URL is recorded only while its observer is still registered, so a request whose
        // success or error already cleared the entry is not marked as running forever.
        if (observers.containsKey(url)) {
            running.put(url, task);
        }
    }

    /**
     * Cancels every running download and forgets all observers.
     */
    public void allClear() {
        for (Callback.Cancelable task : running.values()) {
            task.cancel();
        }
        // With both maps empty, a later download of any URL starts a new request.
        running.clear();
        observers.clear();
    }
}
