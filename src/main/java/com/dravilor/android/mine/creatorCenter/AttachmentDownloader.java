/*
 * A single-instance enum that passes an attachment's path and type to the application's request
 * queue and returns the task the queue gives back.
 */
package com.dravilor.android.mine.creatorCenter;

import com.dravilor.android.basic.BaseApplication;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.common.media.DownloadTask;

/**
 * 公示附件下载: 交给应用的下载队列, 进度和结果以 DownloadTask 事件发出
 */
public enum AttachmentDownloader {
    INSTANCE;

    /**
     * 开始 (或找回) 附件的下载任务, 文件名为附件名加类型后缀
     */
    public DownloadTask download(String path, String type, String name) {
        BApplication app = (BApplication) BaseApplication.getInstance();
        // Returns null and starts nothing when the application, its queue or the path is missing.
        if (app == null || app.requestQueue == null || path == null) {
            return null;
        }
        // A name of "report" with type "pdf" gives the file "report.pdf"; a null name gives
        // "null.pdf".
        return app.requestQueue.startDownloadNamed(path, type, name + "." + type, null);
    }
}
