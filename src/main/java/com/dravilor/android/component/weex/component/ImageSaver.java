/*
 * Attaches a long-press listener to the callback's view and registers a receiver for completed
 * downloads. Confirming the dialog enqueues a DownloadManager request for the callback's URL and
 * records its id in a shared list. When the receiver sees an id from that list, it queries the
 * status, shows a toast with the callback's text and drops the id. All registration happens in the
 * constructor, and unregister() is the matching teardown.
 */
package com.dravilor.android.component.weex.component;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.component.weex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a save dialog on long press of the callback's view and saves the image at the callback's
 * URL into the public DCIM folder under "dravilor" through DownloadManager. Call unregister() when
 * done to remove the completion receiver.
 */
public class ImageSaver {

    /**
     * Supplies the view to watch, the image URL, the dialog title and both toast texts. Each text
     * falls back to a built-in Chinese default when it is empty.
     */
    interface SaveImageCallback {

        View getLongClickView();

        String getUrl();

        String getNotice();

        String getSuccessMsg();

        String getErrorMsg();

    }

    private Context context;
    private DownloadManager downloadManager;
    private SaveImageCallback callback;
    /**
     * The list is static, so every ImageSaver in the process shares it, and any registered
     * receiver matches ids enqueued by any instance.
     */
    private static List<Long> downloadIds = new ArrayList<>();

    public ImageSaver(Context context, SaveImageCallback callback) {
        this.context = context;
        this.callback = callback;

        registerListeners();
    }

    @SuppressWarnings("all")
    private void registerListeners() {
        // If the context, callback, view or download service is missing, setup returns before the
        // listener and receiver exist. The saver then does nothing and downloadManager stays null.
        if (context == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        View view = callback.getLongClickView();
        if (view == null) {
            return;
        }
        downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // The receiver is registered on the given context rather than the application context, so
        // unregister() must use that same context.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for downloads not in downloadIds, such as those started elsewhere, fall
            // through and are ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadIds.contains(downloadId)) {
                onDownloadComplete(downloadId);
            }
        }
    };

    private void showSaveDialog() {

        // An empty URL skips the dialog, so a long press on a view without an image does nothing.
        if (TextUtils.isEmpty(callback.getUrl())) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.weex_dialog_simple_two_button, null);
        view.findFocus();

        final Dialog dialog = new Dialog(context, R.style.weex_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.2f;
        window.setAttributes(lp);

        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        String notice = callback.getNotice();
        tvTitle.setText(TextUtils.isEmpty(notice) ? "是否保存图片到相册？" : notice);

        Button buttonLeft = (Button) view.findViewById(R.id.dialog_left_button);
        Button buttonRight = (Button) view.findViewById(R.id.dialog_right_button);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only the right button starts the download, and both buttons close the dialog first.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                downloadImage();
            }
        });

        dialog.show();
    }

    private void downloadImage() {
        try {
            String url = callback.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url + ""));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "/dravilor/" + (url + "").replace("/", "").replace(" ", ""));
            request.setTitle("图片下载");

            downloadIds.add(downloadManager.enqueue(request));

        } catch (Exception e) {
            // Any exception while building or enqueuing the request ends in a toast, and no id is
            // recorded. One example is a URI scheme that the Request constructor rejects.
            if (context != null) {
                Toast.makeText(context, "图片无法下载", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void onDownloadComplete(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            @SuppressWarnings("all")
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    String successMsg = callback.getSuccessMsg();
                    Toast.makeText(context, TextUtils.isEmpty(successMsg) ? "保存图片到图库文件夹" : successMsg, Toast.LENGTH_LONG).show();
                    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (localUri != null) {
                        // The media-scan broadcast lets the gallery pick up the newly saved file.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(localUri)));
                    }
                    // The long argument is boxed to a Long, so this removes the id by value rather
                    // than by index.
                    downloadIds.remove(downloadId);
                    break;
                case DownloadManager.STATUS_FAILED:
                    String errorMsg = callback.getErrorMsg();
                    Toast.makeText(context, TextUtils.isEmpty(errorMsg) ? "保存图片失败" : errorMsg, Toast.LENGTH_LONG).show();
                    downloadIds.remove(downloadId);
                    // Any other status, such as paused or running, keeps the id in the list, so a
                    // later completion broadcast for it is handled again.
                    break;
            }
        }
        // The cursor is closed on every path, including when the query returns no row.
        if (cursor != null) {
            cursor.close();
        }
    }

    public void unregister() {
        if (context != null) {
            try {
                // unregisterReceiver throws when the receiver was never registered, as after an
                // early return in registerListeners, so the exception is caught and logged.
                context.unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
