/*
 * Renders a paged list of mall orders, where each row shows the date, status, goods lines, a
 * total, up to two action buttons and, for status 1 orders, a closing countdown. Button clicks go
 * through handleButtonClick, which either opens the button's link or, by button code, starts
 * payment through a password popup, cancellation, receipt confirmation or a refund popup. Each
 * successful network call shows a toast and asks the owning fragment to reload. The payment,
 * refund and reload paths all go through listFragment, and orderType "10" switches totals and
 * quantities to refund values.
 */
package com.dravilor.android.mallOrder;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.mallOrder.password.PasswordInputListener;
import com.dravilor.android.mallOrder.password.PayPasswordPopup;
import com.dravilor.android.mallOrder.refund.RefundPopupWindow;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.MallOrderDetailBean;
import com.dravilor.mobile.model.bean.MallOrderRefundReasonBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.android.router.goods.Navigator;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallOrderListAdapter extends PagingAdapter<MallOrderDetailBean> {

    /**
     * Order pNo saved when the user chooses to set a pay password before paying (request code
     * 183). Cleared to null when the user picks the dialog's cancel button.
     */
    public String pendingPNo = null;
    /**
     * Assigned only when the constructor receives a MallOrderListFragment; otherwise it stays
     * null. The payment, refund and reload paths all use it, so callers must pass that fragment
     * type.
     */
    private MallOrderListFragment listFragment;

    /**
     * "10" marks the refund list. In that mode the total sums item refund amounts, quantities show
     * refundNum, and the status label is hidden.
     */
    public String orderType;

    public MallOrderListAdapter(Fragment fragment, View headerView, View footView) {
        super(fragment.getActivity(), headerView, footView);
        if (fragment instanceof MallOrderListFragment) {
            listFragment = (MallOrderListFragment) fragment;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view from the paging base class is returned unchanged. Only when the base
        // class returns null is the position bound as an order row.
        View view = super.getView(position, convertView, parent);
        if (null != view) {
            return view;
        }
        OrderItemHolder holder;
        // Standard view recycling: a row is inflated once and its holder is kept in the tag, so
        // later binds reuse both.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mall_order_item_order_list, null);
            holder = new OrderItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }
        // Listeners are set again on every bind because they capture the order at this position. A
        // recycled row would otherwise act on the order it showed before.
        holder.bindOrder(position);
        holder.bindButtons(position);
        return convertView;
    }

    /**
     * Caches the views of one order row. Because rows are recycled, each bind must reset every
     * view it may have changed earlier.
     */
    private class OrderItemHolder {
        TextView noTypeTv;
        TextView timeTv;
        TextView statusTv;
        TextView moneyTv;
        TextView button1Tv;
        TextView button2Tv;
        TextView extraTv;
        LinearLayout goodsLayout;
        public OrderItemHolder(View view) {
            noTypeTv = (TextView) view.findViewById(R.id.trade_item_no_type_tv);
            timeTv = (TextView) view.findViewById(R.id.order_time_tv);
            statusTv = (TextView) view.findViewById(R.id.order_status_tv);
            moneyTv = (TextView) view.findViewById(R.id.trade_item_money_tv);
            button1Tv = (TextView) view.findViewById(R.id.trade_item_btn_1_tv);
            button2Tv = (TextView) view.findViewById(R.id.trade_item_btn_2_tv);
            extraTv = (TextView) view.findViewById(R.id.trade_item_3_tv);
            goodsLayout = (LinearLayout) view.findViewById(R.id.goods_list_ll);
        }
        public void bindOrder(int position) {
            // Reset first because the holder may come from a row where the label was shown.
            noTypeTv.setVisibility(View.GONE);
            MallOrderDetailBean order = getItem(position);
            List<MallOrderDetailBean.ItemInfo> skuList = order.skuList;
            // When there are no items, the row shows the no-type label, clears the goods and
            // money, hides all three extra views, and returns before any date, status or total is
            // written.
            if (null == skuList || skuList.size() == 0) {
                noTypeTv.setVisibility(View.VISIBLE);
                goodsLayout.removeAllViews();
                moneyTv.setText("");
                button1Tv.setVisibility(View.GONE);
                button2Tv.setVisibility(View.GONE);
                extraTv.setVisibility(View.GONE);
                return;
            }
            MallOrderDetailBean.ItemInfo firstItem = skuList.get(0);
            // Only the first item's type is checked. A type outside 1 to 4 shows the label, but
            // the row is still bound normally.
            if (!(firstItem.itemType == 1 ||
                    firstItem.itemType == 2 ||
                    firstItem.itemType == 3 ||
                    firstItem.itemType == 4)) {
                noTypeTv.setVisibility(View.VISIBLE);
            }

            List<MallOrderDetailBean.ShowButton> showButtonList = order.showButtonList;
            timeTv.setText("" + AppUtils.formatDate(order.orderInfo.cdt, "yyyy-MM-dd"));
            statusTv.setText(TextUtils.isEmpty(order.orderInfo.statusName) ? "" : ("" + order.orderInfo.statusName));
            // The total is bound before the buttons are reset. bindTotal also sets the status
            // label's visibility for the current orderType.
            bindTotal(order);
            // All optional views are hidden first, then shown by button count. Only the first two
            // entries of showButtonList ever appear.
            button1Tv.setVisibility(View.GONE);
            button2Tv.setVisibility(View.GONE);
            extraTv.setVisibility(View.GONE);
            if (showButtonList != null && showButtonList.size() > 0) {
                MallOrderDetailBean.ShowButton first = showButtonList.get(0);
                button1Tv.setVisibility(View.VISIBLE);
                button1Tv.setText(first.name);
                styleButton(first, button1Tv);
                if (showButtonList.size() > 1) {
                    MallOrderDetailBean.ShowButton second = showButtonList.get(1);
                    button2Tv.setVisibility(View.VISIBLE);
                    button2Tv.setText(second.name);
                    styleButton(second, button2Tv);
                }
            }

            // The countdown shows only for status 1 with a positive edt. The formatted countdown
            // is followed by a fixed closing notice.
            if (order.orderInfo.status == 1 && null != order.orderInfo.edt
                    && order.orderInfo.edt > 0) {
                String value = AppUtils.formatCountdown(order.orderInfo.edt);
                extraTv.setVisibility(View.VISIBLE);
                extraTv.setText(value + "后订单关闭");
            }
        }
        /**
         * Index 0 and index 1 match the positions the buttons were filled from in bindOrder.
         */
        public void bindButtons(int position) {
            final MallOrderDetailBean order = getItem(position);
            button1Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(order, 0);
                }
            });
            button2Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(order, 1);
                }
            });
        }
        /**
         * Only reached after bindOrder has confirmed that skuList is non-empty, so the loop needs
         * no null check. The goods layout is emptied first because recycled rows still hold the
         * previous order's goods lines.
         */
        public void bindTotal(MallOrderDetailBean data) {
            goodsLayout.removeAllViews();
            goodsLayout.setVisibility(View.VISIBLE);
            List<MallOrderDetailBean.ItemInfo> list = data.skuList;
            // Starts at zero so that refund mode sums only the item refund amounts.
            BigDecimal totalCount = new BigDecimal(Double.toString(0));
            // Order type "10" sums the refunded amounts instead of the order amount
            if (!"10".equals(orderType)) {
                // Currency 1 uses amountPoint and currency 2 uses amountPrice. Any other currency
                // falls back to amountPoint.
                if (data.orderInfo.currency == 1) {
                    totalCount = (data.orderInfo.amountPoint);
                } else if (data.orderInfo.currency == 2) {
                    totalCount = (data.orderInfo.amountPrice);
                } else {
                    totalCount = (data.orderInfo.amountPoint);
                }
            }
            // Adds one goods line per item. In refund mode it also adds each non-null
            // refundAmount, so refunds of 12.50, 3.00 and null give a total of 15.50.
            for (int i = 0; i < list.size(); i++) {
                MallOrderDetailBean.ItemInfo item = list.get(i);
                addGoodsView(goodsLayout, item, data);
                if ("10".equals(orderType) && item.refundAmount != null) {
                    totalCount = totalCount.add(item.refundAmount);
                }
            }
            // Currency 2 is shown with a yen prefix. Currency 1 and any other currency get the
            // unit string as a suffix.
            if ("10".equals(orderType)) {
                if (data.orderInfo.currency == 1) {
                    moneyTv.setText(" 合计：" + AppUtils.formatAmount(totalCount) + context.getString(R.string.mall_order_unit));
                } else if (data.orderInfo.currency == 2) {
                    moneyTv.setText(" 合计：¥ " + AppUtils.formatAmount(totalCount));
                } else {
                    moneyTv.setText(" 合计：" + AppUtils.formatAmount(totalCount) + context.getString(R.string.mall_order_unit));
                }

                // Both branches set visibility explicitly, because a recycled row may come from
                // the other mode.
                statusTv.setVisibility(View.GONE);
            } else {
                if (data.orderInfo.currency == 1) {
                    moneyTv.setText(" 合计：" + AppUtils.formatAmount(totalCount) + context.getString(R.string.mall_order_unit));
                } else if (data.orderInfo.currency == 2) {
                    moneyTv.setText(" 合计：¥ " + AppUtils.formatAmount(totalCount));
                } else {
                    moneyTv.setText(" 合计：" + AppUtils.formatAmount(totalCount) + context.getString(R.string.mall_order_unit));
                }
                // Shown again for normal orders, since the same row may have been hidden in refund
                // mode.
                statusTv.setVisibility(View.VISIBLE);
            }

        }
        public void addGoodsView(LinearLayout parentView, final MallOrderDetailBean.ItemInfo item, final MallOrderDetailBean order) {
            // A new goods line is inflated for each item on every bind. Nothing is reused between
            // binds.
            final LinearLayout layout = (LinearLayout) View.inflate(context,
                    R.layout.mall_order_list_goods, null);
            SimpleDraweeView icon_iv = (SimpleDraweeView) layout.findViewById(R.id.trade_item_icon_iv);
            TextView name_tv = (TextView) layout.findViewById(R.id.trade_item_name_tv);
            TextView content_tv = (TextView) layout.findViewById(R.id.trade_item_content_tv);
            TextView num_tv = (TextView) layout.findViewById(R.id.trade_item_num_tv);
            TextView status_tv = (TextView) layout.findViewById(R.id.trade_item_refund_status_tv);

            parentView.addView(layout);
            ImageLoader2.displayImageWithListener(item.itemImg, icon_iv, R.drawable.loading, null);
            name_tv.setText("" + item.itemName);
            // skuName holds JSON array text. It is turned into slash-separated values, or left
            // empty when absent.
            content_tv.setText(!TextUtils.isEmpty(item.skuName) ? ("" + MallOrderListAdapter.joinJsonValues(item.skuName)) : "");
            // Refund mode shows the refunded quantity instead of the ordered one.
            num_tv.setText("10".equals(orderType) ? ("x " + item.refundNum) : ("x " + item.num));

            status_tv.setText("");
            // The refund status line is filled only when a status name exists.
            if (!TextUtils.isEmpty(item.refundStatusName)) {
                status_tv.setText("" + item.refundStatusName);
            }
        }
    }

    /**
     * Parses a JSON array of objects and joins each object's "value" with "/". For example,
     * [{"value":"Red"},{"value":"L"}] gives "Red/L". An object with no value adds "null", and
     * empty input or an empty array gives "". On a JSONException, the text built so far is
     * returned.
     */
    public static String joinJsonValues(String acturalResult) {
        String result = "";
        if (!TextUtils.isEmpty(acturalResult)) {
            try {
                JSONArray jsonArray = new JSONArray(acturalResult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    result += jsonObject.opt("value");
                    if (i != jsonArray.length() - 1) {
                        result += "/";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * index is the button's position in showButtonList, matching how bindOrder filled button1Tv
     * and button2Tv.
     */
    private void handleButtonClick(MallOrderDetailBean data, int index) {
        MallOrderDetailBean.ShowButton button = data.showButtonList.get(index);

        // Type 1 buttons only open their link, and do nothing without one. All other types are
        // dispatched on code.
        if (button.type == 1) {
            if(TextUtils.isEmpty(button.link)){
                return;
            }
            Navigator.openUrl(button.link);
        } else {
            // Code 101 pays. Currency 1 pays with the pay password, currency 2 opens the button's
            // link, and any other currency does nothing.
            if (button.code == 101) {
                if(data.orderInfo.currency == 1){
                    // getSetPaypass() of 0 leads to the dialog instead of the password popup. The
                    // return below keeps the popup from also appearing.
                    if(UserSession.getUserBean().getSetPaypass() == 0){
                        new TwoButtonDialog.TwoButtonDialogBuilder(context).setTitle("您还没有设置过支付密码").setContent("温馨提示").setLeftText("取消").
                                setRightText("去设置密码").setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                                pendingPNo = null;
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                                // The for-result call needs an Activity. With any other context,
                                // nothing opens and pendingPNo is left unchanged.
                                if (context instanceof Activity) {
                                    Navigator.openSetPayPasswordForResult((Activity) context, 183);
                                    pendingPNo = data.orderInfo.orderPNo;
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        }).show();
                        return;
                    }

                    // Type 1 asks for the existing password and pays directly. The popup is
                    // anchored on the fragment's refreshLayout.
                    showPayPasswordDialog(listFragment.refreshLayout, 1,
                            "输入支付密码", data.orderInfo.orderPNo);
                }else if(data.orderInfo.currency == 2){
                    if (TextUtils.isEmpty(button.link)) {
                        ToastUtil.showShortToastTextUncached(context, "不能跳转到支付页面");
                        return;
                    }
                    Navigator.openUrl(button.link);
                }
            }
            // The codes are tested independently, but a button carries one code, so at most one
            // action runs. Cancel is sent the order's pNo, while confirm and refund use orderNo.
            if (button.code == 102) {
                cancelOrder(data.orderInfo.orderPNo);
            }
            if (button.code == 103) {
                confirmReceipt(data.orderInfo.orderNo);
            }
            if (button.code == 104) {
                List<MallOrderDetailBean.ItemInfo> list = data.skuList;
                // A refund is offered only for orders with exactly one item. Item type 1 fetches
                // refund reasons first, type 2 opens the dialog without reasons, and other types
                // do nothing.
                if (list == null || list.size() != 1) {
                    return;
                }
                // The single item's skuId is what the refund request and the refund popup work on.
                MallOrderDetailBean.ItemInfo skuBean = list.get(0);
                if (1 == skuBean.itemType) {
                    loadRefundReasons(null, data, skuBean.skuId);
                } else if (2 == skuBean.itemType) {
                    showRefundDialog(data, null, skuBean.skuId);
                }

            }
        }

    }

    /**
     * Dims the window to half alpha and restores full alpha when the popup is dismissed. Type 1
     * pays with the entered password. Type 2 asks for a new password twice, saves it through
     * modifyUserInfo2, and then pays with it. view is only the anchor for showing the popup.
     */
    public void showPayPasswordDialog(View view , final int type, String title, final String pno) {

        BFragmentActivity.setWindowAlpha(listFragment.getActivity(), 0.5f);

        final PayPasswordPopup popup = new PayPasswordPopup(listFragment.getActivity(), title);

        if(2 == type) {
            // Type 2 switches the popup to two-entry mode and clears it, so both entries start
            // empty.
            popup.setTwoConfirmPassword(true);
            popup.clearPassword();
        }

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BFragmentActivity.setWindowAlpha(listFragment.getActivity(), 1f);
            }
        });

        popup.setListener(new PasswordInputListener() {
            @Override
            public void onPasswordComplete(final String password) {
                // Dismissed before any request, so the dismiss listener restores the window alpha
                // right away.
                popup.dismiss();
                // Any password that is not exactly 6 characters is dropped after dismissal, with
                // no message.
                if (password.length() == 6) {
                    if (1 == type) {
                        payOrder(password, pno);
                    } else if (2 == type) {
                        // The new password goes in the third argument. On success, the same order
                        // is paid with that password; on error, the server message is shown and no
                        // payment is attempted.
                        MainHttp.modifyUserInfo2(null, null, password, null, null, null, null, null, null, null, null, null, null, null, null, null, null, new UnauthorizedListener<ResultResponse<String>>() {
                            @Override
                            public void onUnauthorized() {

                            }

                            @Override
                            public void onSuccess(ResultResponse<String> response) {
                                payOrder(password, pno);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                Toast.makeText(listFragment.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel() {
                popup.dismiss();
            }

            @Override
            public void onForgetPassword() {
                // Opens the set-password screen without a result callback, and this callback does
                // not dismiss the popup.
                Navigator.openSetPayPassword();
            }

            @Override
            public void onTextChanged(TextView tip_tv, int count) {
                // Sets the tip for counts 0 and 1 only. Any other count leaves the tip as it was.
                if (count == 0) {
                    tip_tv.setText("请设置支付密码");
                } else if (1 == count) {
                    tip_tv.setText("请再次输入密码");
                }

            }
        });

        // Shown at the bottom, stretched across the full width.
        popup.showAtLocation(view, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);

    }

    private void payOrder(final String password, final String pno) {
        // Sends the order pNo, a fixed "10" and the password. Success shows a toast and reloads
        // the list; an error shows the server message after the base handling.
        MainHttp.mallOrderPay(pno, "10", password, new UnauthorizedListener<ItemOderPayResponse>() {

            @Override
            public void onUnauthorized() {

            }

            @Override
            public void onSuccess(ItemOderPayResponse response) {
                ToastUtil.showShortToastTextUncached(listFragment.getActivity(), "支付成功");
                listFragment.reloadIfNeeded();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtil.showShortToastTextUncached(listFragment.getActivity(), errorMsg);
            }

            public void onFinish() {

            }
        });
    }

    /**
     * Success shows a toast and reloads the list. On error, a fixed failure text is shown instead
     * of the server message.
     */
    private void cancelOrder(String orderNo) {
        MainHttp.cancelV2MallOrder2(orderNo, new UnauthorizedListener<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                ToastUtil.showShortToastTextUncached(listFragment.getActivity(), "成功取消订单");
                listFragment.reloadIfNeeded();
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtil.showShortToastTextUncached(listFragment.getActivity(), "失败");
            }

            public void onFinish() {

            }

            @Override
            public void onUnauthorized() {

            }
        });
    }

    /**
     * Besides the toast and reload, success posts an OrderReceivedEvent on the default EventBus
     * for any subscribers.
     */
    private void confirmReceipt(String orderNo) {
        MainHttp.mallOrderConfirm2(orderNo, new UnauthorizedListener<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                ToastUtil.showShortToastTextUncached(listFragment.getActivity(), "成功确认收货");
                listFragment.reloadIfNeeded();
                EventBus.getDefault().post(new OrderReceivedEvent());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtil.showShortToastTextUncached(listFragment.getActivity(), "失败");
            }

            public void onFinish() {

            }

            @Override
            public void onUnauthorized() {

            }
        });
    }

    /**
     * Fetches refund reasons for one order item. The list path passes a null couponId. The refund
     * popup opens only when at least one reason comes back; an empty result shows nothing.
     */
    public void loadRefundReasons(String couponId, final MallOrderDetailBean order, final String skuId) {
        UnauthorizedListener<ResultsResponse<MallOrderRefundReasonBean>> listener = new UnauthorizedListener<ResultsResponse<MallOrderRefundReasonBean>>() {
            @Override
            public void onSuccess(ResultsResponse<MallOrderRefundReasonBean> response) {
                List<MallOrderRefundReasonBean> list = response.getResult();
                if (list.size() > 0) {
                    showRefundDialog(order, list, skuId);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtil.showShortToastTextUncached(listFragment.getActivity(), errorMsg);
            }

            public void onFinish() {

            }

            @Override
            public void onUnauthorized() {

            }
        };
        MainHttp.getMallOrderCheckReturn2(couponId,
                order.orderInfo.orderNo, skuId, listener);

    }

    /**
     * Checks the single-item rule again, because it is also reached from loadRefundReasons. The
     * popup is built only when the hosting activity is a BFragmentActivity; otherwise nothing
     * happens. reasons is null when the item type skips the reason request.
     */
    private void showRefundDialog(MallOrderDetailBean order, List<MallOrderRefundReasonBean> list, String skuId){
        List<MallOrderDetailBean.ItemInfo> skuList = order.skuList;
        if(skuList == null || skuList.size() != 1){
            return;
        }
        MallOrderDetailBean.ItemInfo item = skuList.get(0);
        if (listFragment.getActivity() instanceof BFragmentActivity) {
            final BFragmentActivity activity = (BFragmentActivity) listFragment.getActivity();

            RefundPopupWindow.Builder builder = new RefundPopupWindow.Builder();
            builder.setOrderNo(order.orderInfo.orderNo);
            builder.setSkuId(skuId);
            // The coupons offered for refund come from the item, not the order.
            builder.setCouponIssues(item.canRefundConsumerCouponList);
            if (list != null) {
                builder.setRefundReasons(list);
            }

            final RefundPopupWindow refundPopupWindow = builder.create(activity);
            // After a submit, the popup closes and the list reloads, so the changed refund status
            // shows up.
            refundPopupWindow.setListener(new RefundPopupWindow.RefundSubmitListener() {
                @Override
                public void onRefundSubmitted() {
                    refundPopupWindow.dismiss();
                    listFragment.reloadIfNeeded();
                }
            });
            refundPopupWindow.showAtLocation(listFragment.refreshLayout, Gravity.FILL, 0, 0);
            // The window is dimmed after the popup is shown.
            BFragmentActivity.setWindowAlpha(listFragment.getActivity(), 0.5f);
        }
    }

    /**
     * Codes 101 and 103 get the highlighted style, and 102 and 104 the plain style. Any other code
     * leaves the background and text colour as they were.
     */
    private void styleButton(MallOrderDetailBean.ShowButton button, TextView buttonTv) {
        if (button.code == 101) {
            buttonTv.setBackgroundResource(R.drawable.mall_order_detail_spe_border_btn_bg);
            buttonTv.setTextColor(Color.parseColor("#FF6C36"));
        } else if (button.code == 102) {
            buttonTv.setBackgroundResource(R.drawable.mall_order_list_btn_bg);
            buttonTv.setTextColor(Color.parseColor("#2A2C33"));
        } else if (button.code == 103) {
            buttonTv.setBackgroundResource(R.drawable.mall_order_detail_spe_border_btn_bg);
            buttonTv.setTextColor(Color.parseColor("#FF6C36"));
        } else if (button.code == 104) {
            buttonTv.setBackgroundResource(R.drawable.mall_order_list_btn_bg);
            buttonTv.setTextColor(Color.parseColor("#2A2C33"));
        }
    }
}
