/*
 * Manages file downloads through the Netroid library and keeps an in-memory list of DownloadTask
 * objects. The start methods derive a file key from the url, then call findTask to reuse a listed
 * task or an existing file. Otherwise they create a task, queue it on the shared Netroid file
 * downloader and add it to the list. DownloadCallback then updates the task and posts that same
 * object on the default EventBus for progress, success and error.
 */
package com.dravilor.common.media;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.duowan.mobile.netroid.NetroidError;
import com.dravilor.common.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager2 {

    private Context context;
    private List<DownloadTask> tasks;


    public DownloadManager2(Context context) {
        this.context = context;
        this.tasks = new ArrayList<DownloadTask>();

        // ensureDirectory(null) only resolves the default folder without creating it, so the
        // constructor creates it here.
        File dir = ensureDirectory(null);
        if (!dir.exists()) {
            dir.mkdir();
        }

        initNetroid();
    }

    public void release() {
        NetroidManager.release();
    }

    public void clearDownloadDir() {
        File dir = ensureDirectory(null);
        deleteFiles(dir);
    }

    /**
     * Deletes only plain files directly inside a directory, keeping any that end in .tmp and
     * leaving subdirectories alone. A null or missing file does nothing, and a plain file passed
     * in is not deleted.
     */
    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isFile() && !f.getName().endsWith(".tmp")) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Returns, in order: a listed task with this key whose file still exists or that is not yet
     * finished (status other than 3); else a new status-3
     * task for a file already on disk; else null. When the file is missing, a leftover name.tmp is
     * deleted first.
     */
    public DownloadTask findTask(String name, String url, String extension, File localDir) {
        for (DownloadTask task : tasks) {
            if (name.equals(task.key)) {
                File file = new File(task.filePath);
                if (file.exists() || task.status != 3) {
                    return task;
                }
            }
        }

        File dir = ensureDirectory(localDir);
        File file = new File(dir, name);
        if (file.exists()) {
            DownloadTask task = new DownloadTask(name, "" + url);
            task.filePath = file.getAbsolutePath();
            task.extension = extension;
            task.status = 3;
            return task;
        } else {
            File lockFile = new File(dir, name + ".tmp");
            if (lockFile.exists()) {
                lockFile.delete();
            }
        }

        return null;
    }

    public DownloadTask getTask(String name, String url) {
        return getTaskWithExtension(name, url, null);
    }

    public DownloadTask getTaskWithExtension(String name, String url, File localDir) {
        if (name == null || url == null) {
            return null;
        }

        // The text after the last dot becomes the extension. For example, clip.mp4 gives mp4, so
        // the key is the url's file key plus .mp4. A name with no dot, like clip, is used whole as
        // the extension, and a name made only of dots splits to an empty array and returns null.
        String[] spl = name.split("\\.");
        if (spl.length <= 0) {
            return null;
        }
        String md5Key = AppUtils.toFileKey(url);
        String filename;
        // When AppUtils.toFileKey yields an empty key, the given name is used unchanged as the
        // file name.
        if (!TextUtils.isEmpty(md5Key)) {
            filename = md5Key + "." + spl[spl.length - 1];
        } else {
            filename = name;
        }
        return findTask(filename, url + "", spl[spl.length - 1], localDir);
    }

    public void cancelTask(DownloadTask task) {
        // Without a queued request nothing happens. Otherwise the request is discarded, the task
        // leaves the list and its status becomes 4, so a later findTask with the same key falls
        // through to the disk check.
        if (task != null && task.request != null) {
            task.request.discard();
            tasks.remove(task);
            task.status = 4;
        }
    }

    public void pauseTask(DownloadTask task) {
        if (task != null && task.request != null) {
            task.request.pause();
        }
    }

    public void resumeTask(DownloadTask task) {
        if (task != null && task.request != null) {
            task.request.resume();
        }
    }

    public DownloadTask startDownload(String url, String filename, File localDir) {
        if (filename == null) {
            return null;
        }
        // The extension is taken as in getTaskWithExtension, and the file is still stored under
        // the url-derived key when one exists.
        String[] spl = filename.split("\\.");
        if (spl.length <= 0) {
            return null;
        }

        return startDownloadNamed(url, spl[spl.length - 1], filename, localDir);
    }

    public DownloadTask startDownloadDefault(final String url, final String extension, final String filename) {
        return startDownloadNamed(url, extension, filename, null);
    }

    public DownloadTask startDownloadNamed(final String url, final String extension, final String filename, final File localDir) {
        String taskKey;
        try {
            if (url == null) {
                return null;
            }
            String key = AppUtils.toFileKey(url);
            if (!TextUtils.isEmpty(key)) {
                taskKey = key + "." + extension;
            } else {
                taskKey = filename;
            }

            DownloadTask task = findTask(taskKey, url + "", extension, localDir);
            // A found task is returned as is. A file already on disk, or a listed download still
            // queued or in progress, is therefore not downloaded a second time.
            if (task != null) {
                return task;
            }

            File dir = ensureDirectory(localDir);
            if (!dir.exists()) {
                dir.mkdir();
            }

            // This call must come before getFileDownloader below, because initNetroid is what
            // installs the downloader on a fresh NetroidManager.
            initNetroid();

            File localFile = new File(dir, taskKey);
            task = new DownloadTask(taskKey, url + "");
            task.filePath = localFile.getAbsolutePath();
            task.extension = extension;
            DownloadCallback callback = new DownloadCallback(task, localFile);
            task.request = NetroidManager.getFileDownloader().add(localFile.getAbsolutePath(), task.url, callback);
            // The task is listed only after its request is queued. Any exception in this method is
            // printed, and null is returned.
            tasks.add(task);
            return task;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private File ensureDirectory(File localDir) {
        File dir = localDir;
        if (dir == null) {
            // Only a given localDir is created when missing, with mkdir, which makes a single
            // level. The default folder is returned without being created.
            dir = new File(Environment.getExternalStorageDirectory(), "/appfiles/");
        } else if (!localDir.exists()) {
            //if localDir isn't null, make sure this dir exist
            localDir.mkdir();
        }
        return dir;
    }

    public void initNetroid() {
        // Does nothing once NetroidManager has an instance, so repeated calls keep the first
        // downloader.
        if (NetroidManager.getInstance() == null) {
            NetroidManager.init(null);
            NetroidManager.setFileDownloader(new com.duowan.mobile.netroid.toolbox.FileDownloader(NetroidManager.getRequestQueue(), 1) {
                @Override
                public com.duowan.mobile.netroid.request.FileDownloadRequest buildRequest(String url, String tag) {
                    return new com.duowan.mobile.netroid.request.FileDownloadRequest(url, tag) {
                        @Override
                        public void prepare() {
                            // Each download request asks for an unencoded body before normal
                            // preparation, so the bytes written and the sizes reported match the
                            // file as served.
                            addHeader("Accept-Encoding", "identity");
                            super.prepare();
                        }
                    };
                }
            });
        }
    }

    /**
     * Receives Netroid events for one task and its target file. It is an inner class so that
     * onError can remove the task from the manager's list.
     */
    public class DownloadCallback extends com.duowan.mobile.netroid.Listener<Void> {
        DownloadTask task;
        File file;

        public DownloadCallback(DownloadTask task, File localFile) {
            this.task = task;
            this.file = localFile;
        }

        @Override
        public void onPreExecute() {
            task.refreshStatus();
        }

        @Override
        public void onSuccess(Void response) {
            task.status = 3;
            org.greenrobot.eventbus.EventBus.getDefault().post(task);
        }

        @Override
        public void onError(NetroidError error) {
            // The partial file is deleted and the task is dropped from the list with status 4
            // before being posted, so later findTask calls no longer return it.
            if (file.exists()) {
                file.delete();
            }
            tasks.remove(task);
            task.status = 4;

            org.greenrobot.eventbus.EventBus.getDefault().post(task);
        }

        @Override
        public void onFinish() {
            task.refreshStatus();
        }

        @Override
        public void onProgressChange(long transferredBytes, long totalSize) {
            task.updateProgress(transferredBytes, totalSize);
            // Status 1 is set after every progress report.
            task.status = 1;
            org.greenrobot.eventbus.EventBus.getDefault().post(task);
        }
    }
}
