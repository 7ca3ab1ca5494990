/*
 * Connects BillItemDetailsActivity's @BindView fields to views in a layout. The constructor finds
 * each id under the given root view and assigns it, with its type checked, to the matching field.
 * unbind clears those fields and the stored target. The constructor must run on the UI thread
 * after the layout exists, and unbind may be called only once.
 */
package com.dravilor.android.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravilor.android.R;

public class BillItemDetailsActivity_ViewBinding<T extends BillItemDetailsActivity> implements Unbinder {
  /**
   * This is null after unbind, which is how a second unbind call detects that the bindings were
   * already cleared.
   */
  protected T target;

  @UiThread
  public BillItemDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView; the quoted field name appears in
    // that error message.
    target.billItemNumber = Utils.findRequiredViewAsType(source, R.id.bill_item_number, "field 'billItemNumber'", TextView.class);
    target.billItemNumberLl = Utils.findRequiredViewAsType(source, R.id.bill_item_number_ll, "field 'billItemNumberLl'", LinearLayout.class);
    target.billItemTime = Utils.findRequiredViewAsType(source, R.id.bill_item_time, "field 'billItemTime'", TextView.class);
    target.billItemNameLl = Utils.findRequiredViewAsType(source, R.id.bill_item_name_ll, "field 'billItemNameLl'", LinearLayout.class);
    target.billItemName = Utils.findRequiredViewAsType(source, R.id.bill_item_name, "field 'billItemName'", TextView.class);
    target.billItemAmountLl = Utils.findRequiredViewAsType(source, R.id.bill_item_amount_ll, "field 'billItemAmountLl'", LinearLayout.class);
    target.billItemAmountTV = Utils.findRequiredViewAsType(source, R.id.bill_item_amount_tv, "field 'billItemAmountTV'", TextView.class);
    target.billItemAmount = Utils.findRequiredViewAsType(source, R.id.bill_item_amount, "field 'billItemAmount'", TextView.class);
    target.billItemObjectLl = Utils.findRequiredViewAsType(source, R.id.bill_item_object_ll, "field 'billItemObjectLl'", LinearLayout.class);
    target.billItemObject = Utils.findRequiredViewAsType(source, R.id.bill_item_object, "field 'billItemObject'", TextView.class);
    target.billItemObjectTV = Utils.findRequiredViewAsType(source, R.id.bill_item_object_tv, "field 'billItemObjectTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the views be released even if the activity object outlives
    // them.
    target.billItemNumber = null;
    target.billItemNumberLl = null;
    target.billItemTime = null;
    target.billItemNameLl = null;
    target.billItemName = null;
    target.billItemAmountLl = null;
    target.billItemAmountTV = null;
    target.billItemAmount = null;
    target.billItemObjectLl = null;
    target.billItemObject = null;
    target.billItemObjectTV = null;

    this.target = null;
  }
}
