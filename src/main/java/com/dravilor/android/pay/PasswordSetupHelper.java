/*
 * Lets the user set a payment password through a two-page keyboard popup and sends it to the
 * server. showPasswordKeyboard builds an entry model and a confirmation model. When the popup
 * reports index 1 skipped, the passwords held by both models are compared. If they match,
 * setPayPassword shows a loading dialog and calls modifyUserInfo2 with only the password argument
 * set. The request's subscription is registered with the activity, and its outcome goes to the
 * PasswordSetupListener.
 */
package com.dravilor.android.pay;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.widget.PasswordPopupWindow;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.widget.PasswordKeyboardView;

import java.util.LinkedList;

public class PasswordSetupHelper {
    private PasswordSetupListener listener;
    private BFragmentActivity activity;
    /**
     * Kept across calls so that a later request can first dismiss a dialog still showing from an
     * earlier one.
     */
    private Dialog loadingDialog;

    public PasswordSetupHelper(BFragmentActivity activity, PasswordSetupListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showPasswordKeyboard() {
        final PasswordPopupWindow popup = new PasswordPopupWindow(activity);
        // Holds the two models in page order; onItemSkipped later reads the password field of
        // each.
        LinkedList<PasswordKeyboardView.PasswordViewModel> keyboards = new LinkedList<>();
        final PasswordKeyboardView.PasswordViewModel firstModel = new PasswordKeyboardView.PasswordViewModel();
        firstModel.hint = "用于存管账户支付时使用";
        firstModel.errorText = "下一步";
        firstModel.cancelable = true;
        firstModel.secure = false;
        firstModel.title = "设置支付密码";
        keyboards.add(firstModel);
        final PasswordKeyboardView.PasswordViewModel confirmModel = new PasswordKeyboardView.PasswordViewModel();
        confirmModel.hint = "";
        confirmModel.errorText = "完成";
        confirmModel.cancelable = false;
        confirmModel.secure = true;
        confirmModel.title = "确认支付密码";
        keyboards.add(confirmModel);
        popup.setKeyboards(keyboards);
        popup.setListener(new PasswordPopupWindow.PasswordPopupListener() {

            @Override
            public void onTextEntered(String password) {
                //不做任何处理
            }

            @Override
            public void onItemSkipped(int index) {
                // Only index 1 triggers the check, and a null on either side counts as a mismatch
                // that leaves the popup open. For example, 123456 then 123465 shows the mismatch
                // toast, while 123456 twice sends 123456 and closes the popup.
                if (index == 1) {
                    if (firstModel.password == null || confirmModel.password == null || !firstModel.password.equals(confirmModel.password)) {
                        Toast.makeText(activity, "密码前后输入不一致", Toast.LENGTH_LONG).show();
                        return;
                    }

                    setPayPassword(firstModel.password);
                    // The popup closes as soon as the request starts, without waiting for its
                    // answer.
                    popup.dismiss();

                }
            }

            @Override
            public void onItemConfirmed(int index) {
            }

            @Override
            public void onViewClicked(View view) {
                // Any click reported here closes the popup without sending anything.
                popup.dismiss();
            }
        });
        popup.show();
    }


    private void setPayPassword(String newPassword) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(activity, activity.getResources().getString(R.string.dialog_wait));
        // Only the third argument, the new password, is given; all other arguments are null.
        // addSubscription ties the request to the activity.
        activity.addSubscription(MainHttp.modifyUserInfo2(null, null, newPassword, null, null, null, null, null, null, null, null, null, null, null, null, null, null, new UnauthorizedListener<ResultResponse<String>>() {
            @Override
            public void onError(String code, String message) {
                // message + "" passes the text "null" rather than null to makeText when the server
                // sends no message.
                Toast.makeText(activity, message + "", Toast.LENGTH_SHORT).show();
                if(listener!=null){
                    listener.onError();
                }
            }

            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                if(listener!=null){
                    Toast.makeText(activity, "密码已生效", Toast.LENGTH_SHORT).show();
                    listener.onSuccess(stringResultResponse);
                }
            }

            @Override
            public void onUnauthorized() {

            }

            @Override
            public void onFinish() {
                // The loading dialog is dismissed here, not in onSuccess or onError.
                AppUtils.dismissDialog(loadingDialog);
            }
        }));

    }

    /**
     * onError carries no details, because the server message has already been shown as a toast.
     */
    public interface PasswordSetupListener {

        void onSuccess(ResultResponse<String> stringResultResponse);

        void onError();
    }


}
