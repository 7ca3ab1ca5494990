/*
 * Builds the whole password pad in code in its constructor and keeps the entered digits in a
 * StringBuilder capped at six. Each keypad tap goes through onKey, which edits the buffer, redraws
 * the boxes as dots and calls complete once six digits are in. complete either reports the
 * password to the listener or, in two-step mode, first stores the entry and asks again, then
 * compares the second entry with it. The close button, the forget link and the digit keys report
 * to the listener only when one is set.
 */
package com.dravilor.android.widget.password;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit payment password pad: a title with a close button, six boxes showing a dot per digit,
 * a "forget password" link and a number keypad with delete. The sixth digit completes the
 * password; with two-step confirmation the password is asked twice and reported only when both
 * entries match.
 */
public class PasswordView extends LinearLayout {

    private static final int LENGTH = 6;

    private PasswordListener listener;
    private final TextView titleView;
    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Digits typed so far, never longer than LENGTH.
     */
    private final StringBuilder password = new StringBuilder();
    private String title = "";
    private boolean twoConfirm;
    /**
     * First entry in two-step mode; null while the first entry is still being typed.
     */
    private String firstPassword;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text("×", 22, Color.parseColor("#999999"));
        close.setPadding(dp(16), 0, dp(16), 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClose();
            }
        });
        header.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        titleView = text("", 16, Color.parseColor("#333333"));
        header.addView(titleView, new LayoutParams(0, dp(48), 1f));
        // An empty 48 dp square opposite the close button, so the weighted title is balanced on
        // both sides.
        header.addView(new View(context), new LayoutParams(dp(48), dp(48)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setPadding(dp(20), dp(10), dp(20), dp(10));
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = text("", 22, Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), Color.parseColor("#DDDDDD"));
            boxes[i].setBackground(border);
            boxRow.addView(boxes[i], new LayoutParams(0, dp(44), 1f));
        }
        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView forget = text("忘记密码？", 13, Color.parseColor("#5CB975"));
        forget.setGravity(Gravity.RIGHT);
        forget.setPadding(0, 0, dp(20), dp(10));
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onForgetPassword();
            }
        });
        addView(forget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridLayout keypad = new GridLayout(context);
        keypad.setColumnCount(3);
        keypad.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // Twelve keys in three columns give four rows. The blank key fills the bottom-left cell
        // and does nothing.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        // Each key gets a third of the screen width minus 1 dp, which becomes its right margin.
        // The right and bottom margins let the grey keypad background show through as dividing
        // lines.
        int keyWidth = getResources().getDisplayMetrics().widthPixels / 3;
        for (final String key : keys) {
            final TextView keyView = text(key, 20, Color.parseColor("#333333"));
            keyView.setBackgroundColor(key.isEmpty() ? Color.TRANSPARENT : Color.WHITE);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = keyWidth - dp(1);
            params.height = dp(52);
            params.setMargins(0, 0, dp(1), dp(1));
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(keyView, key);
                }
            });
            keypad.addView(keyView, params);
        }
        addView(keypad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        // The cast truncates: 1 dp at density 2.75 is 2.75 px and becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void onKey(TextView keyView, String key) {
        if (key.isEmpty()) return;
        // Once six digits are in, only the delete key acts until a delete or clearPassword frees a
        // place.
        if (!key.equals("删除") && password.length() >= LENGTH) return;
        if (key.equals("删除")) {
            if (password.length() > 0) password.deleteCharAt(password.length() - 1);
        } else if (password.length() < LENGTH) {
            password.append(key);
            // Integer.parseInt is reached only for digit keys, since the blank key returns earlier
            // and the delete key takes the other branch.
            if (listener != null) listener.onKeyInput(keyView, Integer.parseInt(key));
        }
        showBoxes();
        // Deleting from six digits leaves five, so complete runs only when a digit brings the
        // count to six.
        if (password.length() == LENGTH) complete(password.toString());
    }

    /**
     * In two-step mode, entering 123456 stores it and clears the boxes. Entering 654321 next drops
     * the stored entry and starts over, and entering 123456 twice reaches the listener. Without
     * two-step mode the first six digits are reported at once and stay in the buffer.
     */
    private void complete(String entered) {
        if (twoConfirm && firstPassword == null) {
            firstPassword = entered;
            clearPassword();
            titleView.setText("请再次输入密码");
            return;
        }
        if (twoConfirm && !firstPassword.equals(entered)) {
            firstPassword = null;
            clearPassword();
            titleView.setText("两次输入的密码不一致，请重新输入");
            return;
        }
        // firstPassword is left set after a match, so a later six-digit entry is compared with it
        // again until setIsTwoConfirmPassword resets it.
        if (listener != null) listener.onPasswordComplete(entered);
    }

    private void showBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        // Null becomes an empty title. The prompts set by complete replace the text shown but not
        // this field.
        this.title = title == null ? "" : title;
        titleView.setText(this.title);
    }

    public void setIsTwoConfirmPassword(boolean twoConfirm) {
        this.twoConfirm = twoConfirm;
        // Switching mode also forgets any stored first entry.
        firstPassword = null;
    }

    public void clearPassword() {
        // Does not reset firstPassword, so in two-step mode a cleared second entry is still
        // compared with the stored first one.
        password.setLength(0);
        showBoxes();
    }
}
