/*
 * Renders each order record as one row of a paged list and turns the record's action codes into
 * buttons that call back into an OrderActionListener. getView first lets the PagingAdapter base
 * class answer, and only when it returns null inflates or recycles a row whose ViewHolder is
 * cached in the view's tag. ViewHolder.bind then refills every widget from getItem(position). It
 * first hides all action and logistics views, then shows only those the record asks for, so a
 * recycled row never keeps another order's buttons. removeOrder edits the base class's paged item
 * list in place and refreshes the list.
 */
package com.dravilor.android.mine.order.anew.orderList;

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
import com.dravilor.mobile.model.bean.NewOrderBean;

/**
 * 订单显示adapter
 */
public class OrderListAdapter extends PagingAdapter<NewOrderBean.RecordListBean> {
    /**
     * Each click handler reads this field at click time, not at bind time, so a listener set after
     * rows were bound is still used; while it is null, clicks do nothing.
     */
    private OrderActionListener listener;

    /**
     * Only fragment.getActivity() is passed to the base constructor, so the adapter must be built
     * while the fragment is attached; getActivity() returns null otherwise.
     */
    public OrderListAdapter(Fragment fragment, View emptyView, View noMoreView) {
        super(fragment.getActivity(), emptyView, noMoreView);
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }


    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        // A non-null result from the base class is returned unchanged and skips binding; only a
        // null result falls through to the order row below.
        View result = super.getView(position, itemView, parent);
        if (result != null) {
            return result;
        }
        final ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so findViewById runs once per
        // inflated row, not once per bind.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.list_item_home_trade, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // bind resets every widget it touches, which is what makes reusing a holder from another
        // position correct.
        holder.bind(position);
        return itemView;
    }

    /**
     * Does nothing when no paged list is loaded. Only the first record whose oldOrderId matches is
     * removed, and notifyDataSetChanged runs only when a match was found. The loop breaks right
     * after the removal, so the iteration never continues over the changed list.
     */
    public void removeOrder(String oldOrderId) {
        if (getPagedList() == null) {
            return;
        }
        for (NewOrderBean.RecordListBean item : getPagedList().getItems()) {
            if (item.oldOrderId.equals(oldOrderId)) {
                getPagedList().getItems().remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Callbacks for the action buttons drawn by bind. Each click passes fields of the bound
     * record. onItemPay is never called from this adapter.
     */
    public interface OrderActionListener {

        void onItemPay(String orderId, String payType, String bankCardId, double price);

        void onContract(String projectId);

        /**
         * From a delete button, position is the value captured when the row was bound, orderId is
         * the record's oldOrderId, and status is always null.
         */
        void onDeleteOrder(int position, String orderId,String status);

        void onTrack(String expressNumbers);

        void onPay(NewOrderBean.RecordListBean recordListBean);

        void onPay02(NewOrderBean.RecordListBean recordListBean);

        void onLotteryRule();

        /**
         * From a row button, order is always null, orderCost is the record's amount turned into a
         * string, and num is the record's quantity.
         */
        void onLotteryResult(String projectId,String supportId, String order, String orderCost, String imageUrl, int num);
    }

    /**
     * Holds the row's child views, looked up once in the constructor, so bind can refill them
     * without further lookups.
     */
    private class ViewHolder {
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        SimpleDraweeView iconIv;
        TextView statusTv;
        TextView moneyTv;
        TextView numTv;
        TextView endTimeTv;
        TextView bnbTimeTv;
        TextView logisticsTv;
        ImageView logisticsIv;
        LinearLayout logisticsLl;
        TextView deleteTv;
        TextView trackTv;
        TextView contractTv;
        TextView lotteryResultTv;
        TextView lotteryRuleTv;
        TextView payTv;
        LinearLayout operateLl;

        ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.trade_item_name_tv);
            timeTv = (TextView) view.findViewById(R.id.trade_item_time_tv);
            contentTv = (TextView) view.findViewById(R.id.trade_item_content_tv);
            iconIv = (SimpleDraweeView) view.findViewById(R.id.trade_item_icon_iv);
            statusTv = (TextView) view.findViewById(R.id.trade_item_status_tv);
            moneyTv = (TextView) view.findViewById(R.id.trade_item_money_tv);
            numTv = (TextView) view.findViewById(R.id.trade_item_num_tv);
            endTimeTv = (TextView) view.findViewById(R.id.trade_item_endtime_tv);
            bnbTimeTv = (TextView) view.findViewById(R.id.trade_item_bnb_time_tv);
            logisticsTv = (TextView) view.findViewById(R.id.trade_item_logitics_tv);
            logisticsIv = (ImageView) view.findViewById(R.id.trade_item_logitics_iv);
            logisticsLl = (LinearLayout) view.findViewById(R.id.trade_item_logitics_ll);
            deleteTv = (TextView) view.findViewById(R.id.trade_item_operate_delete_tv);
            trackTv = (TextView) view.findViewById(R.id.trade_item_operate_track_tv);
            contractTv = (TextView) view.findViewById(R.id.trade_item_operate_contract_tv);
            lotteryResultTv = (TextView) view.findViewById(R.id.trade_item_lottery_result_tv);
            lotteryRuleTv = (TextView) view.findViewById(R.id.trade_item_lottery_rule_tv);
            payTv = (TextView) view.findViewById(R.id.trade_item_operate_pay_tv);
            operateLl = (LinearLayout) view.findViewById(R.id.trade_item_operate_ll);

        }

        /**
         * The item is read fresh from the adapter on every bind. Each click listener captures this
         * record and this position, so a click reports the order the row showed when it was bound.
         */
        public void bind(final int position) {
            final NewOrderBean.RecordListBean recordListBean = getItem(position);
            // The creation time is formatted with a full date-and-time pattern. Appending "" only
            // makes the result a String for setText.
            timeTv.setText(AppUtils.formatDate(recordListBean.cdt, "yyyy-MM-dd HH:mm:ss") + "");
            numTv.setText("x" + recordListBean.num);
            // Only isRed == 2 selects colour common_c10. Any other value, including 0, uses
            // common_c3.
            if (recordListBean.isRed == 2) {
                statusTv.setTextColor(context.getResources().getColor(R.color.common_c10));
            } else {
                statusTv.setTextColor(context.getResources().getColor(R.color.common_c3));
            }
            nameTv.setText(recordListBean.projectName);
            ImageLoader2.displayImageWithListener(recordListBean.projectImage, iconIv, R.drawable.loading_square, null);
            // The end-time line is always visible and the other time line always hidden for these
            // rows; both are set on every bind because the views are recycled.
            endTimeTv.setVisibility(View.VISIBLE);

            bnbTimeTv.setVisibility(View.GONE);
            endTimeTv.setText("项目结束时间：" + AppUtils.formatDate(recordListBean.projectCloseTime, "yyyy-MM-dd") + "");
            contentTv.setText(recordListBean.supportName);
            // Records of type 2 show no price. Other types show the currency symbol followed by
            // the amount, for example a symbol plus "99.5" for an amount of 99.5. The status text
            // is the same in both branches.
            if (recordListBean.type == 2) {
                moneyTv.setVisibility(View.GONE);
                statusTv.setText(recordListBean.payStatusStr);

            } else {
                moneyTv.setText(AppUtils.getCurrencySymbol() + recordListBean.amount);
                moneyTv.setVisibility(View.VISIBLE);
                statusTv.setText(recordListBean.payStatusStr);
            }
            operateLl.setVisibility(View.GONE);
            payTv.setVisibility(View.GONE);
            contractTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            trackTv.setVisibility(View.GONE);
            lotteryRuleTv.setVisibility(View.GONE);
            lotteryResultTv.setVisibility(View.GONE);
            // Codes are handled in list order, and unknown codes are ignored. pay, pay01 and pay02
            // all share payTv, so the last of them in the list wins. For a list of [pay, pay02],
            // payTv shows pay02's buttonName and its click calls onPay02.
            if (recordListBean.todoList != null) {
                if (recordListBean.todoList.size() > 0) {
                    for (NewOrderBean.RecordListBean.TodoListBean todoListBean : recordListBean.todoList) {
                        // "pay" and "pay01" lead to the same onPay callback with the whole record
                        // and differ only in the button label they supply.
                        if ("pay".equals(todoListBean.code)) {
                            payTv.setText(todoListBean.buttonName);
                            payTv.setVisibility(View.VISIBLE);
                            operateLl.setVisibility(View.VISIBLE);
                            payTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onPay(recordListBean);

                                    }
                                }
                            });
                        } else if ("pay01".equals(todoListBean.code)) {
                            payTv.setText(todoListBean.buttonName);
                            payTv.setVisibility(View.VISIBLE);
                            operateLl.setVisibility(View.VISIBLE);
                            payTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onPay(recordListBean);
                                    }
                                }
                            });
                        } else if ("pay02".equals(todoListBean.code)) {
                            payTv.setText(todoListBean.buttonName);
                            payTv.setVisibility(View.VISIBLE);
                            operateLl.setVisibility(View.VISIBLE);
                            payTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onPay02(recordListBean);
                                    }
                                }
                            });
                        } else if ("myContract".equals(todoListBean.code)) {
                            contractTv.setText(todoListBean.buttonName);
                            contractTv.setVisibility(View.VISIBLE);
                            operateLl.setVisibility(View.VISIBLE);
                            contractTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onContract(recordListBean.projectId);
                                    }
                                }
                            });
                        } else if ("deleteOrder".equals(todoListBean.code)) {
                            deleteTv.setText(todoListBean.buttonName);
                            deleteTv.setVisibility(View.VISIBLE);
                            operateLl.setVisibility(View.VISIBLE);
                            deleteTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        // The position is the one captured at bind time. If rows
                                        // are removed before the click, it can point at another
                                        // row, so the order id is passed alongside it.
                                        listener.onDeleteOrder(position, recordListBean.oldOrderId, null);
                                    }
                                }
                            });
                        } else if ("seeExpress".equals(todoListBean.code)) {
                            trackTv.setText(todoListBean.buttonName);
                            trackTv.setVisibility(View.VISIBLE);
                            operateLl.setVisibility(View.VISIBLE);
                            trackTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (listener != null) {
                                        listener.onTrack(recordListBean.expressNumbers);
                                    }
                                }
                            });
                        } else if ("lotteryRule".equals(todoListBean.code)) {
                            lotteryRuleTv.setText(todoListBean.buttonName);
                            lotteryRuleTv.setVisibility(View.VISIBLE);
                            operateLl.setVisibility(View.VISIBLE);
                            lotteryRuleTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onLotteryRule();
                                    }
                                }
                            });
                        } else if ("lotteryResult".equals(todoListBean.code)) {
                            lotteryResultTv.setText(todoListBean.buttonName);
                            lotteryResultTv.setVisibility(View.VISIBLE);
                            operateLl.setVisibility(View.VISIBLE);
                            lotteryResultTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        // The amount is turned into a string by concatenation.
                                        listener.onLotteryResult(recordListBean.projectId,recordListBean.supportId, null,
                                                recordListBean.amount + "", recordListBean.projectImage, recordListBean.num);
                                    }
                                }
                            });
                        }
                    }
                }

            }
            // The logistics views are reset on every bind for the same recycling reason as the
            // action buttons.
            logisticsLl.setVisibility(View.GONE);
            logisticsTv.setVisibility(View.GONE);
            logisticsIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(recordListBean.lotteryStatus)) {
                logisticsTv.setText(recordListBean.lotteryStatus);
                logisticsTv.setVisibility(View.VISIBLE);
                if (recordListBean.type == 2) {
                    logisticsIv.setVisibility(View.GONE);
                } else {
                    logisticsIv.setVisibility(View.VISIBLE);
                }
                logisticsLl.setVisibility(View.VISIBLE);
                operateLl.setVisibility(View.VISIBLE);
            }

        }


    }
}
