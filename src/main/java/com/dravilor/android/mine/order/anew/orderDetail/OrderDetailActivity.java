package com.dravilor.android.mine.order.anew.orderDetail;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.cc.core.component.CC;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.android.qrCapture.QRCaptureActivity;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseMvpActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.helper.SpUtil;
import com.dravilor.android.mine.order.lotteryResult.LotteryResultActivity;
import com.dravilor.android.mine.order.modifyOrderInfo.ChangeTradeActivity;
import com.dravilor.android.mine.order.orderLogistics.TradeLogisticsActivity;
import com.dravilor.android.mine.order.orderRefund.OrderRefundActivity;
import com.dravilor.android.mine.order.projectOrderDetail.RemarkAdapter;
import com.dravilor.android.mine.order.projectOrderDetail.SelectPayMethodPopup;
import com.dravilor.android.mine.settings.AddressManageActivity;
import com.dravilor.android.mine.settings.SetPayPasswordActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.neteaseim.business.session.dravilor.RecyclerDividerDecoration;
import com.dravilor.android.pay.AlipayPayment;
import com.dravilor.android.pay.MobilePayHelper;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.android.router.common.share.ShareCardHelper;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.wxpay.WxPayHelper;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.android.widget.password.PasswordListener;
import com.dravilor.android.widget.password.PayPasswordPopup;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.FirstRunStore;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.NewOrderDetailBean;
import com.dravilor.mobile.model.bean.NewOrderDetailBean.OrderTopStepListBean;
import com.dravilor.mobile.model.bean.NewOrderDetailBean.TodoListBean;
import com.dravilor.mobile.model.bean.RemarkItem;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.widget.TipMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/dravilor/OrderDeatilActivity")
public class OrderDetailActivity extends BaseMvpActivity<OrderDetailPresenterImpl> implements View.OnClickListener, OrderDetailContract.OrderDetailView {
    /**
     * Root view that the pay-method popup and the password popup are anchored to.
     */
    private RelativeLayout projectOrderRoot;
    /**
     * Made visible by showOrderDetail after a load. initData waits for its first layout pass
     * before showing the one-time customer-service tip.
     */
    private SmartRefreshLayout refreshLayout;
    private ImageView titleLeftIcon;
    private TextView titleCenterText;
    private RelativeLayout kefuLayout;
    private LinearLayout shareLayout;

    /**
     * Title and text lines of orderTopOtherStep, shown when orderTopShowType is 2.
     */
    private LinearLayout topStatusLayout;
    private TextView statusText;
    private TextView statusDescText;
    /**
     * Three-step pay header, shown instead of topStatusLayout when orderTopShowType is 1.
     */
    private LinearLayout payStepLayout;
    private TextView stepOneText;
    private ImageView stepOneIcon;
    private TextView stepTwoText;
    private ImageView stepTwoIcon;
    private TextView stepThreeText;
    private ImageView stepThreeIcon;
    /**
     * Clicks on these two step rows start contract signing or the remaining payment, but only when
     * the matching step's canDo is 1.
     */
    private LinearLayout stepTwoLayout;
    private LinearLayout stepThreeLayout;
    private LinearLayout personInfoLayout;
    private LinearLayout personInfoAddressLayout;
    /**
     * Prompt shown when the order needs a recipient but has no address. Tapping it opens the
     * address picker, and confirmExit checks whether it is on screen.
     */
    private RelativeLayout personInfoNoAddressLayout;

    private TextView personNameText;
    private TextView personPhoneText;
    private TextView personAddrText;
    private TextView editAddressTipsText;
    /**
     * Opens ChangeTradeActivity; showModifyButton shows it only when the order allows recipient
     * changes and type is not "1".
     */
    private LinearLayout modifyLayout;
    private View remarkHeaderLine;
    private RecyclerView remarkRecycler;
    /**
     * The decoration last added to remarkRecycler. showRemarks keeps it so it can remove it before
     * adding a new one, which stops reloads from stacking dividers.
     */
    private RecyclerDividerDecoration remarkDivider;

    private RelativeLayout projectLayout;
    private SimpleDraweeView projectIcon;
    private TextView projectNameText;
    private TextView projectContentText;
    private TextView projectMoneyText;
    private TextView projectNumText;
    private TextView projectEndTimeText;
    private TextView projectPreviewItemsText;
    private TextView projectFastDeliveryText;

    /**
     * Containers for the first three entries of orderStepList, cleared and refilled on each load;
     * later entries have no container.
     */
    private LinearLayout stage1Layout;
    private LinearLayout stage2Layout;
    private LinearLayout stage3Layout;

    private RelativeLayout totalCountLayout;
    private TextView totalCountText;
    private TextView totalCountNameText;

    private LinearLayout bottomLayout;
    private Button bottomFirstButton;
    private Button bottomSecondButton;
    private Button bottomThirdButton;
    private TextView bottomMoreText;

    private List<TodoListBean> todoList;
    /**
     * Null until the first load is shown, then replaced on every reload. Click handlers, payment
     * submission and onActivityResult all read and write it.
     */
    private NewOrderDetailBean orderDetail; //订单数据
    private Dialog progressDialog;
    private LoadingDialog savingDialog; //正在保存对话框

    /**
     * Key under which FirstRunStore records that the customer-service tip has been shown.
     */
    public final static String xiaoKaiServiceKey = "OrderXiaoKaiService";
    private PopupWindow kefuPopup;
    private PopupWindow tipMenuPopup;

    /***分享***/
    private ShareCardHelper shareHelper;
    /**
     * Read from the launching Intent and passed unchanged to openStoryMoreFull when the project
     * card is tapped.
     */
    private String position;
    /**
     * Created in initData with oldOrderId. It receives every loaded bean and gets onResume calls.
     * It runs startPayment(1) for contract signing and startPayment(0) for the remaining payment,
     * and supplies currentUser to the password flow.
     */
    private OrderPaymentHandler orderActions;


    /**
     * initData resets this to -1 when the extra is absent; onResume then skips loading.
     */
    @Autowired
    int tradeId; //订单ID
    @Autowired
    String type; //类型
    @Autowired
    String oldOrderId; //订单ID

    @Override
    protected void initInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from payment, refund or editing screens refreshes
        // the page. A tradeId of -1 means no order was given, and nothing loads.
        if (tradeId != -1) {
            mPresenter.loadOrderDetail(tradeId, type);
            // Shows the loading state only while the presenter's successCount is zero, so later
            // reloads keep the current content in place.
            if (mPresenter.successCount == 0) {
                stateView.showLoading();
            }
        }
        // Lets the payment handler run its own resume logic after the reload has been requested.
        if (orderActions != null) {
            orderActions.onResume();
        }
    }

    @Override
    protected int getStatusViewId() {
        return R.id.trade_order_content_srl;
    }

    @Override
    protected void initViews() {
        // Only finds views here. Listeners are attached in initListeners and content is filled
        // after a load, so every section keeps its layout defaults until then.
        projectOrderRoot = (RelativeLayout) findViewById(R.id.project_order_root_rl);
        titleLeftIcon = (ImageView) findViewById(R.id.order_title_left_iv);
        titleCenterText = (TextView) findViewById(R.id.order_title_center_tv);
        kefuLayout = (RelativeLayout) findViewById(R.id.order_title_kefu_rl);
        shareLayout = (LinearLayout) findViewById(R.id.order_share_ll);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.trade_order_content_srl);
        personInfoLayout = (LinearLayout) findViewById(R.id.person_info);
        personInfoAddressLayout = (LinearLayout) findViewById(R.id.person_info_address);
        personInfoNoAddressLayout = (RelativeLayout) findViewById(R.id.person_info_no_address);
        editAddressTipsText = (TextView) findViewById(R.id.edit_address_tips);
        personNameText = (TextView) findViewById(R.id.person_name);
        personPhoneText = (TextView) findViewById(R.id.person_phone);
        personAddrText = (TextView) findViewById(R.id.person_addr);
        remarkHeaderLine = findViewById(R.id.order_remark_header_line);

        projectLayout = (RelativeLayout) findViewById(R.id.project_rl);

        topStatusLayout = (LinearLayout) findViewById(R.id.order_top_status_ll);
        statusText = (TextView) findViewById(R.id.order_status_tv);
        statusDescText = (TextView) findViewById(R.id.order_status_desc_tv);
        payStepLayout = (LinearLayout) findViewById(R.id.order_detail_pay_step_ll);
        stepOneText = (TextView) findViewById(R.id.order_step_one_tv);
        stepOneIcon = (ImageView) findViewById(R.id.order_step_one_iv);
        stepTwoText = (TextView) findViewById(R.id.order_step_two_tv);
        stepTwoIcon = (ImageView) findViewById(R.id.order_step_two_iv);
        stepThreeText = (TextView) findViewById(R.id.order_step_three_tv);
        stepThreeIcon = (ImageView) findViewById(R.id.order_step_three_iv);
        stepTwoLayout = (LinearLayout) findViewById(R.id.order_step_two_ll);
        stepThreeLayout = (LinearLayout) findViewById(R.id.order_step_three_ll);


        projectIcon = (SimpleDraweeView) findViewById(R.id.project_icon_iv);
        projectNameText = (TextView) findViewById(R.id.project_name_tv);
        projectContentText = (TextView) findViewById(R.id.project_content_tv);
        projectMoneyText = (TextView) findViewById(R.id.project_money_tv);
        projectNumText = (TextView) findViewById(R.id.project_num_tv);
        projectEndTimeText = (TextView) findViewById(R.id.project_endtime_tv);
        projectPreviewItemsText = (TextView) findViewById(R.id.project_preview_items_tv);
        projectFastDeliveryText = (TextView) findViewById(R.id.project_fast_delivery_tv);

        remarkRecycler = (RecyclerView) findViewById(R.id.order_wechat_remark_rv);

        modifyLayout = (LinearLayout) findViewById(R.id.order_modify_ll);
        stage1Layout = (LinearLayout) findViewById(R.id.order_stage_1);
        stage2Layout = (LinearLayout) findViewById(R.id.order_stage_2);
        stage3Layout = (LinearLayout) findViewById(R.id.order_stage_3);

        totalCountLayout = (RelativeLayout) findViewById(R.id.total_count_rl);
        totalCountText = (TextView) findViewById(R.id.order_total_count_tv);
        totalCountNameText = (TextView) findViewById(R.id.order_total_count_name_tv);

        bottomLayout = (LinearLayout) findViewById(R.id.order_bottom_ll);
        bottomFirstButton = (Button) findViewById(R.id.order_bottom_first_btn);
        bottomSecondButton = (Button) findViewById(R.id.order_bottom_second_btn);
        bottomThirdButton = (Button) findViewById(R.id.order_bottom_third_btn);
        bottomMoreText = (TextView) findViewById(R.id.order_bottom_more_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleCenterText.setText("订单详情");

        // Reads the extras again over the injected values. Here tradeId falls back to -1, the
        // value onResume treats as "no order". OrderPaymentHandler is then created with the
        // oldOrderId read here.
        type = getIntent().getStringExtra("type");
        oldOrderId = getIntent().getStringExtra("oldOrderId");
        tradeId = getIntent().getIntExtra("tradeId", -1);
        position = getIntent().getStringExtra("position");


        //初始化支付的接口
        orderActions = new OrderPaymentHandler(this, oldOrderId);


        // A type of "1" hides sharing. The same value also hides the modify-address button and
        // skips the prize-address exit prompt.
        if (TextUtils.equals("1", type)) {
            shareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
        }


        // isBlocked returns false, so a logged-out user is always sent to login with request code
        // 174. onActivityResult reloads the order when that login returns.
        if (!isBlocked()) {
            if (!UserSession.isLoggedIn()) {
                Navigator.loginForResult(this, 174);
            }
        }

        FirstRunStore firstRunStore = new FirstRunStore(this);
        // The tip waits for the first global layout, so kefuLayout has a position before
        // showAsDropDown anchors to it. The key is marked right away, not when the tip is actually
        // seen.
        if (firstRunStore.isFirstRun(xiaoKaiServiceKey)) {
            refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the tip is shown after the first layout pass
                    // and not after every later one.
                    refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    showKefuTip();
                }
            });
            firstRunStore.setNotFirstRun(xiaoKaiServiceKey);
        }

    }

    @Override
    protected void initListeners() {
        // Every registered view shares onClick, which first drops fast repeat clicks and closes
        // the customer-service tip.
        titleLeftIcon.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        modifyLayout.setOnClickListener(this);
        personInfoNoAddressLayout.setOnClickListener(this);
        bottomFirstButton.setOnClickListener(this);
        bottomSecondButton.setOnClickListener(this);
        bottomThirdButton.setOnClickListener(this);
        bottomMoreText.setOnClickListener(this);

        projectLayout.setOnClickListener(this);
        projectPreviewItemsText.setOnClickListener(this);

        stepTwoLayout.setOnClickListener(this);
        stepThreeLayout.setOnClickListener(this);
    }

    @Override
    public void showOrderDetail(NewOrderDetailBean bean) {
        // Restores the content state even for a null bean. In that case orderDetail and the views
        // keep the previous order.
        stateView.restore();
        if (bean != null) {
            this.orderDetail = bean;

            // Later show methods and handlers read recipient fields directly, so a missing
            // recipient becomes an empty one here.
            if (this.orderDetail.recipient == null) {
                this.orderDetail.recipient = new NewOrderDetailBean.Recipient();
            }
            // Gives the payment handler the same bean the screen is built from before any section
            // is drawn.
            orderActions.setOrderDetail(orderDetail);

            // Order matters: showRecipient sets the address section visibility that showRemarks
            // reads to decide on its header line.
            showTopStatus(bean);
            showRecipient(bean);

            //修改收货地址
            showModifyButton(bean);

            //项目信息
            showProjectInfo(bean);

            //备注
            showRemarks(bean);

            //付款信息
            showOrderSteps(bean);

            //合计
            showTotal(bean);

            //底部按钮
            if (TextUtils.equals("1", type)) {
                showBottomButtons(bean);
            } else {
                showBottomButtons(bean);
            }

            refreshLayout.setVisibility(View.VISIBLE);//显示view
            // The share helper is rebuilt on each load for the current projectId. Until the first
            // load it is null, and the share click does nothing.
            shareHelper = new ShareCardHelper(this, orderDetail.projectId);
            shareHelper.setShowQr(true);
            shareHelper.setAutoCapture(true);

        }
    }

    @Override
    public void showLoadError() {
        // Replaces the content with the failed state; onRetry is what reloads from there.
        stateView.showLoadFailed();
    }

    @Override
    public void showLoading(String msg) {
        stateView.showLoading();
    }

    @Override
    public void onEmptyState() {
        super.onEmptyState();
    }


    @Override
    public void onRetry() {
        // Same reload as onResume, but it always shows the loading state whatever successCount is.
        mPresenter.loadOrderDetail(tradeId, type);
        stateView.showLoading();
    }

    @Override
    public void showPayResult(ProjectOderPayResponse projectOderResult, String payType, String parentId, String bankCardId, String projectId, String isPartner, float amount) {
        // Only response code "200" continues to a payment channel; any other code shows the server
        // message as a toast.
        if ("200".equals(projectOderResult.getCode())) {
            String outTradeNo = projectOderResult.out_trade_no;
            // An isPartner value of "1" marks a partner order, and that flag is passed to every
            // channel below.
            boolean isPartnerOrder = TextUtils.equals("1", isPartner);
            // Pay type "3" builds a PayReq from the signed fields the server returned and sends it
            // through the WeChat SDK. Nothing is sent, and a toast asks for installation, when the
            // WeChat app is missing.
            if ("3".equals(payType)) {
                String appid = projectOderResult.appid;
                String partnerId = projectOderResult.partnerid;
                String prepayid = projectOderResult.prepayid;
                String packageValue = projectOderResult.packageString;
                String nonceStr = projectOderResult.noncestr;
                String timeStamp = projectOderResult.timestamp;
                String sign = projectOderResult.sign;

                IWXAPI api = WXAPIFactory.createWXAPI(OrderDetailActivity.this, null);
                api.registerApp(appid);
                if (WxPayHelper.isWxAppInstalled(api)) {
                    PayReq payReq = new PayReq();
                    WxPayHelper.fillPayReq(payReq, appid, partnerId, prepayid, packageValue,
                            nonceStr, timeStamp, sign);
                    WxPayHelper.sendPayReq(api, payReq, appid);

                    // Records this payment's context on mApplication, and clears
                    // mPayFromResultPage, only when a request was actually sent.
                    mApplication.mPayFlow = payType;
                    mApplication.mPayProjectId = projectId;
                    mApplication.mPayAmount = amount;
                    mApplication.mPayTradeNo = outTradeNo;
                    mApplication.mPayParentId = parentId;
                    mApplication.mPayIsPartner = isPartnerOrder;
                    mApplication.mPayFromResultPage = null;
                } else {
                    Toast.makeText(OrderDetailActivity.this, getString(R.string.install_wx_first), Toast.LENGTH_SHORT).show();
                }
            } else if ("1".equals(payType)) {
                // Pay type "1" passes the server's orderInfo string to AlipayPayment.pay2, along
                // with the project, trade number, parent id, amount and partner flag.
                String msg = projectOderResult.orderInfo;
                AlipayPayment alipayPayment = new AlipayPayment(OrderDetailActivity.this, "5", projectId, outTradeNo, parentId, amount, true, isPartnerOrder);
                alipayPayment.pay2(msg);
            } else if ("0".equals(payType)) {
                // For partner orders with a parentId, the success page gets parentId;
                // otherwise it gets the trade number from the response.
                LocalPayActivity.gotoPaySuccessClearTop(payType, this, projectId, amount, (isPartnerOrder && !TextUtils.isEmpty(parentId)) ? parentId : outTradeNo, isPartnerOrder, false);
            } else if ("7".equals(payType)) {
                // Pay type "7" starts MobilePayHelper with the server's llPay_req and the chosen
                // bank card id. Pay types other than 3, 1, 0 and 7 do nothing.
                String llPayReq = projectOderResult.llPay_req;
                new MobilePayHelper(this, "5", projectId, outTradeNo, parentId, amount, true,
                        isPartnerOrder, bankCardId).startPayAuth(llPayReq);
            }
        } else {
            String msg = projectOderResult.getMessage();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOrderInfoSaved() {
        // Called after saveOrderInfo succeeds; reloads so the page shows the saved recipient.
        mPresenter.loadOrderDetail(tradeId, type);
    }

    @Override
    public void showSavingDialog() {
        // Kept in a field so hideSavingDialog can dismiss this exact dialog.
        savingDialog = LoadingDialog.showLoading(this, "正在保存");
    }

    @Override
    public void hideSavingDialog() {
        AppUtils.dismissDialog(savingDialog);
    }

    @Override
    public void showPayPreparing() {
        // Paired with showPayCompleted, which dismisses whatever mLoadingDialog holds at that
        // time.
        if (mLoadingDialog != null) mLoadingDialog = null;
        mLoadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));
    }

    @Override
    public void showPayCompleted() {
        AppUtils.dismissDialog(mLoadingDialog);
    }

    @Override
    public void showTrackNumberUpdated(boolean isModifyTrackNum) {
        // Reloads to show the new tracking number. The toast text depends on whether an existing
        // number was changed or a first one was set.
        mPresenter.loadOrderDetail(tradeId, type);
        Toast.makeText(this, isModifyTrackNum ? "快递单号已修改" : "设置物流信息成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOrderDeleted(String orderId) {
        String message = getResources().getString(R.string.delete_success);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Returns result code 2002 with the deleted orderId in the extras, then closes, because
        // the deleted order can't be reloaded here.
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        setResult(2002, intent);
        finish();
    }

    @Override
    public void onOrderCancelled(String orderId) {
        Toast.makeText(this, "订单已取消", Toast.LENGTH_LONG).show();
        // A cancelled order stays open and is reloaded in place to show its new state.
        mPresenter.loadOrderDetail(tradeId, type);
    }

    @Override
    public void showError(String code, String msg) {
        // Code "701" toasts and then reloads the order; every other code only toasts. The
        // pay-method popup's failure path also ends here.
        if ("701".equals(code)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            mPresenter.loadOrderDetail(tradeId, type);
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }


    //底部点击事件
    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before any popup or navigation changes.
        if (AppUtils.isFastClick()) {
            return;
        }
        // Any click closes the one-time tip and clears its reference, so showKefuTip would build a
        // new popup.
        if (kefuPopup != null && kefuPopup.isShowing()) {
            kefuPopup.dismiss();
            kefuPopup = null;
        }
        switch (v.getId()) {
            case R.id.order_title_left_iv:
                confirmExit();
                break;
            case R.id.order_title_kefu_rl:
                AnalyticsHelper.onEvent(this, "orderdetail_service");
                // Opens customer service through a CC component call, passing the group id read
                // from Config.
                String groupId = Config.getStringConfig("customerGroupId2");
                CC.obtainBuilder("udesk").setActionName("commonKefu").addParam("groupId", groupId).build().call();
                break;

            case R.id.order_share_ll:
                // shareHelper exists only after the first successful load.
                if (shareHelper != null) {
                    shareHelper.share();
                    AnalyticsHelper.onEvent(this, "orderdetail_share");
                }
                break;
            case R.id.order_modify_ll:
                MobclickAgent.onEvent(this, "mine_4_13");
                // Request code 170 makes onActivityResult reload when ChangeTradeActivity returns
                // RESULT_OK. The current recipient fields prefill that screen.
                ChangeTradeActivity.start(this, 170, orderDetail.oldOrderId,
                        orderDetail.recipient.userName, orderDetail.recipient.phone, orderDetail.recipient.addr,
                        orderDetail.recipient.wechat, orderDetail.recipient.explain);
                break;
            case R.id.person_info_no_address:
                // Request code 157 sends the picked address to onActivityResult, which writes it
                // into orderDetail and saves it through the presenter.
                Intent addressIntent = new Intent(this, AddressManageActivity.class);
                addressIntent.putExtra("where", 0); //选择我的地址
                startActivityForResult(addressIntent, 157);
                break;
            case R.id.order_bottom_first_btn:
                handleAction(bottomFirstButton.getText().toString());
                break;
            case R.id.order_bottom_second_btn:
                handleAction(bottomSecondButton.getText().toString());
                break;
            case R.id.order_bottom_third_btn:
                handleAction(bottomThirdButton.getText().toString());
                break;
            case R.id.order_bottom_more_tv:
                if (todoList != null && todoList.size() > 3) {
                    List<String> buttonNames = new ArrayList<String>();
                    for (int i = 0; i < todoList.size(); i++) {
                        if (i >= 2) {
                            buttonNames.add(todoList.get(i).buttonName);
                        }
                    }
                    Collections.reverse(buttonNames);

                    showMoreMenu(buttonNames.toArray(new String[buttonNames.size()]));
                }
                break;
            case R.id.project_rl:
                MobclickAgent.onEvent(this, "mine_4_12");
                Navigator.openStoryMoreFull(orderDetail.projectId, "order", null, null, position, null);
                break;
            case R.id.project_preview_items_tv:
                if (orderDetail != null) {
                    final String title = orderDetail.supportName;
                    final String content = orderDetail.itemDisget;
                    // The title is colored and the content follows after a blank line. For
                    // example, title "A" and content "B" give "A\n\nB" with the span covering only
                    // index 0.
                    SpannableString spannableString = new SpannableString(title + "\n\n" + content);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    new SingleButtonDialog.DialogBuilder(this)
                            .setTitle("回报详情")
                            .setBtnString("我知道了")
                            .setContent(spannableString)
                            .setAutoLinkMask(0)
                            .setCallback(new FullScreenDialog.DialogListener() {
                                @Override
                                public void onHideClick(DialogFragment dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDismiss() {

                                }
                            })
                            .show();
                }

                break;
            case R.id.order_step_two_ll: {
                // Step two acts only when the header is in step mode with at least two entries and
                // the step coded "myContract" has canDo 1. That step is found by code, not by its
                // position.
                if (1 == orderDetail.orderTopShowType
                        && orderDetail.orderTopStepList != null && orderDetail.orderTopStepList.size() >= 2) {
                    NewOrderDetailBean.OrderTopStepListBean step = findStepByCode("myContract");
                    if (step != null && 1 == step.canDo) {
                        AnalyticsHelper.onEvent(this, "sign_contract");
                        orderActions.startPayment(1);
                    }
                }
                break;
            }
            case R.id.order_step_three_ll: {
                // Step three needs at least three header entries and the step coded "pay02" with
                // canDo 1, and then starts the remaining payment.
                if (1 == orderDetail.orderTopShowType
                        && orderDetail.orderTopStepList != null && orderDetail.orderTopStepList.size() >= 3) {
                    NewOrderDetailBean.OrderTopStepListBean step = findStepByCode("pay02");
                    if (step != null && 1 == step.canDo) {
                        AnalyticsHelper.onEvent(this, "pay_all");
                        orderActions.startPayment(0);
                    }
                }
                break;
            }
            case R.id.order_logistics_rl:
                MobclickAgent.onEvent(this, "mine_4_17");
                // Opens logistics with the order's expressNumbers as the tracking number.
                Intent intent = new Intent(this, TradeLogisticsActivity.class);
                intent.putExtra("trackingNumber", orderDetail.expressNumbers);
                startActivity(intent);
                break;
        }
    }

    //操作按钮
    private void handleAction(String buttonName) {
        // Returns before the first load, and for a button with empty text.
        if (orderDetail == null) {
            return;
        }

        if (TextUtils.isEmpty(buttonName)) {
            return;
        }

        if ("pay".equals(getCodeByButtonName(buttonName)) || "pay01".equals(getCodeByButtonName(buttonName))) {
            // "pay" charges the full amount; "pay01" charges amount1 and marks it as the first
            // installment. For example, amount 300 and amount1 100 make a "pay01" popup show a
            // cost of "100.0".
            float amount = orderDetail.amount;
            boolean isFirstCost = true;
            if ("pay01".equals(getCodeByButtonName(buttonName))) {
                amount = orderDetail.amount1;
            } else {
                isFirstCost = false;
            }
            final float fixedAmount = amount;
            // The popup is built here but shown only after onPayMethodsResult reports code "200";
            // any other code dismisses it and goes to showError.
            final SelectPayMethodPopup payPopup = new SelectPayMethodPopup.Builder()
                    .setCost(fixedAmount + "")
                    .setOrderNo(orderDetail.oldOrderId)
                    .setFirstCost(isFirstCost)
                    .build(this);
            payPopup.setCallback(new SelectPayMethodPopup.PayCallback() {
                @Override
                public void onPayMethodsResult(String code, String msg) {
                    if ("200".equals(code)) {
                        payPopup.showAtLocation(projectOrderRoot, Gravity.FILL, 0, 0);
                        LocalPayActivity.setWindowAlpha(OrderDetailActivity.this, 0.5f);
                    } else {
                        payPopup.dismiss();
                        showError(code, msg);
                    }
                }

                @Override
                public void onPayConfirmed(String cost, String payType, BankcardBean bankcardBean) {
                    MobclickAgent.onEvent(OrderDetailActivity.this, "mine_4_15");
                    payPopup.dismiss();
                    // Pay type "0" opens the password flow, whose amount comes from getPayAmount.
                    // Type "7" needs a chosen bank card and does nothing without one. Every other
                    // type pays directly with no password and accountPay 0.
                    if ("0".equals(payType)) {
                        verifyPayPassword();
                    } else if ("7".equals(payType)) {
                        if (bankcardBean != null) {
                            String bankCardId = bankcardBean.getId();
                            submitPayWithTag(payType, 0, null, fixedAmount, orderDetail.oldOrderId, bankCardId);
                        }
                    } else {
                        submitPay(payType, 0, null, fixedAmount, orderDetail.oldOrderId);
                    }
                }
            });
            return;
        }

        // These two codes use the same orderActions entry points as the header step rows: 0 for
        // the remaining payment and 1 for the contract.
        if ("pay02".equals(getCodeByButtonName(buttonName))) {
            AnalyticsHelper.onEvent(this, "pay_all2");
            orderActions.startPayment(0);
            return;
        }

        if ("myContract".equals(getCodeByButtonName(buttonName))) {
            AnalyticsHelper.onEvent(this, "mine_contract");
            orderActions.startPayment(1);
            return;
        }

        if ("refundOrder".equals(getCodeByButtonName(buttonName))) {
            // openRefund starts the refund screen with request code 172, whose RESULT_OK triggers
            // a reload.
            openRefund();
            return;
        }
        if ("refundExplain".equals(getCodeByButtonName(buttonName))) {
            Intent intent = new Intent(this, UrlActivity.class);
            // The page URL comes from Config, with the AppConstants value as the default.
            intent.putExtra("url", Config.getH5UrlValueOrDefault("refund_explain", AppConstants.REFUND_EXPLAIN_URL));
            intent.putExtra("title", "退款说明");
            startActivity(intent);
            return;
        }
        if ("deleteOrder".equals(getCodeByButtonName(buttonName))) {
            // The "0" type makes confirmDelete call deleteProjectOrder with "1" as its third
            // argument.
            confirmDelete(orderDetail.oldOrderId, "0", "1");
            return;
        }
        if ("lotteryResult".equals(getCodeByButtonName(buttonName))) {
            // Passes the project, support item, order amount, image and quantity so the lottery
            // result screen can show this order's entry.
            Intent intent = new Intent(this, LotteryResultActivity.class);
            intent.putExtra("projectId", orderDetail.projectId);
            intent.putExtra("supportItemId", orderDetail.supportId);
            intent.putExtra("orderCost", orderDetail.amount);
            intent.putExtra("mobilePic", orderDetail.projectImage);
            intent.putExtra("num", orderDetail.num);
            startActivity(intent);
            return;
        }

        if ("lotteryRule".equals(getCodeByButtonName(buttonName))) {
            Intent intent = new Intent(this, UrlActivity.class);
            intent.putExtra("url", Config.getH5UrlValueOrDefault("lottery_rule", AppConstants.LOTTERY_RULE_URL));
            startActivity(intent);
            return;
        }

        if ("seeExpress".equals(getCodeByButtonName(buttonName))) {
            Intent intent = new Intent(OrderDetailActivity.this, TradeLogisticsActivity.class);
            intent.putExtra("trackingNumber", orderDetail.expressNumbers);
            startActivity(intent);
            return;
        }

        //跳转到权益交换页面
        if (TextUtils.equals(buttonName, ButtonLabels.EQUITY_EXCHANGE)) {
            Navigator.openWeexWithData(null, "权益交换", "1" /*equityType*/, "equityList", null);
            return;
        }

        // Sending goods opens an empty-or-prefilled tracking dialog for the activity's oldOrderId.
        // The modify branch below opens the same dialog with isModifyExpressNo set to true.
        if (TextUtils.equals(buttonName, ButtonLabels.SEND_GOODS)) {
            String receiptName = orderDetail.recipient.userName;
            String receiptPhone = orderDetail.recipient.phone;
            String receiptAddr = orderDetail.recipient.addr;
            String orderCode = oldOrderId;
            String expressNo = orderDetail.expressNumbers;
            boolean isModifyExpressNo = false;
            showExpressDialog(receiptName, receiptPhone, receiptAddr, orderCode, expressNo, isModifyExpressNo);
            return;
        }

        if (TextUtils.equals(buttonName, ButtonLabels.MODIFY_TRACKING_NUMBER)) {
            String receiptName = orderDetail.recipient.userName;
            String receiptPhone = orderDetail.recipient.phone;
            String receiptAddr = orderDetail.recipient.addr;
            String orderCode = oldOrderId;
            String expressNo = orderDetail.expressNumbers;
            boolean isModifyExpressNo = true;
            showExpressDialog(receiptName, receiptPhone, receiptAddr, orderCode, expressNo, isModifyExpressNo);
            return;
        }

        if ("cancelOrder".equals(getCodeByButtonName(buttonName))) {
            // The order is cancelled only from the right button; the presenter's success path
            // calls onOrderCancelled, which reloads.
            new TwoButtonDialog.TwoButtonDialogBuilder(this)
                    .setTitle("您确定取消该订单吗？").setContent("提示").setLeftText("先等等").setRightText("取消订单")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                            dialog.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                            dialog.dismissExisting();
                            mPresenter.cancelOrder(oldOrderId);
                        }

                        @Override
                        public void onDismiss() {
                        }
                    }).show();
            return;
        }
        if ("subrogation".equals(getCodeByButtonName(buttonName))) {
            // Only asks the presenter to check. onSubrogationAllowed below is what opens the
            // transfer page.
            mPresenter.checkSubrogation("" + orderDetail.orderId);
            return;
        }
    }

    //底部权益确权
    @Override
    public void onSubrogationAllowed() {
        // The URL is the configured base with oldOrderId appended and then trimmed. For example,
        // base "B" and id "123" give "B123".
        String contractUrl = Config.getH5UrlValueOrDefault("rights_transfer", AppConstants.RIGHTS_TRANSFER_URL);
        String url = contractUrl + orderDetail.oldOrderId;
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
        }
        Navigator.openUrl(url);
    }

    //送货单号
    private EditText expressInput;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 157:
                // Handles the address chosen in AddressManageActivity, whether it was opened from
                // the prompt, the no-address row or the exit dialog.
                if (resultCode == RESULT_OK && data != null) {
                    //保存地址信息
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Joins the parts with no separator, and skips missing ones. For example,
                        // "P", "C", "D" and "X" give "PCDX"; with no county the result is "PCX".
                        StringBuilder stringBuilder = new StringBuilder();
                        if (bundle.getString("province") != null)
                            stringBuilder.append(bundle.getString("province"));
                        if (bundle.getString("city") != null)
                            stringBuilder.append(bundle.getString("city"));
                        if (bundle.getString("county") != null)
                            stringBuilder.append(bundle.getString("county"));
                        if (bundle.getString("address") != null)
                            stringBuilder.append(bundle.getString("address"));

                        // Assumes the order detail has already loaded, since the address is
                        // written into it and sent back with saveOrderInfo.
                        if (orderDetail.recipient == null) {
                            orderDetail.recipient = new NewOrderDetailBean.Recipient();
                        }
                        // Each recipient field is overwritten only when it differs. The whole
                        // order is then sent to saveOrderInfo, whose success reloads through
                        // onOrderInfoSaved.
                        if (!TextUtils.equals(stringBuilder.toString(), orderDetail.recipient.addr)) {
                            orderDetail.recipient.addr = stringBuilder.toString() + "";
                        }

                        String phone = bundle.getString("phone");
                        if (!TextUtils.equals(phone, orderDetail.recipient.phone)) {
                            orderDetail.recipient.phone = bundle.getString("phone") + "";
                        }

                        String name = bundle.getString("name");
                        if (!TextUtils.equals(name, orderDetail.recipient.userName)) {
                            orderDetail.recipient.userName = bundle.getString("name") + "";
                        }

                        mPresenter.saveOrderInfo(orderDetail);
                    }
                }
                break;

            case 166:
                // Writes the scanned code into the tracking-number field of the open express
                // dialog.
                if (resultCode == RESULT_OK && data != null) {
                    String msg = data.getStringExtra("codedContent");
                    expressInput.setText(msg);
                }
                break;
            case 170:
                // Request 170 is the recipient editor and 172 is the refund screen; both reload
                // only on RESULT_OK.
                if (resultCode == RESULT_OK) {
                    mPresenter.loadOrderDetail(tradeId, type);
                }
                break;
            case 172:
                if (resultCode == RESULT_OK) {
                    mPresenter.loadOrderDetail(tradeId, type);
                }
                break;
            case 174:
                // Request 174 is the login started in initData. It reloads only for result code
                // 2001 with an oldOrderId present.
                if (resultCode == 2001 && oldOrderId != null) {
                    mPresenter.loadOrderDetail(tradeId, type);
                    if (mPresenter.successCount == 0) {
                        stateView.showLoading();
                    }
                }
                break;
        }
        // The share helper sees every result, including request codes handled above.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 顶行倒计时
     */
    public String getRemainingTime() {
        try {
            String createTimeText = "";
            // Formats cdt with a whole-seconds pattern and parses it back in Locale.CHINA, so the
            // countdown works at one-second precision.
            createTimeText = AppUtils.formatDate(orderDetail.cdt, "yyyy-MM-dd HH:mm:ss");
            if (!TextUtils.isEmpty(createTimeText)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date createDate = format.parse(createTimeText);
                Date now = new Date();
                // Seconds left in a 15-minute window from creation. An order created 7 min 30 s
                // ago gives 900 - 450 = 450, which shows as "7分30秒".
                long sub = 15 * 60 - (now.getTime() - createDate.getTime()) / 1000;

                // A creation time in the future caps the result at "15分0秒"; an expired window
                // shows "0分0秒" rather than a negative time.
                if (sub > 15 * 60) {
                    return "15分0秒";
                } else if (sub < 0) {
                    return "0分0秒";
                } else {
                    return sub / 60 + "分" + sub % 60 + "秒";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An empty date text or a parse failure returns "", and the exit prompt then shows an
        // empty time.
        return "";
    }

    /**
     * 订单状态
     */
    private void showTopStatus(NewOrderDetailBean bean) {
        // Show type 1 uses the three-step header and type 2 uses the title with text lines. Any
        // other type leaves both layouts as they were.
        if (bean.orderTopShowType == 1) {
            //支付步骤
            topStatusLayout.setVisibility(View.GONE);
            payStepLayout.setVisibility(View.VISIBLE);
            showPayStep(bean);
        } else if (bean.orderTopShowType == 2) {
            topStatusLayout.setVisibility(View.VISIBLE);
            payStepLayout.setVisibility(View.GONE);
            //状态
            statusText.setText(bean.orderTopOtherStep.title + "");
            String statusText = "";
            // Every line is followed by a newline, so ["a", "b"] becomes "a\nb\n".
            if (bean.orderTopOtherStep.textList.size() > 0) {
                for (int i = 0; i < bean.orderTopOtherStep.textList.size(); i++) {
                    statusText += bean.orderTopOtherStep.textList.get(i) + "\n";
                }
            }
            statusDescText.setText(statusText);
        }
    }

    /**
     * 支付阶段
     */
    private void showPayStep(NewOrderDetailBean bean) {
        List<OrderTopStepListBean> steps = bean.orderTopStepList;
        if (steps == null) {
            return;
        }

        // Entries 0 to 2 fill the three header steps; later entries are ignored. A step's icon is
        // visible only when its canDo is 1.
        for (int i = 0; i < steps.size(); i++) {
            OrderTopStepListBean step = steps.get(i);
            if (i == 0) {
                //支付首付款
                stepOneText.setTextColor(getResources().getColor(R.color.order_detail_white));
                stepOneText.setText(step.name);
                if (1 == step.canDo) {
                    stepOneIcon.setVisibility(View.VISIBLE);
                } else {
                    stepOneIcon.setVisibility(View.GONE);
                }
            } else if (i == 1) {
                //签署合同
                if (1 == step.canDo) {
                    stepTwoIcon.setVisibility(View.VISIBLE);
                } else {
                    stepTwoIcon.setVisibility(View.GONE);
                }
                stepTwoText.setText("" + step.name);
            } else if (i == 2) {
                //支付余下全款
                if (1 == step.canDo) {
                    stepThreeIcon.setVisibility(View.VISIBLE);
                } else {
                    stepThreeIcon.setVisibility(View.GONE);
                }
                stepThreeText.setText("" + step.name);
            }
        }
    }

    /**
     * 显示项目信息
     */
    public void showProjectInfo(NewOrderDetailBean bean) {
        projectLayout.setVisibility(View.VISIBLE);
        projectNameText.setText(bean.projectName);
        projectContentText.setText(bean.supportName + "");

        // Formats to two decimals after the currency symbol. For example, 12.5 shows as "12.50".
        projectMoneyText.setText(AppUtils.getCurrencySymbol() + String.format("%.2f", bean.amount));
        projectMoneyText.setVisibility(View.VISIBLE);

        projectEndTimeText.setText("项目结束时间：" + AppUtils.formatDate(bean.projectCloseTime, "yyyy-MM-dd"));
        // Shows the quantity as "x" plus num, for example "x3".
        projectNumText.setText("x" + bean.num);
        ImageLoader2.displayImage(orderDetail.projectImage, projectIcon, R.drawable.loading);

        //快速发货
        if (bean.deliveryPoint == 2) {
            projectFastDeliveryText.setVisibility(View.VISIBLE);
        } else {
            projectFastDeliveryText.setVisibility(View.GONE);
        }
    }


    public void showRecipient(NewOrderDetailBean bean) {
        // Hides every part first, so a reload with fewer fields doesn't leave old rows showing.
        // Each non-empty field then reveals its text and the section.
        personInfoLayout.setVisibility(View.GONE);

        //收货信息
        personInfoAddressLayout.setVisibility(View.GONE);
        personInfoNoAddressLayout.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(bean.recipient.userName)) {
            personNameText.setText(bean.recipient.userName);
            personNameText.setVisibility(View.VISIBLE);
            personInfoAddressLayout.setVisibility(View.VISIBLE);
            personInfoLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.recipient.phone)) {
            // The phone is shown masked through AppUtils.maskPhone, never as stored.
            personPhoneText.setText(AppUtils.maskPhone(bean.recipient.phone));
            personPhoneText.setVisibility(View.VISIBLE);
            personInfoAddressLayout.setVisibility(View.VISIBLE);
            personInfoLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.recipient.addr)) {
            personAddrText.setText(bean.recipient.addr);
            personAddrText.setVisibility(View.VISIBLE);
            personInfoAddressLayout.setVisibility(View.VISIBLE);
            personInfoLayout.setVisibility(View.VISIBLE);
        }


        // When a recipient is required but there is no address, the no-address prompt appears.
        // confirmExit checks that prompt before leaving.
        if (bean.needRecipient == 1 && TextUtils.isEmpty(bean.recipient.addr)) {
            personInfoLayout.setVisibility(View.VISIBLE);
            personInfoNoAddressLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 备注
     */
    private void showRemarks(NewOrderDetailBean bean) {
        List<RemarkItem> remarks = new ArrayList<>();
        // A non-null wechat value adds a row even when it is empty.
        if (bean.recipient.wechat != null) {
            remarks.add(new RemarkItem("微信号", bean.recipient.wechat));
        }
        String explainJson = bean.recipient.explain;
        // explain is parsed as a JSON object, and each non-blank key becomes a row with its
        // optString value. Malformed JSON is logged and adds no rows from explain.
        if (!TextUtils.isEmpty(explainJson)) {
            try {
                JSONObject remarkJson = new JSONObject(explainJson);
                Iterator<String> iterator = remarkJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = remarkJson.optString(key);
                    if (!ValidationUtil.isBlank(key)) {
                        remarks.add(new RemarkItem(key, value));
                    }
                }
            } catch (JSONException e) {
                Logger.error(e.getLocalizedMessage());
            }
        }

        if (remarks.size() > 0) {
            // The divider above the remarks appears only when an address row or the no-address
            // prompt is visible, which is why showRecipient runs first.
            if (personInfoAddressLayout.getVisibility() == View.VISIBLE ||
                    personInfoNoAddressLayout.getVisibility() == View.VISIBLE) {
                remarkHeaderLine.setVisibility(View.VISIBLE);
            }
            // Turning off the list's own vertical scrolling leaves scrolling to the page around
            // it.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            remarkRecycler.setLayoutManager(layoutManager);
            RemarkAdapter adapter = new RemarkAdapter(this, remarks);
            RecyclerDividerDecoration dividerDecoration = new RecyclerDividerDecoration(this, LinearLayoutManager.VERTICAL);
            Drawable lineDrawable = getResources().getDrawable(R.drawable.project_order_reamrk_divider);
            dividerDecoration.setDivider(lineDrawable);
            dividerDecoration.setVerticalPadding(15, 15);
            // Removes the previous divider before adding the new one, so repeated loads don't
            // stack decorations.
            if (remarkDivider != null) {
                remarkRecycler.removeItemDecoration(remarkDivider);
            }
            remarkDivider = dividerDecoration;
            remarkRecycler.addItemDecoration(dividerDecoration);
            remarkRecycler.setAdapter(adapter);
            remarkRecycler.setVisibility(View.VISIBLE);
            // Remarks make the person-info block visible even when the order has no recipient
            // fields.
            personInfoLayout.setVisibility(View.VISIBLE);
        } else {
            remarkRecycler.setVisibility(View.GONE);
            remarkHeaderLine.setVisibility(View.GONE);
        }

    }

    /**
     * 显示付款信息
     */
    public void showOrderSteps(NewOrderDetailBean bean) {
        // A null or empty list leaves the stage containers as they were.
        if (bean.orderStepList == null || bean.orderStepList.size() < 1) {
            return;
        }

        for (int i = 0; i < bean.orderStepList.size(); i++) {
            NewOrderDetailBean.OrderStepListBean orderStep = bean.orderStepList.get(i);
            // A null entry is skipped, so its stage container keeps whatever it held before.
            if (orderStep == null) continue;
            ArrayList<String> bottomTitles = new ArrayList<>();
            ArrayList<String> bottomContents = new ArrayList<>();
            // Bottom rows are built only for a non-empty pay type, a non-empty pay number and a
            // positive order time, in that order.
            if (!TextUtils.isEmpty(orderStep.stepPayType)) {
                bottomTitles.add("支付方式");
                bottomContents.add(orderStep.stepPayType);
            }
            if (!TextUtils.isEmpty(orderStep.stepPayNo)) {
                bottomTitles.add("交易单号");
                bottomContents.add(orderStep.stepPayNo);
            }
            if (orderStep.stepOrderCdt > 0) {
                bottomTitles.add("下单时间");
                bottomContents.add(AppUtils.formatDate(orderStep.stepOrderCdt, "yyyy-MM-dd HH:mm:ss"));
            }

            // A 0.5dp divider placed at the top of stages 2 and 3; stage 1 gets none.
            View decorateOne = new View(this);
            decorateOne.setBackgroundColor(getResources().getColor(R.color.common_c6));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(this, 0.5));
            decorateOne.setLayoutParams(params);

            LinearLayout topLayout = null;

            // The header row needs both stepName and stepValue. Its value turns red when
            // stepFinish is 1.
            if (!TextUtils.isEmpty(orderStep.stepName) && !TextUtils.isEmpty(orderStep.stepValue)) {
                topLayout = (LinearLayout) View.inflate(this, R.layout.left_right_tv, null);
                //顶部布局
                TextView leftTitleTv = (TextView) topLayout.findViewById(R.id.left_tv);
                TextView rightTitleTv = (TextView) topLayout.findViewById(R.id.right_tv);
                leftTitleTv.setText(orderStep.stepName);
                rightTitleTv.setText(orderStep.stepValue);
                leftTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rightTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                leftTitleTv.setTextColor(getResources().getColor(R.color.common_c2));
                if (orderStep.stepFinish == 1) { //finish== 1 红色
                    rightTitleTv.setTextColor(getResources().getColor(R.color.order_red));
                } else {
                    rightTitleTv.setTextColor(getResources().getColor(R.color.common_c3));
                }
            }

            // Entry i fills stage i+1. Each container is cleared first, so reloads don't duplicate
            // rows.
            if (i == 0) {
                stage1Layout.removeAllViews();

                if (topLayout != null) {
                    stage1Layout.addView(topLayout);
                }

                for (int j = 0; j < bottomTitles.size(); j++) {
                    addStepRow(stage1Layout, bottomTitles.get(j), bottomContents.get(j));
                }

                stage1Layout.setVisibility(View.VISIBLE);

            } else if (i == 1) {
                stage2Layout.removeAllViews();
                stage2Layout.addView(decorateOne);

                if (topLayout != null) {
                    stage2Layout.addView(topLayout);
                }

                for (int j = 0; j < bottomTitles.size(); j++) {
                    addStepRow(stage2Layout, bottomTitles.get(j), bottomContents.get(j));
                }

                stage2Layout.setVisibility(View.VISIBLE);

            } else if (i == 2) {
                stage3Layout.removeAllViews();
                stage3Layout.addView(decorateOne);

                if (topLayout != null) {
                    stage3Layout.addView(topLayout);
                }

                for (int j = 0; j < bottomTitles.size(); j++) {
                    addStepRow(stage3Layout, bottomTitles.get(j), bottomContents.get(j));
                }

                stage3Layout.setVisibility(View.VISIBLE);

            }


        }


    }

    /**
     * 显示合计
     */
    public void showTotal(NewOrderDetailBean bean) {
        // The label is payFinish followed by ": ", and the amount is showPayAmount formatted to
        // two decimals.
        totalCountNameText.setText(bean.payFinish + ": ");
        totalCountText.setText(AppUtils.getCurrencySymbol() + String.format("%.2f", bean.showPayAmount));
        totalCountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 底部按钮
     */
    private void showBottomButtons(NewOrderDetailBean bean) {
        // Stored for the more-menu click, which rebuilds its item list from this field.
        todoList = bean.todoList;

        if (todoList == null || (todoList != null && todoList.size() == 0)) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }

        if (todoList.size() > 0 && todoList.size() <= 3) {
            //第一个按钮
            bottomFirstButton.setText(todoList.get(0).buttonName);
            bottomFirstButton.setVisibility(View.VISIBLE);

            bottomSecondButton.setVisibility(View.GONE);
            bottomThirdButton.setVisibility(View.GONE);

            if (todoList.size() > 1) {
                bottomSecondButton.setText(todoList.get(1).buttonName);
                bottomSecondButton.setVisibility(View.VISIBLE);
            }
            if (todoList.size() > 2) {
                bottomThirdButton.setText(todoList.get(2).buttonName);
                bottomThirdButton.setVisibility(View.VISIBLE);
            }

            bottomMoreText.setVisibility(View.GONE);

            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            //第一个按钮
            bottomFirstButton.setText(todoList.get(0).buttonName);

            String firstCode = todoList.get(0).code;
            if ("pay".equals(firstCode) || "pay01".equals(firstCode) || "pay02".equals(firstCode) || "myContract".equals(firstCode)) {
                bottomFirstButton.setBackgroundResource(R.drawable.order_operate_green_bg);
            } else {
                bottomFirstButton.setBackgroundResource(R.drawable.order_operate_gray_bg);
            }

            bottomSecondButton.setText(todoList.get(1).buttonName);
            bottomFirstButton.setVisibility(View.VISIBLE);
            bottomSecondButton.setVisibility(View.VISIBLE);
            bottomThirdButton.setVisibility(View.GONE);

            bottomMoreText.setVisibility(View.VISIBLE);

            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示修改收货地址按钮
     */
    private void showModifyButton(NewOrderDetailBean bean) {
        // Both conditions are needed: the server must allow recipient changes (canUpdateRecipient
        // 1), and type must not be "1".
        if (1 == bean.canUpdateRecipient && !TextUtils.equals("1", type)) {
            modifyLayout.setVisibility(View.VISIBLE);
        } else {
            modifyLayout.setVisibility(View.GONE);
        }
    }

    /***
     * 支付步骤
     *
     * @param parentView
     * @param leftTv
     * @param rightTv
     */
    public void addStepRow(LinearLayout parentView, String leftTv, String rightTv) {
        // A null right-hand text adds no row, so the parent gets only rows that have a value.
        if (rightTv != null) {
            LinearLayout oneRow = (LinearLayout) View.inflate(this,
                    R.layout.left_right_tv, null);
            //左边布局
            TextView leftTitleTv = (TextView) oneRow.findViewById(R.id.left_tv);
            TextView rightTitleTv = (TextView) oneRow.findViewById(R.id.right_tv);
            leftTitleTv.setText(leftTv);
            rightTitleTv.setText(rightTv);

            parentView.addView(oneRow);
        }

    }


    /**
     * 提交支付
     */
    private void submitPay(String payType, int accountPay, String password,
                           float amount, String orderId) {
        // Ensures recipient fields can be read when the order has no recipient.
        if (orderDetail.recipient == null) {
            orderDetail.recipient = new NewOrderDetailBean.Recipient();
        }
        int returnType = 1;
        // Passes the recipient fields with every payment. This call and submitPayWithTag differ
        // only in the bank card argument: "" here and the card id there.
        mPresenter.payOrder(payType, accountPay, password, orderDetail.projectId, orderDetail.supportId, null, amount,
                returnType, 0, 0, orderDetail.recipient.userName, orderDetail.recipient.phone, null,
                orderDetail.recipient.addr, orderDetail.recipient.wechat, returnType, orderDetail.recipient.explain, orderId, null, "", orderDetail.type + "");
    }

    /**
     * 提交支付（带银行卡ID）
     */
    private void submitPayWithTag(String payType, int accountPay, String password,
                                  float amount, String orderId, String bankCardId) {
        if (orderDetail.recipient == null) {
            orderDetail.recipient = new NewOrderDetailBean.Recipient();
        }
        int returnType = 1;
        // Used for pay type "7", which needs the chosen bank card id in the request.
        mPresenter.payOrder(payType, accountPay, password, orderDetail.projectId, orderDetail.supportId, null, amount,
                returnType, 0, 0, orderDetail.recipient.userName, orderDetail.recipient.phone, null,
                orderDetail.recipient.addr, orderDetail.recipient.wechat, returnType, orderDetail.recipient.explain, orderId, null, bankCardId, orderDetail.type + "");
    }

    public void openRefund() {
        Intent intent = new Intent(this, OrderRefundActivity.class);
        intent.putExtra("isProjectRefund", true);//可以退款
        intent.putExtra("orderId", orderDetail.oldOrderId);
        intent.putExtra("isPartner", orderDetail.type + "");
        // A type of 1 is labelled as an equity refund and any other type as a consumer refund. The
        // refund amount is sent as text.
        boolean isPartner = TextUtils.equals("1", orderDetail.type + "");
        intent.putExtra("refundType", isPartner ? "权益类" : "消费类");
        intent.putExtra("refundMoney", String.valueOf(orderDetail.returnAmount));
        startActivityForResult(intent, 172);
    }


    /**
     * 输入物流单号
     */
    private void showExpressDialog(String receiptName, String receiptPhone, String receiptAddr, final String orderCode, final String expressNo, final boolean isModifyExpressNo) {
        // The title lists name and phone on one line, then the address. Empty parts are skipped.
        final StringBuilder receiptAddress = new StringBuilder("收货地址：");
        // For name N, phone P and address A the title reads "收货地址：", then "N  P", then "A", each
        // on its own line. Empty parts are left out.
        receiptAddress.append("\n");
        if (!TextUtils.isEmpty(receiptName)) {
            receiptAddress.append(receiptName);
        }
        if (!TextUtils.isEmpty(receiptPhone)) {
            receiptAddress.append("  " + receiptPhone);
        }
        if (!TextUtils.isEmpty(receiptName) || !TextUtils.isEmpty(receiptPhone)) {
            receiptAddress.append("\n");
        }
        if (!TextUtils.isEmpty(receiptAddr)) {
            receiptAddress.append(receiptAddr);
        }
        // Not cancelable, so it closes only through its buttons; the right button closes it only
        // after valid input.
        new TwoButtonDialog.TwoButtonDialogBuilder(this)
        .setTitle(receiptAddress.toString())
        .setContent(isModifyExpressNo ? "修改快递单号" : "物流发货")
        .setRightText(isModifyExpressNo ? "修改" : "确定")
        .setCancelable(false)
        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
            @Override
            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                dialog.dismissExisting();
            }

            @Override
            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                // An empty entry or a non-alphanumeric entry keeps the dialog open and shows a
                // toast.
                String trackNo = expressInput.getText().toString();
                if (TextUtils.isEmpty(trackNo)) {
                    Toast.makeText(OrderDetailActivity.this, "快递单号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only ASCII letters and digits pass. For example, "AB123x" is sent and "AB-12" is
                // rejected.
                if (trackNo.matches("^[0-9a-zA-Z]+$")) {
                    dialog.dismissExisting();
                    mPresenter.updateTrackNumber(orderCode, trackNo, isModifyExpressNo);
                    return;
                }
                Toast.makeText(OrderDetailActivity.this, "快递单号只包含字母和数字", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onTitleReady(TextView titleView) {
                super.onTitleReady(titleView);
                titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }

            @Override
            public void onEditTextReady(final EditText editText) {
                editText.setVisibility(View.VISIBLE);
                // Kept so a scan result from request 166 can be written into this field.
                expressInput = editText;
                editText.setHint("请输入快递单号");
                Drawable drawable = getResources().getDrawable(R.drawable.qr_scanner_icon);
                int iconSize = SpUtil.dpToPx(OrderDetailActivity.this, 16.0f);
                drawable.setBounds(0, 0, iconSize, iconSize);
                editText.setCompoundDrawables(null, null, drawable, null);
                editText.setCompoundDrawablePadding(SpUtil.dpToPx(OrderDetailActivity.this, 6.0f));
                editText.setPadding(SpUtil.dpToPx(OrderDetailActivity.this, 6.0f), SpUtil.dpToPx(OrderDetailActivity.this, 10.0f), // 上边距 10dp
                        SpUtil.dpToPx(OrderDetailActivity.this, 10.0f), SpUtil.dpToPx(OrderDetailActivity.this, 10.0f)); //下边距 10dp
                // The modify case starts from the existing tracking number.
                if(expressNo != null){
                    editText.setText(expressNo);
                }

                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Index 2 is the right-hand compound drawable, which is the scan icon set
                        // above.
                        Drawable drawableRight = editText.getCompoundDrawables()[2];
                        if (null == drawableRight) return false;
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // 点击右侧扫码图标时打开扫码页
                            if (event.getX() > editText.getWidth()
                                    - editText.getPaddingRight()
                                    - drawableRight.getIntrinsicWidth()) {
                                Intent intent = new Intent(OrderDetailActivity.this, QRCaptureActivity.class);
                                startActivityForResult(intent, 166);
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
        }).show();
    }

    private void showKefuTip() {
        // Built once and reused. Tapping its content dismisses it and clears the reference.
        if (kefuPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_kefu_tip, null);
            kefuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kefuPopup.dismiss();
                    kefuPopup = null;
                }
            });
            kefuPopup.setContentView(contentView);
            // Not focusable and touchable outside, so taps elsewhere still reach the page.
            kefuPopup.setFocusable(false);
            kefuPopup.setOutsideTouchable(true);
        }
        if (!kefuPopup.isShowing()) {
            kefuPopup.showAsDropDown(kefuLayout, 0, 0);
        }
    }

    private void showMoreMenu(String[] items) {
        // Building the popup and its click listener happens only once; a chosen item goes through
        // handleAction like a button label.
        if (tipMenuPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_order_operate_tipmenu, null);
            TipMenuView tipMenu = (TipMenuView) contentView.findViewById(R.id.tip_menu);
            // The popup is built once and reused; its items are refreshed on every call.
            tipMenu.setItems(items);
            tipMenu.setOnItemClickListener(new TipMenuView.OnItemClickListener() {
                @Override
                public void onItemClick(String item, int position) {
                    if (tipMenuPopup != null && tipMenuPopup.isShowing()) {
                        tipMenuPopup.dismiss();
                    }
                    handleAction(item);
                }
            });
            tipMenuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            tipMenuPopup.setContentView(contentView);
            tipMenuPopup.setBackgroundDrawable(new BitmapDrawable());
            tipMenuPopup.setFocusable(false);
            tipMenuPopup.setOutsideTouchable(false);
        }
        ((TipMenuView) tipMenuPopup.getContentView().findViewById(R.id.tip_menu)).setItems(items);
        // Each call toggles the popup: a second tap on "more" closes it.
        if (!tipMenuPopup.isShowing()) {
            int[] location = new int[2];
            bottomMoreText.getLocationOnScreen(location);
            tipMenuPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupHeight = tipMenuPopup.getContentView().getMeasuredHeight();
            int popupWidth = tipMenuPopup.getContentView().getMeasuredWidth();
            // Centers the popup horizontally on the "more" text and places it just above. For
            // example, a 120px-wide text at x=600 with a 200px popup gives x=560.
            tipMenuPopup.showAtLocation(bottomMoreText, Gravity.NO_GRAVITY,
                    location[0] + (bottomMoreText.getWidth() - popupWidth) / 2,
                    location[1] - popupHeight);
        } else {
            tipMenuPopup.dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go through the same exit checks as the title's back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When true and type is not "1", confirmExit asks for a prize address before leaving.
     */
    private boolean needLotteryAddress = false;

    /**
     * 确认退出
     */
    public void confirmExit() {
        // Exit checks run in order: prize address, missing shipping address, then unpaid order.
        // The first one that applies shows its dialog, and the screen finishes only from that
        // dialog.
        if (needLotteryAddress && !TextUtils.equals("1", type)) {
            new TwoButtonDialog.TwoButtonDialogBuilder(this)
                    .setTitle("请填写一个中奖地址，以便于在中奖后方便给你寄送奖品")
                    .setContent("温馨提示").setLeftText("以后填写").setRightText("立即填写")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                            dialog.dismissExisting();
                            finish();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                            dialog.dismissExisting();
                            Intent addressIntent = new Intent(OrderDetailActivity.this, AddressManageActivity.class);
                            addressIntent.putExtra("where", 0); //选择我的地址
                            startActivityForResult(addressIntent, 157);
                        }

                        @Override
                        public void onDismiss() {
                        }
                    }).show();
            return;
        }


        // isShown is true only when the prompt and all its parents are visible.
        if (personInfoNoAddressLayout.isShown()) {
            new TwoButtonDialog.TwoButtonDialogBuilder(this)
                    .setTitle("请填写您的收货地址，以便向您寄送项目对应的礼品")
                    .setContent("温馨提示").setLeftText("以后填写").setRightText("填写地址")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                            dialog.dismissExisting();
                            finish();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                            dialog.dismissExisting();
                            Intent addressIntent = new Intent(OrderDetailActivity.this, AddressManageActivity.class);
                            addressIntent.putExtra("where", 0); //选择我的地址
                            startActivityForResult(addressIntent, 157);
                        }

                        @Override
                        public void onDismiss() {
                        }
                    }).show();
            return;
        }

        TodoListBean todo1 = findTodoByCode("pay");
        TodoListBean todo2 = findTodoByCode("pay01");
        if (todo1 != null || todo2 != null) {
            String remainingTime = getRemainingTime();
            new TwoButtonDialog.TwoButtonDialogBuilder(this)
                    .setTitle("您的订单在" + remainingTime + "内未支付将被取消，请尽快完成支付")
                    .setContent("确认要离开？").setLeftText("取消").setRightText("确定")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                            //取消不能返回
                            dialog.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                            dialog.dismissExisting();
                            finish();
                        }

                        @Override
                        public void onDismiss() {
                        }
                    }).show();
            return;
        }

        finish();
    }

    /**
     * The type parameter here is not the activity's type field. "0" calls deleteProjectOrder, "1"
     * calls deleteShoppingOrder, and any other value only closes the dialog.
     */
    public void confirmDelete(final String oldOrderId, final String type, final String orderType) {
        // Both buttons ignore fast repeat clicks, so a double tap can't send a second delete
        // request.
        new TwoButtonDialog.TwoButtonDialogBuilder(this)
        .setTitle("确定删除该订单？")
        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
            @Override
            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                // 快速点击不触发
                if (AppUtils.isFastClick()) {
                    return;
                }
                dialog.dismissExisting();
            }
            @Override
            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                // 快速点击不触发
                if (AppUtils.isFastClick()) {
                    return;
                }
                dialog.dismissExisting();
                if(TextUtils.equals("0", type)){
                    MobclickAgent.onEvent(OrderDetailActivity.this, "mine_4_11");
                    mPresenter.deleteProjectOrder(oldOrderId, orderType);
                } else if(TextUtils.equals("1", type)){
                    MobclickAgent.onEvent(OrderDetailActivity.this, "mine_4_11");
                    mPresenter.deleteShoppingOrder(oldOrderId);
                }
            }
            @Override
            public void onDismiss() {
            }
        }).show();
    }

    public static final class ButtonLabels {
        /**
         * 权益交换
         */
        public static final String EQUITY_EXCHANGE = "权益交换";

        /**
         * 发货
         */
        public static final String SEND_GOODS = "发货";

        /**
         * 修改物流单号
         */
        public static final String MODIFY_TRACKING_NUMBER = "修改物流单号";
    }

    @Override
    protected void onDestroy() {
        // Releases the share helper and dismisses both popups so no window outlives the activity.
        if (shareHelper != null) {
            shareHelper.release();
        }
        if (tipMenuPopup != null) {
            tipMenuPopup.dismiss();
            tipMenuPopup = null;
        }
        if (kefuPopup != null) {
            kefuPopup.dismiss();
            kefuPopup = null;
        }
        super.onDestroy();
    }

    /**
     * 显示密码输入弹窗
     */
    public void verifyPayPassword() {
        // Does nothing until the payment handler has a current user.
        if (orderActions.currentUser == null) {
            return;
        }
        int inputType;
        String title;
        // A user whose getSetPaypass is 0 gets set-password mode (2); any other user enters the
        // existing password (mode 1).
        if (orderActions.currentUser.getSetPaypass() == 0) {
            inputType = 2;
            title = "请设置支付密码";
        } else {
            inputType = 1;
            title = "输入交易密码";
        }
        showPasswordInput(projectOrderRoot, inputType, title);
    }


    /**
     * 密码输入弹窗(type:1支付 2设置密码)
     *
     * @param view    父布局
     * @param payType 1支付 2设置密码
     * @param title   弹窗标题
     */
    private void showPasswordInput(View view, final int payType, String title) {
        // Dims the window while the popup is open; the dismiss listener restores full alpha.
        LocalPayActivity.setWindowAlpha(this, 0.5f);
        final PayPasswordPopup passwordPopup = new PayPasswordPopup(this, title);
        // Set-password mode asks for the password twice and starts from empty input.
        if (2 == payType) {
            passwordPopup.setTwoConfirmPassword(true);
            passwordPopup.clearPassword();
        }

        passwordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LocalPayActivity.setWindowAlpha(OrderDetailActivity.this, 1.0f);
            }
        });
        passwordPopup.setPasswordListener(new PasswordListener() {
            @Override
            public void onKeyInput(TextView passwordTitle, int checkTime) {
                String newTitle = null;
                // In set mode the title changes between the first entry (check 0) and the
                // confirmation (check 1); later checks keep the title.
                if (checkTime == 0) {
                    newTitle = "请设置支付密码";
                } else if (1 == checkTime) {
                    newTitle = "请再次输入密码";
                } else {
                    return;
                }
                passwordTitle.setText(newTitle);
            }

            @Override
            public void onPasswordComplete(final String inputPassword) {
                passwordPopup.dismiss();
                // Only a 6-character password continues; any other length shows an input error
                // toast.
                if (inputPassword.length() == 6) {
                    if (1 == payType) {
                        submitPay("0", 1, inputPassword, getPayAmount(orderDetail), orderDetail.oldOrderId);
                    } else if (2 == payType) {
                        // In set mode the new password is saved first. On success the user is
                        // marked as having one, and the same password pays the order.
                        addSubscription(MainHttp.modifyUserInfo2(null, null, inputPassword, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, new UnauthorizedListener<ResultResponse<String>>() {
                                    @Override
                                    public void onUnauthorized() {
                                        // An expired session opens the token-expired dialog with
                                        // code 155 instead of paying.
                                        showTokenExpiredDialog(155);
                                    }

                                    @Override
                                    public void onSuccess(ResultResponse<String> response) {
                                        orderActions.currentUser.setPaypass = 1;
                                        submitPay("0", 1, inputPassword, getPayAmount(orderDetail), orderDetail.oldOrderId);
                                        mLoadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(String errCode, String errMsg) {
                                        Toast.makeText(OrderDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                }));
                    }
                } else {
                    Toast.makeText(OrderDetailActivity.this, getResources().getString(R.string.psw_input_error), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onForgetPassword() {
                // Forgot-password opens SetPayPasswordActivity in reset mode with the user's
                // phone.
                if (orderActions.currentUser == null) return;
                Intent intent = new Intent(OrderDetailActivity.this, SetPayPasswordActivity.class);
                intent.putExtra("type", "pay");
                intent.putExtra("isReset", true);
                intent.putExtra("userPhoneNO", orderActions.currentUser.getPhone());
                startActivity(intent);
            }

            @Override
            public void onClose() {
                passwordPopup.dismiss();
            }
        });

        passwordPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
    }

    /**
     * 查找待办
     *
     * @param code code
     */
    public TodoListBean findTodoByCode(String code) {
        if (TextUtils.isEmpty(code)) return null;
        if (orderDetail == null) return null;
        if (orderDetail.todoList == null) return null;
        if (orderDetail.todoList.size() <= 0) {
            return null;
        }

        for (TodoListBean todo : orderDetail.todoList) {
            if (code.equals(todo.code)) {
                return todo;
            }
        }

        return null;
    }

    /**
     * 查找步骤信息
     *
     * @param code code
     */
    public OrderTopStepListBean findStepByCode(String code) {
        // Returns the first header step with this code, so lookups don't depend on where the
        // server puts the step.
        if (TextUtils.isEmpty(code)) return null;
        if (orderDetail == null) return null;
        if (orderDetail.orderTopStepList == null) return null;
        if (orderDetail.orderTopStepList.size() <= 0) {
            return null;
        }

        for (OrderTopStepListBean step : orderDetail.orderTopStepList) {
            if (code.equals(step.code)) {
                return step;
            }
        }

        return null;
    }

    /**
     * 查找待办
     *
     * @param buttonName buttonName
     */
    public TodoListBean findTodoByButtonName(String buttonName) {
        if (TextUtils.isEmpty(buttonName)) return null;
        if (orderDetail == null) return null;
        if (orderDetail.todoList == null) return null;
        if (orderDetail.todoList.size() <= 0) {
            return null;
        }

        for (TodoListBean todo : orderDetail.todoList) {
            if (buttonName.equals(todo.buttonName)) {
                return todo;
            }
        }

        return null;
    }


    public String getCodeByButtonName(String buttonName) {
        String code = null;
        TodoListBean todo = findTodoByButtonName(buttonName);
        if (todo != null) {
            code = todo.code;
        }
        return code;
    }

    public float getPayAmount(NewOrderDetailBean orderDetail) {
        if (orderDetail == null) return 0;
        if (orderDetail.todoList != null && orderDetail.todoList.size() > 0) {
            for (TodoListBean todo : orderDetail.todoList) {
                if ("pay".equals(getCodeByButtonName(todo.buttonName))) { //全款
                    return orderDetail.amount;
                } else if ("pay01".equals(getCodeByButtonName(todo.buttonName))) { //首付款
                    return orderDetail.amount1;
                } else if ("pay02".equals(getCodeByButtonName(todo.buttonName))) { //余下全款
                    return orderDetail.amount2;
                }
            }
        }
        return 0;
    }

    /**
     * Always false, so initData's login check always runs.
     */
    private boolean isBlocked() {
        return false;
    }
}
