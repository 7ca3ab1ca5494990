/*
 * Renders one row per shopping order in a paged list and turns taps on a row's action buttons into
 * calls on a single OrderItemListener. getView lets PagingAdapter supply its own rows first.
 * Otherwise it reuses or inflates a row whose ViewHolder, kept in the view's tag, rebinds every
 * field for the item at that position. The order's type string picks which nested info block
 * (project, item or bnb) fills the name, image and detail lines, and a bit mask from the display
 * control info decides which buttons appear. removeOrder drops an order by id from the paged list
 * and refreshes the rows.
 */
package com.dravilor.android.mine.order.orderList;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.ShoppingOrderItemBean;

public class OrderListAdapter extends PagingAdapter<ShoppingOrderItemBean> {

    /**
     * Receives every button tap. It may be null, and each click handler checks for that before
     * calling it. setOrderItemListener and setListener both assign it.
     */
    private OrderItemListener listener;

    /**
     * The fragment's activity, not the fragment, is handed to PagingAdapter, so getActivity must
     * be non-null when the adapter is created.
     */
    public OrderListAdapter(Fragment context, View headerView, View footerView) {
        super(context.getActivity(), headerView, footerView);
    }

    public void setOrderItemListener(OrderItemListener listener) {
        this.listener = listener;
    }

    /**
     * Pay taps go to onPayBalance, onPayDeposit or onBankPay depending on order type and
     * leftpayable. The other callbacks map one-to-one to the delete, track, contract, lottery
     * result and lottery rule buttons.
     */
    public interface OrderItemListener {
        void onBankPay(String orderId, String payType, String bankCardId, double amount);

        void onDeleteOrder(int position, String orderId, String orderType);

        void onPayBalance(ShoppingOrderItemBean orderBean);

        void onPayDeposit(ShoppingOrderItemBean orderBean);

        void onTrackOrder(String trackingNumber);

        void onViewContract(String projectId);

        void onViewLotteryResult(String projectId, String supportItemId, String status,
                                 String orderAmount, String coverUrl, int joinNum);

        void onLotteryRule();

    }

    /**
     * Holds the row's child views so a recycled row is rebound without repeated lookups; getView
     * stores it in the row view's tag.
     */
    private class ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView contentText;
        SimpleDraweeView iconView;
        TextView statusText;
        TextView moneyText;
        TextView numText;
        TextView endTimeText;
        TextView bnbTimeText;
        TextView logisticsText;
        ImageView logisticsIcon;
        LinearLayout logisticsLayout;
        TextView deleteButton;
        TextView trackButton;
        TextView contractButton;
        TextView lotteryResultButton;
        TextView lotteryRuleButton;
        TextView payButton;
        LinearLayout operateLayout;

        ViewHolder(View v) {
            nameText = v.findViewById(R.id.trade_item_name_tv);
            timeText = v.findViewById(R.id.trade_item_time_tv);
            contentText = v.findViewById(R.id.trade_item_content_tv);
            iconView = v.findViewById(R.id.trade_item_icon_iv);
            statusText = v.findViewById(R.id.trade_item_status_tv);
            moneyText = v.findViewById(R.id.trade_item_money_tv);
            numText = v.findViewById(R.id.trade_item_num_tv);
            endTimeText = v.findViewById(R.id.trade_item_endtime_tv);
            bnbTimeText = v.findViewById(R.id.trade_item_bnb_time_tv);
            logisticsText = v.findViewById(R.id.trade_item_logitics_tv);
            logisticsIcon = v.findViewById(R.id.trade_item_logitics_iv);
            logisticsLayout = v.findViewById(R.id.trade_item_logitics_ll);
            deleteButton = v.findViewById(R.id.trade_item_operate_delete_tv);
            trackButton = v.findViewById(R.id.trade_item_operate_track_tv);
            contractButton = v.findViewById(R.id.trade_item_operate_contract_tv);
            lotteryResultButton = v.findViewById(R.id.trade_item_lottery_result_tv);
            lotteryRuleButton = v.findViewById(R.id.trade_item_lottery_rule_tv);
            payButton = v.findViewById(R.id.trade_item_operate_pay_tv);
            operateLayout = v.findViewById(R.id.trade_item_operate_ll);
        }

        /**
         * Rewrites every view the row shows, since a recycled row still carries the previous
         * order's text, visibility and click handlers. Num and money are first reset to visible
         * and then narrowed by the type branch; for example a type "2" order hides the count
         * because the room count is already in the content line.
         */
        public void bind(final int position) {
            final ShoppingOrderItemBean item = getItem(position);
            timeText.setText(item.getUserOrderInfo().getCreatetime());
            numText.setText("x" + item.getUserOrderInfo().getNum());
            numText.setVisibility(View.VISIBLE);
            moneyText.setVisibility(View.VISIBLE);
            // Status "0" and "5" get common_c10 and every other status gets common_c3. The colour
            // is set on each bind so a recycled row never keeps the old one.
            if (TextUtils.equals(item.getUserOrderInfo().getStatus(), "0") || TextUtils.equals(item.getUserOrderInfo().getStatus(), "5")) {
                statusText.setTextColor(context.getResources().getColor(R.color.common_c10));
            } else {
                statusText.setTextColor(context.getResources().getColor(R.color.common_c3));
            }

            if (TextUtils.equals("0", item.getUserOrderInfo().getType())) {
                nameText.setText(item.getProjectInfo().getProjectName());
                ImageLoader2.displayImageWithListener(item.getProjectInfo().getMobilePic(), iconView, R.drawable.loading_square, null);
                endTimeText.setVisibility(View.VISIBLE);
                bnbTimeText.setVisibility(View.GONE);
                endTimeText.setText("项目结束时间：" + item.getProjectInfo().getEndDate());
                contentText.setText(item.getProjectInfo().getSupportItemName());
                // Bit 1 of the order's own tag, separate from the display control tag below, hides
                // the money and shows a fixed label instead of the server's status name. For tag
                // 3, 3 & 1 == 1 and this branch runs; for tag 2 the cost is shown.
                if ((item.getUserOrderInfo().getTag() & 1) == 1) {
                    moneyText.setVisibility(View.GONE);
                    statusText.setText("抽奖福利");
                } else {
                    moneyText.setText(AppUtils.getCurrencySymbol() + item.getUserOrderInfo().getOrderCost());
                    moneyText.setVisibility(View.VISIBLE);
                    statusText.setText(item.getUserOrderInfo().getStatusname());
                }
            } else if (TextUtils.equals("1", item.getUserOrderInfo().getType())) {
                nameText.setText(item.getItemInfo().getItemName());
                ImageLoader2.displayImageWithListener(item.getItemInfo().getItemImg(), iconView, R.drawable.loading_square, null);
                endTimeText.setVisibility(View.GONE);
                bnbTimeText.setVisibility(View.GONE);
                // A sku id of "0" shows a fixed default label in place of the sku name.
                if (TextUtils.equals("0", item.getItemInfo().getSkuId())) {
                    contentText.setText("默认");
                } else {
                    contentText.setText(item.getItemInfo().getSkuName());
                }
                moneyText.setText(AppUtils.getCurrencySymbol() + item.getItemInfo().getItemPrice());
                statusText.setText(item.getUserOrderInfo().getStatusname());
            } else if (TextUtils.equals("2", item.getUserOrderInfo().getType())) {
                nameText.setText(item.getBnbInfo().getItemName());
                ImageLoader2.displayImageWithListener(item.getBnbInfo().getItemImg(), iconView, R.drawable.loading_square, null);
                endTimeText.setVisibility(View.GONE);
                numText.setVisibility(View.GONE);
                bnbTimeText.setVisibility(View.VISIBLE);
                contentText.setText("房型：" + item.getBnbInfo().getRoomName() + "，" + item.getUserOrderInfo().getNum() + "间");
                bnbTimeText.setText("时间：" + item.getBnbInfo().getCheckInDate() + " 至 " + item.getBnbInfo().getCheckOutDate() + "，" + item.getBnbInfo().getNights() + "晚");
                moneyText.setText(AppUtils.getCurrencySymbol() + item.getUserOrderInfo().getOrderCost());
                statusText.setText(item.getUserOrderInfo().getStatusname());
            }

            // Hidden first, then shown again by any visible button or by the logistics line
            // further down, so the bar appears only when something is in it.
            operateLayout.setVisibility(View.GONE);
            if (item.getDisplayControlInfo() != null) {
                // Each bit of the display control tag enables one operation button
                long tag = item.getDisplayControlInfo().getTag();
                // Example: a tag of 0x0D (1 + 4 + 8) shows pay, delete and track and hides
                // contract and both lottery buttons. A tag of 0 hides all six.
                if ((tag & 1L) > 0) {
                    payButton.setText(item.getDisplayControlInfo().getPayTips());
                    payButton.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.VISIBLE);
                } else {
                    payButton.setVisibility(View.GONE);
                }
                if ((tag & 2L) > 0) {
                    contractButton.setText(item.getDisplayControlInfo().getMyContractTips());
                    contractButton.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.VISIBLE);
                } else {
                    contractButton.setVisibility(View.GONE);
                }
                if ((tag & 4L) > 0) {
                    deleteButton.setText(item.getDisplayControlInfo().getDeleteOrderTips());
                    deleteButton.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                if ((tag & 8L) > 0) {
                    trackButton.setText(item.getDisplayControlInfo().getTrackingInfoTips());
                    trackButton.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.VISIBLE);
                } else {
                    trackButton.setVisibility(View.GONE);
                }
                if ((tag & 0x10L) > 0) {
                    lotteryRuleButton.setText(item.getDisplayControlInfo().getLotteryRuleTips());
                    lotteryRuleButton.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.VISIBLE);
                } else {
                    lotteryRuleButton.setVisibility(View.GONE);
                }
                if ((tag & 0x20L) > 0) {
                    lotteryResultButton.setText(item.getDisplayControlInfo().getLotteryResultTips());
                    lotteryResultButton.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.VISIBLE);
                } else {
                    lotteryResultButton.setVisibility(View.GONE);
                }
                // Handlers are rebound on every bind so they capture this row's item and position
                // rather than those of the order the view last showed.
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Type "0" pays the balance when leftpayable is "1" and the deposit
                            // otherwise; type "1" goes to onBankPay; any other type does nothing.
                            if (TextUtils.equals("0", item.getUserOrderInfo().getType())) {
                                if (TextUtils.equals("1", item.getUserOrderInfo().getLeftpayable())) {
                                    listener.onPayBalance(item);
                                } else {
                                    listener.onPayDeposit(item);
                                }
                            } else if (TextUtils.equals("1", item.getUserOrderInfo().getType())) {
                                // The cost string is parsed with Double.valueOf, so it must hold a
                                // plain number or the click throws NumberFormatException.
                                double amount = Double.valueOf(item.getUserOrderInfo().getOrderCost());
                                listener.onBankPay(item.getUserOrderInfo().getId(),
                                        item.getUserOrderInfo().getPayType(),
                                        item.getUserOrderInfo().getBankcardId(), amount);
                            }
                        }
                    }
                });
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteOrder(position, item.getUserOrderInfo().getId(), item.getUserOrderInfo().getType());
                        }
                    }
                });
                lotteryResultButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the project's progress name as the status argument and the
                            // order cost as its raw string.
                            listener.onViewLotteryResult(item.getProjectInfo().getProjectId(),
                                    item.getProjectInfo().getSupportItemId(),
                                    item.getProjectInfo().getProjectProgressName(),
                                    item.getUserOrderInfo().getOrderCost(),
                                    item.getProjectInfo().getMobilePic(),
                                    item.getUserOrderInfo().getNum());
                        }
                    }
                });
                lotteryRuleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLotteryRule();
                        }
                    }
                });
                contractButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onViewContract(item.getProjectInfo().getProjectId());
                        }
                    }
                });
                trackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getTrackingInfo must be non-null whenever bit 8 shows this button.
                            listener.onTrackOrder(item.getTrackingInfo().getTrackingNumber());
                        }

                    }
                });
            } else {
                payButton.setVisibility(View.GONE);
                contractButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                trackButton.setVisibility(View.GONE);
                lotteryRuleButton.setVisibility(View.GONE);
                lotteryResultButton.setVisibility(View.GONE);
            }

            // Builds the logistics line from up to two parts. The first is a lottery label for
            // lottery status "0", "1" or "2"; other values add nothing. The second is the tracking
            // tip, added when getShow is true. With both parts, the label comes first, then a
            // comma and two spaces, then the tip.
            final StringBuilder str = new StringBuilder();
            if (item.getUserOrderInfo().getLottery() != null) {
                if (TextUtils.equals("0", item.getUserOrderInfo().getLottery().getStatus())) {
                    str.append("未开奖");
                } else if (TextUtils.equals("1", item.getUserOrderInfo().getLottery().getStatus())) {
                    str.append("未中奖");
                } else if (TextUtils.equals("2", item.getUserOrderInfo().getLottery().getStatus())) {
                    str.append("已中奖");
                }
            }
            // getTrackingInfo is dereferenced only when getShow is true, so an order with show set
            // must carry tracking info.
            if (item.getUserOrderInfo().getShow() && !TextUtils.isEmpty(item.getTrackingInfo().getTrackingInfoTip())) {
                if (str.length() > 0) {
                    str.append(",  ");
                }
                str.append(item.getTrackingInfo().getTrackingInfoTip());
            }

            // Order statuses "2" and "5" suppress the line even when text was built. Otherwise the
            // line is shown and operateLayout is made visible too, even with no buttons.
            if (!TextUtils.isEmpty(str) && !TextUtils.equals("2", item.getUserOrderInfo().getStatus()) && !TextUtils.equals("5", item.getUserOrderInfo().getStatus())) {
                logisticsText.setText(str.toString());
                logisticsLayout.setVisibility(View.VISIBLE);
                // Ispartner "2" hides the icon; every other value, null included, shows it.
                if (TextUtils.equals(item.getUserOrderInfo().getIspartner(), "2")) {
                    logisticsIcon.setVisibility(View.GONE);
                } else {
                    logisticsIcon.setVisibility(View.VISIBLE);
                }
                operateLayout.setVisibility(View.VISIBLE);
            } else {
                logisticsLayout.setVisibility(View.GONE);
            }
        }

    }

    public void setListener(OrderItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null result means PagingAdapter renders this position itself; only null falls
        // through to an order row.
        View pagingView = super.getView(position, convertView, parent);
        if (pagingView != null) {
            return pagingView;
        }
        ViewHolder holder;
        // A recycled convertView must have come from here so that its tag holds a ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_home_trade, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    /**
     * Removes the first order whose id equals orderId and refreshes the list; no match, or no
     * paged list yet, changes nothing. The break right after remove stops the for-each before its
     * iterator advances, which on a standard java.util list would throw
     * ConcurrentModificationException. Every order must have non-null order info and id.
     */
    public void removeOrder(String orderId) {
        if (getPagedList() != null) {
            for (ShoppingOrderItemBean bean : getPagedList().getItems()) {
                if (bean.getUserOrderInfo().getId().equals(orderId)) {
                    getPagedList().getItems().remove(bean);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
