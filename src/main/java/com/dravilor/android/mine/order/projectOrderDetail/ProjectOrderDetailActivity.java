/*
 * Renders one project order and drives the actions a user can take on it. The presenter loads the
 * order from tradeId and orderType and hands a ProjectOrderDetailBean to showOrderDetail, which
 * stores it in detailBean and calls the section renderers in a fixed order. Each renderer toggles
 * views from the bean's status strings and bit flags. Bottom buttons carry only label text:
 * onClick and the overflow menu pass that text to handleActionLabel, which matches it against the
 * same bean's labels to pick an action. Payments go out through the presenter and come back in
 * showPayResult, and child pages report back through onActivityResult, which mostly reloads the
 * order.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.dravilor.android.mine.settings.AddressManageActivity;
import com.dravilor.android.mine.settings.SetPayPasswordActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.neteaseim.business.session.dravilor.RecyclerDividerDecoration;
import com.dravilor.android.pay.AlipayPayment;
import com.dravilor.android.pay.MobilePayHelper;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.android.router.common.share.ShareCardHelper;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.wechat.WxPayHelper;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.android.widget.password.PasswordListener;
import com.dravilor.android.widget.password.PayPasswordPopup;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.FirstRunStore;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.LogisticsStatusBean;
import com.dravilor.mobile.model.bean.LotteryStatusBean;
import com.dravilor.mobile.model.bean.ProjectOrderDetailBean;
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

/**
 * 项目订单详情
 */
@Route(path = "/dravilor/ProjectOrderDeatilActivity")
public class ProjectOrderDetailActivity extends BaseMvpActivity<ProjectOrderDetailPresenter> implements View.OnClickListener, ProjectOrderDetailContract.View2 {

    /**
     * FirstRunStore key for the one-time customer-service tip. initData shows the tip only while
     * isFirstRun is true for this key and then marks it, so renaming the string makes every
     * install show the tip once more.
     */
    public static final String ORDER_SERVICE_KEY = "OrderXiaoKaiService";
    /**
     * Set by router injection and then overwritten in initData from the "tradeId" extra. While it
     * is null, onResume and the login result skip loading.
     */
    @Autowired
    String tradeId;
    /**
     * Order type from the "type" extra. The value "1" switches the page to partner mode. In that
     * mode the share and modify entries are hidden, showPartnerButtons replaces showActionButtons,
     * the no-address tip uses different text, and there is no lottery-address prompt on back.
     */
    @Autowired
    String orderType;
    private RelativeLayout projectOrderRootRl;
    private ImageView orderTitleLeftIv;
    private TextView orderTitleCenterTv;
    private RelativeLayout orderTitleKefuRl;
    private LinearLayout orderShareLl;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout orderTopStatusLl;
    private TextView orderStatusTv;
    private TextView orderStatusDescTv;
    private LinearLayout orderDetailPayStepLl;
    private TextView orderStepOneTv;
    private ImageView orderStepOneIv;
    private TextView orderStepTwoTv;
    private ImageView orderStepTwoIv;
    private LinearLayout orderStepTwoLl;
    private TextView orderStepThreeTv;
    private ImageView orderStepThreeIv;
    private LinearLayout orderStepThreeLl;
    private TextView orderLogisticsStatusTv;
    private TextView orderLogisticsTrackTitleTv;
    private TextView orderLogisticsTrackTv;
    private RelativeLayout orderLogisticsRl;
    private RelativeLayout projectRl;
    private SimpleDraweeView projectIconIv;
    private TextView projectNameTv;
    private TextView projectContentTv;
    private TextView projectMoneyTv;
    private TextView projectNumTv;
    private TextView projectEndTimeTv;
    private TextView projectPreviewItemsTv;
    private TextView projectFastDeliveryTv;
    private LinearLayout personInfoLl;
    private LinearLayout personInfoAddressLl;
    private RelativeLayout personInfoNoAddressRl;
    private TextView editAddressTipsTv;
    private TextView personNameTv;
    private TextView personPhoneTv;
    private TextView personAddrTv;
    private RecyclerView orderWechatRemarkRv;
    private View orderRemarkHeaderLine;
    private LinearLayout orderModifyLl;
    private LinearLayout orderStage1Ll;
    private LinearLayout orderStage2Ll;
    private LinearLayout orderStage3Ll;
    private RelativeLayout totalCountRl;
    private TextView orderTotalCountTv;
    private TextView orderTotalCountNameTv;
    private LinearLayout orderBottomLl;
    private Button orderBottomFirstBtn;
    private Button orderBottomSecondBtn;
    private Button orderBottomThirdBtn;
    private TextView orderBottomMoreTv;
    /**
     * Latest bean from showOrderDetail. It is null until the first non-null load and is replaced
     * on every reload. Click handlers, pay calls and the address result read it when they run, so
     * they act on the most recently rendered order.
     */
    private ProjectOrderDetailBean detailBean;
    /**
     * Value from the "position" extra, passed unchanged to the project page opened from the
     * project row.
     */
    private String position;
    /**
     * Reset to false and recomputed by showReceiverInfo on each render. When it is true,
     * onBackAttempt asks for a lottery address before letting the page close.
     */
    private boolean needLotteryAddress = false;
    private LoadingDialog saveDialog;
    private Dialog trackNumDialog;
    /**
     * Pay-flow helper created once in initData with the trade id. It is rebound to every loaded
     * bean and resumed in onResume. It serves the step, pay-all and support-item actions, and its
     * userInfo decides whether the password popup sets a password or asks for one.
     */
    private OrderPayFlowHelper orderAction;
    /**
     * Labels built by showActionButtons in display order. When it holds more than three, indexes 0
     * and 1 are the visible buttons and the rest feed the overflow menu. showPartnerButtons does
     * not touch it.
     */
    private List<String> actionLabels;
    private PopupWindow kefuTipPopup;
    private PopupWindow tipMenuPopup;
    /**
     * Built after each successful load with the project id. While it is null, the share tap does
     * nothing and activity results are not forwarded to it.
     */
    private ShareCardHelper shareHelper;
    /**
     * Decoration added by the previous showRemarks call. It is removed before the new one is
     * added; otherwise every reload would stack one more divider on the list.
     */
    private RecyclerDividerDecoration remarkDivider;

    /**
     * Text field of the most recently shown ship dialog, captured in onEditTextReady. The confirm
     * button reads it and the scan result writes it, so it only holds a field after showShipDialog
     * has run.
     */
    private EditText trackingNumberInput;

    @Override
    protected void initInjector() {
        getActivityComponent().inject(this);
    }

    /**
     * Reloads on every return to the foreground, which is how results from the payment, refund or
     * other pages reach the screen without their own callbacks. The full-page loading view is used
     * only while the presenter's loadCount is 0, so later reloads leave the rendered content in
     * place.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tradeId != null) {
            mPresenter.loadOrder(tradeId, orderType);
            if (mPresenter.loadCount == 0) {
                this.stateView.showLoading();
            }
        }
        // The pay-flow helper gets its resume hook whether or not tradeId is set.
        if (orderAction != null) {
            orderAction.resumePendingAction();
        }
    }

    /**
     * Checks the activity stack rather than the session. When ActivityStack.getTopActivity()
     * returns null, the page reopens itself through the push-notice route with the same tradeId
     * and type extras, finishes, and returns true so initData skips its login prompt. With no
     * intent, or with a top activity present, it returns false.
     */
    private boolean redirectIfNotLoggedIn() {
        Intent intent = getIntent();
        if (intent != null) {
            String tradeId = intent.getStringExtra("tradeId");
            String type = intent.getStringExtra("type");
            if (ActivityStack.getTopActivity() == null) {
                Navigator.openPushNoticeWithParams2("ProjectOrderDetailActivity", tradeId, type);
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Binds every view field from the layout. initData, initListeners and all renderers
     * dereference these fields without null checks, so an id removed from the layout surfaces as a
     * crash in those methods.
     */
    @Override
    protected void initViews() {
        projectOrderRootRl = (RelativeLayout) findViewById(R.id.project_order_root_rl);
        orderTitleLeftIv = (ImageView) findViewById(R.id.order_title_left_iv);
        orderTitleCenterTv = (TextView) findViewById(R.id.order_title_center_tv);
        orderTitleKefuRl = (RelativeLayout) findViewById(R.id.order_title_kefu_rl);
        orderShareLl = (LinearLayout) findViewById(R.id.order_share_ll);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.trade_order_content_srl);

        personInfoLl = (LinearLayout) findViewById(R.id.person_info);
        personInfoAddressLl = (LinearLayout) findViewById(R.id.person_info_address);
        personInfoNoAddressRl = (RelativeLayout) findViewById(R.id.person_info_no_address);
        editAddressTipsTv = (TextView) findViewById(R.id.edit_address_tips);
        personNameTv = (TextView) findViewById(R.id.person_name);
        personPhoneTv = (TextView) findViewById(R.id.person_phone);
        personAddrTv = (TextView) findViewById(R.id.person_addr);

        orderRemarkHeaderLine = findViewById(R.id.order_remark_header_line);

        orderLogisticsRl = (RelativeLayout) findViewById(R.id.order_logistics_rl);
        orderLogisticsStatusTv = (TextView) findViewById(R.id.order_logistics_status_tv);
        orderLogisticsTrackTitleTv = (TextView) findViewById(R.id.order_logistics_track);
        orderLogisticsTrackTv = (TextView) findViewById(R.id.order_logistics_track_tv);

        projectRl = (RelativeLayout) findViewById(R.id.project_rl);

        orderTopStatusLl = (LinearLayout) findViewById(R.id.order_top_status_ll);
        orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
        orderStatusDescTv = (TextView) findViewById(R.id.order_status_desc_tv);
        orderDetailPayStepLl = (LinearLayout) findViewById(R.id.order_detail_pay_step_ll);
        orderStepOneTv = (TextView) findViewById(R.id.order_step_one_tv);
        orderStepOneIv = (ImageView) findViewById(R.id.order_step_one_iv);
        orderStepTwoTv = (TextView) findViewById(R.id.order_step_two_tv);
        orderStepTwoIv = (ImageView) findViewById(R.id.order_step_two_iv);
        orderStepThreeTv = (TextView) findViewById(R.id.order_step_three_tv);
        orderStepThreeIv = (ImageView) findViewById(R.id.order_step_three_iv);

        orderStepTwoLl = (LinearLayout) findViewById(R.id.order_step_two_ll);
        orderStepThreeLl = (LinearLayout) findViewById(R.id.order_step_three_ll);

        projectIconIv = (SimpleDraweeView) findViewById(R.id.project_icon_iv);
        projectNameTv = (TextView) findViewById(R.id.project_name_tv);
        projectContentTv = (TextView) findViewById(R.id.project_content_tv);
        projectMoneyTv = (TextView) findViewById(R.id.project_money_tv);
        projectNumTv = (TextView) findViewById(R.id.project_num_tv);
        projectEndTimeTv = (TextView) findViewById(R.id.project_endtime_tv);
        projectPreviewItemsTv = (TextView) findViewById(R.id.project_preview_items_tv);
        projectFastDeliveryTv = (TextView) findViewById(R.id.project_fast_delivery_tv);

        orderWechatRemarkRv = (RecyclerView) findViewById(R.id.order_wechat_remark_rv);
        orderModifyLl = (LinearLayout) findViewById(R.id.order_modify_ll);

        orderStage1Ll = (LinearLayout) findViewById(R.id.order_stage_1);
        orderStage2Ll = (LinearLayout) findViewById(R.id.order_stage_2);
        orderStage3Ll = (LinearLayout) findViewById(R.id.order_stage_3);

        totalCountRl = (RelativeLayout) findViewById(R.id.total_count_rl);
        orderTotalCountTv = (TextView) findViewById(R.id.order_total_count_tv);
        orderTotalCountNameTv = (TextView) findViewById(R.id.order_total_count_name_tv);

        orderBottomLl = (LinearLayout) findViewById(R.id.order_bottom_ll);
        orderBottomFirstBtn = (Button) findViewById(R.id.order_bottom_first_btn);
        orderBottomSecondBtn = (Button) findViewById(R.id.order_bottom_second_btn);
        orderBottomThirdBtn = (Button) findViewById(R.id.order_bottom_third_btn);
        orderBottomMoreTv = (TextView) findViewById(R.id.order_bottom_more_tv);

    }

    /**
     * Reads the extras itself, so the intent values take precedence over router injection for
     * tradeId and orderType. The helper is created here, before any load, and only gets an order
     * later through bindOrder.
     */
    @Override
    protected void initData(Bundle bundle) {
        orderTitleCenterTv.setText("订单详情");

        orderType = getIntent().getStringExtra("type");
        tradeId = getIntent().getStringExtra("tradeId");
        position = getIntent().getStringExtra("position");

        orderAction = new OrderPayFlowHelper(this, tradeId);

        if (TextUtils.equals("1", orderType)) {
            orderShareLl.setVisibility(View.GONE);
        } else {
            orderShareLl.setVisibility(View.VISIBLE);
        }

        // The login screen opens only when the page was not relaunched. Its result arrives as
        // request 174, and a resultCode of 2001 triggers the first load in onActivityResult.
        if (!redirectIfNotLoggedIn()) {
            if (!UserSession.isLoggedIn()) {
                Navigator.loginForResult(ProjectOrderDetailActivity.this, 174);
            }
        }

        FirstRunStore store = new FirstRunStore(this) ;
        if(store.isFirstRun(ORDER_SERVICE_KEY)){
            // The tip is anchored to the title bar's customer-service view, so it waits for the
            // first global layout, when that view has a screen position. The listener removes
            // itself in its first callback so later layouts do not show the tip again.
            refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    showKefuTip();
                }
            });
            // Marked right away rather than after the tip appears, so if the page closes before
            // its first layout the tip is skipped for good.
            store.setNotFirstRun(ORDER_SERVICE_KEY);
        }
    }

    @Override
    protected void initListeners() {
        // Every listener is this activity. onClick dispatches on the view id, and the three bottom
        // buttons share one path through their text.
        orderTitleLeftIv.setOnClickListener(this);
        orderTitleKefuRl.setOnClickListener(this);
        orderShareLl.setOnClickListener(this);
        orderModifyLl.setOnClickListener(this);
        personInfoNoAddressRl.setOnClickListener(this);
        orderBottomFirstBtn.setOnClickListener(this);
        orderBottomSecondBtn.setOnClickListener(this);
        orderBottomThirdBtn.setOnClickListener(this);
        orderBottomMoreTv.setOnClickListener(this);
        projectRl.setOnClickListener(this);
        projectPreviewItemsTv.setOnClickListener(this);
        orderLogisticsRl.setOnClickListener(this);
        orderStepTwoLl.setOnClickListener(this);
        orderStepThreeLl.setOnClickListener(this);
    }

    @Override
    public void showOrderDetail(ProjectOrderDetailBean projectOrderDetailBean) {
        stateView.restore();
        if (projectOrderDetailBean != null) {
            this.detailBean = projectOrderDetailBean;
            // Bound before rendering so the helper and the click handlers see the same order.
            orderAction.bindOrder(this.detailBean);

            showStatus(this.detailBean);
            showReceiverInfo(this.detailBean);
            showModifyButton(this.detailBean);
            showProjectInfo(this.detailBean);
            showRemarks(this.detailBean);
            showPayInfo(this.detailBean);
            showSignInfo(this.detailBean);
            showPartnerPayInfo(this.detailBean);
            showTotalAmount(this.detailBean);
            // Partner mode shows only the ship or modify-tracking button; other types get the
            // flag-driven action bar.
            if (TextUtils.equals("1", orderType)) {
                showPartnerButtons(this.detailBean);
            } else {
                showActionButtons(this.detailBean);
            }
            refreshLayout.setVisibility(View.VISIBLE);

            // A new share helper is created per load for the project id of the order just shown,
            // with QR display and automatic capture turned on.
            shareHelper = new ShareCardHelper(this, detailBean.getProjectInfo().getProjectId());
            shareHelper.setShowQr(true);
            shareHelper.setAutoCapture(true);
        }
    }

    @Override
    public void onLoadFailed() {
        stateView.showLoadFailed();
    }

    /**
     * The message is ignored; only the state view's loading state is shown.
     */
    @Override
    public void showLoading(String msg) {
        this.stateView.showLoading();
    }

    @Override
    public void onEmptyState() {
        super.onEmptyState();
    }

    /**
     * Retry from the state view repeats the load and shows the full-page loading state regardless
     * of loadCount.
     */
    @Override
    public void onRetry() {
        mPresenter.loadOrder(tradeId, orderType);
        this.stateView.showLoading();
    }

    //订单支付
    @Override
    public void showPayResult(ProjectOderPayResponse response, String payType, String parentId, String bankCardId, String projectId, String isPartner, float orderCost) {
        String meg = "";
        if ("200".equals(response.getCode())) {
            String realOrderNo = response.out_trade_no;
            boolean isPartnerOrder = false;
            // Only the string "1" marks a partner order; null or any other value counts as not
            // partner.
            if (TextUtils.equals("1", isPartner)) {
                isPartnerOrder = true;
            } else {
                isPartnerOrder = false;
            }
            // WeChat needs the app registered with the appid from the response and a supported
            // client. The signed fields from the response are copied into the PayReq as they are.
            if ("3".equals(payType)) {
                String appId = response.appid;
                String partnerId = response.partnerid;
                String prepayId = response.prepayid;
                String pkg = response.packageString;
                String nonceStr = response.noncestr;
                String timeStamp = response.timestamp;
                String sign = response.sign;
                IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                api.registerApp(appId);
                if (WxPayHelper.isWxAppSupported(api)) {
                    PayReq payReq = new PayReq();
                    WxPayHelper.buildPayReq(payReq, appId, partnerId, prepayId, pkg, nonceStr, timeStamp, sign);
                    WxPayHelper.sendPayReq(api, payReq, appId);
                    // 微信支付结果页需要的订单信息
                    WxPayParams.source = "5";
                    // These values are set after the request is sent. payExtra is cleared so a
                    // value left from an earlier payment is not picked up.
                    WxPayParams.orderId = projectId;
                    WxPayParams.cost = orderCost;
                    WxPayParams.outTradeNo = realOrderNo;
                    WxPayParams.projectId = parentId;
                    WxPayParams.withInsurance = isPartnerOrder;
                    WxPayParams.payExtra = null;
                    return;
                }
                meg = getResources().getString(R.string.install_wx_first);
            } else {
                if ("0".equals(payType)) {
                    // For pay type "0", the success page gets the real order number in place of
                    // the parent id unless the order is a partner order and has a parent id.
                    if (!isPartnerOrder || TextUtils.isEmpty(parentId)) {
                        parentId = realOrderNo;
                    }
                    LocalPayActivity.gotoPaySuccessClearTop("0", ProjectOrderDetailActivity.this, projectId, orderCost, parentId, isPartnerOrder, false);
                } else if ("1".equals(payType)) {
                    String orderInfo = response.orderInfo;
                    AlipayPayment alipayPayment = new AlipayPayment(ProjectOrderDetailActivity.this, "5", projectId, realOrderNo, parentId, orderCost, true, isPartnerOrder);
                    alipayPayment.pay2(orderInfo);
                } else if ("7".equals(payType)) {
                    String llPay_req = response.llPay_req;
                    MobilePayHelper mobilePayHelper = new MobilePayHelper(ProjectOrderDetailActivity.this, "5", projectId, realOrderNo, parentId, orderCost, true, isPartnerOrder, bankCardId);
                    mobilePayHelper.startPayAuth(llPay_req);
                }
                // Every non-WeChat branch returns here, so the toast below is reached only on a
                // failed code or when WeChat cannot take the request.
                return;
            }
        } else {
            meg = response.getMessage();
        }
        Toast.makeText(ProjectOrderDetailActivity.this, meg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOrderInfoSaved() {
        // Reached after saveOrderInfo from the address picker. Reloading redraws the address block
        // and recomputes needLotteryAddress.
        mPresenter.loadOrder(tradeId, orderType);
    }

    /**
     * Progress dialog for saveOrderInfo; hideSavingDialog dismisses the same instance.
     */
    @Override
    public void showSavingDialog() {
        saveDialog = LoadingDialog.showLoading(this, "正在保存");
    }


    @Override
    public void hideSavingDialog() {
        AppUtils.dismissDialog(saveDialog);
    }

    /**
     * Shown around payment submission. hidePayLoading dismisses whatever instance mLoadingDialog
     * holds at that time.
     */
    @Override
    public void showPayLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog = null;
        }
        mLoadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));
    }


    @Override
    public void hidePayLoading() {
        AppUtils.dismissDialog(mLoadingDialog);
    }

    /**
     * isModify comes from the ship dialog's mode and only selects the toast text. Both cases
     * reload so the logistics row and the button label refresh.
     */
    @Override
    public void onTrackingNumberUpdated(boolean isModify) {
        mPresenter.loadOrder(tradeId, orderType);
        Toast.makeText(ProjectOrderDetailActivity.this, isModify ? "快递单号已修改" : "设置物流信息成功", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns result code 2002 to the caller with the deleted orderId in the "orderId" extra, then
     * closes the page instead of reloading.
     */
    @Override
    public void onOrderDeleted(String orderId) {
        Toast.makeText(ProjectOrderDetailActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        setResult(2002, intent);
        ProjectOrderDetailActivity.this.finish();
    }

    /**
     * Cancel is confirmed in handleActionLabel. After success the order is reloaded rather than
     * the page closed.
     */
    @Override
    public void onOrderCancelled(String orderId) {
        Toast.makeText(ProjectOrderDetailActivity.this, "订单已取消", Toast.LENGTH_LONG).show();
        mPresenter.loadOrder(tradeId, orderType);
    }

    /**
     * Code "701" is the only case that also reloads the order; any other code only shows a toast.
     * The pay-method popup reports its failures here too.
     */
    @Override
    public void showMessage(String code, String msg) {
        if ("701".equals(code)) {
            Toast.makeText(ProjectOrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();

            mPresenter.loadOrder(tradeId, orderType);
        } else {
            Toast.makeText(ProjectOrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fast repeat taps are dropped before anything else. The one-time tip is closed on any handled
     * tap so it does not stay over the next screen or dialog.
     */
    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (kefuTipPopup != null && kefuTipPopup.isShowing()) {
            kefuTipPopup.dismiss();
            kefuTipPopup = null;
        }
        switch (v.getId()) {
            case R.id.order_bottom_more_tv:
                // The overflow only has content when showActionButtons built more than three
                // labels. It shows every label from index 2 on, in reverse order: with labels A,
                // B, C, D, E the buttons show A and B and the menu lists E, D, C.
                if (actionLabels != null && actionLabels.size() > 3) {
                    List<String> hidenLabels = new ArrayList<>(actionLabels.subList(2, actionLabels.size()));
                    Collections.reverse(hidenLabels);
                    String[] itemArray = new String[hidenLabels.size()];
                    itemArray = hidenLabels.toArray(itemArray);
                    showTipMenu(itemArray);
                }
                break;
            case R.id.project_rl://点击进入相关的项目详情
                MobclickAgent.onEvent(ProjectOrderDetailActivity.this, "mine_4_12");
                // Reads detailBean without a check. The project row only becomes visible in
                // showProjectInfo, after a bean is loaded.
                Navigator.openStoryMoreFull(detailBean.getProjectInfo().getProjectId(), "order", null, null, position, null);
                break;
            case R.id.person_info_no_address:
                // Request 157: the picked address comes back in onActivityResult, where it is
                // merged into detailBean and saved through the presenter.
                Intent intent = new Intent(this, AddressManageActivity.class);
                intent.putExtra("where", 0);
                startActivityForResult(intent, 157);
                break;
            case R.id.order_modify_ll://修改信息
                MobclickAgent.onEvent(ProjectOrderDetailActivity.this, "mine_4_13");
                // Needs a loaded bean with user and order parts. Request 170 reloads the order on
                // RESULT_OK.
                if (detailBean != null && detailBean.getUserInfo() != null && detailBean.getOrderDetail() != null) {
                    ChangeTradeActivity.start(this, 170, detailBean.getOrderDetail().getId(), detailBean.getUserInfo().getReceiver(), detailBean.getUserInfo().getReceivemobile(),
                            detailBean.getUserInfo().getReceiveaddr(), detailBean.getUserInfo().getWechat(), detailBean.getOrderDetail().getRemark());
                }
                break;
            case R.id.order_logistics_rl:
                MobclickAgent.onEvent(ProjectOrderDetailActivity.this, "mine_4_17");
                Intent rackIntent = new Intent(this, TradeLogisticsActivity.class);
                rackIntent.putExtra("trackingNumber", detailBean.getOrderDetail().getTrackingNumber());
                startActivity(rackIntent);
                break;
            case R.id.order_bottom_second_btn:
                // Buttons carry no action id, only text. handleActionLabel compares that text with
                // the bean's label strings, so two labels with the same text resolve to whichever
                // branch is tested first.
                handleActionLabel(orderBottomSecondBtn.getText().toString());
                break;
            case R.id.order_bottom_third_btn:
                handleActionLabel(orderBottomThirdBtn.getText().toString());
                break;
            case R.id.order_bottom_first_btn:
                handleActionLabel(orderBottomFirstBtn.getText().toString());
                break;
            case R.id.order_step_two_ll:
                if (detailBean != null) {
                    // Uses the same bit 2 test that showPaySteps uses to highlight the signing
                    // step, so only a highlighted step responds.
                    if (((detailBean.getDisplayControlInfo().getTag() & 2L) > 0L)) {
                        AnalyticsHelper.onEvent(ProjectOrderDetailActivity.this, "sign_contract");
                        orderAction.choosePayType(1);
                    }
                }
                break;
            case R.id.order_step_three_ll:
                if (detailBean != null) {
                    // Pay-all needs bit 1 and leftpayable "1", exactly the condition under which
                    // showPaySteps highlights this step.
                    if (((detailBean.getDisplayControlInfo().getTag() & 1L) > 0L)
                            && TextUtils.equals(detailBean.getDisplayControlInfo().getLeftpayable(), "1")) {
                        AnalyticsHelper.onEvent(ProjectOrderDetailActivity.this, "pay_all");
                        orderAction.choosePayType(0);
                    }
                }
                break;
            case R.id.order_title_left_iv:
                onBackAttempt();
                break;
            case R.id.order_title_kefu_rl:
                AnalyticsHelper.onEvent(ProjectOrderDetailActivity.this, "orderdetail_service");
                String groupId = Config.getStringConfig("customerGroupId2");
                // Customer service opens through a component call carrying the configured group
                // id; the call's result is not used.
                CC.obtainBuilder("udesk")
                        .setActionName("commonKefu")
                        .addParam("groupId", groupId).build()
                        .call();
                break;
            case R.id.project_preview_items_tv:
                if (detailBean != null) {
                    String itemTitle = detailBean.getProjectInfo().getItemTitle();
                    String itemDigest = detailBean.getProjectInfo().getItemDigest();

                    // The dialog text is the item title, a blank line and the digest, and only the
                    // title characters get the dark color span. Example: title "T1" and digest "D"
                    // give "T1\n\nD", with the span over the first two characters.
                    SpannableString titleSp = new SpannableString(itemTitle + "\n\n" + itemDigest);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    titleSp.setSpan(colorSpan,0,itemTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder(this)
                            .setTitle("回报详情")
                            .setBtnString("我知道了")
                            .setContent(titleSp)
                            .setAutoLinkMask(0)
                            .setCallback(new FullScreenDialog.DialogListener() {
                                @Override
                                public void onHideClick(DialogFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                    builder.show();
                }
                break;
            case R.id.order_share_ll:
                // Sharing is possible only after a load has created shareHelper.
                if (shareHelper != null) {
                    shareHelper.share();
                    AnalyticsHelper.onEvent(ProjectOrderDetailActivity.this, "orderdetail_share");
                }
                break;
        }
    }

    @Override
    public void onSubrogationAllowed() {
        String orderId = detailBean.getOrderDetail().getId();
        String quanyiUrl = Config.getH5UrlValueOrDefault("rights_transfer", AppConstants.editEquityUrl);
        String url = quanyiUrl + orderId;
        if(!TextUtils.isEmpty(url)) url.trim();
        Navigator.openUrl(url);
    }

    /**
     * Maps a button or menu label back to an action. It compares the label with the label strings
     * from the current bean and the fixed ActionLabels. Branches are tested in order and only the
     * first match runs. Labels that match nothing are ignored, as are empty labels and taps before
     * the first load.
     */
    private void handleActionLabel(String buttonLabel) {
        if (detailBean == null) {
            return;
        }
        if (TextUtils.isEmpty(buttonLabel)) {
            return;
        }
        if (TextUtils.equals(buttonLabel, detailBean.getDisplayControlInfo().getPayTips())) {
            // Pay tips lead to three paths. leftpayable "0" opens the pay-method popup for this
            // order. Otherwise bit 8 of the order tag opens the support-item flow, and without
            // that bit the helper's pay-all path runs.
            if (TextUtils.equals("0", detailBean.getDisplayControlInfo().getLeftpayable())) {
                String orderPrice = "" + detailBean.getPayInfo().getCost();
                boolean firstCost = TextUtils.equals("1", detailBean.getOrderDetail().getIspartner());
                String orderNo = detailBean.getOrderDetail().getId();
                String payMethod = detailBean.getPayInfo().getPaytype();

                // The popup is built but not shown yet. Its callback shows it over the whole root,
                // with the window dimmed to half alpha, only when onPayMethodsResult reports
                // "200". Any other status dismisses it and passes status and message to
                // showMessage.
                final SelectPayMethodPopup payPopup = new SelectPayMethodPopup.Builder()
                        .setCost(orderPrice)
                        .setOrderNo(orderNo)
                        .setFirstCost(firstCost)
                        .setPayMethod(payMethod)
                        .build(this);
                payPopup.setCallback(new SelectPayMethodPopup.PayCallback() {
                    @Override
                    public void onPayMethodsResult(String status, String msg) {
                        if ("200".equals(status)) {
                            payPopup.showAtLocation(projectOrderRootRl, Gravity.FILL, 0, 0);
                            LocalPayActivity.setWindowAlpha(ProjectOrderDetailActivity.this, 0.5f);
                        } else {
                            payPopup.dismiss();
                            showMessage(status, msg);
                        }
                    }

                    // The confirmed payType picks the route. "0" needs the pay password first, "7"
                    // needs a chosen bank card and does nothing without one, and any other type is
                    // submitted at once. All routes charge the bean's pay cost, not the cost
                    // string the popup reports.
                    @Override
                    public void onPayConfirmed(String cost, String payType, BankcardBean bankcardBean) {
                        MobclickAgent.onEvent(ProjectOrderDetailActivity.this, "mine_4_15");
                        payPopup.dismiss();
                        if ("0".equals(payType)) {
                            startPasswordFlow();
                        } else if ("7".equals(payType)) {
                            if (bankcardBean != null) {
                                String bankcardId = bankcardBean.getId();
                                payWithBankcard(payType, 0, null, detailBean.getPayInfo().getCost().floatValue(), detailBean.getOrderDetail().getId(), bankcardId);
                            }
                        } else {
                            payByType(payType, 0, null, detailBean.getPayInfo().getCost().floatValue(), detailBean.getOrderDetail().getId());
                        }
                    }
                });
            } else {
                AnalyticsHelper.onEvent(ProjectOrderDetailActivity.this, "pay_all2");
                if ((detailBean.getOrderDetail().getTag() & 8) == 8) {
                    orderAction.openSupportItem();
                } else {
                    orderAction.choosePayType(0);
                }
            }
        } else if (TextUtils.equals(buttonLabel, detailBean.getDisplayControlInfo().getMyContractTips())) {//签约
            AnalyticsHelper.onEvent(ProjectOrderDetailActivity.this, "mine_contract");
            orderAction.choosePayType(1);
        } else if (TextUtils.equals(buttonLabel, detailBean.getDisplayControlInfo().getRefundApplyTips())) {//申请退款
            openRefund();
        } else if (TextUtils.equals(buttonLabel, detailBean.getDisplayControlInfo().getRefundExplaTips())) {//退款说明
            Intent intent = new Intent(ProjectOrderDetailActivity.this, UrlActivity.class);
            String itemSupprotStr = Config.getH5UrlValueOrDefault("refund_explain", AppConstants.guide23Url);
            intent.putExtra("url", itemSupprotStr);
            intent.putExtra("title", "退款说明");
            startActivity(intent);
        } else if (TextUtils.equals(buttonLabel, detailBean.getDisplayControlInfo().getDeleteOrderTips())) {//删除订单
            // deleteType is the order type as a string, and showDeleteConfirm acts only on "0" or
            // "1". confirmType "1" reaches the presenter only for type "0".
            showDeleteConfirm(detailBean.getOrderDetail().getId(), String.valueOf(detailBean.getOrderDetail().getType()), "1");
        } else if (TextUtils.equals(buttonLabel, detailBean.getDisplayControlInfo().getLotteryResultTips())) {//开奖结果
            Intent intent = new Intent(ProjectOrderDetailActivity.this, LotteryResultActivity.class);
            intent.putExtra("projectId", detailBean.getProjectInfo().getProjectId());
            intent.putExtra("supportItemId", detailBean.getProjectInfo().getSupportItemId());
            intent.putExtra("projectStatus", detailBean.getProjectInfo().getProjectProgress());
            intent.putExtra("orderCost", detailBean.getOrderDetail().getOrderCost());
            intent.putExtra("mobilePic", detailBean.getOrderDetail().getMobilePic());
            intent.putExtra("num", detailBean.getOrderDetail().getNum());
            startActivity(intent);
        } else if (TextUtils.equals(buttonLabel, detailBean.getDisplayControlInfo().getLotteryRuleTips())) {//抽奖规则
            Intent intent = new Intent(ProjectOrderDetailActivity.this, UrlActivity.class);
            String itemSupprotStr = Config.getH5UrlValueOrDefault("lottery_rule", AppConstants.guide27Url);
            intent.putExtra("url", itemSupprotStr);
            startActivity(intent);
        } else if (TextUtils.equals(buttonLabel, detailBean.getDisplayControlInfo().getTrackingInfoTips())) {//物流信息
            Intent intent = new Intent(ProjectOrderDetailActivity.this, TradeLogisticsActivity.class);
            intent.putExtra("trackingNumber", detailBean.getOrderDetail().getTrackingNumber());
            startActivity(intent);
        } else if (TextUtils.equals(buttonLabel, ActionLabels.EQUITY_EXCHANGE)) {//权益交换
            Navigator.openAliasPage(null, ActionLabels.EQUITY_EXCHANGE, "1", "equityList", null);
        } else if (TextUtils.equals(buttonLabel, ActionLabels.SHIP)) {
            // The ship and modify-tracking labels only come from showPartnerButtons. Both open the
            // same dialog with the receiver's data; isModify only changes its texts and the toast
            // after saving.
            String name = detailBean.getUserInfo().getReceiver();
            String mobile = detailBean.getUserInfo().getReceivemobile();
            String addr = detailBean.getUserInfo().getReceiveaddr();
            showShipDialog(name, mobile, addr, tradeId, detailBean.getOrderDetail().getTrackingNumber(), false);//点击发货
        } else if (TextUtils.equals(buttonLabel, ActionLabels.MODIFY_TRACKING_NO)) {//修改快递单号
            String name = detailBean.getUserInfo().getReceiver();
            String mobile = detailBean.getUserInfo().getReceivemobile();
            String addr = detailBean.getUserInfo().getReceiveaddr();
            showShipDialog(name, mobile, addr, tradeId, detailBean.getOrderDetail().getTrackingNumber(), true);//点击修改快递单号
        } else if (TextUtils.equals(buttonLabel, detailBean.getDisplayControlInfo().getCloseOrderTips())) {//取消订单
            // Confirming calls cancelOrder for tradeId, and the presenter answers through
            // onOrderCancelled, which reloads.
            TwoButtonDialog.TwoButtonDialogBuilder dialogBuilder = new TwoButtonDialog.TwoButtonDialogBuilder(ProjectOrderDetailActivity.this)
                    .setTitle("您确定取消该订单吗？")
                    .setContent("提示")
                    .setLeftText("先等等")
                    .setRightText("取消订单")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                            mPresenter.cancelOrder(tradeId);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
            dialogBuilder.show();
        } else if(TextUtils.equals(buttonLabel, detailBean.getDisplayControlInfo().subrogationTips)) {
            // The presenter replies through onSubrogationAllowed when the transfer may go ahead.
            mPresenter.checkSubrogation(detailBean.getOrderDetail().getId());
        }
    }

    /**
     * Builds the remaining-time text shown for unpaid orders. A non-empty closeLeftTime takes
     * precedence: it is parsed as HH:mm:ss and printed as minutes and seconds only, so "01:05:30"
     * becomes "05分30秒" and the hour is dropped. Otherwise the order time is measured against a
     * 15-minute window. A parse failure, or no usable time, gives an empty string, which callers
     * still embed in their sentences.
     */
    public String getCountdownText() {
        try {
            String expireTimeTip = "";
            if (!TextUtils.isEmpty(detailBean.getDisplayControlInfo().getCloseLeftTime())) {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                Date date = df.parse(detailBean.getDisplayControlInfo().getCloseLeftTime());
                SimpleDateFormat df2 = new SimpleDateFormat("mm分ss秒", Locale.CHINA);
                expireTimeTip = df2.format(date);
            } else if (!TextUtils.isEmpty(detailBean.getOrderDetail().getOrderTime())) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = df.parse(detailBean.getOrderDetail().getOrderTime());
                final long MAX_WAIT_SECOND = 15 * 60;
                // Remaining seconds of the 900-second window. Example: an order placed 200 seconds
                // ago gives 900 - 200 = 700, shown as "11分40秒". An order time in the future gives
                // more than 900 and is capped at 15 minutes. Past the window the value is negative
                // and shows as zero.
                long remain = MAX_WAIT_SECOND - (new Date().getTime() - date.getTime()) / 1000;
                if (remain > MAX_WAIT_SECOND) {
                    expireTimeTip = new String("15分0秒");
                } else if (remain < 0) {
                    expireTimeTip = new String("0分0秒");
                } else {
                    expireTimeTip = remain / 60 + "分" + remain % 60 + "秒";
                }
            }
            return expireTimeTip;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void showStatus(ProjectOrderDetailBean detailBean) {
        // Bit 1 of the order tag marks a lottery order, whose title replaces the server status
        // name. The switch below has no default, so any other status leaves the top area's
        // visibility and text as the previous render left them.
        if ((detailBean.getOrderDetail().getTag() & 1) == 1) {
            //抽奖
            orderStatusTv.setText("抽奖福利");
        } else {
            orderStatusTv.setText(detailBean.getOrderDetail().getStatusname());
        }
        switch (detailBean.getOrderDetail().getStatus()) {
            // The countdown is computed once per render and not refreshed; it only changes on the
            // next reload.
            case "0"://待付款
                orderTopStatusLl.setVisibility(View.VISIBLE);
                orderDetailPayStepLl.setVisibility(View.GONE);
                orderLogisticsRl.setVisibility(View.GONE);
                String expireTimeTip = getCountdownText();
                orderStatusDescTv.setText("您的订单已经提交，请在" + expireTimeTip + "内完成支付，超时订单自动取消");
                orderStatusDescTv.setVisibility(View.VISIBLE);
                break;
            // Statuses "1" and "8" branch on ispartner. "1" swaps the top status area for the step
            // bar. "2" shows logistics and then lottery status, so the lottery text replaces what
            // showLogisticsStatus put in the description. Any other value shows logistics only.
            case "1":
            case "8":
                if (TextUtils.equals("1", detailBean.getOrderDetail().getIspartner())) {
                    orderTopStatusLl.setVisibility(View.GONE);
                    showPaySteps(detailBean);
                    orderDetailPayStepLl.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("2", detailBean.getOrderDetail().getIspartner())) {
                    orderTopStatusLl.setVisibility(View.VISIBLE);
                    orderDetailPayStepLl.setVisibility(View.GONE);
                    showLogisticsStatus(detailBean);
                    showLotteryStatus(detailBean);
                } else {
                    orderTopStatusLl.setVisibility(View.VISIBLE);
                    orderDetailPayStepLl.setVisibility(View.GONE);
                    showLogisticsStatus(detailBean);
                }
                break;
            case "2"://已退款
                orderTopStatusLl.setVisibility(View.VISIBLE);
                orderDetailPayStepLl.setVisibility(View.GONE);
                orderLogisticsRl.setVisibility(View.GONE);
                // A missing refund time shows the label alone rather than the text "null".
                String statusTip3 = detailBean.getRefundInfo().getRefundtime() == null ? "" : detailBean.getRefundInfo().getRefundtime();
                orderStatusDescTv.setText("退款成功" + "   " + statusTip3);
                orderStatusDescTv.setVisibility(View.VISIBLE);
                break;
            case "4"://已关闭
                orderTopStatusLl.setVisibility(View.VISIBLE);
                orderDetailPayStepLl.setVisibility(View.GONE);
                orderLogisticsRl.setVisibility(View.GONE);
                orderStatusDescTv.setText("关闭原因：" + detailBean.getOrderDetail().statusExplain);
                orderStatusDescTv.setVisibility(View.VISIBLE);
                break;
            case "5"://退款中
                orderTopStatusLl.setVisibility(View.VISIBLE);
                orderDetailPayStepLl.setVisibility(View.GONE);
                orderLogisticsRl.setVisibility(View.GONE);
                String statusTip5 = detailBean.getRefundInfo().getRefundCreatetime() == null ? "" : detailBean.getRefundInfo().getRefundCreatetime();
                orderStatusDescTv.setText("退款受理中" + "  " + statusTip5);
                orderStatusDescTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Step one is always drawn as the white step without an arrow. Step two is highlighted when
     * bit 2 of the display tag is set. Step three is highlighted when bit 1 is set and leftpayable
     * is "1". These are the same tests onClick applies, so highlighted steps are the ones that
     * react.
     */
    private void showPaySteps(ProjectOrderDetailBean detailBean) {
        orderStepOneTv.setTextColor(getResources().getColor(R.color.order_detail_white));
        orderStepOneIv.setVisibility(View.GONE);
        //签约
        if ((detailBean.getDisplayControlInfo().getTag() & 2L) > 0L) {
            orderStepTwoTv.setTextColor(getResources().getColor(R.color.common_c1));
            orderStepTwoIv.setVisibility(View.VISIBLE);
        } else {
            orderStepTwoTv.setTextColor(getResources().getColor(R.color.order_detail_white));
            orderStepTwoIv.setVisibility(View.GONE);
        }
        //尾款
        orderStepThreeTv.setText(detailBean.getProjectInfo().getIsDeposit() == 1 ? "支付全款" : "支付尾款");//isDeposit为1时显示全款
        if (((detailBean.getDisplayControlInfo().getTag() & 1L) > 0L)
                && TextUtils.equals(detailBean.getDisplayControlInfo().getLeftpayable(), "1")) {//是否可以尾款支付
            orderStepThreeTv.setTextColor(getResources().getColor(R.color.common_c1));
            orderStepThreeIv.setVisibility(View.VISIBLE);
        } else {
            orderStepThreeTv.setTextColor(getResources().getColor(R.color.order_detail_white));
            orderStepThreeIv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only for ispartner "2" orders with status "1" or "8". Without a lottery record, the
     * description keeps the logistics text. The text joins the lottery code and status name and
     * adds the failure note when project progress is "4". The yellow color is applied only for
     * lottery status "2".
     */
    private void showLotteryStatus(ProjectOrderDetailBean detailBean) {
        LotteryStatusBean lotteryStatusBean = detailBean.getOrderDetail().getLottery();
        if (lotteryStatusBean != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("抽奖码" + lotteryStatusBean.getCode() + "   " + lotteryStatusBean.getStatusName());

            if (TextUtils.equals("4", detailBean.getProjectInfo().getProjectProgress())) {//项目失败
                builder.append("   项目失败");
            }

            orderStatusDescTv.setText(builder.toString());
            if (TextUtils.equals("2", lotteryStatusBean.getStatus())) {
                orderStatusDescTv.setTextColor(getResources().getColor(R.color.order_detail_yellow));
            }
            orderStatusDescTv.setVisibility(View.VISIBLE);
        }
    }

    private void showLogisticsStatus(ProjectOrderDetailBean detailBean) {
        // The logistics row needs both isShow and showTrackingInfo 1, and then the description
        // line is hidden and the row carries the state. Otherwise the row is hidden and the
        // description reads as a completed trade.
        if (detailBean.getDisplayControlInfo().isShow() && (detailBean.getDisplayControlInfo().getShowTrackingInfo() == 1)) {
            // With a tracking number, deliveryStatus "1" to "4" choose the state label; any other
            // value, or a missing track record, reads as shipped. The track line shows the first
            // entry of the detail list, or a no-info text when the list is null or empty.
            if (detailBean.getOrderDetail().getTrackingNumber() != null) {
                LogisticsStatusBean logisticsStatusBean = detailBean.getOrderDetail().getTrackInfo();
                orderLogisticsTrackTitleTv.setText("物流跟踪：");

                if (logisticsStatusBean != null) {
                    if (TextUtils.equals("1", logisticsStatusBean.getDeliveryStatus())) {
                        orderLogisticsStatusTv.setText("在途中");
                    } else if (TextUtils.equals("2", logisticsStatusBean.getDeliveryStatus())) {
                        orderLogisticsStatusTv.setText("派件中");
                    } else if (TextUtils.equals("3", logisticsStatusBean.getDeliveryStatus())) {
                        orderLogisticsStatusTv.setText("已签收");
                    } else if (TextUtils.equals("4", logisticsStatusBean.getDeliveryStatus())) {
                        orderLogisticsStatusTv.setText("签收失败");
                    } else {
                        orderLogisticsStatusTv.setText("已发货");
                    }

                    if (logisticsStatusBean.getUserTrackingStatusDetails() != null && logisticsStatusBean.getUserTrackingStatusDetails().size() > 0) {
                        orderLogisticsTrackTv.setText(logisticsStatusBean.getUserTrackingStatusDetails().get(0).getStatus());
                    } else {
                        orderLogisticsTrackTv.setText("暂无信息");
                    }
                } else {
                    orderLogisticsStatusTv.setText("已发货");
                    orderLogisticsTrackTv.setText("查询不到相应的物流信息");
                }
                orderLogisticsRl.setVisibility(View.VISIBLE);
            } else {
                // Without a tracking number, the row shows the expected shipping date when the
                // server sends one, and otherwise a shipped state with a no-date text.
                if (detailBean.getOrderDetail().getDeliveryTime() != null) {
                    orderLogisticsStatusTv.setText("待发货");
                    orderLogisticsTrackTitleTv.setText("发货时间：");
                    orderLogisticsTrackTv.setText("预计" + detailBean.getOrderDetail().getDeliveryTime() + "起发货");
                } else {
                    orderLogisticsStatusTv.setText("已发货");
                    orderLogisticsTrackTv.setText("查询不到发货时间信息");
                }
                orderLogisticsRl.setVisibility(View.VISIBLE);
            }
            orderStatusDescTv.setVisibility(View.GONE);
        } else {
            orderStatusDescTv.setText("订单交易成功");
            orderStatusDescTv.setVisibility(View.VISIBLE);
            orderLogisticsRl.setVisibility(View.GONE);
        }
    }

    /**
     * Lottery orders (bit 1 of the order tag) show the lottery label and hide the price. Other
     * orders show the support item name and the order cost with the currency symbol. The image is
     * read from the detailBean field, which showOrderDetail sets to this same bean before calling
     * here.
     */
    public void showProjectInfo(ProjectOrderDetailBean projectOrderDetailBean) {
        projectRl.setVisibility(View.VISIBLE);
        projectNameTv.setText(projectOrderDetailBean.getProjectInfo().getProjectName());
        if ((projectOrderDetailBean.getOrderDetail().getTag() & 1) == 1) {
            //抽奖
            projectContentTv.setText("抽奖福利");
            projectMoneyTv.setVisibility(View.GONE);
        } else {
            projectContentTv.setText("" + projectOrderDetailBean.getProjectInfo().getSupportItemName());
            projectMoneyTv.setText(AppUtils.getCurrencySymbol() + projectOrderDetailBean.getOrderDetail().getOrderCost().toString());
            projectMoneyTv.setVisibility(View.VISIBLE);
        }
        projectEndTimeTv.setText("项目结束时间：" + projectOrderDetailBean.getProjectInfo().getProjectEndDate());
        projectNumTv.setText("x" + projectOrderDetailBean.getOrderDetail().getNum());
        ImageLoader2.displayImage(detailBean.getOrderDetail().getMobilePic(), projectIconIv, R.drawable.loading);

        // Only deliveryPoint 2 shows the fast-delivery tag; every other value hides it.
        if(projectOrderDetailBean.getOrderDetail().deliveryPoint == 2){
            projectFastDeliveryTv.setVisibility(View.VISIBLE);
        }else {
            projectFastDeliveryTv.setVisibility(View.GONE);
        }
    }

    /**
     * Decides the receiver block and the lottery-address flag. Lottery orders, and partner orders
     * that need an address, get the address form: an empty address shows the no-address row, and a
     * filled one shows name, masked phone and address. All other orders show only the receiver
     * fields that are non-empty, and the block is made visible only if at least one of them is.
     */
    public void showReceiverInfo(ProjectOrderDetailBean projectOrderDetailBean) {
        needLotteryAddress = false;
        if (((projectOrderDetailBean.getOrderDetail().getTag() & 1) == 1)
                || (TextUtils.equals("1", projectOrderDetailBean.getOrderDetail().getNeedAddr())
                && TextUtils.equals("1", projectOrderDetailBean.getOrderDetail().getIspartner()))) {
            personInfoLl.setVisibility(View.VISIBLE);
            if (ValidationUtil.isEmpty(projectOrderDetailBean.getUserInfo().getReceiveaddr())) {//需要自行填写收货地址
                if (TextUtils.equals("1", orderType)) {
                    editAddressTipsTv.setText(getString(R.string.trade_order_detail_view_address_none));
                } else {
                    editAddressTipsTv.setText(getString(R.string.trade_order_detail_view_address_tips));
                    // Outside partner mode, needLotteryAddress is set when the address is empty,
                    // the project progress is not "4", and the lottery status is "2" or "0". The
                    // flag makes onBackAttempt ask for an address before leaving.
                    if (!TextUtils.equals("4", projectOrderDetailBean.getProjectInfo().getProjectProgress()) &&//项目未失败
                            (projectOrderDetailBean.getOrderDetail().getLottery() != null) &&
                            (TextUtils.equals("2", projectOrderDetailBean.getOrderDetail().getLottery().getStatus()) ||
                                    TextUtils.equals("0", projectOrderDetailBean.getOrderDetail().getLottery().getStatus()))) {
                        needLotteryAddress = true;
                    }
                }
                //无地址
                personInfoAddressLl.setVisibility(View.GONE);
                personInfoNoAddressRl.setVisibility(View.VISIBLE);
            } else {
                //有地址
                personInfoAddressLl.setVisibility(View.VISIBLE);
                personInfoNoAddressRl.setVisibility(View.GONE);

                personNameTv.setVisibility(View.VISIBLE);
                personNameTv.setText(projectOrderDetailBean.getUserInfo().getReceiver());
                if (!TextUtils.isEmpty(projectOrderDetailBean.getUserInfo().getReceivemobile())) {
                    personPhoneTv.setText(AppUtils.maskPhone(projectOrderDetailBean.getUserInfo().getReceivemobile()));
                    personPhoneTv.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(projectOrderDetailBean.getUserInfo().getReceiveaddr())) {
                    personAddrTv.setText(projectOrderDetailBean.getUserInfo().getReceiveaddr());
                    personAddrTv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            personInfoAddressLl.setVisibility(View.GONE);
            personInfoNoAddressRl.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(projectOrderDetailBean.getUserInfo().getReceiver())) {
                personNameTv.setText(projectOrderDetailBean.getUserInfo().getReceiver());
                personNameTv.setVisibility(View.VISIBLE);
                personInfoAddressLl.setVisibility(View.VISIBLE);
                personInfoLl.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(projectOrderDetailBean.getUserInfo().getReceivemobile())) {
                personPhoneTv.setText(AppUtils.maskPhone(projectOrderDetailBean.getUserInfo().getReceivemobile()));
                personPhoneTv.setVisibility(View.VISIBLE);
                personInfoAddressLl.setVisibility(View.VISIBLE);
                personInfoLl.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(projectOrderDetailBean.getUserInfo().getReceiveaddr())) {
                personAddrTv.setText(projectOrderDetailBean.getUserInfo().getReceiveaddr());
                personAddrTv.setVisibility(View.VISIBLE);
                personInfoAddressLl.setVisibility(View.VISIBLE);
                personInfoLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lists the WeChat id and the remark fields under the receiver block. A non-null WeChat id
     * comes first, even when it is empty. The remark is read as a JSON object, and each key not
     * counted as empty becomes a row with its value as a string, in the order keys() yields them.
     * For example, {"size":"L"} adds a size row showing L. A remark that is not a JSON object is
     * logged and adds nothing.
     */
    private void showRemarks(ProjectOrderDetailBean orderBean) {
        List<RemarkItem> remarkItems = new ArrayList<RemarkItem>();
        if (orderBean.getUserInfo().getWechat() != null) {
            remarkItems.add(new RemarkItem("微信号", orderBean.getUserInfo().getWechat()));
        }
        String remark = orderBean.getOrderDetail().getRemark();
        if (remark != null) {
            try {
                JSONObject remarkJson = new JSONObject(remark);
                Iterator keyIterator = remarkJson.keys();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    String value = remarkJson.optString(key);
                    if (!ValidationUtil.isEmpty(key)) {
                        remarkItems.add(new RemarkItem(key, value));
                    }
                }
            } catch (JSONException e) {
                Logger.error(e.getLocalizedMessage());
            }
        }

        if (remarkItems.size() > 0) {
            // The separator above the remarks appears only when an address view is visible, which
            // is why showOrderDetail calls showReceiverInfo first. This branch does not hide it;
            // only the empty branch does.
            if (personInfoAddressLl.getVisibility() == View.VISIBLE || personInfoNoAddressRl.getVisibility() == View.VISIBLE) {
                orderRemarkHeaderLine.setVisibility(View.VISIBLE);
            }

            //remark不能滚动
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    ProjectOrderDetailActivity.this, LinearLayoutManager.VERTICAL,
                    false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            orderWechatRemarkRv.setLayoutManager(layoutManager);
            RemarkAdapter remarkAdapter = new RemarkAdapter(ProjectOrderDetailActivity.this, remarkItems);
            RecyclerDividerDecoration dividerDecoration = new RecyclerDividerDecoration(ProjectOrderDetailActivity.this, LinearLayoutManager.VERTICAL);
            Drawable divider = getResources().getDrawable(R.drawable.project_order_reamrk_divider);
            dividerDecoration.setDivider(divider);
            dividerDecoration.setVerticalPadding(15, 15);
            if (remarkDivider != null) {
                orderWechatRemarkRv.removeItemDecoration(remarkDivider);
            }
            orderWechatRemarkRv.addItemDecoration(dividerDecoration);
            remarkDivider = dividerDecoration;
            orderWechatRemarkRv.setAdapter(remarkAdapter);

            orderWechatRemarkRv.setVisibility(View.VISIBLE);
            personInfoLl.setVisibility(View.VISIBLE);
        } else {
            orderWechatRemarkRv.setVisibility(View.GONE);
            orderRemarkHeaderLine.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the first payment section. The pay method is listed only once the order has left
     * status "0" and has a name; the transaction number and time are listed when non-empty.
     * Partner orders first get a header row with the title and status name, red for pay status "0"
     * or "5" and gray otherwise. Old rows are removed first so reloads do not duplicate them, and
     * the section is shown even when it has no rows.
     */
    public void showPayInfo(ProjectOrderDetailBean detailBean) {
        List<String> pTitleStrs = new ArrayList<String>();
        List<String> dateStrs = new ArrayList<>();
        if (!TextUtils.equals("0", detailBean.getOrderDetail().getStatus())
                && !TextUtils.isEmpty(detailBean.getPayInfo().getPaytypename())) {//支付方式
            pTitleStrs.add("支付方式");
            dateStrs.add(detailBean.getPayInfo().getPaytypename());
        }
        if (!TextUtils.isEmpty(detailBean.getPayInfo().getPayno())) {//交易单号
            pTitleStrs.add("交易单号");
            dateStrs.add(detailBean.getPayInfo().getPayno());
        }
        if (!TextUtils.isEmpty(detailBean.getPayInfo().getPaytime())) {//下单时间
            pTitleStrs.add("下单时间");
            dateStrs.add(detailBean.getPayInfo().getPaytime());
        }
        orderStage1Ll.removeAllViews();
        if (TextUtils.equals("1", detailBean.getOrderDetail().getIspartner())) {
            LinearLayout leftRightLayout = (LinearLayout) View.inflate(ProjectOrderDetailActivity.this, R.layout.left_right_tv, null);
            TextView leftText = (TextView) leftRightLayout.findViewById(R.id.left_tv);
            TextView rightText = (TextView) leftRightLayout.findViewById(R.id.right_tv);
            leftText.setText(detailBean.getPayInfo().getTitle());
            rightText.setText(detailBean.getPayInfo().getStatusname());
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            leftText.setTextColor(getResources().getColor(R.color.common_c2));
            if ("0".equals(detailBean.getPayInfo().getStatus())
                    || "5".equals(detailBean.getPayInfo().getStatus())) {
                rightText.setTextColor(getResources().getColor(R.color.order_red));
            } else {
                rightText.setTextColor(getResources().getColor(R.color.common_c3));
            }
            orderStage1Ll.addView(leftRightLayout);
        }
        for (int i = 0; i < pTitleStrs.size(); i++) {
            addInfoRow(orderStage1Ll, pTitleStrs.get(i), dateStrs.get(i));
        }

        orderStage1Ll.setVisibility(View.VISIBLE);
    }

    /**
     * Partner orders get a signing row under a 0.5dp divider. Its status is gray when the balance
     * is unpaid and not payable, or when the sign status is "2", and red in every other case.
     * Non-partner orders hide the section.
     */
    public void showSignInfo(ProjectOrderDetailBean orderBean) {
        orderStage2Ll.removeAllViews();
        if (TextUtils.equals("1", orderBean.getOrderDetail().getIspartner())) {
            View space = new View(ProjectOrderDetailActivity.this);
            space.setBackgroundColor(getResources().getColor(R.color.common_c6));
            space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(ProjectOrderDetailActivity.this, 0.5)));
            orderStage2Ll.addView(space);
            LinearLayout leftRightLayout = (LinearLayout) View.inflate(ProjectOrderDetailActivity.this, R.layout.left_right_tv, null);
            TextView leftText = (TextView) leftRightLayout.findViewById(R.id.left_tv);
            TextView rightText = (TextView) leftRightLayout.findViewById(R.id.right_tv);
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            leftText.setText(orderBean.getPayInfo().getSignTitle());
            rightText.setText(orderBean.getPayInfo().getSignStatusName());
            leftText.setTextColor(getResources().getColor(R.color.common_c2));
            if (TextUtils.equals("0", orderBean.getPayInfo().getLeftstatus())
                    && !TextUtils.equals("1", orderBean.getDisplayControlInfo().getLeftpayable())) {//尾款未支付且不可支付
                rightText.setTextColor(getResources().getColor(R.color.common_c3));
            } else if (TextUtils.equals(orderBean.getPayInfo().getSignStatus(), "2")) {
                rightText.setTextColor(getResources().getColor(R.color.common_c3));
            } else {
                rightText.setTextColor(getResources().getColor(R.color.order_red));
            }
            orderStage2Ll.addView(leftRightLayout);
            orderStage2Ll.setVisibility(View.VISIBLE);
        } else {
            orderStage2Ll.setVisibility(View.GONE);
        }
    }

    /**
     * The balance section appears only for partner orders that have both a balance title and a
     * balance status name. Its status is red when leftpayable is "1". Detail rows follow: method
     * and time, with the transaction number between them when leftpayno is non-null. addInfoRow
     * drops any row whose value is null.
     */
    public void showPartnerPayInfo(ProjectOrderDetailBean orderBean) {
        orderStage3Ll.removeAllViews();
        if (TextUtils.equals("1", orderBean.getOrderDetail().getIspartner())) {
            boolean isLastPayHave = true;//是否有尾款

            if (TextUtils.isEmpty(orderBean.getPayInfo().getLefttitle()) || TextUtils.isEmpty(orderBean.getPayInfo().getLeftstatusname())) {
                //无尾款信息
                isLastPayHave = false;
            }

            if (isLastPayHave) {//有尾款信息
                View space = new View(ProjectOrderDetailActivity.this);
                space.setBackgroundColor(getResources().getColor(R.color.common_c6));
                space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(ProjectOrderDetailActivity.this, 0.5)));
                LinearLayout leftRightLayout = (LinearLayout) View.inflate(ProjectOrderDetailActivity.this, R.layout.left_right_tv, null);
                TextView leftText = (TextView) leftRightLayout.findViewById(R.id.left_tv);
                TextView rightText = (TextView) leftRightLayout.findViewById(R.id.right_tv);

                leftText.setText(orderBean.getPayInfo().getLefttitle());
                rightText.setText(orderBean.getPayInfo().getLeftstatusname());
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                leftText.setTextColor(getResources().getColor(R.color.common_c2));
                if ("1".equals(orderBean.getDisplayControlInfo().getLeftpayable())) {
                    rightText.setTextColor(getResources().getColor(R.color.order_red));
                } else {
                    rightText.setTextColor(getResources().getColor(R.color.common_c3));
                }
                orderStage3Ll.addView(leftRightLayout);

                String[] titleStrs;
                String[] dateStr;
                if (orderBean.getPayInfo().getLeftpayno() == null) {
                    titleStrs = new String[]{"支付方式", "下单时间"};
                    dateStr = new String[]{orderBean.getPayInfo().getLeftpaytypename(),
                            orderBean.getPayInfo().getLeftpaytime()};
                } else {
                    titleStrs = new String[]{"支付方式", "交易单号", "下单时间"};
                    dateStr = new String[]{orderBean.getPayInfo().getLeftpaytypename(),
                            orderBean.getPayInfo().getLeftpayno(), orderBean.getPayInfo().getLeftpaytime()};
                }
                for (int i = 0; i < titleStrs.length; i++) {
                    addInfoRow(orderStage3Ll, titleStrs[i], dateStr[i]);
                }

                orderStage3Ll.setVisibility(View.VISIBLE);
            } else {
                orderStage3Ll.setVisibility(View.GONE);
            }
        } else {
            orderStage3Ll.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the caption and amount of the total row. Status "0" shows the pay cost as due.
     * Statuses "4" and "2" show the amount actually paid. Partner orders whose first payment
     * status is "1" while the balance status is not "1" show the full order cost as due;
     * everything else shows the paid amount. Example: a partner order with pay status "1" and
     * balance status "0" shows 需付款 with the order cost.
     */
    public void showTotalAmount(ProjectOrderDetailBean orderBean) {
        if (!TextUtils.equals("0", orderBean.getOrderDetail().getStatus())) {//非待付款状态
            if (TextUtils.equals("4", orderBean.getOrderDetail().getStatus())) {
                orderTotalCountNameTv.setText("实付款：");
                orderTotalCountTv.setText(AppUtils.getCurrencySymbol() + orderBean.getOrderDetail().getRealPaiedCost());
            } else if (TextUtils.equals("2", orderBean.getOrderDetail().getStatus())) {
                orderTotalCountNameTv.setText("实付款：");
                orderTotalCountTv.setText(AppUtils.getCurrencySymbol() + orderBean.getOrderDetail().getRealPaiedCost());
            } else if (TextUtils.equals("1", orderBean.getOrderDetail().getIspartner())) {
                if (TextUtils.equals("1", orderBean.getPayInfo().getStatus())
                        && !TextUtils.equals("1", orderBean.getPayInfo().getLeftstatus())) {//尾款未付
                    orderTotalCountNameTv.setText("需付款：");
                    orderTotalCountTv.setText(AppUtils.getCurrencySymbol() + orderBean.getOrderDetail().getOrderCost());
                } else {
                    orderTotalCountNameTv.setText("实付款：");
                    orderTotalCountTv.setText(AppUtils.getCurrencySymbol() + orderBean.getOrderDetail().getRealPaiedCost());
                }
            } else {
                orderTotalCountNameTv.setText("实付款：");
                orderTotalCountTv.setText(AppUtils.getCurrencySymbol() + orderBean.getOrderDetail().getRealPaiedCost());
            }
        } else {
            //待付款
            orderTotalCountNameTv.setText("需付款：");
            orderTotalCountTv.setText(AppUtils.getCurrencySymbol() + orderBean.getPayInfo().getCost());
        }
        totalCountRl.setVisibility(View.VISIBLE);
    }

    /**
     * 状态和操作按钮的控制在这里进行
     */
    private void showActionButtons(ProjectOrderDetailBean detailBean) {
        // Builds actionLabels from the display tag and shows up to three of them. Labels are
        // appended in this order: bit 1 pay, 2 contract, 8 tracking, 0x10 lottery rule, 0x20
        // lottery result, the exchange flag, 0x40 refund, 0x100 subrogation, 0x80 refund
        // explanation, 4 delete, then the close label when it is non-empty. Bit 0x100 comes before
        // 0x80, so list order is not bit order.
        long controlTag = detailBean.getDisplayControlInfo().getTag();
        //最多3个按钮，超过3个则多余的用more
        actionLabels = new ArrayList<>();
        if ((controlTag & 1L) > 0L) {
            actionLabels.add(detailBean.getDisplayControlInfo().getPayTips());
        }
        if ((controlTag & 2L) > 0L) {
            actionLabels.add(detailBean.getDisplayControlInfo().getMyContractTips());
        }
        if ((controlTag & 8L) > 0L) {
            actionLabels.add(detailBean.getDisplayControlInfo().getTrackingInfoTips());
        }
        if ((controlTag & 0x10L) > 0L) {
            actionLabels.add(detailBean.getDisplayControlInfo().getLotteryRuleTips());
        }
        if ((controlTag & 0x20L) > 0L) {
            actionLabels.add(detailBean.getDisplayControlInfo().getLotteryResultTips());
        }
        if (detailBean.getOrderDetail().isSupportExchange()) {
            actionLabels.add(ActionLabels.EQUITY_EXCHANGE);
        }
        if ((controlTag & 0x40L) > 0L) {
            actionLabels.add(detailBean.getDisplayControlInfo().getRefundApplyTips());
        }

        if ((controlTag & 0x100L) > 0L) {
            actionLabels.add(detailBean.getDisplayControlInfo().subrogationTips);
        }

        if ((controlTag & 0x80L) > 0L) {
            actionLabels.add(detailBean.getDisplayControlInfo().getRefundExplaTips());
        }
        if ((controlTag & 4L) > 0L) {
            actionLabels.add(detailBean.getDisplayControlInfo().getDeleteOrderTips());
        }
        if (!TextUtils.isEmpty(detailBean.getDisplayControlInfo().getCloseOrderTips())) {
            actionLabels.add(detailBean.getDisplayControlInfo().getCloseOrderTips());
        }

        //显示按钮
        if (actionLabels.size() > 3) {
            // With more than three labels, the first two become buttons, the third button is
            // hidden and the overflow opens the rest. Example: pay, tracking, refund and delete
            // give buttons for pay and tracking, and a menu of delete then refund. Only in this
            // case is the first button's background set: green for pay or contract, gray
            // otherwise.
            orderBottomFirstBtn.setText(actionLabels.get(0));
            if (TextUtils.equals(detailBean.getDisplayControlInfo().getPayTips(), actionLabels.get(0))
                    || TextUtils.equals(detailBean.getDisplayControlInfo().getMyContractTips(), actionLabels.get(0))) {
                orderBottomFirstBtn.setBackgroundResource(R.drawable.order_operate_green_bg);
            } else {
                orderBottomFirstBtn.setBackgroundResource(R.drawable.order_operate_gray_bg);
            }
            orderBottomSecondBtn.setText(actionLabels.get(1));

            orderBottomFirstBtn.setVisibility(View.VISIBLE);
            orderBottomSecondBtn.setVisibility(View.VISIBLE);
            orderBottomThirdBtn.setVisibility(View.GONE);
            orderBottomMoreTv.setVisibility(View.VISIBLE);
            orderBottomLl.setVisibility(View.VISIBLE);
        } else if (actionLabels.size() > 0) {
            orderBottomFirstBtn.setText(actionLabels.get(0));
            orderBottomFirstBtn.setVisibility(View.VISIBLE);
            orderBottomSecondBtn.setVisibility(View.GONE);
            orderBottomThirdBtn.setVisibility(View.GONE);

            if (actionLabels.size() > 1) {
                orderBottomSecondBtn.setText(actionLabels.get(1));
                orderBottomSecondBtn.setVisibility(View.VISIBLE);
            }
            if (actionLabels.size() > 2) {
                orderBottomThirdBtn.setText(actionLabels.get(2));
                orderBottomThirdBtn.setVisibility(View.VISIBLE);
            }

            orderBottomMoreTv.setVisibility(View.GONE);
            orderBottomLl.setVisibility(View.VISIBLE);
        } else {
            orderBottomLl.setVisibility(View.GONE);
        }
    }

    /**
     * 合伙人的底部按钮表现
     */
    private void showPartnerButtons(ProjectOrderDetailBean detailBean) {
        // Partner mode offers one button. It appears only when project progress is "1", "2" or "3"
        // and the order status is neither "0" nor "4". A non-null tracking number makes it the
        // modify-tracking button; otherwise it reads ship. Only the first button's visibility is
        // set here.
        boolean projectSuccess = TextUtils.equals("1", detailBean.getProjectInfo().getProjectProgress())
                || TextUtils.equals("2", detailBean.getProjectInfo().getProjectProgress())
                || TextUtils.equals("3", detailBean.getProjectInfo().getProjectProgress());
        boolean shouldShowButton = !TextUtils.equals("0", detailBean.getOrderDetail().getStatus())
                && !TextUtils.equals("4", detailBean.getOrderDetail().getStatus());
        if (shouldShowButton && projectSuccess) {
            //根据是否有物流单号显示结果
            if (detailBean.getOrderDetail().getTrackingNumber() != null) {
                orderBottomFirstBtn.setText(ActionLabels.MODIFY_TRACKING_NO);
            } else {
                orderBottomFirstBtn.setText(ActionLabels.SHIP);
            }
            orderBottomFirstBtn.setVisibility(View.VISIBLE);
            orderBottomLl.setVisibility(View.VISIBLE);
        } else {
            orderBottomLl.setVisibility(View.GONE);
        }
    }

    /**
     * 修改按钮的显示
     */
    private void showModifyButton(ProjectOrderDetailBean detailBean) {
        // The modify entry needs modifyable "1" from the server and is never offered in partner
        // mode.
        if ("1".equals(detailBean.getDisplayControlInfo().getModifyable()) && !TextUtils.equals("1", orderType)) {
            //可以修改
            orderModifyLl.setVisibility(View.VISIBLE);
        } else {
            orderModifyLl.setVisibility(View.GONE);
        }
    }

    /**
     * 添加条目
     */
    public void addInfoRow(LinearLayout linearLayout, String leftStr, String rightStr) {
        // Appends one left/right row. A null value skips the row entirely, while an empty string
        // still adds a row with a blank right side.
        if (rightStr != null) {
            LinearLayout leftRightLayout = (LinearLayout) View.inflate(ProjectOrderDetailActivity.this, R.layout.left_right_tv, null);
            TextView leftText = (TextView) leftRightLayout.findViewById(R.id.left_tv);
            TextView rightText = (TextView) leftRightLayout.findViewById(R.id.right_tv);

            leftText.setText(leftStr);
            rightText.setText(rightStr);

            linearLayout.addView(leftRightLayout);
        }
    }

    /**
     * Submits payment for this order through the presenter, with the receiver, WeChat id, remark
     * and partner flag taken from the current bean. Only pay type "7" sends the order's stored
     * bank card id; other types send an empty id. payPwdType and payPwd are 0 and null except from
     * the password popup, which sends 1 and the entered password.
     */
    private void payByType(String payType, int payPwdType, String payPwd, float cost, String orderId) {
        String bankcardId = "7".equals(payType) ? detailBean.getOrderDetail().getBankcardId() : "";
        mPresenter.submitPayment(payType, payPwdType, payPwd,
                detailBean.getProjectInfo().getProjectId(), detailBean.getProjectInfo().getSupportItemId(), null,
                cost, 1, 0.0f, 0.0f, detailBean.getUserInfo().getReceiver(), detailBean.getUserInfo().getReceivemobile(),
                null, detailBean.getUserInfo().getReceiveaddr(), detailBean.getUserInfo().getWechat(),
                1, detailBean.getOrderDetail().getRemark(), orderId, null, bankcardId,detailBean.getOrderDetail().getIspartner());
    }

    /**
     * Same submission as payByType, but with the bank card chosen in the pay-method popup instead
     * of the order's stored card.
     */
    private void payWithBankcard(String payType, int payPwdType, String payPwd, float cost, String orderId, String bankcardId) {
        mPresenter.submitPayment(payType, payPwdType, payPwd,
                detailBean.getProjectInfo().getProjectId(), detailBean.getProjectInfo().getSupportItemId(), null,
                cost, 1, 0.0f, 0.0f, detailBean.getUserInfo().getReceiver(), detailBean.getUserInfo().getReceivemobile(),
                null, detailBean.getUserInfo().getReceiveaddr(), detailBean.getUserInfo().getWechat(),
                1, detailBean.getOrderDetail().getRemark(), orderId, null, bankcardId,detailBean.getOrderDetail().getIspartner());
    }

    /**
     * Opens the refund page for this order with its id, the partner flag, a refund category chosen
     * from ispartner, and the amount paid as a string. Request 172 reloads the order on RESULT_OK.
     */
    public void openRefund() {
        Intent intent = new Intent(ProjectOrderDetailActivity.this, OrderRefundActivity.class);
        intent.putExtra("isProjectRefund", true);
        intent.putExtra("orderId", detailBean.getOrderDetail().getId());
        intent.putExtra("isPartner", detailBean.getOrderDetail().getIspartner());
        intent.putExtra("refundType", TextUtils.equals("1", detailBean.getOrderDetail().getIspartner()) ? "权益类" : "消费类");
        intent.putExtra("refundMoney", String.valueOf(detailBean.getOrderDetail().getRealPaiedCost()));
        startActivityForResult(intent, 172);
    }

    /**
     * Shows the ship or modify-tracking dialog. The title is the receiver block: a heading line,
     * then name and mobile on one line when either exists, then the address. Example: name N,
     * mobile M and address X give "收货地址：\nN  M\nX"; with only an address it is "收货地址：\nX".
     */
    private void showShipDialog(String name, String mobile, String addr, final String orderId, final String trackingNumber, final boolean isModify) {
        StringBuilder builder = new StringBuilder();
        builder.append("收货地址：\n");
        if (!TextUtils.isEmpty(name)) {
            builder.append(name);
        }
        if (!TextUtils.isEmpty(mobile)) {
            builder.append("  " + mobile);
        }
        if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(mobile)) {
            builder.append("\n");
        }
        if (!TextUtils.isEmpty(addr)) {
            builder.append(addr);
        }

        // The dialog is not cancelable, so only its buttons close it.
        TwoButtonDialog.TwoButtonDialogBuilder dialog = new TwoButtonDialog.TwoButtonDialogBuilder(ProjectOrderDetailActivity.this)
                .setTitle(builder.toString())
                .setContent(isModify ? "修改快递单号" : "物流发货")
                .setRightText(isModify ? "修改" : "确定")
                .setCancelable(false)
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        // The input must be non-empty and contain only ASCII letters and digits.
                        // Either failure shows a toast and keeps the dialog open. A valid number
                        // such as "AB123" closes the dialog and goes to updateTrackingNumber with
                        // the dialog's mode.
                        String expressValue = trackingNumberInput.getText().toString();
                        if (TextUtils.isEmpty(expressValue)) {
                            Toast.makeText(ProjectOrderDetailActivity.this, "快递单号不能为空", Toast.LENGTH_SHORT).show();
                        } else if (!expressValue.matches("^[0-9a-zA-Z]+$")) {
                            Toast.makeText(ProjectOrderDetailActivity.this, "快递单号只包含字母和数字", Toast.LENGTH_LONG).show();
                        } else {
                            builder.dismissExisting();
                            mPresenter.updateTrackingNumber(orderId, expressValue, isModify);
                        }
                    }

                    @Override
                    public void onTitleReady(TextView title2) {
                        super.onTitleReady(title2);
                        title2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }

                    @Override
                    public void onEditTextReady(final EditText editText) {
                        // The dialog's text field is made visible and kept in trackingNumberInput
                        // so the scan result and the confirm button can reach it. A 16dp scan icon
                        // sits at its right end, and an existing tracking number is prefilled for
                        // editing.
                        editText.setVisibility(View.VISIBLE);
                        trackingNumberInput = editText;
                        editText.setHint("请输入快递单号");
                        Drawable drawable = getResources().getDrawable(R.drawable.qr_scanner_icon);
                        int sizePixes = SpUtil.dp2px(ProjectOrderDetailActivity.this, 16.0f);
                        drawable.setBounds(0, 0, sizePixes, sizePixes);
                        editText.setCompoundDrawables(null, null, drawable, null);
                        editText.setCompoundDrawablePadding(SpUtil.dp2px(ProjectOrderDetailActivity.this, 6.0f));
                        editText.setPadding(SpUtil.dp2px(ProjectOrderDetailActivity.this, 6.0f), SpUtil.dp2px(ProjectOrderDetailActivity.this, 10.0f),
                                SpUtil.dp2px(ProjectOrderDetailActivity.this, 10.0f), SpUtil.dp2px(ProjectOrderDetailActivity.this, 10.0f));
                        if (trackingNumber != null) {
                            editText.setText(trackingNumber);
                        }
                        editText.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Treats a finger lift inside the icon's horizontal band as a scan
                                // request. Example: a width of 600px, right padding of 30px and an
                                // icon 48px wide make any lift with x above 522 open the scanner
                                // with request 166. Touches elsewhere return false so normal text
                                // editing still works.
                                Drawable drawable = editText.getCompoundDrawables()[2];
                                if (drawable == null)
                                    return false;
                                if (event.getAction() != MotionEvent.ACTION_UP)
                                    return false;
                                if (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawable.getIntrinsicWidth()) {
                                    //开始扫码
                                    Intent qrIntent = new Intent(ProjectOrderDetailActivity.this, QRCaptureActivity.class);
                                    startActivityForResult(qrIntent, 166);
                                    return true;
                                }
                                return false;
                            }
                        });
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
        dialog.show();
    }

    /**
     * Labels the app supplies itself rather than the server. They are written onto buttons and
     * also matched in handleActionLabel, so changing one here changes both sides together.
     */
    public static final class ActionLabels {
        public static final String EQUITY_EXCHANGE = "权益交换";
        public static final String SHIP = "发货";
        public static final String MODIFY_TRACKING_NO = "修改物流单号";
    }

    /**
     * Handles results by request code, then forwards every result, handled or not, to shareHelper
     * when one exists. 157 merges a picked address into detailBean and saves it. 166 puts a
     * scanned code into the tracking field. 170 and 172 reload on RESULT_OK. 174 loads the order
     * after a login that returns 2001.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 157:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // Province, city, county and street are joined without separators to
                            // match the single address string the bean holds. Changed values
                            // overwrite the bean's receiver fields. saveOrderInfo is called even
                            // when nothing changed, and onOrderInfoSaved reloads afterwards.
                            StringBuilder build = new StringBuilder();
                            if (bundle.getString("province") != null) {
                                build.append(bundle.getString("province"));
                            }
                            if (bundle.getString("city") != null) {
                                build.append(bundle.getString("city"));
                            }
                            if (bundle.getString("county") != null) {
                                build.append(bundle.getString("county"));
                            }
                            if (bundle.getString("address") != null) {
                                build.append(bundle.getString("address"));
                            }
                            if (!TextUtils.equals(build.toString(), detailBean.getUserInfo().getReceiveaddr()))
                                detailBean.getUserInfo().setReceiveaddr("" + build.toString());
                            if (!TextUtils.equals(bundle.getString("phone"), detailBean.getUserInfo().getReceivemobile()))
                                detailBean.getUserInfo().setReceivemobile("" + bundle.getString("phone"));
                            if (!TextUtils.equals(bundle.getString("name"), detailBean.getUserInfo().getReceiver()))
                                detailBean.getUserInfo().setReceiver("" + bundle.getString("name"));
                            mPresenter.saveOrderInfo(detailBean);
                        }
                    }
                }
                break;
            case 166:
                //扫码
                if (resultCode == RESULT_OK && data != null) {
                    // The scanner's codedContent extra replaces the text in the tracking field.
                    String result = data.getStringExtra("codedContent");
                    trackingNumberInput.setText(result);
                }
                break;
            case 170://修改订单
                if (resultCode == RESULT_OK) {
                    mPresenter.loadOrder(tradeId, orderType);
                }
                break;
            case 172://退款
                if (resultCode == RESULT_OK) {
                    mPresenter.loadOrder(tradeId, orderType);
                }
                break;
            case 174:
                if (resultCode == 2001 && tradeId != null) {
                    mPresenter.loadOrder(tradeId, orderType);
                    if (mPresenter.loadCount == 0) {
                        this.stateView.showLoading();
                    }
                }
                break;
            default:
                break;
        }
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates the tip popup on first use and, when it is not already showing, shows it below the
     * customer-service title area. Tapping the tip, or any view handled by onClick, dismisses it
     * and drops the reference, so a later call builds a fresh one.
     */
    private void showKefuTip() {
        if (kefuTipPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View viewTip = inflater.inflate(R.layout.popup_kefu_tip, null);

            kefuTipPopup = new PopupWindow(viewTip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            viewTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kefuTipPopup.dismiss();
                    kefuTipPopup = null;
                }
            });
            kefuTipPopup.setContentView(viewTip);
            kefuTipPopup.setFocusable(false);
            kefuTipPopup.setOutsideTouchable(true);
        }

        if (!kefuTipPopup.isShowing()) {
            kefuTipPopup.showAsDropDown(orderTitleKefuRl, 0, 0);
        }
    }

    /**
     * Repeated calls toggle the menu: the second call closes it. The menu is rebuilt with the
     * current labels each time it opens.
     */
    private void showTipMenu(String[] itemArray) {
        if (tipMenuPopup == null || !tipMenuPopup.isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View viewTip = inflater.inflate(R.layout.popup_order_operate_tipmenu, null);
            TipMenuView menuView = (TipMenuView) viewTip.findViewById(R.id.tip_menu);
            menuView.setItems(itemArray);
            menuView.setOnItemClickListener(new TipMenuView.OnItemClickListener() {
                @Override
                public void onItemClick(String title, int position) {
                    // An item closes the menu and then goes through the same handleActionLabel
                    // path as the buttons.
                    if (tipMenuPopup != null && tipMenuPopup.isShowing()) {
                        tipMenuPopup.dismiss();
                    }
                    handleActionLabel(title);
                }
            });

            tipMenuPopup = new PopupWindow(viewTip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            tipMenuPopup.setContentView(viewTip);

            tipMenuPopup.setBackgroundDrawable(new BitmapDrawable());
            tipMenuPopup.setFocusable(false);
            tipMenuPopup.setOutsideTouchable(false);
        }

        if (!tipMenuPopup.isShowing()) {
            // The menu opens just above the overflow text, centered on it. measure(0, 0) gives the
            // content its unconstrained size. x is the text's left edge plus half the width
            // difference, and y is the text's top minus the menu height. Example: text at x 900
            // that is 120 wide, with a 240-wide menu, gives x = 900 + (120 - 240) / 2 = 840.
            int[] location = new int[2];
            orderBottomMoreTv.getLocationOnScreen(location);

            tipMenuPopup.getContentView().measure(0, 0);
            int menuHeight = tipMenuPopup.getContentView().getMeasuredHeight();
            int menuWidth = tipMenuPopup.getContentView().getMeasuredWidth();
            tipMenuPopup.showAtLocation(orderBottomMoreTv, Gravity.NO_GRAVITY, location[0] + (orderBottomMoreTv.getWidth() - menuWidth) / 2, location[1] - menuHeight);
        } else {
            tipMenuPopup.dismiss();
        }
    }


    /**
     * The back key goes through onBackAttempt and is consumed on key down, so the default finish
     * never runs for it. Other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackAttempt();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides how leaving the page is confirmed, checking in priority order: a pending lottery
     * address outside partner mode, then a visible no-address row, then an unpaid order with its
     * countdown; otherwise the page finishes at once. In both address prompts, the left button
     * closes the page, and the right one opens the address picker with request 157 and keeps the
     * page open.
     */
    public void onBackAttempt() {
        if (needLotteryAddress && !TextUtils.equals("1", orderType)) {
            new TwoButtonDialog.TwoButtonDialogBuilder(this)
                    .setTitle("请填写一个中奖地址，以便于在中奖后方便给你寄送奖品")
                    .setContent("温馨提示")
                    .setLeftText("以后填写")
                    .setRightText("立即填写")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                            twoButtonDialog.dismissExisting();
                            finish();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                            twoButtonDialog.dismissExisting();
                            Intent intent = new Intent(ProjectOrderDetailActivity.this, AddressManageActivity.class);
                            intent.putExtra("where", 0);
                            startActivityForResult(intent, 157);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).show();
        } else if (personInfoNoAddressRl.isShown()) {
            new TwoButtonDialog.TwoButtonDialogBuilder(this)
                    .setTitle("请填写您的收货地址，以便向您寄送项目对应的礼品")
                    .setContent("温馨提示")
                    .setLeftText("以后填写")
                    .setRightText("填写地址")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                            twoButtonDialog.dismissExisting();
                            finish();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                            twoButtonDialog.dismissExisting();
                            Intent intent = new Intent(ProjectOrderDetailActivity.this, AddressManageActivity.class);
                            intent.putExtra("where", 0);
                            startActivityForResult(intent, 157);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).show();
        } else if (detailBean != null && "0".equals(detailBean.getOrderDetail().getStatus())) {
            // The countdown text is taken when the dialog opens. Confirming finishes the page;
            // cancelling keeps it.
            String expireTime = getCountdownText();
            new TwoButtonDialog.TwoButtonDialogBuilder(this)
                    .setTitle("您的订单在" + expireTime + "内未支付将被取消，请尽快完成支付")
                    .setContent("确认要离开？")
                    .setLeftText("取消")
                    .setRightText("确定")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                            twoButtonDialog.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog) {
                            twoButtonDialog.dismissExisting();
                            finish();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).show();
        } else {
            finish();
        }
    }

    /**
     * Both buttons ignore fast repeat taps. Delete type "0" calls deleteProjectOrder and "1" calls
     * deleteShoppingOrder. Any other type only closes the dialog.
     */
    public void showDeleteConfirm(final String orderId, final String deleteType, final String confirmType) {
        TwoButtonDialog.TwoButtonDialogBuilder dialogBuilder = new TwoButtonDialog.TwoButtonDialogBuilder(ProjectOrderDetailActivity.this);
        dialogBuilder.setTitle("确定删除该订单？")
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        builder.dismissExisting();
                        // Both supported types record the same analytics event before calling
                        // their own delete on the presenter.
                        if (TextUtils.equals("0", deleteType)) {
                            MobclickAgent.onEvent(ProjectOrderDetailActivity.this, "mine_4_11");
                            mPresenter.deleteProjectOrder(orderId, confirmType);
                        } else if (TextUtils.equals("1", deleteType)) {
                            MobclickAgent.onEvent(ProjectOrderDetailActivity.this, "mine_4_11");
                            mPresenter.deleteShoppingOrder(orderId);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
        dialogBuilder.show();
    }

    /**
     * Releases the share helper and closes both popups before the window goes away. Each reference
     * is cleared so nothing holds the popups afterwards.
     */
    @Override
    protected void onDestroy() {
        if (shareHelper != null) {
            shareHelper.release();
        }

        if (tipMenuPopup != null) {
            tipMenuPopup.dismiss();
            tipMenuPopup = null;
        }

        if (kefuTipPopup != null) {
            kefuTipPopup.dismiss();
            kefuTipPopup = null;
        }

        super.onDestroy();
    }

    /**
     * Entry point for password-protected payment. With no user info on the helper, nothing
     * happens. setPaypass 0 opens the popup in set mode (type 2); any other value opens it in
     * enter mode (type 1).
     */
    public void startPasswordFlow() {
        if (orderAction.userInfo != null) {
            if (orderAction.userInfo.getSetPaypass() == 0) {
                showPasswordInput(projectOrderRootRl, 2, "请设置支付密码");
            } else {
                showPasswordInput(projectOrderRootRl, 1, "输入交易密码");
            }
        }
    }

    /**
     * Dims the window to half alpha while the popup is up and restores full alpha on any dismiss.
     * Type 2 asks for the password twice. On completion the popup closes first. A six-character
     * password pays with payPwdType 1, and in set mode it is saved through modifyUserInfo2 before
     * paying.
     */
    private void showPasswordInput(View anchor, final int type, String info) {
        LocalPayActivity.setWindowAlpha(this, 0.5f);
        final PayPasswordPopup passWordPopup = new PayPasswordPopup(ProjectOrderDetailActivity.this, info);

        if (2 == type) {
            passWordPopup.setTwoConfirmPassword(true);
            passWordPopup.clearPassword();
        }
        passWordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LocalPayActivity.setWindowAlpha(ProjectOrderDetailActivity.this, 1.0f);
            }
        });
        passWordPopup.setPasswordListener(new PasswordListener() {
            @Override
            public void onPasswordComplete(final String password) {
                passWordPopup.dismiss();
                // Any length other than 6 only shows the input-error toast. The popup is already
                // closed, so payment has to be started again.
                if (password.length() == 6) {// 6位密码输入完整
                    if (1 == type) {
                        payByType("0", 1, password, detailBean.getPayInfo().getCost().floatValue(), detailBean.getOrderDetail().getId());
                    } else if (2 == type) {
                        // Only the password argument is set in this profile update. On success the
                        // helper's user info is marked as having a password, so the next
                        // startPasswordFlow asks for it instead of setting it, and the same
                        // password then pays. An expired session shows the token dialog with code
                        // 155; other errors only show a toast.
                        addSubscription(MainHttp.modifyUserInfo2(null,
                                null, password, null, null, null,
                                null, null, null, null, null,
                                null, null, null, null,
                                null, null, new UnauthorizedListener<ResultResponse<String>>() {

                                    @Override
                                    public void onUnauthorized() {
                                        showTokenExpiredDialog(155);
                                    }

                                    @Override
                                    public void onSuccess(ResultResponse<String> response) {
                                        orderAction.userInfo.setPaypass = 1;
                                        payByType("0", 1, password, detailBean.getPayInfo().getCost().floatValue(), detailBean.getOrderDetail().getId());
                                        mLoadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(String code, String info) {
                                        Toast.makeText(ProjectOrderDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                }));
                    }
                } else {
                    Toast.makeText(
                            ProjectOrderDetailActivity.this,
                            getResources().getString(
                                    R.string.psw_input_error), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onClose() {
                passWordPopup.dismiss();
            }

            @Override
            public void onForgetPassword() {
                // A reset needs the helper's user info for the phone number; without it the tap
                // does nothing.
                if (orderAction.userInfo != null) {
                    Intent intent = new Intent(ProjectOrderDetailActivity.this, SetPayPasswordActivity.class);
                    intent.putExtra("type", "pay");
                    intent.putExtra("isReset", true);
                    intent.putExtra("userPhoneNO", orderAction.userInfo.getPhone());
                    startActivity(intent);
                }
            }

            @Override
            public void onKeyInput(TextView infoTv, int positon) {
                // Shows separate prompts for the first and the second entry when setting a
                // password.
                if (0 == positon) {
                    infoTv.setText("请设置支付密码");
                } else if (1 == positon) {
                    infoTv.setText("请再次输入密码");
                }
            }

        });
        passWordPopup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_order_detail;
    }

    /**
     * The base activity's state view is tied to the refresh layout, the same view showOrderDetail
     * makes visible once content arrives.
     */
    @Override
    protected int getStatusViewId() {
        return R.id.trade_order_content_srl;
    }


}
