/*
 * Builds a dialog body from a fixed layout. A subclass supplies an inner view through
 * createContentView, which replaces whatever sits in the content container, and then wires things
 * up in bindContentView. The hide text view either passes its click to a DialogListener or
 * dismisses. Every dismiss notifies that listener first. When cancelable is true, taps on the root
 * view dismiss, while a disabled inner view absorbs taps on the dialog body.
 */
package com.dravilor.android.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.mobile.widget.R;

/**
 * Full screen dialog;
 * subclasses implement {@code createContentView} and {@code bindContentView}
 */
public abstract class FullScreenDialog extends BaseDialogFragment {

    protected TextView hideTextView;
    protected String hideText;
    protected DialogListener listener;
    protected boolean cancelable = true;
    public abstract void bindContentView(View rootView);

    public abstract View createContentView();

    private LinearLayout contentLayout;
    protected View rootView;
    protected TextView titleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.support_notice_pop, container);
        View contentView = createContentView();
        if (contentView != null) {
            contentLayout = (LinearLayout) rootView
                    .findViewById(R.id.risk_content);
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
        }
        // The title view is found before bindContentView, so subclasses can use titleTextView
        // there. hideTextView is looked up only afterwards, so on first creation it is still unset
        // during that call.
        titleTextView = (TextView) rootView
                .findViewById(R.id.support_item_notice_show_title_tv);
        bindContentView(rootView);
        hideTextView = (TextView) rootView
                .findViewById(R.id.support_item_notice_show_hide_tv);
        if (hideText != null) {
            hideTextView.setText(hideText + "");
        }
        hideTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHideClick(FullScreenDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // cancelable must be set before the view is created, because it also decides below whether
        // the root view gets its dismiss listener.
        setCancelable(cancelable);
        // Setting a click listener makes show_view clickable. A clickable view still consumes
        // touches when disabled, so taps on it do nothing and never reach the root view's dismiss
        // listener.
        rootView.findViewById(R.id.show_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rootView.findViewById(R.id.show_view).setEnabled(false);
        if(cancelable) rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void dismiss() {
        // The listener hears of every dismissal that goes through this method, before the fragment
        // goes away.
        if (listener != null) listener.onDismiss();
        super.dismiss();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public static abstract class DialogListener {
        public abstract void onHideClick(DialogFragment dialog);

        public abstract void onDismiss();

        public void onEditTextReady(EditText editText) {
        }

        public void onContentViewReady(TextView textView) {
        }
    }
}
