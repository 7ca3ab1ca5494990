/*
 * A focusable popup that builds its own twelve-key grid (digits, one disabled blank key and a
 * backspace key) and collects exactly six digits into a buffer shown as filled and empty circles.
 * On the sixth digit the buffer is cleared. The input is then reported right away or, in
 * two-confirm mode, kept as the first entry and compared with a second one; a mismatch goes back
 * to the first step. Enable two-confirm before calling setListener so the opening tip is sent.
 */
package com.dravilor.android.mallOrder.password;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravilor.android.mallOrder.R;

/**
 * 商城订单支付密码弹窗: 六位数字键盘, 可要求两次输入一致
 */
public class PayPasswordPopup extends PopupWindow {
    /**
     * The number of digits needed to complete an entry, and also the number of circles drawn.
     */
    private static final int LENGTH = 6;
    private PasswordInputListener listener;
    private final TextView tipTv;
    private final TextView pwdTv;
    private final StringBuilder password = new StringBuilder();
    private boolean twoConfirm;
    /**
     * Holds the first entry in two-confirm mode. It is null while that entry is awaited, so it
     * also marks which step is active.
     */
    private String firstPassword;

    public PayPasswordPopup(Activity context, String title) {
        super(context);
        // Inflated without a parent; the popup's own width and height are set just below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.mall_order_pay_password, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Makes the popup focusable so it receives key input while shown.
        setFocusable(true);
        // The background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        ((TextView) contentView.findViewById(R.id.pay_pwd_title_tv)).setText(title);
        tipTv = (TextView) contentView.findViewById(R.id.pay_pwd_tip_tv);
        pwdTv = (TextView) contentView.findViewById(R.id.pay_pwd_input_tv);
        contentView.findViewById(R.id.pay_pwd_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
        contentView.findViewById(R.id.pay_pwd_forget_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onForgetPassword();
            }
        });
        GridLayout keyboard = (GridLayout) contentView.findViewById(R.id.pay_pwd_keyboard_gl);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "←"};
        for (final String key : keys) {
            Button button = new Button(context);
            button.setText(key);
            // The empty key is added disabled, so it fills its grid cell but never reaches onKey.
            button.setEnabled(key.length() > 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            keyboard.addView(button, lp);
        }
    }

    public void setListener(PasswordInputListener listener) {
        this.listener = listener;
        // Sends the current step's tip immediately: 0 before the first entry, 1 while waiting for
        // confirmation. Nothing is sent unless two-confirm is already on.
        if (twoConfirm && listener != null) {
            listener.onTextChanged(tipTv, firstPassword == null ? 0 : 1);
        }
    }

    public void setTwoConfirmPassword(boolean twoConfirm) {
        this.twoConfirm = twoConfirm;
    }

    /** 清空输入, 两次确认从第一次重新开始 */
    public void clearPassword() {
        password.setLength(0);
        firstPassword = null;
        showPassword();
    }

    private void onKey(String key) {
        if ("←".equals(key)) {
            // Backspace on an empty buffer does nothing.
            if (password.length() > 0) password.deleteCharAt(password.length() - 1);
        } else if (password.length() < LENGTH) {
            password.append(key);
        }
        showPassword();
        if (password.length() < LENGTH) return;
        String input = password.toString();
        // The buffer is emptied before the listener runs, so the circles reset and a retry starts
        // from zero digits.
        password.setLength(0);
        showPassword();
        if (!twoConfirm) {
            if (listener != null) listener.onPasswordComplete(input);
        } else if (firstPassword == null) {
            // For example, 123456 followed by 123456 completes with "123456". 123456 followed by
            // 654321 returns to the first step and reports 0.
            firstPassword = input;
            if (listener != null) listener.onTextChanged(tipTv, 1);
        } else if (firstPassword.equals(input)) {
            if (listener != null) listener.onPasswordComplete(input);
        } else {
            firstPassword = null;
            if (listener != null) listener.onTextChanged(tipTv, 0);
        }
    }

    private void showPassword() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) dots.append(i < password.length() ? "● " : "○ ");
        // Draws six circles separated by spaces, and trim removes the trailing one. Three digits
        // show "● ● ● ○ ○ ○".
        pwdTv.setText(dots.toString().trim());
    }
}
