package com.calberia.nntv.picture.bean;

/**
 * State of one file download: its address, the local file name, the bytes expected (total,
 * 0 while unknown) and the bytes received so far.
 */
public class DownloadInfo {

    private String url;
    private String fileName;
    private long total;
    private long progress;

    public DownloadInfo(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
