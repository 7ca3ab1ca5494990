/*
 * Shows APK download progress inside the update NoticeDialog, used for forced updates. onStart
 * reveals the bar and disables the button, and onProgress moves the percentage label along the
 * bar. On success or failure the button is enabled again and its listener is replaced, so a tap
 * calls onInstall or onRetry on the UpdateActionListener.
 */
package com.dravilor.android.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dravilor.android.R;
import com.dravilor.android.widget.NoticeDialog;

public class ProgressViewUpdater implements DownloadProgressListener {

    private UpdateActionListener listener;
    private NoticeDialog views;
    private Context context;
    /**
     * Bar width measured at the first layout pass. It stays 0 until then.
     */
    private int progressWidth;

    public ProgressViewUpdater(NoticeDialog views, Context context, UpdateActionListener listener) {
        this.views = views;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        views.progressBar.setProgress(0);
        views.progressText.setText("0%");
        views.progressText.setTranslationX(0);
        views.progressBar.setVisibility(View.VISIBLE);
        views.progressText.setVisibility(View.VISIBLE);
        views.buttonView.setEnabled(false);
        views.buttonView.setText("loading…");
        views.buttonView.setBackgroundResource(R.drawable.shape_notice_button_false);

        views.progressBar.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself, so the width is measured only once.
                        views.progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        progressWidth = views.progressBar.getWidth();
                    }
                });
    }

    @Override
    public void onProgress(int progress) {
        views.progressBar.setProgress(progress);
        views.progressText.setText(progress + "%");
        final int width = views.progressText.getWidth();
        // Places the label's right edge at the filled end of the bar. For example, a bar 400 wide
        // at 50% with a label 40 wide gives a translation of 160.
        views.progressText.setTranslationX(progressWidth * (progress / 100f) - width);
    }

    @Override
    public void onSuccess() {
        views.progressBar.setVisibility(View.GONE);
        views.progressText.setVisibility(View.GONE);
        views.buttonView.setEnabled(true);
        views.buttonView.setText("完成");
        views.buttonView.setBackgroundResource(R.drawable.shape_notice_button);
        // Replaces the confirm listener, so tapping "完成" opens the installer instead of starting
        // another download.
        views.setListener(new NoticeDialog.NoticeClickListener() {
            @Override
            public void onConfirmed() {
                listener.onInstall();
            }
        });
    }

    @Override
    public void onFailure() {
        views.progressBar.setVisibility(View.GONE);
        views.progressText.setVisibility(View.GONE);
        views.buttonView.setEnabled(true);
        views.buttonView.setText("重新下载");
        views.buttonView.setBackgroundResource(R.drawable.shape_notice_button);
        // Tapping "重新下载" binds the service again, which starts a new download.
        views.setListener(new NoticeDialog.NoticeClickListener() {
            @Override
            public void onConfirmed() {
                listener.onRetry();
            }
        });
    }
}
