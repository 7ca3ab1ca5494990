/*
 * Receives the start, progress, success and failure of an APK download.
 */
package com.dravilor.android.tools;

public interface DownloadProgressListener {

    void onStart();

    void onProgress(int progress);

    void onSuccess();

    void onFailure();
}
