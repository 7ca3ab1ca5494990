/*
 * List adapter for refund reasons that shows each reason's text and marks the single selected row
 * by its text color. The selection lives in selectedPosition, which toggleSelection changes and
 * every bind reads.
 */
package com.dravilor.android.mallOrder.refund;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilor.android.mallOrder.R;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.MallOrderRefundReasonBean;

/**
 * 退款原因适配器
 */
public class RefundReasonAdapter extends PagingAdapter<MallOrderRefundReasonBean> {

    private Context context;
    /**
     * A value of -1 means no reason is selected, which lets the reason panel fall back to the
     * typed text.
     */
    private int selectedPosition = -1;

    /**
     * Works like the coupon adapter's toggle: passing the current row clears it, and any other
     * value, including -1, becomes the selection.
     */
    public void toggleSelection(int position) {
        if (position == selectedPosition) { // 取消选择
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }

        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public RefundReasonAdapter(Context context, View layoutLoading, View layoutEmpty) {
        super(context, layoutLoading, layoutEmpty);

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view from the paging base class is returned unchanged.
        View pagerView = super.getView(position, convertView, parent);
        if (pagerView != null) {
            return pagerView;
        }

        ReasonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mall_order_refund_reason_item_1, null);
            holder = new ReasonViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReasonViewHolder) convertView.getTag();
        }

        holder.bind(position);
        holder.loadItem(position);
        return convertView;
    }

    private class ReasonViewHolder {

        TextView textView;

        ReasonViewHolder(View view) {
            // The reason row layout reuses the refund_card_no_tv id for its text view.
            textView = (TextView) view.findViewById(R.id.refund_card_no_tv);
        }

        public void bind(int position) {
            final MallOrderRefundReasonBean bean = getItem(position);
            if (bean == null)
                return;
            textView.setText(bean.text);
            // The color is set on every bind so that recycled rows never keep a stale highlight.
            if (position == selectedPosition) {
                textView.setTextColor(Color.parseColor("#FF6C36"));
            } else {
                textView.setTextColor(Color.parseColor("#2A2C33"));
            }
        }

        public void loadItem(final int position) {
            final MallOrderRefundReasonBean bean = getItem(position);
        }
    }
}
