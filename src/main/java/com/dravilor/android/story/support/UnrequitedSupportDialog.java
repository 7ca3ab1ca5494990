/*
 * Dialog fragment in which the user types a free support amount. It reads the item and the project
 * id from its arguments and checks the text when the user confirms. For a positive whole number it
 * starts local payment through SupportItemActivity and closes. Invalid input shows a centred toast
 * and keeps the dialog open. The close button and hiding the soft keyboard both dismiss it.
 */
package com.dravilor.android.story.support;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.R;
import com.dravilor.android.helper.KeyboardListener;
import com.dravilor.android.story.SupportItemActivity;
import com.dravilor.android.widget.BaseDialogFragment;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.model.bean.SupportItemBean;

/**
 * 无偿投资dialog
 */
public class UnrequitedSupportDialog extends BaseDialogFragment {
    private SupportItemBean item;
    private String projectId;
    private Activity activity;

    @NonNull
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode shrinks the window above the keyboard, so the input field and the confirm
        // button stay visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.dialog_input_free_cost, container);
        activity = AppUtils.getActivity(view.getContext());
        // The arguments must carry the Serializable item under "support" and the project id under
        // "pid"; the item's id is read on confirm.
        item = (SupportItemBean)getArguments().getSerializable("support");
        projectId = getArguments().getString("pid");
        final EditText inputCost = (EditText)view.findViewById(R.id.input_cost);
        TextView sureView = (TextView)view.findViewById(R.id.sure);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = inputCost.getEditableText().toString();
                // Checks run in order: length, blank, integer parse, then positive. Capping the
                // text at seven characters means digit strings long enough to overflow an int
                // never reach parseInt.
                if(money.length() <= 7) {
                    if(!ValidationUtil.isBlank(money)) {
                        int amount = 0;
                        try {
                            // Text such as "12.5" or "abc" throws here and shows the not-a-number
                            // toast.
                            amount = Integer.parseInt(money);
                        } catch (Exception e) {
                            Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.input_money_no_number), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        // Values such as "0" or "-5" parse but show the zero-amount toast instead.
                        if(amount > 0) {
                            // Passes the text exactly as typed, not amount, so an input like "007"
                            // goes through as "007".
                            SupportItemActivity.startLocalPay(121, activity, projectId, item.getId(), money, null);
                            dismissAllowingStateLoss();
                        } else {
                            Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.no_support_money_zero), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.input_support_money), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.input_money_more_limit), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // The listener is attached to this dialog's view. When it reports that the keyboard is
        // hidden, the dialog closes, so hiding the keyboard also cancels the input.
        KeyboardListener keyboardListener = new KeyboardListener(activity);
        keyboardListener.attachToView(view);
        keyboardListener.setCallback(new KeyboardListener.KeyboardCallback() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                if(!isShow) {
                    // dismissAllowingStateLoss lets the dialog close even after the host has saved
                    // its state.
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }
}
