/*
 * Connects EditFAQActivity's annotated fields to views in a layout for ButterKnife. The
 * constructor looks up each id in the source view, checks its type and assigns it to the target;
 * unbind sets every field and the target back to null, so calling unbind a second time throws an
 * IllegalStateException.
 */
package com.dravilor.android.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravilor.android.R;

public class EditFAQActivity_ViewBinding<T extends EditFAQActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditFAQActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes findRequiredViewAsType throw, naming the field
    // in its message.
    target.normalTitleLeftIv = Utils.findRequiredViewAsType(source, R.id.normal_title_left_iv, "field 'normalTitleLeftIv'", ImageView.class);
    target.normalTitleCenterTv = Utils.findRequiredViewAsType(source, R.id.normal_title_center_tv, "field 'normalTitleCenterTv'", TextView.class);
    target.normalTitleRightTv = Utils.findRequiredViewAsType(source, R.id.normal_title_right_tv, "field 'normalTitleRightTv'", TextView.class);
    target.commentsReplyTitle = Utils.findRequiredViewAsType(source, R.id.comments_reply_title, "field 'commentsReplyTitle'", EditText.class);
    target.commentsReplyContent = Utils.findRequiredViewAsType(source, R.id.comments_reply_content, "field 'commentsReplyContent'", EditText.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalTitleLeftIv = null;
    target.normalTitleCenterTv = null;
    target.normalTitleRightTv = null;
    target.commentsReplyTitle = null;
    target.commentsReplyContent = null;
    target.textNum = null;

    this.target = null;
  }
}
