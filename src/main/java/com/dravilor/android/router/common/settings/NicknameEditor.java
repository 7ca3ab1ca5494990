/*
 * Asks the user for a nickname through one of two non-cancelable dialogs and sends it to the
 * server. Each dialog hands its input field to bindEditText, which stores it in the shared
 * editText field and limits its length. The dialog's button reads that field and calls
 * submitNickname. submitNickname checks the text locally, shows a loading dialog and sends it with
 * MainHttp.updateNick2. On an accepted reply it saves the name in UserSession, calls the subclass
 * hook onNicknameSaved and closes whichever dialog it was given.
 */
package com.dravilor.android.router.common.settings;

import android.app.DialogFragment;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;

/**
 * Subclasses must implement onNicknameSaved, which runs only after the server accepts a name.
 */
public abstract class NicknameEditor {

    private Context context;
    /**
     * Set by bindEditText from whichever dialog last reported its input field; both button
     * handlers read the text from here rather than from a parameter.
     */
    private EditText editText;

    public NicknameEditor(Context context) {
        this.context = context;
    }

    /**
     * The left button only dismisses. The right button submits and passes its builder, so a
     * successful reply can close this dialog.
     */
    public void showNicknameInputDialog() {
        new TwoButtonDialog.TwoButtonDialogBuilder(context)
                .setTitle("\u60a8\u8fd8\u6ca1\u6709\u6635\u79f0\uff0c\u4e3a\u4e86\u65b9\u4fbf\u4e0e\u5e73\u53f0\u7528\u6237\u4ea4\u6d41\uff0c\u8d77\u4e2a\u62a5\u590d\u5e73\u5eb8\u7684\u540d\u5b57\u5427")
                .setRightText("")
                .setCancelable(false)
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {

                    @Override
                    public void onTitleReady(TextView tv) {

                    }

                    @Override
                    public void onEditTextReady(EditText editText) {
                        // Routes the dialog's field through bindEditText so the right-button
                        // handler can later read it from the shared field.
                        bindEditText(editText);
                    }

                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialogBuilder) {
                        dialogBuilder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialogBuilder) {
                        String nickname = NicknameEditor.this.editText.getText().toString();
                        // No DialogFragment is passed because this dialog is closed through its
                        // builder.
                        submitNickname(nickname, dialogBuilder, null);

                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .show();
    }

    /**
     * Makes the field visible, keeps a reference for the button handlers and caps input at 10
     * characters. Typing an eleventh character is rejected; pasting 12 characters keeps the first
     * 10. setFilters replaces any filters the dialog had installed on the field.
     */
    public void bindEditText(EditText editText) {
        editText.setVisibility(View.VISIBLE);
        this.editText = editText;
        editText.setHint("");
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    }

    /**
     * Full-screen single-button variant of the same prompt; its button submits and passes the
     * DialogFragment so a successful reply can close it.
     */
    public void showFullScreenNicknameDialog() {
        new SingleButtonDialog.DialogBuilder(context)
                .setContent("\u60a8\u8fd8\u6ca1\u6709\u6635\u79f0\uff0c\u4e3a\u4e86\u65b9\u4fbf\u4e0e\u5e73\u53f0\u7528\u6237\u4ea4\u6d41\uff0c\u8d77\u4e2a\u62a5\u590d\u5e73\u5eb8\u7684\u540d\u5b57\u5427")
                .setBtnString("")
                .setCancelable(false)
                .setCallback(new FullScreenDialog.DialogListener() {
                    @Override
                    public void onEditTextReady(EditText et) {
                        bindEditText(et);
                    }

                    @Override
                    public void onContentViewReady(TextView tv) {
                        // Centres the prompt text inside the full-screen layout.
                        tv.setGravity(Gravity.CENTER);
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onHideClick(DialogFragment df) {
                        String nickname = editText.getText().toString();
                        // The builder argument is null here; only the fragment is given for
                        // dismissal.
                        submitNickname(nickname, null, df);
                    }
                }).show();
    }

    /**
     * The checks run in order: blank, pattern match, then illegal characters. Each failure shows a
     * toast and returns before any loading dialog or network request.
     */
    public void submitNickname(final String nickname,
                               final TwoButtonDialog.TwoButtonDialogBuilder builder,
                               final DialogFragment dialogFragment) {

        if (ValidationUtil.isBlank(nickname)) {
            Toast.makeText(context, "", Toast.LENGTH_LONG).show();
            return;
        }

        if (!nickname.matches("")) {
            Toast.makeText(context, "", Toast.LENGTH_LONG).show();
            return;
        }

        if (AppUtils.hasIllegalChars(nickname)) {
            Toast.makeText(context, "\u60a8\u8f93\u5165\u7684\u4fe1\u606f\u542b\u6709\u975e\u6cd5\u5b57\u7b26", Toast.LENGTH_LONG).show();
            return;
        }

        // Created only after every local check passes; onFinish below is the one place it is
        // dismissed.
        final LoadingDialog ld = LoadingDialog.showLoading(context, "");

        MainHttp.updateNick2(nickname, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> resultResponse) {
                // Only a reply whose code equals the expected value counts as success. Any other
                // code does nothing here, so no toast is shown and the input dialog stays open.
                if ("".equals(resultResponse.getCode())) {
                    // Only the nickname is saved; the other two user fields are passed as null.
                    UserSession.saveUserInfo(nickname, null, null);
                    Toast.makeText(context, "\u8bbe\u7f6e\u6635\u79f0\u6210\u529f", Toast.LENGTH_LONG).show();
                    onNicknameSaved(nickname);
                    // Each caller supplies exactly one of builder and dialogFragment, so both are
                    // null-checked and only the non-null one is closed.
                    if (builder != null) {
                        builder.dismissExisting();
                    }
                    if (dialogFragment != null) {
                        // The state-loss variant does not throw if the host has already saved its
                        // state when the reply arrives.
                        dialogFragment.dismissAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onFinish() {
                AppUtils.dismissLoading(ld);
            }

            @Override
            public void onError(String code, String message) {
                // Shows the server's message after a fixed prefix. The input dialog is left open,
                // so the user can edit the name and press the button again.
                Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public abstract void onNicknameSaved(String nickname);
}
