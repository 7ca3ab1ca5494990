/*
 * Keeps at most one progress dialog in a static field: showing a new one dismisses the previous
 * one, and setMessage and dismiss act on whichever is current.
 */
package com.dravilor.android.neteaseim.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 全局唯一的进度对话框
 */
public class DialogHelper {
    private static ProgressDialog progressDialog;

    public static ProgressDialog showProgressDialog(Context context, String title, String message, boolean cancelable,
                                                    DialogInterface.OnCancelListener cancelListener) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        // A null or empty title is skipped, leaving the title unset.
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        return progressDialog;
    }

    public static void setMessage(String message) {
        // Ignored when no dialog exists or it is no longer showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            progressDialog = null;
        }
    }
}
