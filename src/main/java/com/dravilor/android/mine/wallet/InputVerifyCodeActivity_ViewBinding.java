/*
 * Binds InputVerifyCodeActivity's five view fields and routes clicks on the back arrow, the right
 * title text and the send button to target.onClick. Those three views are also kept in this
 * object's own fields so unbind can detach their listeners after clearing the activity's fields.
 * The constructor must run on the UI thread after the layout is set, and unbind may run only once.
 */
package com.dravilor.android.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravilor.android.R;

public class InputVerifyCodeActivity_ViewBinding<T extends InputVerifyCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View normalTitleLeftIvView;

  private View normalTitleRightTvView;

  private View sendVercodeBtnView;

  @UiThread
  public InputVerifyCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first and then cast, because the same view also receives a click
    // listener below.
    view = Utils.findRequiredView(source, R.id.normal_title_left_iv, "field 'normalTitleLeftIv' and method 'onClick'");
    target.normalTitleLeftIv = Utils.castView(view, R.id.normal_title_left_iv, "field 'normalTitleLeftIv'", ImageView.class);
    normalTitleLeftIvView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before it re-enables
    // itself on the next main-thread pass, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.normalTitleCenterTv = Utils.findRequiredViewAsType(source, R.id.normal_title_center_tv, "field 'normalTitleCenterTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.normal_title_right_tv, "field 'normalTitleRightTv' and method 'onClick'");
    target.normalTitleRightTv = Utils.castView(view, R.id.normal_title_right_tv, "field 'normalTitleRightTv'", TextView.class);
    normalTitleRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.inputVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.input_verify_code_et, "field 'inputVerifyCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_vercode_btn, "field 'bindSendVercodeBtn' and method 'onClick'");
    target.bindSendVercodeBtn = Utils.castView(view, R.id.send_vercode_btn, "field 'bindSendVercodeBtn'", Button.class);
    sendVercodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalTitleLeftIv = null;
    target.normalTitleCenterTv = null;
    target.normalTitleRightTv = null;
    target.inputVerifyCodeEt = null;
    target.bindSendVercodeBtn = null;

    // Removing the listener breaks the view's reference to the activity, which the anonymous
    // listener holds.
    normalTitleLeftIvView.setOnClickListener(null);
    normalTitleLeftIvView = null;
    normalTitleRightTvView.setOnClickListener(null);
    normalTitleRightTvView = null;
    sendVercodeBtnView.setOnClickListener(null);
    sendVercodeBtnView = null;

    this.target = null;
  }
}
