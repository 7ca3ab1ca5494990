/*
 * Shows APK download progress in a single notification. Each update replaces that notification,
 * and success removes it.
 */
package com.dravilor.android.tools;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.dravilor.android.R;
import com.dravilor.android.base.KaiApplication;

public class NotificationProgressUpdater implements DownloadProgressListener {

    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private KaiApplication app;
    /**
     * A fixed ID, so every notify call replaces the same notification and cancel removes it.
     */
    private final int NOTIFICATION_ID = 888888;

    public NotificationProgressUpdater(KaiApplication app) {
        this.app = app;
    }

    @Override
    public void onStart() {

        builder = new NotificationCompat.Builder(app);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle("示例应用");
        builder.setContentText("正在更新");
        builder.setAutoCancel(true);

        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification is posted before setProgress is called, so the bar appears from
        // the first onProgress.
        notificationManager.notify(NOTIFICATION_ID, builder.build());

        builder.setProgress(100, 0, false);
    }

    @Override
    public void onProgress(int progress) {
        // Both null checks cover calls made before onStart.
        if (builder != null) {
            // The progress is a percentage on a scale of 0 to 100.
            builder.setProgress(100, progress, false);
            builder.setContentText("已经下载" + progress + "%");
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    public void onSuccess() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    public void onFailure() {
        if (builder != null) {
            builder.setProgress(100, 0, false);
            // On failure the bar resets to 0 and the text changes, but the notification stays.
            builder.setContentText("更新失败");
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
