/*
 * Collects a six-character verification code from six single-character fields inflated from a
 * layout resource. Typing a character into a field moves focus to the next field, and pressing
 * delete in an empty field moves focus back to the previous one. After each text change all six
 * fields are read; once none is empty, their contents are joined in order and passed to the
 * registered listener. showKeyboard and clearCode let the host start input and reset it, and both
 * leave focus on the first field.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dravilor.common.input.KeyboardUtils;
import com.dravilor.mobile.widget.R;

public class VerifyCodeLinearLayout extends LinearLayout {
    /**
     * The six fields are public and assigned only in initViews, so each constructor must run it
     * before any field is used.
     */
    public EditText codeInput1;
    public EditText codeInput2;
    public EditText codeInput3;
    public EditText codeInput4;
    public EditText codeInput5;
    public EditText codeInput6;
    /**
     * Receives the joined code; while it is null, a complete code is dropped without a callback.
     */
    private OnCodeCompleteListener completeListener;

    /**
     * Called after every text change that leaves all six fields non-empty, so editing one
     * character of a code that is already complete fires it again with the new string.
     */
    public interface OnCodeCompleteListener {
        void onCodeComplete(String code);
    }

    public VerifyCodeLinearLayout(Context context) {
        super(context);
        initViews(context);
    }

    public VerifyCodeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VerifyCodeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VerifyCodeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every constructor ends here. Inflating with attachToRoot set to true makes the layout's
     * views children of this view, so findViewById finds the six fields. The fields must be found
     * before bindListeners, which dereferences each of them.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.verify_code_linearlayout, this, true);
        codeInput1 = findViewById(R.id.et_code_1);
        codeInput2 = findViewById(R.id.et_code_2);
        codeInput3 = findViewById(R.id.et_code_3);
        codeInput4 = findViewById(R.id.et_code_4);
        codeInput5 = findViewById(R.id.et_code_5);
        codeInput6 = findViewById(R.id.et_code_6);
        bindListeners();
    }

    private void bindListeners() {
        codeInput1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Focus moves on only when the field holds exactly one character, so text of two
                // characters keeps focus here and clearing a field leaves focus where it is.
                if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    codeInput2.requestFocus();
                }
                notifyIfComplete();
            }
        });

        codeInput2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    codeInput3.requestFocus();
                }
                notifyIfComplete();
            }
        });

        codeInput3.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    codeInput4.requestFocus();
                }
                notifyIfComplete();
            }
        });

        codeInput4.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    codeInput5.requestFocus();
                }
                notifyIfComplete();
            }
        });

        codeInput5.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    codeInput6.requestFocus();
                }
                notifyIfComplete();
            }
        });

        codeInput6.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The sixth field has no next field, so its watcher only checks whether the code
                // is complete.
                notifyIfComplete();
            }
        });

        // Key listeners go on fields two to six only, because the first field has no earlier field
        // to move back to. Returning false lets the field still handle the key itself.
        codeInput2.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an empty field moves focus back, so the first delete erases this field's
                // character and a second delete steps to the previous field. The event's action is
                // not tested, so the check runs for both key down and key up.
                if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(codeInput2.getText())) {
                    codeInput1.requestFocus();
                }
                return false;
            }
        });

        codeInput3.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(codeInput3.getText())) {
                    codeInput2.requestFocus();
                }
                return false;
            }
        });

        codeInput4.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(codeInput4.getText())) {
                    codeInput3.requestFocus();
                }
                return false;
            }
        });

        codeInput5.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(codeInput5.getText())) {
                    codeInput4.requestFocus();
                }
                return false;
            }
        });

        codeInput6.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(codeInput6.getText())) {
                    codeInput5.requestFocus();
                }
                return false;
            }
        });

    }

    /**
     * Every field's watcher calls this, so it runs on each edit.
     */
    private void notifyIfComplete() {
        Editable editable1 = codeInput1.getText();
        Editable editable2 = codeInput2.getText();
        Editable editable3 = codeInput3.getText();
        Editable editable4 = codeInput4.getText();
        Editable editable5 = codeInput5.getText();
        Editable editable6 = codeInput6.getText();
        // Any empty field ends the check without a callback; for example, fields holding 1, 2, 3,
        // 4, 5 and an empty sixth field give no result.
        if (TextUtils.isEmpty(editable1) ||
                TextUtils.isEmpty(editable2) ||
                TextUtils.isEmpty(editable3) ||
                TextUtils.isEmpty(editable4) ||
                TextUtils.isEmpty(editable5) ||
                TextUtils.isEmpty(editable6)) return;

        // Fields are joined in order from one to six, so fields holding "1" to "6" yield "123456".
        // A field holding more than one character adds all of its characters.
        StringBuilder code = new StringBuilder(editable1)
                .append(editable2)
                .append(editable3)
                .append(editable4)
                .append(editable5)
                .append(editable6);
        if (completeListener != null) {
            completeListener.onCodeComplete(code.toString());
        }
    }

    public void showKeyboard() {
        codeInput1.requestFocus();
        KeyboardUtils.showSoftInput(getContext(), codeInput1);
    }

    public void setOnCodeCompleteListener(OnCodeCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Each setText("") fires that field's watcher, which finds the first field empty and returns
     * without a callback. Focus then goes back to the first field.
     */
    public void clearCode() {
        codeInput1.setText("");
        codeInput2.setText("");
        codeInput3.setText("");
        codeInput4.setText("");
        codeInput5.setText("");
        codeInput6.setText("");
        codeInput1.requestFocus();
    }
}
