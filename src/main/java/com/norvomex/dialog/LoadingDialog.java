/*
 * Shows a non-cancelable, centered loading dialog over a lightly dimmed background, with an
 * optional message. Callers get it only through showLoading and can change the text later with
 * setMessage.
 */
package com.norvomex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravilor.common.R;

public class LoadingDialog extends Dialog {
    private LoadingDialog(Context context) {
        super(context);
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public static LoadingDialog showLoading(Context context, CharSequence message) {

        // Nothing is shown for an Activity that is finishing, and callers get null, so they must
        // check for it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }


        LoadingDialog dialog = new LoadingDialog(context, R.style.ProgressHUD);
        try {
            dialog.setTitle("");
            dialog.setContentView(R.layout.progress_hud);
            dialog.setCancelable(false);
            // A null or empty message hides the message view instead of showing blank text.
            if (message == null || message.length() == 0) {
                dialog.findViewById(R.id.message).setVisibility(View.GONE);
            } else {
                TextView txt = dialog.findViewById(R.id.message);
                txt.setText(message);
            }
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.2 darkens the screen
            // behind the dialog only slightly.
            lp.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If any setup step throws, the exception is printed and the dialog is still returned,
        // possibly never shown.
        return dialog;
    }

    public void setMessage(CharSequence message) {
        // Empty text is ignored and keeps the old message; non-empty text also re-shows the view
        // that showLoading may have hidden.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }
}
