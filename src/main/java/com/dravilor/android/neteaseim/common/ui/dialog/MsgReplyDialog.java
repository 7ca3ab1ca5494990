/*
 * Dialog fragment with a text box and two buttons: the left one closes it, and the right one trims
 * the input and passes non-empty text to the subclass's send. Subclasses report the outcome by
 * calling onSent, which toasts and dismisses, or onSendFailed, which toasts the message and keeps
 * the dialog open for a retry.
 */
package com.dravilor.android.neteaseim.common.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dravilor.android.neteaseim.R;

/**
 * 消息里的评论回复框：输入内容后由子类发送
 */
public abstract class MsgReplyDialog extends DialogFragment {
    private EditText inputText;

    protected abstract void send(String content);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_dialog_input_text, container, false);
        inputText = (EditText) view.findViewById(R.id.dialog_input_text_et);
        String hint = getArguments() == null ? null : getArguments().getString("hint");
        if (hint != null) {
            inputText.setHint(hint);
        }
        view.findViewById(R.id.dialog_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.dialog_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and is rejected with a
                // toast.
                String content = inputText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), R.string.nim_reply_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                send(content);
            }
        });
        return view;
    }

    protected void onSent() {
        // The activity check covers callbacks that arrive after the fragment has detached; the
        // dismiss still runs, and allowing state loss avoids an exception when state is already
        // saved.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.nim_reply_success, Toast.LENGTH_SHORT).show();
        }
        dismissAllowingStateLoss();
    }

    protected void onSendFailed(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
