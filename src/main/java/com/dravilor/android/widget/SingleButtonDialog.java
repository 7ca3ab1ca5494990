/*
 * Shows a one-button full-screen dialog fragment whose title, message, button text, cancelability,
 * text gravity and link detection come from a Bundle. Builder collects those settings, packs them
 * under fixed keys in show(), and adds a fresh dialog through the activity's FragmentManager.
 * createContentView inflates the layout, and bindContentView then reads the same keys back and
 * fills the views. The builder keeps the last dialog it showed so that dismiss() and a later
 * show() can remove it.
 */
package com.dravilor.android.widget;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.TintContextWrapper;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dravilor.common.util.AppUtils;
import com.dravilor.common.widget.LogUtils;
import com.dravilor.common.widget.StringUtils;
import com.dravilor.mobile.widget.R;

/**
 * @Description: 单确定的对话框
 */

public class SingleButtonDialog extends FullScreenDialog {
    /**
     * Public so callers can reach it; bindContentView also hands it to the listener once its text,
     * gravity and link mask are set.
     */
    public TextView contentView;//内容显示和链接

    private EditText dialogEditText;

    public CharSequence content;//内容
    private String title;

    @Override
    public View createContentView() {
        // Inflated without a parent; the two views found here are kept in fields because
        // bindContentView fills them after this returns.
        View dialogView = View.inflate(getActivity(), R.layout.confirm_dialog_pop, null);
        contentView = (TextView) dialogView.findViewById(R.id.content_tv);
        dialogEditText = (EditText) dialogView.findViewById(R.id.dialog_et);
        return dialogView;
    }

    @Override
    public void bindContentView(View view) {
        applyPadding();
        // Every key read here is written by Builder.show(). Title, content and btnString are only
        // put when non-null, so a missing key reads as null, which hides the content or title view
        // below.
        content = getArguments().getCharSequence("content");
        title = getArguments().getString("title");
        hideText = getArguments().getString("btnString");
        // Defaults to true when the bundle lacks the key, which matches Builder's default.
        cancelable = getArguments().getBoolean("isCancel", true);
        // getInt returns 0 for an absent key, but Builder always writes both ints: Gravity.LEFT
        // and Linkify.ALL unless the caller changed them.
        contentView.setGravity(getArguments().getInt("contentGravity"));
        contentView.setAutoLinkMask(getArguments().getInt("automask"));
        // Empty or null content collapses the message view with GONE so it takes no space.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // A title that StringUtils.isBlank rejects hides the title view instead of showing empty
        // text.
        if (!StringUtils.isBlank(title)) {
            titleTextView.setText("" + title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        // Called last, after text, gravity and visibility are set, so the listener sees the final
        // state and can adjust the edit text or the content view.
        if (listener != null) {
            listener.onEditTextReady(dialogEditText);
            listener.onContentViewReady(contentView);
        }
    }

    /**
     * Insets the dialog's root view by 14% of the display width on the left and right and by 20%
     * of the height on the top and bottom. On a 1080 x 1920 display that is (int) 151.2 = 151 px
     * and 384 px. Any exception, such as one from a fragment with no activity, is printed and the
     * padding is left unchanged.
     */
    public void applyPadding() {
        try {
            WindowManager wm = getActivity().getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            int verticalPadding = (int) (height * 0.2);
            int horizontalPadding = (int) (width * 0.14);
            rootView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void refreshContent(String tip) {
        contentView.setText("" + content);
    }

    private void refreshTitle(String tip) {
        titleTextView.setText("" + tip);
    }

    public static class Builder {
        private Context context;
        private CharSequence content;
        private SingleButtonDialog dialog;

        private DialogListener callback;
        private String title;
        private boolean cancelable = true;
        private String btnString;
        private int contentGravity = Gravity.LEFT;
        private int autoLinkMask = Linkify.ALL;

        /**
         * Unwraps a TintContextWrapper so that show() can cast the context to Activity. When the
         * context is not wrapped, or unwrapping yields null, the given context is used.
         */
        public Builder(Context context) {
            super();
            if (context instanceof TintContextWrapper) {
                this.context = AppUtils.unwrapContext(context);
            }
            if (this.context == null) {
                this.context = context;
            }
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setCallback(DialogListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            this.contentGravity = contentGravity;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setBtnString(String btnString) {
            this.btnString = btnString;
            return this;
        }

        public Builder setAutoLinkMask(int autoLinkMask) {
            this.autoLinkMask = autoLinkMask;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current settings. A still-visible
         * dialog from an earlier call is dismissed first so that two do not stack.
         */
        public Builder show() {
            if (dialog != null && dialog.isVisible()) {
                dismiss();
            }
            dialog = new SingleButtonDialog();
            Bundle bundle = new Bundle();
            if (title != null) {
                bundle.putString("title", title);
            }
            if (content != null) {
                bundle.putCharSequence("content", content);
            }
            // Always written, like the two ints below, so bindContentView never falls back to its
            // own defaults for them.
            bundle.putBoolean("isCancel", cancelable);
            if (btnString != null) {
                bundle.putString("btnString", btnString);
            }
            bundle.putInt("contentGravity", contentGravity);
            bundle.putInt("automask", autoLinkMask);
            dialog.setListener(callback);
            dialog.setArguments(bundle);
            // After the unwrapping in the constructor the context must be an Activity; otherwise
            // this cast throws ClassCastException.
            Activity activity = (Activity) context;
            FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialog, "comfirm");
            // Allowing state loss lets show() run after the activity has saved its state without
            // throwing; the dialog may then not be restored.
            transaction.commitAllowingStateLoss();
            return this;
        }

        /**
         * Does nothing before the first show(). Any exception from dismissing is logged rather
         * than rethrown.
         */
        public void dismiss() {
            try {
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                LogUtils.logError("" + e.getMessage());
            }
        }
    }

    /** The Builder under the name some callers use. */
    public static class DialogBuilder extends Builder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }
}
