/*
 * Base for dialogs that give their own content view and want no system dialog frame. onCreateView
 * first removes the title bar and clears the window background, then hands off to the subclass's
 * onCreateContentView; onStart then stretches the window to full width with content height.
 */
package com.dravilor.android.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment without a title bar on a transparent, full-width window. Subclasses build
 * their content in {@link #onCreateContentView}.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Must return the whole content view; it is called after the no-title and transparent settings
     * are applied, so a subclass may rely on the dialog's window here.
     */
    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A null dialog means the fragment is used as a plain embedded fragment, and the window
        // steps are skipped.
        if (dialog != null) {
            // Has to come before the dialog's content is set, which happens after onCreateView
            // returns.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // The layout is set after the superclass shows the dialog, because the window layout is
        // applied only once the window is shown.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
