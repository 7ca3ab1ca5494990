/*
 * Shows one mall order, fetched by the order number in the intent, and lets the user act on it.
 * initData reads the number and starts the load. The fetch callback stores the response in
 * orderDetail, and bindOrderDetail fills the status, item section, contact data, costs, payment
 * rows and up to two bottom buttons, branching on the first SKU's item type, the order currency
 * and the status. The click handlers, payment popups and refund flow all read orderDetail. Each
 * successful pay, cancel, confirm or refund submission calls refreshOrder, so the screen is
 * rebuilt from a fresh response. Side requests load the latest logistics entry and the seller's
 * phone for the customer-service choice.
 */
package com.dravilor.android.mallOrder;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.cc.core.component.CC;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.decoration.SpacingItemDecoration;
import com.dravilor.android.mallOrder.password.PasswordInputListener;
import com.dravilor.android.mallOrder.password.PayPasswordPopup;
import com.dravilor.android.mallOrder.refund.RefundPopupWindow;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.StatusBarUtil;
import com.dravilor.common.util.NotificationUtil;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.LogisticsItemBean;
import com.dravilor.mobile.model.bean.LogisticsStatusBean;
import com.dravilor.mobile.model.bean.MallOrderDetailBean;
import com.dravilor.mobile.model.bean.MallOrderRefundReasonBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.model.response.SellerInfoResponse;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routed order screen that expects the order number as the "orderNo" string extra. Most views are
 * kept as fields because bindOrderDetail shows or hides whole sections again on every refresh.
 */
@Route(path = "/mall_order_component/MallOrderDeatilActivity")
public class MallOrderDetailActivity extends BFragmentActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    AppBarLayout appBar;
    /**
     * Toolbar container whose background fades from transparent to white as the app bar collapses.
     * It is also the anchor view for the password and refund popups.
     */
    View flLayout;
    private ImageView headerBg;
    private ImageView backIcon;
    private TextView titleText;
    private LinearLayout statusLayout;
    private TextView statusText;
    /**
     * Single coupon card, used when a coupon order has quantity 1. Its click opens the coupon page
     * for the first issued coupon.
     */
    private View cardEntry;
    /**
     * Horizontal coupon list with a position counter, used instead of cardEntry when the coupon
     * quantity is above 1.
     */
    private LinearLayout cardHorizontalLayout;
    private TextView cardName;
    private TextView cardAvailTips;
    private TextView cardAvailTime;
    private TextView cardNo;
    private TextView cardUse;
    private TextView cardErrorTips;
    private ImageView cardQrCode;
    private TextView cardIndex;
    private RecyclerView cardList;
    private View goodsLayout;
    private SimpleDraweeView goodsIcon;
    private TextView goodsName;
    private TextView goodsContent;
    private TextView goodsMoney;
    private TextView goodsNum;
    private TextView goodsRefundStatus;
    private LinearLayout logisticsLayout;
    private TextView logisticsDetail;
    private TextView logisticsTime;
    private ImageView logisticsArrow;
    /**
     * Horizontal list of sub-packages, shown in place of statusLayout when logistics has more than
     * one sub-package.
     */
    private RecyclerView packageList;
    private LinearLayout phoneLayout;
    private TextView phone;
    private LinearLayout addressLayout;
    private TextView addressNamePhone;
    private TextView addressDetail;
    private LinearLayout rechargeAccountLayout;
    private TextView rechargeAccount;
    private TextView rechargeAccountCopy;
    private LinearLayout cardCodeLayout;
    private TextView cardCodeAccount;
    private TextView cardCodeAccountCopy;
    private TextView cardCodePwd;
    private TextView cardCodePwdCopy;
    private RelativeLayout remarkLayout;
    private TextView remark;
    /**
     * Container filled with one inflated row per SKU for item type 1 orders; it is emptied before
     * each fill.
     */
    private LinearLayout goodsListLayout;
    private LinearLayout numLayout;
    private LinearLayout totalCostLayout;
    private LinearLayout mailCostLayout;
    private LinearLayout overCostLayout;
    private LinearLayout actualCostLayout;
    private TextView num;
    private TextView totalCost;
    private TextView mailCost;
    private TextView overCost;
    private TextView actualCostTitle;
    private TextView actualCost;
    private LinearLayout orderNoLayout;
    private LinearLayout payNoLayout;
    private LinearLayout payMethodLayout;
    private LinearLayout payTimeLayout;
    private TextView orderNo;
    private TextView payNo;
    private TextView payMethod;
    private TextView payTime;
    private LinearLayout kefuLayout;
    /**
     * Bottom action buttons bound to the first two entries of showButtonList, in that order; this
     * order is the index that handleBottomButton receives.
     */
    private Button firstButton;
    private Button secondButton;


    /**
     * Read once from the intent in initData and reused by every refreshOrder call.
     */
    private String orderNumber;

    /**
     * Latest order response. It is null until the first successful fetch and replaced on each
     * refresh. Click handlers, the refund flow and payment calls read it, so actions use the most
     * recently bound data.
     */
    private MallOrderDetailBean orderDetail;
    /**
     * Points unit suffix, appended after amounts in the points branches of the currency checks; it
     * is loaded in initData before the first fetch is sent.
     */
    private String unitText;

    /**
     * Layout resource for this screen, supplied to the base activity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mall_order_detail;
    }

    /**
     * Root layout id, handed to the base activity through its status-view hook.
     */
    @Override
    protected int getStatusViewId() {
        return R.id.mall_detail_root_ll;
    }

    /**
     * Makes the status bar translucent and looks up every view that the bind, listener and click
     * code touch. initData and initListeners dereference these fields, so the lookups must happen
     * before either of them runs.
     */
    @Override
    protected void initViews() {
        StatusBarUtil.setTranslucentStatusBar(this, Color.TRANSPARENT);

        rootLayout = (LinearLayout) findViewById(R.id.mall_detail_root_ll);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        flLayout = findViewById(R.id.fl_layout);
        headerBg = (ImageView) findViewById(R.id.mall_order_detai_header_bg_iv);
        backIcon = (ImageView) findViewById(R.id.order_title_left_iv);
        titleText = (TextView) findViewById(R.id.order_title_center_tv);
        statusLayout = (LinearLayout) findViewById(R.id.order_status_ll);
        statusText = (TextView) findViewById(R.id.order_status_tv);
        cardEntry = findViewById(R.id.order_card_1_in);
        cardHorizontalLayout = (LinearLayout) findViewById(R.id.order_card_h_ll);
        cardIndex = (TextView) findViewById(R.id.order_card_h_index_tv);
        cardList = (RecyclerView) findViewById(R.id.order_card_h_list_rv);
        cardName = (TextView) findViewById(R.id.order_card_name_tv);
        cardAvailTips = (TextView) findViewById(R.id.order_card_avail_tips_tv);
        cardAvailTime = (TextView) findViewById(R.id.order_card_avail_time_tv);
        cardNo = (TextView) findViewById(R.id.order_card_no_tv);
        cardUse = (TextView) findViewById(R.id.order_card_use_tv);
        cardErrorTips = (TextView) findViewById(R.id.order_card_error_tips_tv);
        cardQrCode = (ImageView) findViewById(R.id.order_card_qrcard_iv);
        goodsLayout = findViewById(R.id.order_goods_in);
        goodsIcon = (SimpleDraweeView) findViewById(R.id.goods_item_icon_iv);
        goodsName = (TextView) findViewById(R.id.goods_item_name_tv);
        goodsContent = (TextView) findViewById(R.id.goods_item_content_tv);
        goodsMoney = (TextView) findViewById(R.id.goods_item_money_tv);
        goodsNum = (TextView) findViewById(R.id.goods_item_num_tv);
        goodsRefundStatus = (TextView) findViewById(R.id.goods_item_refund_status_tv);
        logisticsLayout = (LinearLayout) findViewById(R.id.order_logistics_ll);
        logisticsDetail = (TextView) findViewById(R.id.order_logistics_detail_tv);
        logisticsTime = (TextView) findViewById(R.id.order_logistics_time_tv);
        logisticsArrow = (ImageView) findViewById(R.id.order_logistics_go_iv);
        packageList = (RecyclerView) findViewById(R.id.order_package_list_rv);
        phoneLayout = (LinearLayout) findViewById(R.id.order_phone_ll);
        phone = (TextView) findViewById(R.id.order_phone_tv);
        addressLayout = (LinearLayout) findViewById(R.id.order_addr_ll);
        addressNamePhone = (TextView) findViewById(R.id.order_addr_nameandphone_tv);
        addressDetail = (TextView) findViewById(R.id.order_addr_detail_tv);
        rechargeAccountLayout = (LinearLayout) findViewById(R.id.order_zhichong_account_ll);
        rechargeAccount = (TextView) findViewById(R.id.order_zhichong_account_tv);
        rechargeAccountCopy = (TextView) findViewById(R.id.order_zhichong_account_copy_tv);
        cardCodeLayout = (LinearLayout) findViewById(R.id.order_kami_ll);
        cardCodeAccount = (TextView) findViewById(R.id.order_kami_account_tv);
        cardCodeAccountCopy = (TextView) findViewById(R.id.order_kami_account_copy_tv);
        cardCodePwd = (TextView) findViewById(R.id.order_kami_pwd_tv);
        cardCodePwdCopy = (TextView) findViewById(R.id.order_kami_pwd_copy_tv);
        remarkLayout = (RelativeLayout) findViewById(R.id.order_remark_ll);
        remark = (TextView) findViewById(R.id.order_remark_tv);
        goodsListLayout = (LinearLayout) findViewById(R.id.goods_list_ll);
        numLayout = (LinearLayout) findViewById(R.id.order_num_ll);
        totalCostLayout = (LinearLayout) findViewById(R.id.order_total_cost_ll);
        mailCostLayout = (LinearLayout) findViewById(R.id.order_total_mail_cost_ll);
        overCostLayout = (LinearLayout) findViewById(R.id.order_total_over_cost_ll);
        actualCostLayout = (LinearLayout) findViewById(R.id.order_total_actual_cost_ll);
        num = (TextView) findViewById(R.id.order_num_tv);
        totalCost = (TextView) findViewById(R.id.order_total_cost_tv);
        mailCost = (TextView) findViewById(R.id.order_total_mail_cost_tv);
        overCost = (TextView) findViewById(R.id.order_total_over_cost_tv);
        actualCostTitle = (TextView) findViewById(R.id.order_total_actual_cost_title_tv);
        actualCost = (TextView) findViewById(R.id.order_total_actual_cost_tv);
        orderNoLayout = (LinearLayout) findViewById(R.id.order_no_ll);
        payNoLayout = (LinearLayout) findViewById(R.id.order_pay_no_ll);
        payMethodLayout = (LinearLayout) findViewById(R.id.order_pay_method_ll);
        payTimeLayout = (LinearLayout) findViewById(R.id.order_pay_time_ll);
        orderNo = (TextView) findViewById(R.id.order_no_tv);
        payNo = (TextView) findViewById(R.id.order_pay_no_tv);
        payMethod = (TextView) findViewById(R.id.order_pay_method_tv);
        payTime = (TextView) findViewById(R.id.order_pay_time_tv);
        kefuLayout = (LinearLayout) findViewById(R.id.order_bottom_kefu_ll);
        firstButton = (Button) findViewById(R.id.order_bottom_1_btn);
        secondButton = (Button) findViewById(R.id.order_bottom_2_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        unitText = getString(R.string.mall_order_unit);

        // A missing extra gives null, which is passed to the fetch unchanged.
        orderNumber = getIntent().getStringExtra("orderNo");

        LinearLayoutManager cardLayoutManager = new LinearLayoutManager(this);
        cardLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardList.setLayoutManager(cardLayoutManager);

        LinearLayoutManager packageLayoutManager = new LinearLayoutManager(this);
        packageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        packageList.setLayoutManager(packageLayoutManager);
        // Spacing of 20dp, converted to pixels for the device density, is added between package
        // items.
        packageList.addItemDecoration(new SpacingItemDecoration(AppUtils.dp2px(this, 20f), 0));

        // The loading state stays until the fetch callback either hides it on success or replaces
        // it with the failed state on error.
        showEmptyLoading();
        refreshOrder();

    }

    @Override
    protected void initListeners() {
        kefuLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        cardEntry.setOnClickListener(this);
        goodsLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);

        rechargeAccountCopy.setOnClickListener(this);
        cardCodeAccountCopy.setOnClickListener(this);
        cardCodePwdCopy.setOnClickListener(this);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Float offset = Float.valueOf(Math.abs(verticalOffset));
                Float totalOffset = Float.valueOf(appBarLayout.getTotalScrollRange());
                // The fade covers the first third of the scroll range. Example: a range of 300
                // gives scrollValue 100, and an offset of 50 gives alpha (50/100)*255 = 127.5,
                // cast to 127; from 100 on, the background is opaque white. If the range is below
                // 3, integer division makes scrollValue 0, no offset is below it, and the bar is
                // opaque at once; this also keeps the division inside the branch away from zero.
                int scrollValue = appBarLayout.getTotalScrollRange() / 3;
                int currentOffset = Math.abs(verticalOffset);
                if (currentOffset < scrollValue) {
                    flLayout.setBackgroundColor(Color.argb((int) (((float) currentOffset / scrollValue) * 255), 255, 255, 255));
                    titleText.setText("");
                } else {
                    flLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    titleText.setText("");
                }

            }
        });
        cardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The counter updates only when scrolling stops. It turns the first visible
                // position into a 1-based index over the first SKU's coupon count.
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    int first = layoutManager.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                    // nothing is laid out, so the position is clamped to keep the counter at 1 or
                    // above.
                    if (first < 0) {
                        first = 0;
                    }
                    first ++;
                    if (orderDetail.skuList != null && orderDetail.skuList.size() > 0) {
                        MallOrderDetailBean.ItemInfo itemInfo = orderDetail.skuList.get(0);
                        int len = itemInfo.consumerCouponList.size();
                        cardIndex.setText(first + "/" + len);

                        // Several cards can be on screen at once, so at the right end the first
                        // visible card is not the last one. When the list cannot scroll further
                        // right, the counter is forced to len/len. Example: with 5 coupons, first
                        // visible position 2 shows 3/5, but 5/5 once the end is reached.
                        boolean canScrollHorizontally = cardList.canScrollHorizontally(1);
                        if (!canScrollHorizontally) {
                            cardIndex.setText(len + "/" + len);
                        }

                    }

                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fast-double-click check runs before any branch, so a quick second tap on any of
        // these views is dropped.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (id == R.id.order_title_left_iv) {
            finish();
        } else if (id == R.id.order_bottom_kefu_ll) {
            // The service entry needs a loaded order with at least one SKU. The seller lookup uses
            // the first SKU's item id, and the tracking event is recorded right after the request
            // is sent, not when it returns.
            if (orderDetail != null && orderDetail.skuList != null && orderDetail.skuList.size() > 0) {
                MallOrderDetailBean.ItemInfo itemInfo = orderDetail.skuList.get(0);
                fetchSellerContact(itemInfo.itemId);
                //上报埋点
                Map<String, Object> extMap = new HashMap<>();
                extMap.put("", itemInfo.itemId);
                Navigator.recordBusinessWithMap(20400, 10, extMap);
            }
        } else if (id == R.id.order_bottom_1_btn) {
            handleBottomButton(0);
        } else if (id == R.id.order_bottom_2_btn) {
            handleBottomButton(1);
        } else if(id == R.id.order_status_ll){
            // The status row opens the tracking page only when a tracking number exists.
            if (orderDetail.logistics != null && !TextUtils.isEmpty(orderDetail.logistics.logisticsNum)) {
                Navigator.openTradeLogistics(orderDetail.logistics.logisticsNum, orderDetail.logistics.company);
            }
        } else if(id == R.id.order_logistics_ll){
            // bindOrderDetail hides this row when there is no tracking number, and
            // loadLogisticsStatus makes it visible when a query returns entries.
            Navigator.openTradeLogistics(orderDetail.logistics.logisticsNum, orderDetail.logistics.company);
        } else if(id == R.id.order_card_1_in){
            if (orderDetail!= null && orderDetail.skuList != null && orderDetail.skuList.size() > 0) {
                MallOrderDetailBean.ItemInfo itemInfo = orderDetail.skuList.get(0);
                List<MallOrderDetailBean.ConsumerCouponIssue> issueList = itemInfo.consumerCouponList;
                // The coupon page URL is the Config value for mall_coupon_index, with
                // AppConstants.consumeUrl passed as the default, followed by the first issued
                // coupon's id. Item and SKU ids are recorded with the event afterwards.
                if (issueList != null && !TextUtils.isEmpty(issueList.get(0).id)) {
                    String consume = Config.getH5UrlValueOrDefault("mall_coupon_index", AppConstants.consumeUrl);
                    Navigator.openUrlWithHeader(consume + issueList.get(0).id, "");

                    Map<String, Object> extMap = new HashMap<>();
                    extMap.put("", itemInfo.itemId);
                    extMap.put("", itemInfo.skuId);
                    Navigator.recordBusinessWithMap(20500, 10, extMap);
                }

            }

        } else if(id == R.id.order_goods_in){
            // Goods rows for types 3 and 4 open the first SKU's item detail page.
            if (orderDetail!= null && orderDetail.skuList != null && orderDetail.skuList.size() > 0) {
                MallOrderDetailBean.ItemInfo itemInfo = orderDetail.skuList.get(0);
                Navigator.openMallItemDetail(itemInfo.itemId);
            }
        } else if(id == R.id.order_zhichong_account_copy_tv){
            // Each copy link copies what its paired text view currently shows, which is whatever
            // the last bind wrote.
            String text = rechargeAccount.getText().toString();
            NotificationUtil.copyToClipboard(this, text);
        } else if(id == R.id.order_kami_account_copy_tv){
            String text = cardCodeAccount.getText().toString();
            NotificationUtil.copyToClipboard(this, text);
        } else if(id == R.id.order_kami_pwd_copy_tv){
            String text = cardCodePwd.getText().toString();
            NotificationUtil.copyToClipboard(this, text);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 184: {
                if (resultCode == RESULT_OK) {
                    showPasswordDialog(flLayout, 1, "");
                }
                break;
            }
        }
    }

    /**
     * Queries tracking by number and company and shows only the first returned entry, with its
     * status and time. Missing or empty details, or an error, leave the logistics row as it was.
     */
    private void loadLogisticsStatus(String trackingNumber, String company) {
        addSubscription(MainHttp.getOrderTrackingDetail2(trackingNumber, company,
                new ResultCallback<ResultResponse<LogisticsStatusBean>>() {

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(ResultResponse<LogisticsStatusBean> response) {
                        LogisticsStatusBean bean = response.getResult();
                        if (bean != null && bean.getUserTrackingStatusDetails() != null
                                && bean.getUserTrackingStatusDetails().size() > 0) {
                            LogisticsItemBean itemBean = bean.getUserTrackingStatusDetails().get(0);
                            logisticsLayout.setVisibility(View.VISIBLE);
                            logisticsDetail.setText(itemBean.getStatus());
                            logisticsTime.setText(itemBean.getTime());
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }));

    }

    /**
     * Single reload path, used by initData and after pay, cancel, confirm and refund submission.
     * It refetches by the intent's order number; only initData shows the loading state before
     * calling it.
     */
    private void refreshOrder() {
        fetchOrderDetail(orderNumber);
    }

    /**
     * Offers two choices for a seller who has a contact number. Position 0 opens the dialer with
     * the number filled in (ACTION_DIAL does not place the call) and records an event; position 1
     * opens the in-app chat. The number is final so the anonymous callback can capture it.
     */
    private void showKefuDialog(final String number) {
        KefuSelectDialog kefuSelectDialog = new KefuSelectDialog();
        kefuSelectDialog.setCallback(new KefuSelectDialog.KefuSelectCallback() {
            @Override
            public void onSelect(int position) {
                if (position == 0) {
                    //拨打电话
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("" + number));
                    startActivity(intent);
                    if (orderDetail != null && orderDetail.skuList != null && orderDetail.skuList.size() > 0) {
                        MallOrderDetailBean.ItemInfo itemInfo = orderDetail.skuList.get(0);
                        //上报埋点
                        Map<String, Object> extMap = new HashMap<>();
                        extMap.put("", itemInfo.itemId);
                        Navigator.recordBusinessWithMap(20401, 10, extMap);
                    }
                } else if (position == 1) {
                    //udesk
                    openChatKefu();
                }
            }
        });

        kefuSelectDialog.show(getFragmentManager().beginTransaction(), "KefuSelectDialog");
    }

    private void openChatKefu() {
        if (orderDetail != null && orderDetail.skuList != null && orderDetail.skuList.size() > 0) {
            MallOrderDetailBean.ItemInfo itemInfo = orderDetail.skuList.get(0);
            // Chat opens only when the customerGroupId3 config value is non-empty.
            String groupId = Config.getStringConfig("customerGroupId3");
            if (!TextUtils.isEmpty(groupId)) {

                // The chat component receives the first SKU's name, points value and image, a
                // detail URL ending in the item id, and the order number as the first message.
                String itemTitle = "" + itemInfo.itemName;
                String itemSubTitle = "" + itemInfo.originalPoint;
                String thumbHttpUrl = "" + itemInfo.itemImg;
                String commodityUrl = Config.getH5UrlValueOrDefault("mall_item_detail", AppConstants.goodsDetailUrl) + itemInfo.itemId;
                String firstMessage = "" + orderDetail.orderInfo.orderNo;
                CC.obtainBuilder("udesk")
                        .setActionName("commonDianshangKefu")
                        .addParam("groupId", groupId)
                        .addParam("itemTitle", itemTitle)
                        .addParam("itemSubTitle", itemSubTitle)
                        .addParam("thumbHttpUrl", thumbHttpUrl)
                        .addParam("commodityUrl", commodityUrl)
                        .addParam("firstMessage", firstMessage)
                        .build()
                        .call();
            }

            //上报埋点
            Map<String, Object> extMap = new HashMap<>();
            extMap.put("", itemInfo.itemId);
            Navigator.recordBusinessWithMap(20402, 10, extMap);
        }
    }

    /**
     * Uses the phone dialog when the seller has a non-empty contractMobile, and otherwise goes
     * straight to chat. An error reaches only the base handler, so neither the dialog nor the chat
     * opens. onFinish hides the state view.
     */
    public void fetchSellerContact(final String itemId) {
        addSubscription(MainHttp.getMallItemSellerInfo2(itemId, new UnauthorizedListener<SellerInfoResponse>() {

            @Override
            public void onUnauthorized() {
            }

            @Override
            public void onSuccess(SellerInfoResponse response) {


                if (response.data != null && response.data.seller != null) {
                    String number = response.data.seller.contractMobile;
                    if (!TextUtils.isEmpty(number)) {
                        showKefuDialog(number);
                        return;
                    }
                }
                openChatKefu();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
                hideStateView();
            }
        }));
    }

    /**
     * Success stores the result before binding, so orderDetail and the screen come from the same
     * response. Errors switch to the failed state and toast the server message. An expired session
     * shows the token dialog with code 174.
     */
    public void fetchOrderDetail(String orderNo) {
        addSubscription(MainHttp.getMallOrderDetail2(orderNo, new UnauthorizedListener<ResultResponse<MallOrderDetailBean>>() {
            @Override
            public void onUnauthorized() {
                showTokenExpiredDialog(174);
            }

            @Override
            public void onSuccess(ResultResponse<MallOrderDetailBean> response) {
                hideStateView();
                orderDetail = response.getResult();
                bindOrderDetail(orderDetail);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                showLoadFailed();
                ToastUtil.showShortToastTextUncached(MallOrderDetailActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Rebuilds the screen from one response, from top to bottom: status, logistics, header height,
     * the section for the first SKU's item type, contact data, remark, quantity and freight,
     * totals, discount, paid amount, order and payment rows, and finally the buttons. The first
     * SKU decides the layout for the whole order. Most sections set visibility explicitly in every
     * branch because the method runs again on each refresh.
     */
    private void bindOrderDetail(MallOrderDetailBean orderDetailBean) {

        List<MallOrderDetailBean.ShowButton> buttonList = orderDetailBean.showButtonList;
        MallOrderDetailBean.OrderInfo orderInfo = orderDetailBean.orderInfo;
        List<MallOrderDetailBean.ItemInfo> itemList = orderDetailBean.skuList;
        MallOrderDetailBean.ItemInfo skuInfo = null;
        if (itemList != null && itemList.size() > 0) {
            skuInfo = itemList.get(0);
        }
        MallOrderDetailBean.Logistics logistics = orderDetailBean.logistics;
        MallOrderDetailBean.PayInfo payInfo = orderDetailBean.payInfo;

        // With status 1 and a positive edt, a formatted remaining time replaces the status name.
        // Zero or a negative edt, or any other status, shows statusName.
        if (orderInfo.status == 1) {
            // 未付款显示时间
            Long remainMillis = orderInfo.edt;
            if (remainMillis > 0l) {
                String remainText =  AppUtils.formatTime(remainMillis);
                statusText.setText("" + remainText + "");
            } else {
                statusText.setText("" + orderInfo.statusName);
            }
        }else{
            statusText.setText("" + orderInfo.statusName);
        }

        // The single-status layout is restored first, and a multi-package order switches to the
        // package list below. Without this reset, a refresh would keep the previous choice.
        statusLayout.setVisibility(View.VISIBLE);
        packageList.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(logistics.logisticsNum)) {
            loadLogisticsStatus(logistics.logisticsNum, logistics.company);

            // More than one sub-package switches to the horizontal package adapter; zero or one
            // keeps the status row.
            if (logistics.subList != null && logistics.subList.size() > 1) {
                statusLayout.setVisibility(View.GONE);
                packageList.setVisibility(View.VISIBLE);
                MallOrderPackageAdapter adapter = new MallOrderPackageAdapter(orderDetailBean);
                packageList.setAdapter(adapter);
            }

        } else {
            // Without a tracking number, no tracking query is made and the logistics row stays
            // hidden.
            logisticsLayout.setVisibility(View.GONE);
        }

        // The header background is 126dp high for item type 1 and 226dp for every other type,
        // converted to pixels.
        ViewGroup.LayoutParams layoutParams = headerBg.getLayoutParams();
        if (skuInfo.itemType == 1) {
            layoutParams.height = AppUtils.dp2px(this, 126f);
        } else {
            layoutParams.height = AppUtils.dp2px(this, 226f);
        }
        headerBg.setLayoutParams(layoutParams);


        // For coupon orders, a quantity above 1 uses the scrolling card list with a 1/n counter,
        // where n is the first SKU's coupon count. Quantity 1 binds the single card from the first
        // issued coupon. Quantity 0 or less changes none of these three views.
        if (skuInfo.itemType == 2) {
            List<MallOrderDetailBean.ConsumerCouponIssue> issueList = skuInfo.consumerCouponList;
            if (skuInfo.num > 1) {
                goodsLayout.setVisibility(View.GONE);
                cardEntry.setVisibility(View.GONE);
                cardHorizontalLayout.setVisibility(View.VISIBLE);
                MallOrderDetailAdapter adapter = new MallOrderDetailAdapter(orderDetailBean, orderInfo.status);
                cardList.setAdapter(adapter);

                cardIndex.setText("1/" + issueList.size());

            } else if (skuInfo.num == 1) {
                goodsLayout.setVisibility(View.GONE);
                cardEntry.setVisibility(View.VISIBLE);
                cardHorizontalLayout.setVisibility(View.GONE);

                MallOrderDetailBean.ConsumerCouponIssue issue = issueList.get(0);
                cardName.setText("" + issue.name);
                // Tags are concatenated in list order into one line; a null or empty list adds no
                // tags.
                String tagListString = "";
                if (issue.tagList != null && issue.tagList.size() > 0) {
                    for (int i = 0; i < issue.tagList.size(); i++) {

                        tagListString = i == 0?  tagListString + issue.tagList.get(i):  tagListString + "" + issue.tagList.get(i);
                    }
                }
                cardAvailTips.setText("" + tagListString);
                // Defaults are error tip hidden and validity, use button and QR shown. The
                // missing-code branch below overrides them.
                cardErrorTips.setVisibility(View.GONE);
                cardAvailTime.setVisibility(View.VISIBLE);
                cardUse.setVisibility(View.VISIBLE);
                cardQrCode.setVisibility(View.VISIBLE);
                // With no code yet, status 1 shows the pay-first placeholder text. Any other
                // status shows a masked number plus the error tip, and hides the validity and the
                // use button. The QR image is hidden in both cases.
                if (TextUtils.isEmpty(issue.code)){
                    if (orderInfo.status == 1){
                        cardNo.setText("付款后显示券码");
                    } else {
                        cardNo.setText("**** **** **** ****");
                        cardErrorTips.setVisibility(View.VISIBLE);
                        cardAvailTime.setVisibility(View.GONE);
                        cardUse.setVisibility(View.GONE);
                    }
                    cardNo.setTextColor(Color.parseColor(""));
                    cardQrCode.setVisibility(View.GONE);
                } else {
                    String newString = "";
                    // A 16-character code is split into four groups of four, each preceded by a
                    // space. Example: ABCD1111EFGH2222 becomes " ABCD 1111 EFGH 2222", with a
                    // leading space. Any other length is shown unchanged.
                    if (issue.code.length() == 16) {
                        for (int i = 0; i < 4; i ++) {
                            newString = newString + " " + issue.code.substring(i*4, i*4 + 4);
                        }
                    } else {
                        newString = issue.code;
                    }

                    cardNo.setText("" + newString);
                    cardNo.setTextColor(Color.parseColor(""));
                    cardQrCode.setVisibility(View.VISIBLE);
                }

                // Coupon status 0 gets the to-use background and every other status the unuse
                // background. The button text comes from statusDesc in both cases.
                if (issue.status.intValue() == 0) {
                    cardUse.setTextColor(Color.parseColor(""));
                    cardUse.setBackgroundResource(R.drawable.mall_order_detail_to_use);
                } else {
                    cardUse.setTextColor(Color.parseColor(""));
                    cardUse.setBackgroundResource(R.drawable.mall_order_detail_to_unuse);
                }
                cardUse.setText("" + issue.statusDesc);

                // The validity range is written only when a start date exists; the end date is not
                // checked on its own.
                if (!TextUtils.isEmpty(issue.validStartDate)) {
                    cardAvailTime.setText("券码有效期：" + issue.validStartDate + "-" + issue.validEndDate);
                } else {
                    cardAvailTime.setText("");
                }

            }
        } else if (skuInfo.itemType == 3 || skuInfo.itemType == 4) {
            // Types 3 and 4 show one goods row for the first SKU.
            goodsLayout.setVisibility(View.VISIBLE);
            cardEntry.setVisibility(View.GONE);
            cardHorizontalLayout.setVisibility(View.GONE);
            ImageLoader2.displayImage(skuInfo.itemImg, goodsIcon, R.drawable.loading);
            goodsName.setText("" + skuInfo.itemName);
            if (!TextUtils.isEmpty(skuInfo.skuName)) {
                goodsContent.setText("" + MallOrderListAdapter.joinJsonValues(skuInfo.skuName));
            } else {
                goodsContent.setText("");
            }
            // Currency 1 and any unrecognised currency show points plus the unit; currency 2 shows
            // price without the unit.
            if (orderInfo.currency == 1) {
                goodsMoney.setText("" + AppUtils.formatAmount(skuInfo.point) + unitText);
            } else if (orderInfo.currency == 2) {
                goodsMoney.setText("" + AppUtils.formatAmount(skuInfo.price));
            } else {
                goodsMoney.setText("" + AppUtils.formatAmount(skuInfo.point) + unitText);
            }
            goodsNum.setText("" + skuInfo.num);

            // The refund status is only ever set visible here, never hidden, so an empty name
            // leaves the view as it was.
            if (!TextUtils.isEmpty(skuInfo.refundStatusName)) {
                goodsRefundStatus.setVisibility(View.VISIBLE);
                goodsRefundStatus.setText(skuInfo.refundStatusName);
            }

        } else if (skuInfo.itemType == 1) {
            goodsLayout.setVisibility(View.GONE);
            cardEntry.setVisibility(View.GONE);
            cardHorizontalLayout.setVisibility(View.GONE);
            // Type 1 lists every SKU. removeAllViews stops a rebind after a refresh from
            // duplicating the rows.
            goodsListLayout.removeAllViews();
            goodsListLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < itemList.size(); i++) {
                MallOrderDetailBean.ItemInfo itemInfo = itemList.get(i);
                addGoodsItem(goodsListLayout, itemInfo, orderDetailBean);
            }

        } else {
            // For any other item type, the dialog's button finishes the activity. The early return
            // skips every section below, including the buttons.
            new SingleButtonDialog.Builder(this).setTitle("").setContent("未知的订单类型，请更新APP后查看")
                    .setContentGravity(Gravity.CENTER)
                    .setCallback(new FullScreenDialog.DialogListener() {
                        @Override
                        public void onHideClick(DialogFragment dialogFragment) {
                            finish();
                        }

                        @Override
                        public void onDismiss() {
                        }
                    }).show();
            return;
        }

        // The contact section depends on item type: 2 shows the phone; 1 shows name, phone and
        // address; 3 shows the recharge account; 4 shows the number and password of the first
        // card, when cards exist.
        if (skuInfo.itemType == 2) {
            phoneLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            rechargeAccountLayout.setVisibility(View.GONE);
            cardCodeLayout.setVisibility(View.GONE);
            phone.setText("" + logistics.phone);
        } else if (skuInfo.itemType == 1) {

            phoneLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            rechargeAccountLayout.setVisibility(View.GONE);
            cardCodeLayout.setVisibility(View.GONE);

            addressNamePhone.setText(logistics.name + " " + logistics.phone);
            addressDetail.setText("" + logistics.address);
        } else if (skuInfo.itemType == 3) {
            phoneLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            rechargeAccountLayout.setVisibility(View.VISIBLE);
            cardCodeLayout.setVisibility(View.GONE);
            rechargeAccount.setText("" + logistics.account);

        } else if (skuInfo.itemType == 4) {
            phoneLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            rechargeAccountLayout.setVisibility(View.GONE);
            cardCodeLayout.setVisibility(View.VISIBLE);
            if (skuInfo.rechargeAndPwdData != null && skuInfo.rechargeAndPwdData.cards != null && skuInfo.rechargeAndPwdData.cards.size() > 0) {

                MallOrderDetailBean.Card card = skuInfo.rechargeAndPwdData.cards.get(0);
                cardCodeAccount.setText("" + card.cardnum);
                cardCodePwd.setText("" + card.cardpwd);
            }

        }

        // The remark row is shown only when the remark is non-empty.
        if (!TextUtils.isEmpty(orderInfo.remark)) {
            remarkLayout.setVisibility(View.VISIBLE);
            remark.setText("" + orderInfo.remark);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        // Coupon orders show the quantity and no freight. All others show freight using the same
        // points or price rule as the goods rows.
        if (skuInfo.itemType == 2) {
            numLayout.setVisibility(View.VISIBLE);
            num.setText("" + skuInfo.num);
            mailCostLayout.setVisibility(View.GONE);
        } else {
            numLayout.setVisibility(View.GONE);
            mailCostLayout.setVisibility(View.VISIBLE);
            if (orderInfo.currency == 1) {
                mailCost.setText("" + AppUtils.formatAmount(orderInfo.freightPoint) + unitText);
            } else if (orderInfo.currency == 2) {
                mailCost.setText("" + AppUtils.formatAmount(orderInfo.freightPrice));
            } else {
                mailCost.setText("" + AppUtils.formatAmount(orderInfo.freightPoint) + unitText);
            }
        }

        // The total is computed here as the sum of num times unit value over every SKU, using
        // price for currency 2 and points otherwise. Example in points: 2 × 150.5 plus 1 × 99
        // gives 400.0, shown with the unit.
        totalCostLayout.setVisibility(View.VISIBLE);
        if (orderInfo.currency == 1) {
            double totalMoney = 0;
            for (int i = 0; i < itemList.size(); i++) {
                MallOrderDetailBean.ItemInfo itemInfo = itemList.get(i);
                totalMoney += itemInfo.num * itemInfo.point.doubleValue();
            }
            totalCost.setText("" + AppUtils.formatAmount(new BigDecimal(totalMoney)) + unitText);
        } else if (orderInfo.currency == 2) {
            double totalMoney = 0;
            for (int i = 0; i < itemList.size(); i++) {
                MallOrderDetailBean.ItemInfo itemInfo = itemList.get(i);
                totalMoney += itemInfo.num * itemInfo.price.doubleValue();
            }
            totalCost.setText("" + AppUtils.formatAmount(new BigDecimal(totalMoney)));
        } else {
            double totalPoint = 0;
            for (int i = 0; i < itemList.size(); i++) {
                MallOrderDetailBean.ItemInfo itemInfo = itemList.get(i);
                totalPoint += itemInfo.num * itemInfo.point.doubleValue();
            }
            totalCost.setText("" + AppUtils.formatAmount(new BigDecimal(totalPoint)) + unitText);
        }

        // The points branches show discountPoint after a minus sign; currency 2 shows
        // discountPrice.
        overCostLayout.setVisibility(View.VISIBLE);
        if (orderInfo.currency == 1) {
            overCost.setText("- " + AppUtils.formatAmount(orderInfo.discountPoint) + unitText);
        } else if (orderInfo.currency == 2) {
            overCost.setText("" + AppUtils.formatAmount(orderInfo.discountPrice));
        } else {
            overCost.setText("- " + AppUtils.formatAmount(orderInfo.discountPoint) + unitText);
        }

        actualCostLayout.setVisibility(View.VISIBLE);
        // One title is used for status 1, or for status 9 with havePay other than 1; another title
        // is used otherwise. The amount below follows the usual currency rule.
        if (orderInfo.status == 1 || (orderInfo.status == 9 && orderInfo.havePay != 1)) {
            actualCostTitle.setText("");
        } else {
            actualCostTitle.setText("");
        }
        if (orderInfo.currency == 1) {
            actualCost.setText("" + AppUtils.formatAmount(orderInfo.amountPoint) + unitText);
        } else if (orderInfo.currency == 2) {
            actualCost.setText("" + AppUtils.formatAmount(orderInfo.amountPrice));
        } else {
            actualCost.setText("" + AppUtils.formatAmount(orderInfo.amountPoint) + unitText);
        }
        orderNo.setText("" + orderInfo.orderNo);
        // The listener is replaced on each bind and copies the displayed number.
        orderNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 复制订单编号
                String text = orderNo.getText().toString();
                NotificationUtil.copyToClipboard(MallOrderDetailActivity.this, text);
            }
        });

        // Without payInfo, the three payment rows keep their current visibility. With it, each row
        // shows only when its value exists, and the time is formatted as yyyy-MM-dd HH:mm:ss.
        if (payInfo != null) {
            if (!TextUtils.isEmpty(payInfo.payNo)) {
                payNoLayout.setVisibility(View.VISIBLE);
                payNo.setText("" + payInfo.payNo);
            } else {
                payNoLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(payInfo.payTypeName)) {
                payMethodLayout.setVisibility(View.VISIBLE);
                payMethod.setText("" + payInfo.payTypeName);
            } else {
                payMethodLayout.setVisibility(View.GONE);
            }

            if (payInfo.payTime != null) {
                payTimeLayout.setVisibility(View.VISIBLE);
                payTime.setText("" + AppUtils.formatDate(payInfo.payTime, "yyyy-MM-dd HH:mm:ss"));
            } else {
                payTimeLayout.setVisibility(View.GONE);
            }
        }


        // Both buttons are hidden first so a refresh with fewer buttons clears the old ones. Only
        // the first two entries are shown and any further entries are ignored.
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        if (buttonList != null && buttonList.size() > 0) {
            MallOrderDetailBean.ShowButton button1 = buttonList.get(0);
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(button1.name);
            applyButtonStyle(button1, firstButton);

            if (buttonList.size() > 1) {
                MallOrderDetailBean.ShowButton button2 = buttonList.get(1);

                secondButton.setVisibility(View.VISIBLE);
                secondButton.setText(button2.name);
                applyButtonStyle(button2, secondButton);
            }
        }

    }

    /**
     * Inflates one goods row without a parent, adds it to listLayout, then binds image, name, SKU
     * text, price by currency, quantity and refund state. The refund link shows only when
     * showReturnButton is 1. Its click requests refund reasons only for item type 1, but records
     * the tracking event for any type. Tapping the row opens the item detail page.
     */
    public void addGoodsItem(LinearLayout listLayout,
                             final MallOrderDetailBean.ItemInfo item, final MallOrderDetailBean orderDetailBean) {
        View contentView = View.inflate(asActivity(), R.layout.mall_order_detail_goods,
                null);


        SimpleDraweeView headIcon = (SimpleDraweeView) contentView
                .findViewById(R.id.trade_item_icon_iv);
        TextView title = (TextView) contentView
                .findViewById(R.id.trade_item_name_tv);
        TextView subTitle = (TextView) contentView
                .findViewById(R.id.trade_item_content_tv);
        TextView price = (TextView) contentView
                .findViewById(R.id.trade_item_amount_tv);
        TextView num = (TextView) contentView
                .findViewById(R.id.trade_item_num_tv);
        TextView refundStatus = (TextView) contentView
                .findViewById(R.id.trade_item_refund_status_tv);
        TextView refund = (TextView) contentView
                .findViewById(R.id.trade_item_btn_1_tv);


        listLayout.addView(contentView);

        ImageLoader2.displayImage(item.itemImg, headIcon, R.drawable.loading);
        title.setText("" + item.itemName);
        if (!TextUtils.isEmpty(item.skuName)) {
            // The SKU name is passed through MallOrderListAdapter.joinJsonValues before display.
            subTitle.setText("" + MallOrderListAdapter.joinJsonValues(item.skuName));
        } else {
            subTitle.setText("");
        }

        if (orderDetailBean.orderInfo.currency == 1) {
            price.setText("" + AppUtils.formatAmount(item.point) + unitText);
        } else if (orderDetailBean.orderInfo.currency == 2) {
            price.setText("" + AppUtils.formatAmount(item.price));
        } else {
            price.setText("" + AppUtils.formatAmount(item.point) + unitText);
        }

        num.setText("" + item.num);
        if (!TextUtils.isEmpty(item.refundStatusName)) {
            //显示流程中文案
            refundStatus.setVisibility(View.VISIBLE);
            refundStatus.setText(item.refundStatusName);
        }

        if (item.showReturnButton != null && item.showReturnButton == 1) {
            //显示退货button
            refund.setVisibility(View.VISIBLE);
            refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == item.itemType) {
                        // The order number comes from the orderDetail field; bindOrderDetail
                        // passes that same object in as orderDetailBean.
                        requestRefund(null, orderDetail.orderInfo.orderNo, item.skuId, null);
                    }
                    //上报埋点
                    Map<String, Object> extMap = new HashMap<>();
                    extMap.put("", item.itemId);
                    Navigator.recordBusinessWithMap(20501, 10, extMap);
                }
            });
        } else {
            refund.setVisibility(View.GONE);
        }

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMallItemDetail(item.itemId);
            }
        });
    }


    /**
     * Codes 101 and 103 get the special background and 102 and 104 the list background. Any other
     * code keeps the button's current style, which after a refresh may be the style of the
     * previous button at that position.
     */
    private void applyButtonStyle(MallOrderDetailBean.ShowButton button, Button buttonView) {
        if (button.code == 101) {
            buttonView.setBackgroundResource(R.drawable.mall_order_detail_spe_btn_bg);
            buttonView.setTextColor(Color.parseColor(""));
        } else if (button.code == 102) {
            buttonView.setBackgroundResource(R.drawable.mall_order_list_btn_bg);
            buttonView.setTextColor(Color.parseColor(""));
        } else if (button.code == 103) {
            buttonView.setBackgroundResource(R.drawable.mall_order_detail_spe_btn_bg);
            buttonView.setTextColor(Color.parseColor(""));
        } else if (button.code == 104) {
            buttonView.setBackgroundResource(R.drawable.mall_order_list_btn_bg);
            buttonView.setTextColor(Color.parseColor(""));
        }
    }

    /**
     * Dims the window to half alpha and restores it when the popup is dismissed. Type 2 asks for
     * the password twice and starts empty; on a six-character entry it first saves the password
     * through modifyUserInfo2 and pays only if that succeeds. Type 1 pays at once. Both callers in
     * this class pass type 1.
     */
    private void showPasswordDialog(View v, final int type, final String ext) {
        setWindowAlpha(this, 0.5f);
        final PayPasswordPopup mPayPwdPop = new PayPasswordPopup(this, ext);
        if (2 == type) {
            mPayPwdPop.setTwoConfirmPassword(true);
            mPayPwdPop.clearPassword();
        }
        mPayPwdPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(MallOrderDetailActivity.this, 1f);
            }
        });
        mPayPwdPop.setListener(new PasswordInputListener() {
            @Override
            public void onTextChanged(TextView tipView, int count) {
                // The tip text changes only at counts 0 and 1; longer input leaves it as last set.
                if (count == 0) {
                    tipView.setText("");
                } else if (1 == count) {
                    tipView.setText("");
                }
            }

            @Override
            public void onForgetPassword() {
                UserSession.getUserBean();
                // Forgotten password sends the user to the set-pay-password page, without a
                // request code, so no result comes back here.
                Navigator.openSetPayPassword();
            }

            @Override
            public void onCancel() {
                mPayPwdPop.dismiss();
            }

            @Override
            public void onPasswordComplete(final String password) {
                // The popup closes before the length check, so an entry that is not six characters
                // ends the flow without paying.
                mPayPwdPop.dismiss();
                if (password.length() == 6) {
                    if (1 == type) {
                        payOrder(password);

                    } else if (2 == type) {


                        addSubscription(MainHttp.modifyUserInfo2(null, null,
                                password, null, null, null, null, null,
                                null, null, null, null, null, null, null,
                                null, null, new UnauthorizedListener<ResultResponse<String>>() {
                                    @Override
                                    public void onUnauthorized() {
                                    }

                                    @Override
                                    public void onSuccess(ResultResponse<String> stringResultResponse) {
                                        // Payment uses the same password that was just saved, and
                                        // only after the save call succeeds.
                                        payOrder(password);
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg) {
                                        Toast.makeText(MallOrderDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                }));


                    }
                }
            }
        });
        mPayPwdPop.showAtLocation(v, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);

    }

    /**
     * Pays by the order's orderPNo with the fixed "10" argument and the entered password. Success
     * toasts and reloads the order, and errors toast the server message. Nothing happens before
     * the first load.
     */
    private void payOrder(String password) {
        if (orderDetail != null) {
            addSubscription(MainHttp.mallOrderPay(orderDetail.orderInfo.orderPNo, "10", password,
                    new UnauthorizedListener<ItemOderPayResponse>() {
                        @Override
                        public void onUnauthorized() {

                        }

                        @Override
                        public void onSuccess(ItemOderPayResponse itemOderPayResponse) {
                            ToastUtil.showShortToastTextUncached(MallOrderDetailActivity.this, "");
                            refreshOrder();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            ToastUtil.showShortToastTextUncached(MallOrderDetailActivity.this, errorMsg);
                        }

                        @Override
                        public void onFinish() {

                        }
                    }));
        }
    }

    /**
     * Cancels by orderPNo, while confirmReceipt and the refund calls use orderNo. Success toasts
     * and reloads, so the status and buttons come from the server again.
     */
    private void cancelOrder() {
        if (orderDetail != null) {

            addSubscription(MainHttp.cancelV2MallOrder2(orderDetail.orderInfo.orderPNo,
                    new UnauthorizedListener<ResultResponse<String>>() {
                        @Override
                        public void onUnauthorized() {

                        }

                        @Override
                        public void onSuccess(ResultResponse<String> stringResultResponse) {
                            ToastUtil.showShortToastTextUncached(MallOrderDetailActivity.this, "成功取消订单");
                            refreshOrder();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            ToastUtil.showShortToastTextUncached(MallOrderDetailActivity.this, "");
                        }

                        @Override
                        public void onFinish() {

                        }
                    }));
        }

    }

    /**
     * Confirms receipt by orderNo and reloads on success, so the new status and buttons replace
     * the old ones.
     */
    private void confirmReceipt() {
        if (orderDetail != null) {

            addSubscription(MainHttp.mallOrderConfirm2(orderDetail.orderInfo.orderNo, new UnauthorizedListener<ResultResponse<String>>() {
                        @Override
                        public void onUnauthorized() {
                        }
                        @Override
                        public void onSuccess(ResultResponse<String> stringResultResponse) {
                            ToastUtil.showShortToastTextUncached(MallOrderDetailActivity.this, "成功确认收货");
                            refreshOrder();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            ToastUtil.showShortToastTextUncached(MallOrderDetailActivity.this, "");
                        }

                        @Override
                        public void onFinish() {

                        }
                    }));
        }
    }


    /**
     * 请求退款理由
     */
    public void requestRefund(String couponId, final String orderNo, final String skuId, final List<MallOrderDetailBean.ConsumerCouponIssue> issueList) {
        // Asks the server for refund reasons for the order and SKU. Only a non-empty result opens
        // the refund popup, with the coupon list passed through; an empty result does nothing and
        // errors toast the message.
        MainHttp.getMallOrderCheckReturn2(couponId, orderNo, skuId, new UnauthorizedListener<ResultsResponse<MallOrderRefundReasonBean>>() {
            @Override
            public void onUnauthorized() {

            }

            @Override
            public void onSuccess(ResultsResponse<MallOrderRefundReasonBean> response) {
                List<MallOrderRefundReasonBean> result = response.getResult();
                if (result.size() > 0){
                    showRefundDialog(result, issueList, skuId);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtil.showShortToastTextUncached(MallOrderDetailActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 显示退款弹层
     * @param reasons 退款理由list
     */
    private void showRefundDialog(List<MallOrderRefundReasonBean> reasons, List<MallOrderDetailBean.ConsumerCouponIssue> issueList, String skuId) {
        // Builds the popup from the loaded order number, the SKU and the coupon list. Reasons are
        // set only when given; the direct coupon path in handleBottomButton passes none.
        RefundPopupWindow.Builder builder = new RefundPopupWindow.Builder();
        builder.setOrderNo(orderDetail.orderInfo.orderNo);
        builder.setSkuId(skuId);
        builder.setCouponIssues(issueList);
        if (reasons != null){
            builder.setRefundReasons(reasons);
        }

        final RefundPopupWindow popup = builder.create(this);
        // Submission closes the popup and reloads the order, so refund states and buttons update.
        popup.setListener(new RefundPopupWindow.RefundSubmitListener() {
            @Override
            public void onRefundSubmitted() {
                popup.dismiss();

                refreshOrder();
            }
        });
        popup.showAtLocation(flLayout, Gravity.FILL, 0, 0);

        // The window is dimmed after the popup is shown.
        setWindowAlpha(this, 0.5f);
    }

    /**
     * Reads the button at the tapped position from the current order and acts by code: 101 pays,
     * 102 cancels, 103 confirms receipt, 104 starts a refund. An index past the end of the list
     * does nothing.
     */
    private void handleBottomButton(int index) {
        List<MallOrderDetailBean.ShowButton> buttonList = orderDetail.showButtonList;
        if (buttonList != null && buttonList.size() > index) {
            MallOrderDetailBean.ShowButton btn = buttonList.get(index);

            // Paying in points (currency 1) needs a pay password. getSetPaypass 0 offers to set
            // one, using request code 184 so that onActivityResult reopens the password popup
            // afterwards; otherwise the popup opens now. Currency 2 opens the button's link, or
            // toasts when there is none; any other currency does nothing.
            if (btn.code == 101) {
                if (orderDetail.orderInfo.currency == 1) {
                    if (UserSession.getUserBean().getSetPaypass() == 0) {
                        new TwoButtonDialog.TwoButtonDialogBuilder(this)
                                .setTitle("您还没有设置过支付密码")
                                .setContent("")
                                .setLeftText("")
                                .setRightText("")
                                .setListener(
                                        new TwoButtonDialog.TwoButtonDialogListener() {
                                            @Override
                                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                                builder.dismissExisting();
                                            }

                                            @Override
                                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                                builder.dismissExisting();
                                                Navigator.openSetPayPasswordForResult(MallOrderDetailActivity.this, 184);
                                            }

                                            @Override
                                            public void onDismiss() {
                                            }
                                        }).show();
                    } else {
                        showPasswordDialog(flLayout, 1, "");
                    }
                } else if (orderDetail.orderInfo.currency == 2) {

                    if (!TextUtils.isEmpty(btn.link)) {
                        Navigator.openUrl(btn.link);
                    } else {
                        ToastUtil.showShortToastTextUncached(this, "不能跳转到支付页面");
                    }
                }
            } else if (btn.code == 102) {
                cancelOrder();
            } else if (btn.code == 103) {
                confirmReceipt();
            } else if (btn.code == 104) {
                // A refund runs only for an order with exactly one SKU. Type 1 fetches reasons
                // first. Type 2 opens the popup directly with the refundable coupons when that
                // list is null or has entries, and fetches reasons only when it is empty. The
                // event is recorded for any item type.
                List<MallOrderDetailBean.ItemInfo> itemList = orderDetail.skuList;
                if (itemList != null && itemList.size() == 1) {
                    MallOrderDetailBean.ItemInfo itemInfo = itemList.get(0);
                    if (1 == itemInfo.itemType) {
                        requestRefund(null, orderDetail.orderInfo.orderNo, itemInfo.skuId, itemInfo.canRefundConsumerCouponList);
                    } else if (2 == itemInfo.itemType) {
                        if (itemInfo.canRefundConsumerCouponList == null || itemInfo.canRefundConsumerCouponList.size() != 0){
                            showRefundDialog(null, itemInfo.canRefundConsumerCouponList, itemInfo.skuId);
                        } else {
                            requestRefund(null, orderDetail.orderInfo.orderNo, itemInfo.skuId, itemInfo.canRefundConsumerCouponList);
                        }
                    }

                    //上报埋点
                    Map<String, Object> extMap = new HashMap<>();
                    extMap.put("", itemInfo.itemId);
                    Navigator.recordBusinessWithMap(20501, 10, extMap);


                }
            }

        }
    }


}
