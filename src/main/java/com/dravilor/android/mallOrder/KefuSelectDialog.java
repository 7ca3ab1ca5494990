/*
 * A dialog offering a phone call, a chat or cancel. The two choices go to a callback the caller
 * sets, as index 0 (phone) and 1 (chat), and the dialog stays open after a choice. Cancel, or
 * releasing a touch above the pop layout, dismisses it.
 */
package com.dravilor.android.mallOrder;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dravilor.android.widget.BaseDialogFragment;

public class KefuSelectDialog extends BaseDialogFragment implements View.OnClickListener {

    public static KefuSelectDialog newInstance() {
        return new KefuSelectDialog();
    }

    private LinearLayout callPhoneLayout;
    private LinearLayout chatLayout;
    private Button cancelButton;
    public static interface KefuSelectCallback {
        public void onSelect(int idx);
    }

    /**
     * Stays null until setCallback is called; while it is null, tapping either option does
     * nothing.
     */
    private KefuSelectCallback callback;

    public void setCallback(KefuSelectCallback callback) {
        this.callback = callback;
    }

    private Application application;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = getActivity().getApplication();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mall_order_kefu_select, container, false);
        callPhoneLayout = (LinearLayout)view.findViewById(R.id.kefu_call_phone_ll);
        chatLayout = (LinearLayout)view.findViewById(R.id.kefu_call_chat_ll);
        cancelButton = (Button) view.findViewById(R.id.kefu_cancel);
        cancelButton.setOnClickListener(this);

        callPhoneLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        // The root view takes every touch (it returns true). On ACTION_UP it dismisses only when
        // the release point is above pop_layout's top: with a top of 600, a release at y 420
        // dismisses and a release at 700 does not.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = v.findViewById(com.dravilor.mobile.widget.R.id.pop_layout);
                final int h = view.getTop();
                final int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < h) {
                        // dismissAllowingStateLoss avoids the exception a plain dismiss throws
                        // once the host's state has been saved.
                        dismissAllowingStateLoss();
                    }
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.kefu_cancel) {
            dismiss();
        } else if (id == R.id.kefu_call_phone_ll) {
            if(callback == null) {
                return;
            }
            // Picking an option does not dismiss the dialog; closing it is left to the callback.
            callback.onSelect(0);
        } else if (id == R.id.kefu_call_chat_ll) {
            if(callback == null) {
                return;
            }
            callback.onSelect(1);
        }
    }



}
