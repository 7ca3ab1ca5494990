// Replacement for the Netroid HTTP library: queues file downloads, at most parallelTaskCount at once,
// each with a controller to pause, resume or discard it.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;

import java.util.LinkedList;

public class FileDownloader {
    private final RequestQueue requestQueue;
    private final int parallelTaskCount;
    private final LinkedList<DownloadController> tasks = new LinkedList<>();

    public FileDownloader(RequestQueue requestQueue, int parallelTaskCount) {
        this.requestQueue = requestQueue;
        // A count under 1 is raised to 1, and nothing else is checked. Netroid's FileDownloader
        // instead throws IllegalArgumentException when the count is not below the RequestQueue's
        // thread pool size.
        this.parallelTaskCount = Math.max(1, parallelTaskCount);
    }

    /** Queues a download of url into storeFilePath. */
    public DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
        DownloadController controller = new DownloadController(storeFilePath, url, listener);
        synchronized (tasks) {
            tasks.add(controller);
        }
        schedule();
        return controller;
    }

    /** The request of one download; override to add headers in its prepare(). */
    public FileDownloadRequest buildRequest(String storeFilePath, String url) {
        return new FileDownloadRequest(storeFilePath, url);
    }

    /** Discards every download. */
    public void clearAll() {
        synchronized (tasks) {
            while (!tasks.isEmpty()) {
                tasks.getFirst().discard();
            }
        }
    }

    private void schedule() {
        synchronized (tasks) {
            int running = 0;
            for (DownloadController task : tasks) {
                if (task.status == DownloadController.STATUS_DOWNLOADING) running++;
            }
            for (DownloadController task : tasks) {
                if (running >= parallelTaskCount) break;
                if (task.status == DownloadController.STATUS_WAITING) {
                    task.deploy();
                    running++;
                }
            }
        }
    }

    private void remove(DownloadController controller) {
        synchronized (tasks) {
            tasks.remove(controller);
        }
        schedule();
    }

    public class DownloadController {
        public static final int STATUS_WAITING = 0;
        public static final int STATUS_DOWNLOADING = 1;
        public static final int STATUS_PAUSE = 2;
        public static final int STATUS_SUCCESS = 3;
        public static final int STATUS_DISCARD = 4;

        private final String storeFilePath;
        private final String url;
        private final Listener<Void> listener;
        private FileDownloadRequest request;
        private volatile int status = STATUS_WAITING;

        DownloadController(String storeFilePath, String url, Listener<Void> listener) {
            this.storeFilePath = storeFilePath;
            this.url = url;
            this.listener = listener;
        }

        public int getStatus() {
            return status;
        }

        void deploy() {
            status = STATUS_DOWNLOADING;
            request = buildRequest(storeFilePath, url);
            request.setListener(new Listener<Void>() {
                @Override
                public void onPreExecute() {
                    if (listener != null) listener.onPreExecute();
                }

                @Override
                public void onSuccess(Void response) {
                    status = STATUS_SUCCESS;
                    if (listener != null) listener.onSuccess(response);
                }

                @Override
                public void onError(NetroidError error) {
                    if (status == STATUS_DOWNLOADING && listener != null) listener.onError(error);
                }

                @Override
                public void onProgressChange(long fileSize, long downloadedSize) {
                    if (listener != null) listener.onProgressChange(fileSize, downloadedSize);
                }

                @Override
                public void onFinish() {
                    if (status != STATUS_PAUSE) remove(DownloadController.this);
                    if (listener != null) listener.onFinish();
                }
            });
            requestQueue.add(request);
        }

        /** Stops a running download; resume() starts it again from the beginning. */
        public boolean pause() {
            if (status != STATUS_DOWNLOADING && status != STATUS_WAITING) return false;
            status = STATUS_PAUSE;
            if (request != null) request.cancel();
            return true;
        }

        public boolean resume() {
            if (status != STATUS_PAUSE) return false;
            status = STATUS_WAITING;
            schedule();
            return true;
        }

        public boolean discard() {
            if (status == STATUS_DISCARD || status == STATUS_SUCCESS) return false;
            status = STATUS_DISCARD;
            if (request != null) request.cancel();
            remove(this);
            return true;
        }
    }
}
