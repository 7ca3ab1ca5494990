/*
 * Reason picker panel that lets the user either select a reason supplied by the server or type
 * one, then submits the refund for the order, the SKU and an optional coupon. The popup gives it
 * the order info, the chosen coupon and the reason list, and it reports back through
 * RefundCallback. Selecting a list row and tapping the text input exclude each other, since each
 * clears the other's highlight; on submit, a selected row wins over typed text.
 */
package com.dravilor.android.mallOrder.refund;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilor.android.mallOrder.R;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.MallOrderDetailBean;
import com.dravilor.mobile.model.bean.MallOrderRefundReasonBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

/**
 * 选择退款原因界面
 *
 */
public class SelectRefundReasonView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View rootView;

    private ImageView cancelIcon;
    private ListView reasonList;
    private TextView inputTips;
    private EditText inputEdit;
    private Button submitButton;
    private LinearLayout inputLayout;

    /**
     * 适配器
     */
    private RefundReasonAdapter adapter;

    private RefundCallback callback;

    private String orderNo;
    private String skuId;
    /**
     * The coupon picked in the coupon panel; it stays null when the popup opened straight on the
     * reasons.
     */
    private MallOrderDetailBean.ConsumerCouponIssue mConsumerCouponIssue;

    public SelectRefundReasonView(Context context) {
        this(context, null);
    }

    /**
     * Inflates its layout as a child and wires the listeners at once; the adapter stays null until
     * setRefundReasons receives a non-empty list.
     */
    public SelectRefundReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        this.context = context;

        rootView = View.inflate(context, R.layout.mall_order_select_refund_reason, null);
        addView(rootView);

        bindViews();
        bindListeners();
    }

    private void bindViews() {
        cancelIcon = (ImageView) rootView.findViewById(R.id.refund_cancel_iv);
        reasonList = (ListView) rootView.findViewById(R.id.refund_item_reason_lv);
        inputTips = (TextView) rootView.findViewById(R.id.refund_reason_input_tips_tv);
        inputLayout = (LinearLayout) rootView.findViewById(R.id.refund_reason_input_ll);
        inputEdit = (EditText) rootView.findViewById(R.id.refund_reason_input_et);
        submitButton = (Button) rootView.findViewById(R.id.refund_submit_btn);
    }

    /**
     * Must be set before submit, because both values go into the refund request unchecked.
     */
    public void setOrderInfo(String orderNo, String skuId) {
        this.orderNo = orderNo;
        this.skuId = skuId;
    }

    private void bindListeners() {
        cancelIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a listed reason returns the input tip to its normal color.
                adapter.toggleSelection(position);
                inputTips.setTextColor(Color.parseColor("#2A2C33"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick())
            return;
        int i = v.getId();
        if (i == R.id.refund_cancel_iv) {
            if (callback != null)
                callback.close();

        } else if (i == R.id.refund_reason_input_ll || i == R.id.refund_reason_input_et) {
            // Tapping the input area highlights its tip and clears the list selection;
            // toggleSelection(-1) ends at -1 whether or not a row was selected.
            inputTips.setTextColor(Color.parseColor("#FF6C36"));
            if (adapter != null)
                adapter.toggleSelection(-1);

        } else if (i == R.id.refund_submit_btn) {
            String reason = "";
            // A selected row takes priority; the typed text is used only when no row is selected
            // or there is no adapter.
            if (adapter != null && adapter.getSelectedPosition() >= 0) {
                MallOrderRefundReasonBean chooseRefundReason = adapter.getItem(adapter.getSelectedPosition());
                reason = chooseRefundReason.text;
            } else {
                reason = inputEdit.getEditableText().toString();
            }

            // With no selection and blank input, the method stops here with a toast and sends no
            // request.
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.showShortToastTextUncached(context,"请选择或是输入退款原因");
                return;
            }

            // Without a coupon, an empty id is sent rather than reading a field of null.
            String couponId = (mConsumerCouponIssue != null ? mConsumerCouponIssue.id : "");
            submitRefund(couponId, orderNo, reason, skuId);
        }
    }

    public void setInnerCall(RefundCallback callback) {
        this.callback = callback;
    }

    /**
     * The popup sets this before it sets the new reasons, so the coupon id is ready when the user
     * submits.
     */
    public void setConsumerCouponIssue(MallOrderDetailBean.ConsumerCouponIssue cci) {
        mConsumerCouponIssue = cci;
    }

    /**
     * 设置退款原因
     */
    public void setRefundReasons(List<MallOrderRefundReasonBean> reasons) {
        // An empty list leaves any earlier adapter and list in place; reasons must not be null,
        // because its size is read first.
        if (reasons.size() > 0) {
            reasonList.setVisibility(VISIBLE);

            adapter = new RefundReasonAdapter(context, null, null);
            reasonList.setAdapter(adapter);
            ListHolder<MallOrderRefundReasonBean> lHolder = new ListHolder<>(reasons);
            adapter.setData(lHolder, LoadType.REFRESH, true);
            AppUtils.setListViewHeight(reasonList);
        }
    }

    /**
     * 提交申请退款
     *
     * @param couponIssueCodeId 卡券id
     * @param orderNo           订单号
     * @param cause             原因
     * @param skuId             商品规格id
     */
    public void submitRefund(String couponIssueCodeId, String orderNo, String cause, String skuId) {
        // On success, shows a toast and calls callback.onSuccess. On error, shows the error
        // message and calls callback.onFailure, which closes the popup in RefundPopupWindow.
        MainHttp.mallOrderRefund2(couponIssueCodeId, orderNo, cause, skuId, new UnauthorizedListener<ResultResponse<String>>() {

            @Override
            public void onSuccess(ResultResponse<String> response) {
                // Success leaves this panel as it is; closing the popup, if it happens, is up to
                // the callback's owner.
                ToastUtil.showShortToastTextUncached(context,"成功申请退款");

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);

                ToastUtil.showShortToastTextUncached(context,errorMsg);

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onUnauthorized() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
