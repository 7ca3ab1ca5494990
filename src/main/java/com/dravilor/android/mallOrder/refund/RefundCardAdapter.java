/*
 * List adapter for refundable coupons that shows each coupon's code, its validity line and a
 * selected or unselected icon, and tracks at most one selected row. toggleSelection updates the
 * shared selectedPosition and redraws the list, and each getView binds a recycled holder against
 * that position, so the icon always follows the latest toggle.
 */
package com.dravilor.android.mallOrder.refund;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.android.mallOrder.R;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.MallOrderDetailBean;

/**
 * 退款选券适配器
 *
 */

public class RefundCardAdapter extends PagingAdapter<MallOrderDetailBean.ConsumerCouponIssue> {

    private Context context;
    /**
     * Index of the selected row, or -1 when nothing is selected; the coupon panel reads it on
     * submit.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public RefundCardAdapter(Context context, View layoutLoading, View layoutEmpty) {
        super(context, layoutLoading, layoutEmpty);

        this.context = context;
    }

    /**
     * Tapping the selected row again clears the selection, and tapping any other row moves it
     * there; for example, with row 2 selected, toggle 2 gives -1 and toggle 0 gives 0.
     */
    public void toggleSelection(int position) {
        if (position == selectedPosition) { // 取消选择
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the paging base class supplies a view of its own, that view is returned as is and
        // no holder is bound.
        View pagerView = super.getView(position, convertView, parent);
        if (pagerView != null) {
            return pagerView;
        }

        CardViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mall_order_refund_card_item, null);
            holder = new CardViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            // Recycled rows carry the holder that was stored in their tag when they were first
            // inflated.
            holder = (CardViewHolder) convertView.getTag();
        }
        holder.bind(position);
        holder.loadItem(position);
        return convertView;
    }

    private class CardViewHolder {

        TextView codeText;
        TextView tipsText;

        ImageView selectedIcon;

        CardViewHolder(View view) {
            codeText = (TextView) view.findViewById(R.id.refund_card_no_tv);
            tipsText = (TextView) view.findViewById(R.id.refund_card_userful_tips_tv);
            selectedIcon = (ImageView) view.findViewById(R.id.refund_card_selected_iv);
        }

        public void bind(int position) {
            final MallOrderDetailBean.ConsumerCouponIssue bean = getItem(position);
            if (bean == null)
                return;
            String code = "";
            // Only codes of exactly 16 characters are split into four groups of four. Each group
            // gets a space in front, so 1234567890123456 becomes " 1234 5678 9012 3456" with a
            // leading space, and codes of any other length are shown unchanged.
            if (!TextUtils.isEmpty(bean.code) && bean.code.length() == 16) {
                // 每4位一组，以空格分隔
                for (int i = 0; i < 4; i++) {
                    code += " " + bean.code.substring((i * 4), (i * 4) + 4);
                }
            } else {
                code = bean.code;
            }
            codeText.setText("" + code);
            // The validity line is shown only when a start date exists, and cleared otherwise.
            if (!TextUtils.isEmpty(bean.validStartDate))
                tipsText.setText("券码有效期：" + bean.validStartDate + "-" + bean.validEndDate);
            else
                tipsText.setText("");
            // The icon is set on every bind because a recycled row keeps the background of the row
            // it last showed.
            if (position == selectedPosition) {
                selectedIcon.setBackgroundResource(R.drawable.mall_order_card_select);
            } else {
                selectedIcon.setBackgroundResource(R.drawable.mall_order_card_unselect);
            }
        }

        public void loadItem(final int position) {
            final MallOrderDetailBean.ConsumerCouponIssue bean = getItem(position);
        }
    }
}
