/*
 * Bound service that downloads the update APK into a fixed folder on external storage and reports
 * progress, completion or error through the public listener field. A binding component gets the
 * instance through LocalBinder, assigns listener, and calls start with the URL, size and version.
 * Before downloading it deletes other files in the folder, and it reports completion at once if
 * this version's APK is already there. The Netroid downloader is set up once, with a request that
 * asks the server not to compress the response.
 */
package com.dravilor.android.tools;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.duowan.mobile.netroid.NetroidError;
import com.dravilor.common.media.DownloadTask;
import com.dravilor.common.media.NetroidManager;

import java.io.File;

public class DownloadApkService extends Service {

    /**
     * Prefix of the APK file name, followed by "_" and the version.
     */
    public final static String APP_NAME = "demoapp";  //apk名字
    private DownloadTask downloadTask;  //下载器
    private float fileSize;
    private String version;

    /**
     * Lets a client in the same process obtain the service object and call start and set listener
     * directly.
     */
    public class LocalBinder extends Binder {
        public DownloadApkService getService() {
            return DownloadApkService.this;
        }
    }

    public AppUpdateManager.DownloadStateListener listener;

    public DownloadApkService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder that wraps this same service instance.
        return new LocalBinder();
    }

    /**
     * Stores the version before downloadApk, because downloadApk builds the file name from it.
     */
    public void start(String url,float fileSize,String version){
        this.fileSize = fileSize;
        this.version = version;
        downloadApk(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 根据下载地址下载apk
     *
     * @param url
     */
    private void downloadApk(String url) {
        File dir = new File(Environment.getExternalStorageDirectory(), "/demoapp/update/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For version "2.1.0" this gives "demoapp_2.1.0.apk", with "demoapp_2.1.0.apk.tmp" as the
        // partial file.
        final String fileName = APP_NAME + "_" + version + ".apk";
        final String tmpFileName = fileName + ".tmp";
        final File apkFile = new File(dir, fileName);

        //删除除当前版本外的其他所有安装包
        try {
            File[] oldFiles = dir.listFiles();
            if (oldFiles != null) {
                for (File file : oldFiles) {
                    // Keeps only this version's APK and its partial file, so an unfinished
                    // download of the same version is not removed. Deletion errors are ignored.
                    if (!fileName.equals(file.getName()) && !tmpFileName.equals(file.getName())) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
        }

        //已有同样的版本,直接更新
        if (apkFile.exists() && listener != null) {
            // An APK already downloaded for this version is reported as complete, with progress 0,
            // and no request is made.
            listener.onStateChanged(AppUpdateManager.STATE_COMPLTETE, 0, apkFile.getAbsolutePath());
            return;
        }

        // 初始化下载工具
        if (NetroidManager.getInstance() == null) {
            // Runs only when the manager has no instance yet, so later downloads reuse the same
            // downloader.
            NetroidManager.init(null);
            // 请求时关闭服务端的gzip压缩
            NetroidManager.setFileDownloader(new com.duowan.mobile.netroid.toolbox.FileDownloader(NetroidManager.getRequestQueue(), 1) {
                @Override
                public com.duowan.mobile.netroid.request.FileDownloadRequest buildRequest(String url, String localPath) {
                    return new com.duowan.mobile.netroid.request.FileDownloadRequest(url, localPath) {
                        @Override
                        public void prepare() {
                            // Asks for an uncompressed response, so the bytes received are the
                            // file's own bytes.
                            addHeader("Accept-Encoding", "identity");
                            super.prepare();
                        }
                    };
                }
            });
        }

        // 开始下载
        downloadTask = new DownloadTask(fileName, "" + url);
        downloadTask.request = NetroidManager.getFileDownloader().add(apkFile.getAbsolutePath(), downloadTask.url,
                new com.duowan.mobile.netroid.Listener<Void>() {
                    @Override
                    public void onError(NetroidError error) {
                        // A partial APK is removed after an error, so the existing-file check will
                        // not later treat it as complete.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        if (listener != null) {
                            listener.onStateChanged(AppUpdateManager.STATE_ERROR, 0, null);
                        }
                    }

                    @Override
                    public void onProgressChange(long fileSize, long downloadedSize) {
                        downloadTask.updateProgress(fileSize, downloadedSize);
                        // The check for a positive size avoids division by zero. For example, 512
                        // of 2048 bytes gives 25.
                        if (listener != null && fileSize > 0) {
                            listener.onStateChanged(
                                    AppUpdateManager.STATE_DOWNLAODING, downloadedSize * 100 / fileSize, null
                            );
                        }
                    }

                    @Override
                    public void onPreExecute() {
                        downloadTask.refreshStatus();
                    }

                    @Override
                    public void onSuccess(Void response) {
                        if (listener != null) {
                            listener.onStateChanged(
                                    AppUpdateManager.STATE_COMPLTETE, 0, apkFile.getAbsolutePath()
                            );
                        }
                    }

                    @Override
                    public void onFinish() {
                        downloadTask.refreshStatus();
                    }

                }
        );
    }


}
