/*
 * Connects RechargeSucessActivity's view fields to its layout. The constructor looks up each ID in
 * the source view and writes the result into the target. unbind later clears those same fields.
 * Each binding can be unbound only once, because the target reference is dropped at the end.
 */
package com.dravilor.android.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravilor.android.R;

public class RechargeSucessActivity_ViewBinding<T extends RechargeSucessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeSucessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws when the ID is absent from the layout, naming the quoted field in
    // its message; the AsType variant also checks that the view has the given class.
    target.view = Utils.findRequiredView(source, R.id.root, "field 'view'");
    target.normalTitleLeftIv = Utils.findRequiredViewAsType(source, R.id.normal_title_left_iv, "field 'normalTitleLeftIv'", ImageView.class);
    target.normalTitleCenterTv = Utils.findRequiredViewAsType(source, R.id.normal_title_center_tv, "field 'normalTitleCenterTv'", TextView.class);
    target.normalTitleRightTv = Utils.findRequiredViewAsType(source, R.id.normal_title_right_tv, "field 'normalTitleRightTv'", TextView.class);
    target.rechargeSucessTypeTv = Utils.findRequiredViewAsType(source, R.id.recharge_sucess_type_tv, "field 'rechargeSucessTypeTv'", TextView.class);
    target.rechargeSucessAmountTv = Utils.findRequiredViewAsType(source, R.id.recharge_sucess_amount_tv, "field 'rechargeSucessAmountTv'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", Button.class);
    target.payBtn = Utils.findRequiredViewAsType(source, R.id.set_pay_password_btn, "field 'payBtn'", Button.class);
    target.payPasswordTV = Utils.findRequiredViewAsType(source, R.id.set_pay_password_tv, "field 'payPasswordTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view = null;
    target.normalTitleLeftIv = null;
    target.normalTitleCenterTv = null;
    target.normalTitleRightTv = null;
    target.rechargeSucessTypeTv = null;
    target.rechargeSucessAmountTv = null;
    target.backBtn = null;
    target.payBtn = null;
    target.payPasswordTV = null;

    // Dropping the target keeps this binding object from holding on to the activity.
    this.target = null;
  }
}
