/*
 * Coupon picker panel that lists refundable coupons, lets the user select one, and on submit hands
 * the chosen coupon to its RefundCallback so that reasons are loaded. setCards must be called
 * before the submit button is used, because onClick reads the adapter that setCards creates; the
 * cancel icon asks the callback to close.
 */
package com.dravilor.android.mallOrder.refund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilor.android.mallOrder.R;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.model.bean.MallOrderDetailBean;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

/**
 * 选择退款卡劵界面
 *
 */
public class SelectRefundCardView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View rootView;

    private ImageView cancelIcon;
    private ListView cardList;
    private Button submitButton;
    private TextView tipsText;

    private RefundCardAdapter adapter;
    private List<MallOrderDetailBean.ConsumerCouponIssue> cards;

    private RefundCallback callback;

    public SelectRefundCardView(Context context) {
        this(context, null);
    }

    /**
     * Inflates its own layout as a child, so child views are found in rootView rather than in this
     * view.
     */
    public SelectRefundCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        this.context = context;

        rootView = View.inflate(context, R.layout.mall_order_select_card, null);
        addView(rootView);

        bindViews();
        bindListeners();
    }

    private void bindViews() {
        cancelIcon = (ImageView) rootView.findViewById(R.id.refund_cancel_iv);
        cardList = (ListView) rootView.findViewById(R.id.refund_item_card_lv);
        submitButton = (Button) rootView.findViewById(R.id.refund_btn);
        tipsText = (TextView) rootView.findViewById(R.id.refund_card_tips_tv);
    }

    public void setCards(List<MallOrderDetailBean.ConsumerCouponIssue> consumerCouponIssues) {
        cards = consumerCouponIssues;

        cardList.setVisibility(VISIBLE);

        // A new adapter is made on every call, which also drops any earlier selection.
        adapter = new RefundCardAdapter(context, null, null);
        cardList.setAdapter(adapter);
        ListHolder<MallOrderDetailBean.ConsumerCouponIssue> lHolder = new ListHolder<>(cards);
        adapter.setData(lHolder, LoadType.REFRESH, true);

        // The tips line appears only when there is more than one coupon to choose from.
        if (cards != null && cards.size() > 1) {
            tipsText.setVisibility(VISIBLE);
        } else {
            tipsText.setVisibility(GONE);
        }
    }

    private void bindListeners() {
        cancelIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Tapping a row only toggles the selection; nothing is sent until submit is pressed.
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggleSelection(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too quickly after the previous one is ignored.
        if (AppUtils.isFastClick())
            return;
        int i = v.getId();
        if (i == R.id.refund_cancel_iv) {
            if (callback != null)
                callback.close();

        } else if (i == R.id.refund_btn) {
            // The bounds check rejects -1 and any index left over after the list shrank, so only a
            // real coupon reaches requestReasons.
            if (adapter.getSelectedPosition() >= 0 && adapter.getSelectedPosition() < adapter.getCount()) {
                if (callback != null)
                    callback.requestReasons(adapter.getItem(adapter.getSelectedPosition()));

            } else {
                ToastUtil.showShortToastTextUncached(context,"请先选择一张卡劵");
            }
        }
    }

    /**
     * Without a callback, cancel does nothing and a valid submit is silently dropped.
     */
    public void setInnerCall(RefundCallback callback) {
        this.callback = callback;
    }
}
