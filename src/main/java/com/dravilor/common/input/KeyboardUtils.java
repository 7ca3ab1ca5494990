/*
 * Focuses an EditText and asks the input method service to show the soft keyboard for it; a null
 * field does nothing, and a missing service skips only the show request.
 */
package com.dravilor.common.input;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /** 让输入框获得焦点并弹出软键盘 */
    public static void showSoftInput(Context context, EditText editText) {
        if (editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
