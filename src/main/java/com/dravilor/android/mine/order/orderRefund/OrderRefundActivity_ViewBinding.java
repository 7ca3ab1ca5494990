/*
 * Looks up the fourteen view fields of OrderRefundActivity in the source view by id and type and
 * writes them into the activity. unbind clears the same fields and then the target, so the binding
 * can be undone only once. The fields are set straight on the activity, so they must stay at
 * package or wider access.
 */
package com.dravilor.android.mine.order.orderRefund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravilor.android.R;

public class OrderRefundActivity_ViewBinding<T extends OrderRefundActivity> implements Unbinder {
    protected T target;

    @UiThread
    public OrderRefundActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not in the layout or the view is not of the
        // given class, and the quoted field name appears in that error message.
        target.normalTitleLeftIv = Utils.findRequiredViewAsType(source, R.id.normal_title_left_iv, "field 'normalTitleLeftIv'", ImageView.class);
        target.normalTitleCenterTv = Utils.findRequiredViewAsType(source, R.id.normal_title_center_tv, "field 'normalTitleCenterTv'", TextView.class);
        target.normalTitleRightIv = Utils.findRequiredViewAsType(source, R.id.normal_title_right_iv, "field 'normalTitleRightIv'", ImageView.class);
        target.normalTitleRightTv = Utils.findRequiredViewAsType(source, R.id.normal_title_right_tv, "field 'normalTitleRightTv'", TextView.class);
        target.normalTitleCommonRl = Utils.findRequiredViewAsType(source, R.id.normal_title_common_rl, "field 'normalTitleCommonRl'", RelativeLayout.class);
        target.refundType = Utils.findRequiredViewAsType(source, R.id.refund_type, "field 'refundType'", TextView.class);
        target.refundMoney = Utils.findRequiredViewAsType(source, R.id.refund_money, "field 'refundMoney'", TextView.class);
        target.refundInputReason = Utils.findRequiredViewAsType(source, R.id.refund_input_reason, "field 'refundInputReason'", TextView.class);
        target.refundInputArrow = Utils.findRequiredViewAsType(source, R.id.refund_input_arrow, "field 'refundInputArrow'", ImageView.class);
        target.refundReason = Utils.findRequiredViewAsType(source, R.id.refund_reason, "field 'refundReason'", LinearLayout.class);
        target.refundReasonUser = Utils.findRequiredViewAsType(source, R.id.refund_reason_user, "field 'refundReasonUser'", EditText.class);
        target.refundReasonUserNumber = Utils.findRequiredViewAsType(source, R.id.refund_reason_user_number, "field 'refundReasonUserNumber'", TextView.class);
        target.refundReasonUserLl = Utils.findRequiredViewAsType(source, R.id.refund_reason_user_ll, "field 'refundReasonUserLl'", LinearLayout.class);
        target.refundCommit = Utils.findRequiredViewAsType(source, R.id.refund_commit, "field 'refundCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local so the fields below are cleared on the same activity that
        // the guard checks.
        T target = this.target;
        // A second unbind fails here, because the target is cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field is set to null so the activity no longer points at views from its layout
        // after unbinding.
        target.normalTitleLeftIv = null;
        target.normalTitleCenterTv = null;
        target.normalTitleRightIv = null;
        target.normalTitleRightTv = null;
        target.normalTitleCommonRl = null;
        target.refundType = null;
        target.refundMoney = null;
        target.refundInputReason = null;
        target.refundInputArrow = null;
        target.refundReason = null;
        target.refundReasonUser = null;
        target.refundReasonUserNumber = null;
        target.refundReasonUserLl = null;
        target.refundCommit = null;

        // Clearing the target last is what arms the guard above for any later call.
        this.target = null;
    }
}
