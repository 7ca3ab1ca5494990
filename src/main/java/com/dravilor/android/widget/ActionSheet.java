/*
 * Shows a list of titled buttons, then a separate cancel button, as a full-width sheet pinned to
 * the window's bottom. The Builder writes straight into one ActionSheet's fields and show() adds
 * it under the tag "actionSheet". A button tap clears isCancel before dismissing, so the dismiss
 * callback can tell a choice from a cancel, an outside tap or a back press. The whole view is
 * built in code, with no layout resource.
 */
package com.dravilor.android.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom sheet of buttons with a cancel button under them. Built through {@link Builder}; the
 * listener hears the index of the tapped button, and the dismissal (isCancel is true unless a
 * button was tapped).
 */
public class ActionSheet extends DialogFragment {

    /** Either form of each callback may be overridden. */
    public interface OnSheetActionListener {
        /**
         * The sheet calls both forms of each event one after the other, so a listener that
         * overrides both forms hears every event twice.
         */
        default void onItemClick(ActionSheet actionSheet, int itemPosition) {
        }

        default void onSheetItemClick(ActionSheet actionSheet, int position) {
        }

        default void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        default void onSheetDismissed(ActionSheet actionSheet, boolean isCancel) {
        }
    }

    /**
     * Empty by default, so the cancel button shows no text unless the builder sets a title.
     */
    private String cancelTitle = "";
    private final List<String> items = new ArrayList<>();
    /**
     * Maps a button index to its text colour; indexes missing here fall back to dark grey when the
     * buttons are built.
     */
    private final SparseIntArray itemColors = new SparseIntArray();
    private boolean cancelableOnTouchOutside = true;
    private OnSheetActionListener listener;
    /**
     * Starts true and is cleared only by a button tap, so every other way of closing the sheet
     * counts as a cancel.
     */
    private boolean isCancel = true;

    /**
     * The context is not kept by the Builder; only the fragment manager is used, by show().
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public static Builder create(Context context, FragmentManager fragmentManager) {
        return createBuilder(context, fragmentManager);
    }

    public static Builder from(Context context, FragmentManager fragmentManager) {
        return createBuilder(context, fragmentManager);
    }

    /**
     * Converts dp to pixels and drops the fraction; for example 50 dp at density 2.75 is 137.5,
     * which gives 137 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here and not later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The light grey root shows through the 1 px gaps between the white buttons and the 8 dp
        // gap above cancel, which act as separators.
        root.setBackgroundColor(0xFFF2F2F2);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView button = makeButton(context, items.get(i), itemColors.get(i, 0xFF333333));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismissing so that onDismiss, which runs as a result of the
                    // dismiss, reports false for a tapped button.
                    isCancel = false;
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onItemClick(ActionSheet.this, position);
                        listener.onSheetItemClick(ActionSheet.this, position);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
            // A top margin of 1 pixel (not dp) on every button but the first leaves a thin grey
            // line between neighbours.
            params.topMargin = i == 0 ? 0 : 1;
            root.addView(button, params);
        }
        TextView cancel = makeButton(context, cancelTitle, 0xFF333333);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves isCancel true, so the listener hears only a dismissal with isCancel true,
                // never an item click.
                dismissAllowingStateLoss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        params.topMargin = dp(8);
        root.addView(cancel, params);
        return root;
    }

    private TextView makeButton(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onStart() {
        // Runs after the dialog is shown by the superclass, so the window exists and its layout
        // can be set here.
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background removes the default dialog frame; with bottom gravity and
            // full width the sheet sits flush on the screen's lower edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whatever its cause, and reports the isCancel value current at
        // that moment.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
            listener.onSheetDismissed(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * The sheet is created along with the Builder, and every setter writes into it directly,
         * so settings take effect only if they are made before show().
         */
        private final ActionSheet sheet = new ActionSheet();

        public Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            // Titles are appended, so calling this more than once, or mixing it with addItems,
            // adds to the list and does not replace it.
            sheet.items.addAll(Arrays.asList(titles));
            return this;
        }

        public Builder addButtons(String... titles) {
            return setOtherButtonTitles(titles);
        }

        public Builder addItems(List<String> titles) {
            sheet.items.addAll(titles);
            return this;
        }

        /** Colours the text of the button at index; indexes without a button are ignored. */
        public Builder setItemTextColor(int index, int color) {
            sheet.itemColors.put(index, color);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(OnSheetActionListener listener) {
            sheet.listener = listener;
            return this;
        }

        public Builder setOnSheetActionListener(OnSheetActionListener listener) {
            return setListener(listener);
        }

        /**
         * Calls DialogFragment.show with the stored manager; the returned sheet is the same object
         * the builder set up.
         */
        public ActionSheet show() {
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
