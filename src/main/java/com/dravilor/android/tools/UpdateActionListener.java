/*
 * Actions the progress dialog triggers: start the download again or install the APK.
 */
package com.dravilor.android.tools;

public interface UpdateActionListener {
    void onRetry();
    void onInstall();
}
