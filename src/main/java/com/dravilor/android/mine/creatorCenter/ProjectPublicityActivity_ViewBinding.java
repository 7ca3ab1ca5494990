/*
 * Connects the publicity screen's view fields and title-button click handlers to views found under
 * a source view, and later clears them again. The constructor fills every field and attaches
 * listeners that forward to the activity's onClick and RightonClick. It keeps the two clickable
 * views so that unbind can detach their listeners, and unbind may run only once per binding.
 */
package com.dravilor.android.mine.creatorCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravilor.android.R;
import com.dravilor.refresh.RefreshLayout;

public class ProjectPublicityActivity_ViewBinding<T extends ProjectPublicityActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View titleLeftView;

  private View titleRightView;

  @UiThread
  public ProjectPublicityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the view is missing, and the listener added below
    // ignores taps that come too soon after another one.
    view = Utils.findRequiredView(source, R.id.normal_title_left_iv, "field 'normalTitleLeftIV' and method 'onClick'");
    target.normalTitleLeftIV = Utils.castView(view, R.id.normal_title_left_iv, "field 'normalTitleLeftIV'", ImageView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.normal_title_right_tv, "field 'normalTitleRightTV' and method 'RightonClick'");
    target.normalTitleRightTV = Utils.castView(view, R.id.normal_title_right_tv, "field 'normalTitleRightTV'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.RightonClick();
      }
    });
    target.normalTitleCenterTV = Utils.findRequiredViewAsType(source, R.id.normal_title_center_tv, "field 'normalTitleCenterTV'", TextView.class);
    target.streamPlv = Utils.findRequiredViewAsType(source, R.id.stream_plv, "field 'streamPlv'", ListView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", RefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalTitleLeftIV = null;
    target.normalTitleRightTV = null;
    target.normalTitleCenterTV = null;
    target.streamPlv = null;
    target.refreshView = null;
    target.loading = null;

    // The listeners are detached before the references are dropped, so the views no longer call
    // back into the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    this.target = null;
  }
}
