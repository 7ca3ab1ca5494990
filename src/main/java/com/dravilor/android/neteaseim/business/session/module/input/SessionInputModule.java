/*
 * Binds the text box and send button found in rootView to message sending for the session in
 * SessionHistoryModule. A text watcher keeps the button enabled only while the box holds text. A
 * click trims-checks the text, builds a text message for the module's account and session type,
 * and passes it to the module's messageSender. The box is cleared only when that sender reports
 * success.
 */
package com.dravilor.android.neteaseim.business.session.module.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.session.item.SessionMessageItem;
import com.dravilor.android.neteaseim.business.session.module.SessionHistoryModule;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息输入面板：输入框与发送按钮
 */
public class SessionInputModule {
    protected final SessionHistoryModule sessionHistoryModule;
    protected final View rootView;
    protected final List<SessionMessageItem> sessionMessageItems;
    protected View inputContainer;
    protected EditText inputText;
    protected View sendButton;

    /**
     * rootView must contain textMessageLayout, editTextMessage and buttonSendMessage, or the
     * listener calls below fail on null.
     */
    public SessionInputModule(SessionHistoryModule sessionHistoryModule, View rootView, List<SessionMessageItem> sessionMessageItems,
                              boolean buttonSwitch, boolean buttonGift, boolean hasRedMessage) {
        this.sessionHistoryModule = sessionHistoryModule;
        this.rootView = rootView;
        // A null item list becomes an empty list, so subclasses can read sessionMessageItems
        // without a null check.
        this.sessionMessageItems = sessionMessageItems == null ? new ArrayList<SessionMessageItem>() : sessionMessageItems;
        inputContainer = rootView.findViewById(R.id.textMessageLayout);
        inputText = (EditText) rootView.findViewById(R.id.editTextMessage);
        sendButton = rootView.findViewById(R.id.buttonSendMessage);

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputTextChanged(inputText);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // Sets the button state once for any text already in the box. Without this call the button
        // keeps its layout default until the first edit.
        onInputTextChanged(inputText);
    }

    /**
     * 输入内容变化，发送按钮仅在有内容时可用
     */
    protected void onInputTextChanged(EditText editTextView) {
        // Checks the raw text, so a box holding only spaces still enables the button. sendMessage
        // then rejects it.
        sendButton.setEnabled(!TextUtils.isEmpty(editTextView.getText()));
    }

    protected void sendMessage() {
        String text = inputText.getText().toString();
        // Whitespace-only input such as "   " stops here. Text that passes is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = createMessage(text);
        // A missing sender or a false result leaves the typed text in place so the user can retry.
        if (sessionHistoryModule.messageSender != null && sessionHistoryModule.messageSender.sendMessage(message)) {
            resetInput(true);
        }
    }

    protected IMMessage createMessage(String text) {
        return MessageBuilder.createTextMessage(sessionHistoryModule.account, sessionHistoryModule.sessionType, text);
    }

    /**
     * 发送后清空输入
     */
    protected void resetInput(boolean clearText) {
        if (clearText) {
            inputText.setText("");
        }
    }

    public void showKeyboard() {
        inputText.requestFocus();
        // SHOW_IMPLICIT asks for the keyboard without forcing it, and focus is requested first so
        // the keyboard targets this box.
        InputMethodManager imm = (InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideInputBar() {
        inputContainer.setVisibility(View.GONE);
    }
}
