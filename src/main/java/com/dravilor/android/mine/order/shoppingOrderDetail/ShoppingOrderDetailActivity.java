/*
 * Shows one shopping order and lets the user act on it. initData reads tradeId from the launching
 * intent and asks the presenter to load the order, or sends the user to log in first and reloads
 * when that result comes back. The presenter answers with showOrder, which stores the order in
 * orderBean and fills each screen section from it; later clicks read that stored order. Pay and
 * delete go through the presenter, which calls back goPay or onDeleteSuccess. Loading and failure
 * screens are shown through stateView, and onRetry repeats the load.
 */
package com.dravilor.android.mine.order.shoppingOrderDetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseMvpActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.order.orderLogistics.TradeLogisticsActivity;
import com.dravilor.android.mine.order.orderRefund.OrderRefundActivity;
import com.dravilor.android.mine.order.projectOrderDetail.RemarkAdapter;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.neteaseim.business.session.dravilor.RecyclerDividerDecoration;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.LogisticsItemBean;
import com.dravilor.mobile.model.bean.LogisticsStatusBean;
import com.dravilor.mobile.model.bean.RemarkItem;
import com.dravilor.mobile.model.bean.ShoppingOrderBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The presenter reaches mPresenter through initInjector; the MVP base class calls initViews,
 * initInjector, initData and initListeners.
 */
public class ShoppingOrderDetailActivity extends BaseMvpActivity<ShoppingOrderDetailPresenter> implements
        View.OnClickListener, ShoppingOrderDetailContract.View {
    private static final String STATUS_CODE_10 = "10";
    private static final String STATUS_CODE_11 = "11";
    private static final String STATUS_CODE_12 = "12";
    private ImageView titleLeftIv;
    private TextView titleCenterTv;
    private RelativeLayout kefuRl;
    private SmartRefreshLayout contentRefreshLayout;
    private TextView orderStatusTv;
    private TextView orderStatusDescTv;
    private TextView logisticsStatusTv;
    private TextView logisticsTrackTv;
    private RelativeLayout logisticsRl;
    private LinearLayout personInfoLl;
    private TextView personNameTv;
    private TextView personPhoneTv;
    private TextView personAddrTv;
    private RelativeLayout projectRl;
    private SimpleDraweeView projectIconIv;
    private TextView projectNameTv;
    private TextView projectContentTv;
    private TextView projectTagTv;
    private TextView projectMoneyTv;
    private TextView projectNumTv;
    private View remarkHeaderLine;
    private RecyclerView remarkRv;
    private TextView orderStageTitleTv;
    private LinearLayout orderStageLl;
    private RelativeLayout totalCountRl;
    private TextView totalCountTv;
    private LinearLayout bottomLl;
    private Button payBtn;
    private Button refundApplyBtn;
    private Button deleteBtn;
    private Button logisticsBtn;

    /**
     * Order id from the "tradeId" intent extra. While it is null no load is started, either at
     * start, on retry or after login.
     */
    private String tradeId;
    /**
     * Null until showOrder receives a non-null order; only some click branches check it before
     * use.
     */
    private ShoppingOrderBean orderBean;
    private LoadingDialog confirmDialog;

    @Override
    protected void initViews() {
        titleLeftIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleCenterTv = (TextView) findViewById(R.id.normal_title_center_tv);
        kefuRl = (RelativeLayout) findViewById(R.id.order_title_kefu_rl);
        contentRefreshLayout = (SmartRefreshLayout) findViewById(R.id.trade_order_content_srl);
        personInfoLl = (LinearLayout) findViewById(R.id.person_info);
        personNameTv = (TextView) findViewById(R.id.person_name);
        personPhoneTv = (TextView) findViewById(R.id.person_phone);
        personAddrTv = (TextView) findViewById(R.id.person_addr);
        remarkHeaderLine = (View) findViewById(R.id.order_remark_header_line);
        logisticsRl = (RelativeLayout) findViewById(R.id.order_logistics_rl);
        orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
        orderStatusDescTv = (TextView) findViewById(R.id.order_status_desc_tv);
        logisticsStatusTv = (TextView) findViewById(R.id.order_logistics_status_tv);
        logisticsTrackTv = (TextView) findViewById(R.id.order_logistics_track_tv);
        projectRl = (RelativeLayout) findViewById(R.id.project_rl);
        projectIconIv = (SimpleDraweeView) findViewById(R.id.project_icon_iv);
        projectNameTv = (TextView) findViewById(R.id.project_name_tv);
        projectContentTv = (TextView) findViewById(R.id.project_content_tv);
        projectTagTv = (TextView) findViewById(R.id.project_tag_tv);
        projectMoneyTv = (TextView) findViewById(R.id.project_money_tv);
        projectNumTv = (TextView) findViewById(R.id.project_num_tv);
        remarkRv = (RecyclerView) findViewById(R.id.order_wechat_remark_rv);
        orderStageLl = (LinearLayout) findViewById(R.id.order_stage);
        orderStageTitleTv = (TextView) findViewById(R.id.order_stage_title_tv);
        totalCountRl = (RelativeLayout) findViewById(R.id.total_count_rl);
        totalCountTv = (TextView) findViewById(R.id.order_total_count_tv);
        bottomLl = (LinearLayout) findViewById(R.id.order_bottom_ll);
        payBtn = (Button) findViewById(R.id.order_bottom_pay_btn);
        refundApplyBtn = (Button) findViewById(R.id.order_bottom_refund_apply_btn);
        deleteBtn = (Button) findViewById(R.id.order_bottom_delete_btn);
        logisticsBtn = (Button) findViewById(R.id.order_bottom_logistics_btn);
    }

    @Override
    protected void initInjector() {
        // Fills mPresenter through the activity component, so it must run before initData calls
        // loadOrder.
        getActivityComponent().inject(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        titleCenterTv.setText("订单详情");
        tradeId = getIntent().getStringExtra("tradeId");
        // A load starts only for a logged-in user with a tradeId. Otherwise login is opened with
        // request code 174, and onActivityResult starts the load when that screen returns.
        if (UserSession.isLoggedIn()) {
            if (tradeId != null) {
                mPresenter.loadOrder(tradeId);
                stateView.showLoading();
            }
        } else {
            Navigator.loginForResult(this, 174);
        }
    }

    @Override
    protected void initListeners() {
        titleLeftIv.setOnClickListener(this);
        kefuRl.setOnClickListener(this);
        projectRl.setOnClickListener(this);
        logisticsRl.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        logisticsBtn.setOnClickListener(this);
        refundApplyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, so a quick double tap cannot start
        // two payments or open two screens.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.order_title_kefu_rl:
                if (orderBean != null) {
                    // The customer service group id comes from config. It is sent with the item
                    // title, the price as text, the picture URL and the detail URL to the "udesk"
                    // component action through CC.
                    String customerGroupId = Config.getStringConfig("customerGroupId1");
                    CC.obtainBuilder("udesk").setActionName("commonDianshangKefu").addParam("groupId", customerGroupId).addParam("itemTitle", orderBean.getItemName()).addParam("itemSubTitle", String.valueOf(orderBean.getItemPrice())).addParam("thumbHttpUrl", orderBean.getMobilePic()).addParam("commodityUrl", orderBean.getItemDetailUrl()).build().call();
                }
                break;
            case R.id.project_rl:
                // Opens the item's detail URL in the in-app web screen.
                Intent intent = new Intent(this, UrlActivity.class);
                intent.putExtra("url", orderBean.getItemDetailUrl());
                startActivity(intent);
                break;
            case R.id.order_logistics_rl:
                // Logs the analytics event, then opens the logistics screen with the order's
                // tracking number. The bottom logistics button below does the same.
                MobclickAgent.onEvent(this, "mine_4_17");
                Intent logisticsRowIntent = new Intent(this, TradeLogisticsActivity.class);
                logisticsRowIntent.putExtra("trackingNumber", orderBean.getTrackingNumber());
                startActivity(logisticsRowIntent);
                break;
            case R.id.order_bottom_pay_btn:
                if (orderBean != null) {
                    MobclickAgent.onEvent(this, "mine_4_15");
                    // Sends the stored order's id, pay type, card id and amount; the presenter
                    // answers through goPay.
                    mPresenter.pay(orderBean.getId(), orderBean.getPayType(), orderBean.getBankCardId(), orderBean.getAmount());
                }
                break;
            case R.id.order_bottom_logistics_btn:
                MobclickAgent.onEvent(this, "mine_4_17");
                Intent logisticsButtonIntent = new Intent(this, TradeLogisticsActivity.class);
                logisticsButtonIntent.putExtra("trackingNumber", orderBean.getTrackingNumber());
                startActivity(logisticsButtonIntent);
                break;
            case R.id.order_bottom_delete_btn:
                if (orderBean != null) {
                    // Deletion needs the user to confirm in a dialog first.
                    confirmDelete(orderBean.getId());
                }
                break;
            case R.id.order_bottom_refund_apply_btn:
                if (orderBean != null) {
                    MobclickAgent.onEvent(this, "mine_4_14");
                    goRefund();
                }
                break;
        }
    }

    @Override
    public void showOrder(ShoppingOrderBean shoppingOrderBean) {
        // Leaves the loading state whatever arrives. A null order leaves all sections as they
        // were.
        stateView.restore();
        if (shoppingOrderBean != null) {
            // The order is stored before the sections are filled because showProject reads the
            // field, not its parameter, for the image URL.
            orderBean = shoppingOrderBean;
            showReceiver(shoppingOrderBean);
            setStatus(shoppingOrderBean);
            showProject(shoppingOrderBean);
            showRemark(shoppingOrderBean);
            showPayInfo(shoppingOrderBean);
            showTotal(shoppingOrderBean);
            showBottomButtons(shoppingOrderBean);
        }
    }

    @Override
    public void onLoadFailed() {
        // Shows the failed state; stateView's retry leads back to onRetry.
        stateView.showLoadFailed();
    }

    @Override
    public void onRetry() {
        mPresenter.loadOrder(tradeId);
        stateView.showLoading();
    }

    @Override
    public void goPay(ItemOderPayResponse orderPayInfoBean, String payType, String bankCardId, double amount) {
        // startPay takes amount before bankCardId, which is the reverse of this method's parameter order.
        ShoppingPayActivity.startPay(ShoppingOrderDetailActivity.this, orderPayInfoBean, payType, amount, bankCardId, null, null);
    }

    @Override
    public void onDeleteSuccess(String orderId) {
        Toast.makeText(this, getResources().getString(R.string.delete_success), Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        // Returns the deleted order's id to the caller under result code 2002, then closes.
        setResult(2002, intent);
        finish();
    }

    /**
     * The status title always comes from statusname. The description depends on the status code,
     * and any code not handled below leaves it unchanged.
     */
    private void setStatus(ShoppingOrderBean orderBean) {
        orderStatusTv.setText(orderBean.getStatusname());
        String statusDesc = "";
        String time;

        switch (orderBean.getStatus()) {
            case "0":
                // This default text stays if gmtCreate is empty or cannot be parsed.
                time = "15分钟0秒";
                try {
                    if (!TextUtils.isEmpty(orderBean.getGmtCreate())) {
                        // gmtCreate is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default
                        // time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        Date createDate = sdf.parse(orderBean.getGmtCreate());
                        // Seconds left in a 15-minute window since creation. For example, an order
                        // created 4 min 10 s ago gives 900 - 250 = 650, shown as "10分50秒". More
                        // than 900 (a creation time in the future) is shown as 15 minutes, and a
                        // negative value as zero.
                        long endStamp = 15 * 60;
                        endStamp = endStamp - (new Date().getTime() - createDate.getTime()) / 1000;
                        if (endStamp > 15 * 60) {
                            time = "15分0秒";
                        } else if (endStamp < 0) {
                            time = "0分0秒";
                        } else {
                            time = endStamp / 60 + "分" + endStamp % 60 + "秒";
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                statusDesc = "您的订单已经提交，请在" + time + "内完成支付，超时订单自动取消";
                orderStatusDescTv.setText(statusDesc);
                break;
            case "2":
                // A missing refund time is shown as an empty string after the label.
                String refund = orderBean.getRefundtime() == null ? "" : orderBean.getRefundtime();
                statusDesc = "退款成功 " + refund;
                orderStatusDescTv.setText(statusDesc);
                break;
            case "1":
                // Status "1" puts the logistics summary in place of the description, which may
                // hide it.
                showLogisticsStatus(orderBean);
                break;
            case "4":
                statusDesc = "关闭原因：系统关闭订单";
                orderStatusDescTv.setText(statusDesc);
                break;
            case "5":
                String refundtime = orderBean.getRefundCreatetime() == null ? "" : orderBean.getRefundCreatetime();
                statusDesc = "退款受理中  " + refundtime;
                orderStatusDescTv.setText(statusDesc);
                break;
        }
    }

    /**
     * Only item types 1 and 2 are handled; any other type leaves the views as they are. Type 1
     * with trackStatus "1" shows the logistics row instead of the description. Type 1 without it,
     * and type 2, show the trade-success text instead.
     */
    private void showLogisticsStatus(ShoppingOrderBean shoppingOrderBean) {
        String logisticsStatus;
        String logisticsTrack;
        if (shoppingOrderBean.getItemType() == 1) {
            if (TextUtils.equals(shoppingOrderBean.getTrackStatus(), "1")) {
                logisticsRl.setVisibility(View.VISIBLE);
                orderStatusDescTv.setVisibility(View.GONE);
                LogisticsStatusBean logisticsStatusBean = shoppingOrderBean.getUserTrackingInfo();

                if (logisticsStatusBean != null) {

                    // deliveryStatus values "1" to "4" each map to their own label. Anything else,
                    // including null, falls back to "shipped" (已发货).
                    if (TextUtils.equals("1", logisticsStatusBean.getDeliveryStatus())) {
                        logisticsStatus = "在途中";
                    } else if (TextUtils.equals("2", logisticsStatusBean.getDeliveryStatus())) {
                        logisticsStatus = "派件中";
                    } else if (TextUtils.equals("3", logisticsStatusBean.getDeliveryStatus())) {
                        logisticsStatus = "已签收";
                    } else if (TextUtils.equals("4", logisticsStatusBean.getDeliveryStatus())) {
                        logisticsStatus = "签收失败";
                    } else {
                        logisticsStatus = "已发货";
                    }
                    logisticsStatusTv.setText(logisticsStatus);
                    if (logisticsStatusBean.getUserTrackingStatusDetails() != null && logisticsStatusBean.getUserTrackingStatusDetails().size() > 0) {
                        // The first entry of the tracking details is shown as the track line; an
                        // empty or missing list shows "no information".
                        LogisticsItemBean logisticItemBean = logisticsStatusBean.getUserTrackingStatusDetails().get(0);
                        logisticsTrack = logisticItemBean.getStatus();
                    } else {
                        logisticsTrack = "暂无信息";
                    }
                } else {
                    // Tracking is on but no tracking info came back, so a shipped label and a
                    // query-failed message are shown.
                    logisticsStatusTv.setText("已发货");
                    logisticsTrack = "快递单查询失败";
                }
                logisticsTrackTv.setText(logisticsTrack);
            } else {
                logisticsRl.setVisibility(View.GONE);
                orderStatusDescTv.setVisibility(View.VISIBLE);
                logisticsTrack = "订单交易成功";
                orderStatusDescTv.setText(logisticsTrack);
            }
        } else if (shoppingOrderBean.getItemType() == 2) {
            logisticsRl.setVisibility(View.GONE);
            orderStatusDescTv.setVisibility(View.VISIBLE);
            logisticsTrack = "订单交易成功";
            orderStatusDescTv.setText(logisticsTrack);
        }
    }

    public void showProject(ShoppingOrderBean shoppingOrderBean) {
        projectRl.setVisibility(View.VISIBLE);
        projectNameTv.setText(shoppingOrderBean.getItemName());
        // A skuId of "0" shows the text "默认" instead of the SKU name.
        if (TextUtils.equals("0", shoppingOrderBean.getSkuId())) {
            projectContentTv.setText("默认");
        } else {
            projectContentTv.setText(shoppingOrderBean.getSkuName());
        }
        // Price with the app's money symbol and two decimals; 12.5 becomes "<symbol> 12.50".
        projectMoneyTv.setText(String.format(AppUtils.getMoneySymbol() + " %.2f", shoppingOrderBean.getItemPrice()));
        projectNumTv.setText("x" + shoppingOrderBean.getNum());
        ImageLoader2.displayImage(orderBean.getMobilePic(), projectIconIv,
                R.drawable.loading);
    }

    public void showReceiver(ShoppingOrderBean shoppingOrderBean) {
        // The receiver block starts hidden and is shown once any of name, phone or address is
        // non-empty. Each line is made visible only when it has a value.
        personInfoLl.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(shoppingOrderBean.getReceiverName())) {
            personNameTv.setText(shoppingOrderBean.getReceiverName());
            personNameTv.setVisibility(View.VISIBLE);
            personInfoLl.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(shoppingOrderBean.getReceiverMobile())) {
            // The phone number is shown through AppUtils.formatPhone, not as received.
            personPhoneTv.setText(AppUtils.formatPhone(shoppingOrderBean.getReceiverMobile()));
            personPhoneTv.setVisibility(View.VISIBLE);
            personInfoLl.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(shoppingOrderBean.getReceiverAddr())) {
            personAddrTv.setText(shoppingOrderBean.getReceiverAddr());
            personAddrTv.setVisibility(View.VISIBLE);
            personInfoLl.setVisibility(View.VISIBLE);
        }
    }

    public void showRemark(ShoppingOrderBean shoppingOrderBean) {
        List<RemarkItem> remarkItems = new ArrayList<>();
        String remarkStr = shoppingOrderBean.getRemark();
        //解析remark字段
        if (!TextUtils.isEmpty(remarkStr)) {
            Type remarkListType = new TypeToken<List<LinkedHashMap<String, String>>>() {
            }.getType();
            List<LinkedHashMap<String, String>> remarkMaps = new Gson().fromJson(remarkStr,
                    remarkListType);
            for (int i = 0; i < remarkMaps.size(); i++) {
                LinkedHashMap<String, String> remarkMap = remarkMaps.get(i);
                Set<String> keys = remarkMap.keySet();
                Iterator iter = keys.iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    String value = remarkMap.get(key);
                    RemarkItem remarkItem = new RemarkItem(key, value);
                    remarkItems.add(remarkItem);
                }
            }
        }
        if (remarkItems.size() > 0) {
            // Vertical scrolling is turned off so the list does not scroll on its own inside the
            // page.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            remarkRv.setLayoutManager(layoutManager);
            RemarkAdapter remarkAdapter = new RemarkAdapter(this, remarkItems);
            RecyclerDividerDecoration itemDecoration = new RecyclerDividerDecoration(this, 1);
            itemDecoration.setDivider(getResources().getDrawable(R.drawable.project_order_reamrk_divider));
            // Each remark row gets the divider drawable, with 15 units of padding set on both
            // vertical sides.
            itemDecoration.setVerticalPadding(15, 15);
            remarkRv.addItemDecoration(itemDecoration);
            remarkRv.setAdapter(remarkAdapter);
            remarkRv.setVisibility(View.VISIBLE);
            remarkHeaderLine.setVisibility(View.VISIBLE);
        } else {
            remarkRv.setVisibility(View.GONE);
            remarkHeaderLine.setVisibility(View.GONE);
        }
    }

    public void showPayInfo(ShoppingOrderBean shoppingOrderBean) {
        //未支付项目不显示支付信息
        if (TextUtils.equals("0", shoppingOrderBean.getStatus())) {
            orderStageTitleTv.setVisibility(View.GONE);
            orderStageLl.setVisibility(View.GONE);
        } else {
            orderStageTitleTv.setVisibility(View.VISIBLE);
            orderStageLl.setVisibility(View.VISIBLE);
        }
        List<RemarkItem> payInfos = new ArrayList<>();
        // Row order: payment method, transaction id (only when non-empty), order time, order id.
        payInfos.add(new RemarkItem("支付方式", shoppingOrderBean.getPayTypeName()));
        if (!TextUtils.isEmpty(shoppingOrderBean.getTransactionId())) {
            payInfos.add(new RemarkItem("交易单号", shoppingOrderBean.getTransactionId()));
        }
        payInfos.add(new RemarkItem("下单时间", shoppingOrderBean.getGmtCreate()));
        payInfos.add(new RemarkItem("订单号", shoppingOrderBean.getId()));
        // Old rows are cleared first so that reloading the order does not stack a second set.
        orderStageLl.removeAllViews();
        for (int i = 0; i < payInfos.size(); i++) {
            addInfoRow(orderStageLl, payInfos.get(i).getKey(), payInfos.get(i).getValue());
        }
    }

    public void showTotal(ShoppingOrderBean shoppingOrderBean) {
        totalCountRl.setVisibility(View.VISIBLE);
        // The order's total amount, formatted like the item price.
        totalCountTv.setText(String.format(AppUtils.getMoneySymbol() + " %.2f", shoppingOrderBean.getAmount()));
    }

    private void showBottomButtons(ShoppingOrderBean shoppingOrderBean) {
        // The bar starts hidden and is shown if any button qualifies. Buttons are only ever made
        // visible here, never hidden, so their starting visibility comes from the layout.
        bottomLl.setVisibility(View.GONE);
        if ("0".equals(shoppingOrderBean.getStatus())) {
            payBtn.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
        }

        // Refund and delete follow the server's "1" flags, not the order status.
        if ("1".equals(shoppingOrderBean.getRefundable())) {
            refundApplyBtn.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
        }

        if ("1".equals(shoppingOrderBean.getDelete())) {
            deleteBtn.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
        }

        // The logistics button needs tracking info with a non-empty tracking number.
        if (shoppingOrderBean.getUserTrackingInfo() != null && !TextUtils.isEmpty(shoppingOrderBean.getUserTrackingInfo().getTrackingNumber())) {
            logisticsBtn.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
        }
    }

    private void addInfoRow(LinearLayout orderStage, String key, String value) {
        // Each row comes from the left_right_tv layout, with the label on the left and the value
        // on the right, and is added to the end of the container.
        LinearLayout ll = (LinearLayout) View.inflate(this, R.layout.left_right_tv, null);
        TextView rightTv = (TextView) ll.findViewById(R.id.right_tv);
        TextView leftTv = (TextView) ll.findViewById(R.id.left_tv);
        leftTv.setText(key);
        rightTv.setText(value);
        orderStage.addView(ll);
    }

    public void goRefund() {
        Intent intent = new Intent(this, OrderRefundActivity.class);
        // Marks this as a non-project, non-partner refund of type "消费类". The amount is passed as
        // the text form of the double, so 99.0 becomes "99.0".
        intent.putExtra("isProjectRefund", false);
        intent.putExtra("orderId", orderBean.getId());
        intent.putExtra("isPartner", "0");
        intent.putExtra("refundType", "消费类");
        intent.putExtra("refundMoney", String.valueOf(orderBean.getAmount()));
        startActivity(intent);
    }

    public void confirmDelete(final String orderId) {
        // The left button only closes the dialog. The right button closes it, logs the event and
        // asks the presenter to delete; success returns through onDeleteSuccess.
        new TwoButtonDialog.TwoButtonDialogBuilder(this)
                .setTitle("确定删除该订单？")
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        // Both buttons ignore rapid repeat taps, so one confirmation sends one
                        // delete request.
                        if (AppUtils.isFastDoubleClick()) {
                            return;
                        }
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        if (AppUtils.isFastDoubleClick()) {
                            return;
                        }
                        builder.dismissExisting();
                        MobclickAgent.onEvent(ShoppingOrderDetailActivity.this, "mine_4_11");
                        mPresenter.deleteOrder(orderId);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 174 is the login request code from initData. The order loads only when login returns
            // 2001 and a tradeId exists.
            case 174:
                if (resultCode == 2001 && tradeId != null) {
                    mPresenter.loadOrder(tradeId);
                    stateView.showLoading();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_order_detail;
    }

    @Override
    protected int getStatusViewId() {
        // The status view covers the refresh layout, so the loading and failed states take the
        // place of the content area.
        return R.id.trade_order_content_srl;
    }

}
