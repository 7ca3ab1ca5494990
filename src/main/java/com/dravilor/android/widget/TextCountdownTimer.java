/*
 * Runs the same countdown as the button variant on any TextView, but leaves the text colour
 * unchanged. Each tick disables the view and shows the whole seconds left, and finishing
 * re-enables it with a retry label.
 */
package com.dravilor.android.widget;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

public class TextCountdownTimer extends CountDownTimer {
    
    private TextView textView;
    
    public String prefix = "";
    public String suffix = "s";
    
    public TextCountdownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        if (TextUtils.isEmpty(this.textView.getText())) {
            this.textView.setText("获取验证码");
        }
        this.textView.setAllCaps(false);
    }
    
    @Override
    public void onFinish() {
        if (textView != null) {
            textView.setText("重新获取");
            textView.setEnabled(true);
        }
    }
    
    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            textView.setEnabled(false);
            // The seconds are truncated, so 4999 ms left shows "4s" with the default prefix and
            // suffix.
            textView.setText(prefix + millisUntilFinished / 1000 + suffix);
        }
    }
}
