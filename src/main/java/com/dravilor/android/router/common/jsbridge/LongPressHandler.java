/*
 * Lets a long press on a WebView image open a save dialog and, on confirmation, downloads the
 * image through the system DownloadManager into the public DCIM folder. onLongClick calls
 * showSaveDialog, which reads the WebView hit test. The dialog's confirm button calls
 * downloadImage, which enqueues the request and records its id in downloadIds. The receiver
 * registered in the constructor hears every download completion and passes only recorded ids to
 * handleDownloadComplete, which reports success or failure and then forgets the id.
 */
package com.dravilor.android.router.common.jsbridge;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.router.R;

import java.util.ArrayList;
import java.util.List;

public class LongPressHandler implements View.OnLongClickListener {
    private Context context;
    private WebView webView;
    /**
     * Set only by downloadImage, and ids reach downloadIds only after that assignment, so
     * handleDownloadComplete always sees a non-null manager.
     */
    DownloadManager downloadManager;
    /**
     * Ids that were enqueued here and are not yet finished; a successful or failed download is
     * removed, while other statuses keep it listed.
     */
    private List<Long> downloadIds = new ArrayList<>();

    public LongPressHandler(WebView webView) {
        context = webView.getContext();
        // Registered on the WebView's context before any download can be enqueued, so no
        // completion of a request made here is missed.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        this.webView = webView;
    }
    public WebView getWebView(){
        return this.webView;
    }
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 检查下载的任务 ID 是否在记录的下载 ID 列表中
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadIds.contains(downloadId)) {
                handleDownloadComplete(downloadId);
            }
        }
    };

    private void handleDownloadComplete(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        // An empty cursor ends silently. The cursor is closed after this branch.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);

            // Only success and failure end tracking; any other status leaves the id in downloadIds
            // so a later broadcast can handle it.
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    Toast.makeText(context, "保存图片到图库文件夹", Toast.LENGTH_LONG).show();
                    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (localUri != null) {
                        // Asks the media scanner to index the saved file so it shows up in the
                        // gallery.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(localUri)));
                    }
                    downloadIds.remove(downloadId);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(context, "保存图片失败", Toast.LENGTH_LONG).show();
                    downloadIds.remove(downloadId);
                    break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public boolean onLongClick(View view) {

        if (webView != null) {
                showSaveDialog();
            }

        // Returning false leaves the long click unconsumed, so the view's own long-click handling
        // still runs.
        return false;
    }

    private void downloadImage(final String imagePath) {
        try {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request =
                    new DownloadManager.Request(Uri.parse(imagePath + ""));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "/dravilor/" + (imagePath + "").replace("/","").replace(" ",""));
            request.setTitle("图片下载");
            Long id = downloadManager.enqueue(request);
            downloadIds.add(id);

        } catch (Exception e) {
            // Any exception while building or enqueuing the request only shows a toast, and no id
            // is recorded.
            Toast.makeText(context, "图片无法下载", Toast.LENGTH_LONG).show();
        }
    }

    private void showSaveDialog() {
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult == null) return;

        String extra = null;
        int type = hitTestResult.getType();
        // Only image and image-inside-link hits take their URL from getExtra; every other hit
        // leaves extra null, and no dialog opens.
        switch (type) {
            case WebView.HitTestResult.IMAGE_TYPE:
                extra = hitTestResult.getExtra();
                break;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                extra = hitTestResult.getExtra();
                break;
            default:
                break;
        }

        if (extra == null) return;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_simple_two_button, null);
        dialogView.findFocus();
        final Dialog dialog = new Dialog(context, R.style.ProgressHUD);
        dialog.setContentView(dialogView);
        // getAttributes returns the window's own params object, so this gravity is applied
        // together with dimAmount by setAttributes below.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText("是否保存图片到相册？");

        Button dialog_left_button = (Button) dialogView.findViewById(R.id.dialog_left_button);
        Button dialog_right_button = (Button) dialogView.findViewById(R.id.dialog_right_button);

        dialog_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The URL is read again from the captured hit test result when the button is
                // clicked.
                downloadImage(hitTestResult.getExtra());
            }
        });
        dialog.show();
    }
}
