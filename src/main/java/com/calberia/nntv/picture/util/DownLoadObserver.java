package com.calberia.nntv.picture.util;

import com.calberia.nntv.picture.bean.DownloadInfo;

/**
 * Hears one download from DownloadManager, on the main thread: onNext for each progress step
 * (keeping the latest state in downloadInfo), then onComplete or onError.
 */
public abstract class DownLoadObserver {

    /** The latest state reported to onNext; null until the first one. */
    protected DownloadInfo downloadInfo;

    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public abstract void onComplete();

    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
