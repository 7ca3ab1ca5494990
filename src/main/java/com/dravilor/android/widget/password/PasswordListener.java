/*
 * Callbacks handed to PasswordView for closing, each key input, a finished password and
 * forgotten-password requests.
 */
package com.dravilor.android.widget.password;

import android.widget.TextView;

/**
 * desc: 密码键盘监听
 */
public interface PasswordListener {

  void onClose();

  void onKeyInput(TextView view, int number);

  void onPasswordComplete(String password);

  void onForgetPassword();
}
