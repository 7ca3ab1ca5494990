package com.dravilor.android.mallOrder.password;

import android.widget.TextView;

/**
 * 商城订单支付密码输入回调
 */
public interface PasswordInputListener {

    /** 输入满六位 (两次确认时为两次一致) */
    void onPasswordComplete(String password);

    /** 关闭 */
    void onCancel();

    /** 忘记密码 */
    void onForgetPassword();

    /** 两次确认时的提示: count 为已完成的输入次数 */
    void onTextChanged(TextView tipView, int count);
}
