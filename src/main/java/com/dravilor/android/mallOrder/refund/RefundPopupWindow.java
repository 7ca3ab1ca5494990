/*
 * Bottom popup that takes a refund request through two panels: a coupon picker, then a reason
 * picker that submits the request. The Builder gathers the order number, SKU id, coupons and
 * optional preset reasons, and the constructor wires both panels to this window as their
 * RefundCallback. Choosing a coupon calls requestReasons, which fetches that coupon's reasons from
 * the server and switches to the reason panel only if some come back. Dismissing restores the
 * activity's window alpha, and a successful submit is passed on to the RefundSubmitListener.
 */
package com.dravilor.android.mallOrder.refund;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dravilor.android.mallOrder.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.MallOrderDetailBean;
import com.dravilor.mobile.model.bean.MallOrderRefundReasonBean;
import com.dravilor.mobile.model.response.ResultsResponse;

import java.util.List;

/**
 * 申请退款
 *
 */
public class RefundPopupWindow extends PopupWindow implements RefundCallback {

    private BFragmentActivity activity;
    private View contentView;

    private SelectRefundCardView cardView;
    private SelectRefundReasonView reasonView;

    private String orderNo;
    private String skuId;

    private List<MallOrderDetailBean.ConsumerCouponIssue> couponIssues;
    private List<MallOrderRefundReasonBean> refundReasons;

    private RefundSubmitListener listener;

    /**
     * The constructor is private, so windows are built only through Builder.create; the content
     * view must be set before either panel is looked up in it.
     */
    private RefundPopupWindow(BFragmentActivity activity, Builder builder) {
        super(activity);

        this.activity = activity;
        this.contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mall_order_popup_refund, null);
        setContentView(contentView);
        setupWindow(activity);

        orderNo = builder.orderNo;
        skuId = builder.skuId;
        couponIssues = builder.couponIssues;
        refundReasons = builder.refundReasons;

        cardView = (SelectRefundCardView) contentView.findViewById(R.id.selectRefundCardView);
        cardView.setCards(couponIssues);
        cardView.setInnerCall(this);

        reasonView = (SelectRefundReasonView) contentView.findViewById(R.id.selectRefundReasonView);
        reasonView.setOrderInfo(orderNo, skuId);
        reasonView.setInnerCall(this);

        // With at least one coupon, the coupon panel shows first; with none or a null list, the
        // reason panel opens directly and submits with no coupon.
        if (couponIssues != null && couponIssues.size() > 0) {
            cardView.setVisibility(View.VISIBLE);
            reasonView.setVisibility(View.GONE);

        } else {
            cardView.setVisibility(View.GONE);
            reasonView.setVisibility(View.VISIBLE);
        }
        // Preset reasons fill the reason panel up front; without them, it stays empty until a
        // coupon's reasons are loaded.
        if (refundReasons != null) {
            reasonView.setRefundReasons(refundReasons);
        }
    }

    /**
     * Sizes the window to the full screen width and to its content height, and lets it take focus
     * and the soft keyboard so the reason field can be typed into, panning the layout rather than
     * resizing it.
     */
    private void setupWindow(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        setWidth(dm.widthPixels);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.BottomDialog);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void requestReasons(MallOrderDetailBean.ConsumerCouponIssue couponIssue) {
        loadRefundReasons(orderNo, skuId, couponIssue);
    }

    /**
     * A failed submit closes the popup, whereas onSuccess leaves it open and only notifies the
     * listener.
     */
    @Override
    public void onFailure() {
        dismiss();
    }

    @Override
    public void onSuccess() {
        if (listener != null)
            listener.onRefundSubmitted();
    }

    /**
     * Every close path, including close and onFailure, goes through here, so the activity's window
     * alpha is reset to 1 each time.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        BFragmentActivity.setWindowAlpha(activity, 1f);
    }

    public static class Builder {
        private String orderNo;
        private String skuId;

        private List<MallOrderDetailBean.ConsumerCouponIssue> couponIssues;
        private List<MallOrderRefundReasonBean> refundReasons;

        public Builder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder setSkuId(String skuId) {
            this.skuId = skuId;
            return this;
        }

        public Builder setCouponIssues(List<MallOrderDetailBean.ConsumerCouponIssue> couponIssues) {
            this.couponIssues = couponIssues;
            return this;
        }

        public Builder setRefundReasons(List<MallOrderRefundReasonBean> refundReasons) {
            this.refundReasons = refundReasons;
            return this;
        }

        public RefundPopupWindow create(BFragmentActivity activity) {
            return new RefundPopupWindow(activity, this);
        }
    }

    public void setListener(RefundSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the server for the refund reasons that apply to the chosen coupon; couponIssue must not
     * be null, because its id is read before the request is sent.
     */
    public void loadRefundReasons(String orderNo, String skuId, final MallOrderDetailBean.ConsumerCouponIssue couponIssue) {
        MainHttp.getMallOrderCheckReturn2(couponIssue.id, orderNo, skuId, new UnauthorizedListener<ResultsResponse<MallOrderRefundReasonBean>>() {
            @Override
            public void onSuccess(ResultsResponse<MallOrderRefundReasonBean> response) {
                List<MallOrderRefundReasonBean> reasonBeen = response.getResult();
                // An empty result keeps the coupon panel showing with no message. Otherwise the
                // coupon is stored before the reasons, so a later submit carries its id.
                if (reasonBeen.size() > 0) {
                    cardView.setVisibility(View.GONE);
                    reasonView.setVisibility(View.VISIBLE);
                    reasonView.setConsumerCouponIssue(couponIssue);
                    reasonView.setRefundReasons(reasonBeen);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // An error only shows a toast and leaves the coupon panel open for another try.
                ToastUtil.showShortToastTextUncached(activity, errorMsg);
            }

            @Override
            public void onUnauthorized() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface RefundSubmitListener {

        /**
         * 退款提交成功
         */
        void onRefundSubmitted();
    }
}
