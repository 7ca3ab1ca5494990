/*
 * Counts down on a Button. Each tick greys and disables the button and shows the whole seconds
 * left between prefix and suffix. On finish it re-enables the button, sets a retry label and
 * restores the main_color text colour.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.dravilor.mobile.widget.R;

public class ButtonCountdownTimer extends CountDownTimer {

    private Button button;
    private Context context;

    public String prefix = "";
    public String suffix = "s";

    /**
     * The default label is set only when the button's text is empty. All-caps is turned off so the
     * label shows exactly as set.
     */
    public ButtonCountdownTimer(long millisInFuture, long countDownInterval, Button button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.context = context;
        if (TextUtils.isEmpty(this.button.getText())) {
            this.button.setText("获取验证码");
        }
        this.button.setAllCaps(false);
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setText("重新获取");
            button.setEnabled(true);
            // From API 23 the colour is read with the two-argument overload and a null theme;
            // older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                button.setTextColor(context.getResources().getColor(com.dravilor.mobile.widget.R.color
                        .main_color, null));
            } else {
                button.setTextColor(context.getResources().getColor(com.dravilor.mobile.widget.R.color.main_color));
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setTextColor(Color.GRAY);
            button.setEnabled(false);
            // Integer division truncates, so 59400 ms left gives 59 and, with the default prefix
            // and suffix, the text reads "59s".
            button.setText(prefix + millisUntilFinished / 1000 + suffix);
        }
    }
}
