/*
 * A mutable record of one download, whose public fields are written by DownloadManager2 and its
 * DownloadCallback.
 */
package com.dravilor.common.media;

public class DownloadTask {

    public String key;
    public String url;
    public String extension;
    public String filePath;
    public com.duowan.mobile.netroid.toolbox.FileDownloader.DownloadController request;
    public long currentBytes, totalBytes;
    public int status;

    public DownloadTask(String key, String url){
        this.key=key;
        this.url=url;
    }

    /**
     * This method and refreshStatus both read request.getStatus(), so request must be set first.
     * Tasks that findTask builds for files already on disk have none.
     */
    public void updateProgress(long transferredBytes, long totalBytes) {
        this.currentBytes = transferredBytes;
        this.totalBytes = totalBytes;
        refreshStatus();
    }

    public void refreshStatus() {
        switch (request.getStatus()) {

            default:
                break;
        }
    }


}
