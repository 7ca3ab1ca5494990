/*
 * Wires a row's support button. It styles the button, and on a click it ignores rapid repeats and
 * opens the training payment screen for the item's title, provided the view's host is a
 * SupportActivity. It also offers a payability check that shows a single-button tip dialog when
 * the response marks the item as not payable.
 */
package com.dravilor.android.training.support;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v4.app.SupportActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.training.R;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.SupportItemResponse;

public class SupportActionHelper {
    public SupportItemBean bean;
    public SupportItemResponse response;
    public TextView button;
    private SupportActivity activity;

    private static final String showRiskKey = "isshowrisk";

    public SupportActionHelper(SupportItemBean bean, SupportItemResponse response, TextView button) {
        this.bean = bean;
        this.response = response;
        this.button = button;
        // Every click goes through onSupportClick with the clicked view.
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSupportClick(view);
            }
        });
        // activity is set only when the host is a SupportActivity. styleButton reads resources
        // through the button itself.
        Activity hostActivity = AppUtils.getActivity(button.getContext());
        if (hostActivity != null && hostActivity instanceof SupportActivity) {
            activity = (SupportActivity)hostActivity;
        }
        setupButton();
    }

    private void dispose() {

    }

    private boolean isPayable(SupportItemBean bean, String userId) {
        return response != null && 1 == response.getPayable() && !isSoldOut(bean) && !response.getUserId().equals(userId);
    }

    private boolean isSoldOut(SupportItemBean item) {
        return item.getNum() > 0 && item.getNumUse() >= item.getNum();
    }

    private void setupButton() {
        styleButton();
    }

    /**
     * The color, background and label are the same for every bean and response.
     */
    private void styleButton() {
        button.setTextColor(button.getResources().getColor(R.color.common_c1));
        button.setBackgroundResource(R.drawable.training_shape_support_btn_true);
        button.setText("我要支持");
    }

    public void onSupportClick(View view) {
        // Rapid repeat taps, as judged by AppUtils.isFastClick, are dropped.
        if (AppUtils.isFastClick()) {
            return;
        }
        if (bean == null) {
            return;
        }
        // The host is resolved again at click time. If it is not a SupportActivity, the activity
        // found in the constructor is kept.
        Activity hostActivity = AppUtils.getActivity(view.getContext());
        if (hostActivity != null && hostActivity instanceof SupportActivity) {
            activity = (SupportActivity)hostActivity;
        }
        if (null == activity) {
            return;
        }
        // Only the item title is passed to the payment screen.
        Navigator.openTrainingPay(activity, bean.getTitle());
    }

    private void refreshUser() {
        if (UserSession.isLoggedIn()) {
            MainHttp.getUserDetail2(new UnauthorizedListener<ResultResponse<UserBean>>() {
                @Override
                public void onError(String code, String msg) {

                }

                @Override
                public void onSuccess(ResultResponse<UserBean> response) {
                    UserSession.saveUser(response.getResult());
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onUnauthorized() {

                }
            });
        }
    }

    /**
     * Returns false and shows the unpayable tip only when the response's payable value is 0. A
     * null response or any other value returns true.
     */
    public boolean checkPayable() {
        if (response != null && response.getPayable() == 0) {
            showTip(response.getUnPayableTip());
            return false;
        }

        return true;
    }

    public void showTip(String tip) {
        // The dialog is built on the helper's activity. Its single button dismisses it, allowing
        // state loss.
        new SingleButtonDialog.DialogBuilder(activity).setTitle("提示")
                .setContent(tip).setContentGravity(Gravity.CENTER)
                .setCallback(new FullScreenDialog.DialogListener() {

                    @Override
                    public void onHideClick(DialogFragment dialogFragment) {
                        dialogFragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .show();
    }

    public void setBean(SupportItemBean bean) {

    }

    private void resetState() {

    }

    private void releaseResources() {

    }

    private void clearState() {

    }
}
