/*
 * Shows a bottom sheet dialog fragment with a title, content text, an optional notice with a
 * checkbox and an optional action button, all built through a Builder. Builder.show packs the
 * texts and the checked flag into the fragment's arguments via newInstance, sets the callback
 * field, and adds the fragment with a transaction that tolerates state loss. onCreateContentView
 * then reads those arguments back, fills the views, shows or hides them, and hands them to the
 * callback. Each dismissal path reports to Callback2.onDismiss before the sheet closes.
 */
package com.dravilor.android.widget;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.common.widget.LogUtils;
import com.dravilor.mobile.widget.R;

public class BottomSheetDialog extends BaseDialogFragment {
    /**
     * Every hook has an empty body, so a subclass overrides only the ones it needs. When a
     * callback is set and arguments exist, onContentBound, onExpendViewReady and onViewsBound run
     * in that order while the view is built. onClick runs only from the action button.
     */
    public abstract static class Callback2 {
        public void onDismiss() {
        }
        public void onExpendViewReady(FrameLayout expendView) {

        }
        public void onContentBound(TextView contentView) {

        }

        public void onViewsBound(TextView titleView, TextView contentView, CheckBox checkBox, TextView buttonView, TextView noticeView, FrameLayout expendView) {

        }
        public void onClick(BottomSheetDialog dialog, boolean checked) {

        }
    }

    /**
     * The callback is held only as a field, not in the arguments Bundle, so Builder.show must set
     * it before the transaction commits for onCreateContentView to see it.
     */
    public Callback2 callback;
    private CheckBox checkBox;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeView;
    private TextView noticeView;
    private TextView confirmButton;
    private View contentContainer;

    public static class Builder {
        private String title;
        private String content;
        private String buttonText;
        private String notice;
        private Callback2 callback;
        private boolean checked = false;
        /**
         * The last dialog this builder showed; show replaces it and dismiss acts on it.
         */
        private BottomSheetDialog dialog;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String value) {
            title = value;
            return this;
        }

        public Builder setContent(String value) {
            content = value;
            return this;
        }

        public Builder setButtonText(String value) {
            buttonText = value;
            return this;
        }

        public Builder setNotice(String value) {
            notice = value;
            return this;
        }

        public Builder setChecked(boolean value) {
            checked = value;
            return this;
        }

        public Builder setCallback(Callback2 value) {
            callback = value;
            return this;
        }

        /**
         * Each call creates a fresh fragment from the builder's current values, first closing the
         * previous one if it is still visible. The context must be an Activity, because it is cast
         * to reach the fragment manager. commitAllowingStateLoss lets the add go through even
         * after the activity's state has been saved.
         */
        public Builder show() {
            if (dialog != null) {
                if (dialog.isVisible()) {
                    dismiss();
                }
            }

            dialog = newInstance(title, content, buttonText, notice, checked);
            dialog.callback = callback;
            FragmentTransaction transaction  = ((Activity) context).getFragmentManager().beginTransaction();
            transaction.add(dialog, "comfirm");
            transaction.commitAllowingStateLoss();


            return this;
        }

        /**
         * Does nothing if show was never called. Any exception thrown while closing is caught, and
         * only its message is logged.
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

    /**
     * The keys here, including btnS and isSelect, must match the ones onCreateContentView reads
     * back.
     */
    private static BottomSheetDialog newInstance(String title, String content, String buttonText, String notice, boolean checked) {
        BottomSheetDialog dialog = new BottomSheetDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("btnS", buttonText);
        bundle.putString("content", content);
        bundle.putString("notice", notice);
        bundle.putBoolean("isSelect", checked);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog);
        View view = inflater.inflate(R.layout.bottom_sheet_dialog,container);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        closeView = (ImageView) view.findViewById(R.id.close);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        noticeView = (TextView) view.findViewById(R.id.notice);
        confirmButton = (TextView) view.findViewById(R.id.btn);

        // A tap on the inflated root closes the sheet. Taps on child views that have their own
        // listeners do not reach this listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });


        Bundle arg = getArguments();
        if(arg != null) {
            String title = arg.getString("title");
            String content = arg.getString("content");
            String notice = arg.getString("notice");
            String buttonText = arg.getString("btnS");
            boolean checked = arg.getBoolean("isSelect", false);

            // An empty or null title or content leaves whatever text the layout already has.
            if(!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if(!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }
            // The notice and the checkbox are shown or hidden together, but the checked state is
            // applied either way.
            if(!TextUtils.isEmpty(notice)) {
                noticeView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                noticeView.setText(notice);
            } else {
                noticeView.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setChecked(checked);
            if(!TextUtils.isEmpty(buttonText)) {
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(buttonText);
                // The button does not close the sheet itself; the callback receives the dialog and
                // the checkbox state and decides whether to dismiss.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClick(BottomSheetDialog.this, checkBox.isChecked());
                        }
                    }
                });
            } else {
                confirmButton.setVisibility(View.GONE);
            }

            // The expend frame is looked up twice, so onExpendViewReady and onViewsBound receive
            // the same FrameLayout.
            if (callback != null) {
                callback.onContentBound(contentView);
                callback.onExpendViewReady((FrameLayout) view.findViewById(R.id.dialog_expend_view));
                callback.onViewsBound(titleView, contentView, checkBox, confirmButton, noticeView, (FrameLayout) view.findViewById(R.id.dialog_expend_view));
            }

        }
        contentContainer = view.findViewById(R.id.contentview);

        return view;
    }

    @Override
    public void dismiss() {
        // Both dismiss overrides notify the callback before calling super, so onDismiss runs while
        // the fragment is still attached.
        if (callback != null) {
            callback.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The close icon, a root tap and Builder.dismiss close this way: onDismiss runs here too.
        if (callback != null) {
            callback.onDismiss();
        }
        super.dismissAllowingStateLoss();
    }
}
