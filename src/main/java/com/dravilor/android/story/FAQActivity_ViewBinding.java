/*
 * Connects FAQActivity's annotated fields to views in a layout for ButterKnife. The constructor
 * finds each id in the source view, checks its type and assigns it to the target, so a missing or
 * wrongly typed view throws at bind time. unbind nulls all the fields and the target reference,
 * and a second call throws an IllegalStateException.
 */
package com.dravilor.android.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravilor.android.R;
import com.dravilor.refresh.RefreshLayout;

public class FAQActivity_ViewBinding<T extends FAQActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FAQActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.normalTitleLeftIv = Utils.findRequiredViewAsType(source, R.id.normal_title_left_iv, "field 'normalTitleLeftIv'", ImageView.class);
    target.normalTitleCenterTv = Utils.findRequiredViewAsType(source, R.id.normal_title_center_tv, "field 'normalTitleCenterTv'", TextView.class);
    target.streamPlv = Utils.findRequiredViewAsType(source, R.id.stream_plv, "field 'streamPlv'", ListView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    // The type checked here is the project's own RefreshLayout from the imports, which must match
    // the view declared in the layout.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", RefreshLayout.class);
    target.normalTitleRightTv = Utils.findRequiredViewAsType(source, R.id.normal_title_right_tv, "field 'normalTitleRightTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalTitleLeftIv = null;
    target.normalTitleCenterTv = null;
    target.streamPlv = null;
    target.loading = null;
    target.refreshView = null;
    target.normalTitleRightTv = null;

    this.target = null;
  }
}
