/*
 * Shows the pay-password layout as a screen-wide popup and forwards the title, listener, two-step
 * confirmation and clearing to the PasswordView found inside it. That view is looked up once, in
 * the constructor; if the layout has no view with that id, every forwarding method does nothing.
 * Showing and dismissing use the PopupWindow methods inherited by this class.
 */
package com.dravilor.android.widget.password;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dravilor.mobile.widget.R;

public class PayPasswordPopup extends PopupWindow {
  private PasswordView passwordView;
  private PasswordListener listener;
  private View contentView;
  private int screenWidth;

  /**
   * The constructor binds the view while this field is still null, so a listener reaches the
   * PasswordView only through this method, called after construction.
   */
  public void setPasswordListener(PasswordListener listener) {
    this.listener = listener;
    if(passwordView != null){
      passwordView.setListener(this.listener);
    }
  }

  public PayPasswordPopup(Activity context, String title) {
    super(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.fragment_pay_password, null);
    this.setContentView(contentView);
    DisplayMetrics outMetrics = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    // Width is the display width in pixels, so the popup spans the screen horizontally.
    screenWidth = outMetrics.widthPixels;
    this.setWidth(screenWidth);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setFocusable(true);
    // Fully transparent background, so only the inflated layout is visible.
    this.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    bindPasswordView(contentView);
    if (passwordView != null){
      passwordView.setTitle(title);
    }
  }

  private void bindPasswordView(View contentView) {
    passwordView = (PasswordView) contentView.findViewById(R.id.pay_password_pv);
    if(passwordView != null){
      passwordView.setListener(listener);
    }
  }

  public void setTwoConfirmPassword(boolean twoConfirm){
    if(passwordView != null){
      passwordView.setIsTwoConfirmPassword(twoConfirm);
    }
  }

  /**
   * 清空密码输入框
   */
  public void clearPassword(){
    if(passwordView != null){
      passwordView.clearPassword();
    }
  }
}
