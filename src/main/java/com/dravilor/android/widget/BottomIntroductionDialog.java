/*
 * Shows a titled explanation of one named item at the bottom of the screen, on top of
 * BaseDialogFragment's frameless full-width window. newInstance stores the three texts as fragment
 * arguments, and onCreateContentView reads them back into the inflated layout's views and wires
 * the closing taps.
 */
package com.dravilor.android.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilor.android.R;

/**
 * Bottom dialog explaining one item: a title, the item's name and its description. A tap on the
 * close icon or outside the card closes it.
 */
public class BottomIntroductionDialog extends BaseDialogFragment {

    /**
     * The texts go into the arguments bundle and not into fields, because the arguments are
     * restored when the framework recreates the fragment.
     */
    public static BottomIntroductionDialog newInstance(String title, String name, String content) {
        BottomIntroductionDialog dialog = new BottomIntroductionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("name", name);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Placed here because the base class calls this method while the dialog's window is set
        // up; gravity bottom keeps the card on the lower edge.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_bottom_introduction, container, false);
        Bundle arg = getArguments();
        // With no arguments the layout's own texts are left as they are.
        if (arg != null) {
            ((TextView) view.findViewById(R.id.title)).setText(arg.getString("title"));
            ((TextView) view.findViewById(R.id.name)).setText(arg.getString("name"));
            ((TextView) view.findViewById(R.id.content)).setText(arg.getString("content"));
        }
        // One listener closes the dialog with state loss allowed, so a tap after the state has
        // been saved does not throw.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        };
        view.findViewById(R.id.close).setOnClickListener(close);
        // The listener is also put on the inflated root, so a tap anywhere on the root that no
        // child handles closes the dialog.
        view.setOnClickListener(close);
        return view;
    }
}
