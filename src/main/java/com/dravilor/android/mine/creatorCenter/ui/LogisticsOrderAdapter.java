/*
 * Binds logistics orders to list rows on top of PagingAdapter, which gets the first chance to
 * supply the view for each position. Rows are inflated once and reused through a ViewHolder kept
 * in the view tag. Each bind reads the order, picks a shipped or unshipped style by whether it has
 * a tracking number, and sends clicks to an OnOrderActionListener that the activity sets after
 * construction.
 */
package com.dravilor.android.mine.creatorCenter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.LogisticsOrderBean;

/**
 * 物流管理 订单列表 适配器
 */

public class LogisticsOrderAdapter extends PagingAdapter<LogisticsOrderBean> {
    private Context context;
    /**
     * Optional: every click handler checks it for null, so rows render and clicks do nothing until
     * setActionListener runs.
     */
    private OnOrderActionListener actionListener;

    public LogisticsOrderAdapter(Context context, View emptyView, View footerView) {
        super(context, emptyView, footerView);
        this.context = context;
    }

    public void setActionListener(OnOrderActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view from the base class is returned unchanged; only when it returns null is
        // an order row built below.
        View returnView = super.getView(position, convertView, parent);
        if (returnView != null) return returnView;

        final ViewHolder holder;
        // Reused rows keep their holder in the tag, so findViewById runs only once per inflated
        // row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_logistics_mng_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LogisticsOrderBean order = getItem(position);
        holder.statusView.setText(order.getStatusName());
        holder.nameView.setText(order.getSupportItemName());
        holder.timeView.setText(order.getCreateTime());
        // The cost is formatted with no decimals after the currency symbol, so a cost of 12.6
        // shows as 13.
        holder.descView.setText("共" + order.getSupportNum() + "份    "
                + "实付：" + String.format(AppUtils.getCurrencySymbol() + " %.0f", order.getCost()));
        ImageLoader2.displayImageWithListener(order.getPicUrl(), holder.coverView, R.drawable.loading_square, null);

        // Any non-null tracking number, even an empty string, selects the shipped style and opens
        // the dialog in modify mode.
        if (order.getTrackingNumber() != null) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.actionView.setText("修改单号");
            holder.numberView.setText("物流单号：" + order.getTrackingNumber());
            holder.numberView.setVisibility(View.VISIBLE);
            // Listeners are set again on every bind because a reused row would otherwise keep the
            // previous order captured.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onOrderAction(order, true);
                    }
                }
            });
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.order_red));
            holder.actionView.setText("发货");
            // The number row is hidden because a reused row may still show an earlier order's
            // number.
            holder.numberView.setVisibility(View.GONE);

            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onOrderAction(order, false);
                    }
                }
            });
        }

        // Both the project row and its container open the order detail by supportLogId.
        holder.projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onDetailClick(order.getSupportLogId());
                }
            }
        });

        holder.projectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onDetailClick(order.getSupportLogId());
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so binding avoids repeated lookups.
     */
    static class ViewHolder {
        SimpleDraweeView coverView;
        TextView nameView;
        TextView timeView;
        TextView statusView;
        TextView descView;
        TextView actionView;
        TextView numberView;

        RelativeLayout actionLayout;
        RelativeLayout projectLayout;
        LinearLayout projectContainer;

        ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.logistics_item_name_tv);
            timeView = (TextView) convertView.findViewById(R.id.logistics_item_time_tv);
            coverView = (SimpleDraweeView) convertView.findViewById(R.id.logistics_item_project_cover_iv);
            statusView = (TextView) convertView.findViewById(R.id.logistics_item_status_tv);
            descView = (TextView) convertView.findViewById(R.id.logistics_item_desc_tv);
            actionView = (TextView) convertView.findViewById(R.id.logistics_item_action_tv);
            numberView = (TextView) convertView.findViewById(R.id.logistics_item_number_tv);

            actionLayout = (RelativeLayout) convertView.findViewById(R.id.logistics_item_action_rl);
            projectLayout = (RelativeLayout) convertView.findViewById(R.id.logistics_item_project_rl);
            projectContainer = (LinearLayout) convertView.findViewById(R.id.logistics_item_project_ll);
        }
    }

    /**
     * Implemented by the activity: onDetailClick gets the order's supportLogId, and onOrderAction
     * gets update as true only when the order already has a tracking number.
     */
    public interface OnOrderActionListener {
        void onDetailClick(String supportLogId);
        void onOrderAction(LogisticsOrderBean order, boolean update);
    }
}
