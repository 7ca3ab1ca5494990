/*
 * Shows the detail page of one training order and routes its follow-up actions. Each onResume asks
 * TrainingPresenterImpl to load the order, and showOrderDetail hands the returned
 * ProjectOrderDetailBean to a chain of bind methods. These fill the status header, address block,
 * remarks, payment stages, totals, bottom buttons and a one-time notice. Bottom buttons are
 * labelled with tip texts from the bean, and a click is dispatched by matching the clicked text
 * back against those same tips, so each label doubles as the action key. Contract and
 * remaining-payment steps go to PaymentFlowController through setMode, and results from other
 * screens come back through onActivityResult by request code. The last loaded bean sits in
 * orderBean, which click handlers read and the address result edits in place.
 */
package com.dravilor.android.training;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.NoticeDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.LogisticsItemBean;
import com.dravilor.mobile.model.bean.LogisticsStatusBean;
import com.dravilor.mobile.model.bean.LotteryStatusBean;
import com.dravilor.mobile.model.bean.ProjectOrderDetailBean;
import com.dravilor.mobile.model.bean.RemarkItem;
import com.dravilor.mobile.model.bean.training.TrainShowTips;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.widget.TipMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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
 * Acts as the presenter's view: the presenter calls back into the show/hide methods below, and
 * user actions call back into the presenter or into actionPresenter.
 */
public class TrainingOrderDetailActivity extends BFragmentActivity implements View.OnClickListener, TrainingContract.TrainingView {

    /**
     * Title bar: the back icon may be held back by the address prompt, and the service layout
     * starts a component call with a configured group id.
     */
    private ImageView titleBackIcon;
    private TextView titleCenterTv;
    private RelativeLayout kefuLayout;

    /**
     * Made visible only after the first successful bind in showOrderDetail; its id is also the one
     * getStatusViewId returns.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * personInfoLayout is the outer address container; personAddressLayout holds the filled
     * receiver fields and personNoAddressLayout is the tappable prompt shown when no address
     * exists. bindAddressInfo and bindRemarks both switch the outer container on.
     */
    private LinearLayout personInfoLayout;
    private LinearLayout personAddressLayout;
    private RelativeLayout personNoAddressLayout;
    private TextView personName;
    private TextView personPhone;
    private TextView personAddr;
    private TextView editAddressTips;
    private LinearLayout modifyLayout;
    /**
     * Divider above the remark list, shown only when remarks exist and one of the address layouts
     * above is visible.
     */
    private View remarkHeaderLine;

    private RecyclerView remarkList;

    private RelativeLayout projectLayout;
    /**
     * Top status header, used for every status except partner orders in status 1 or 8, which show
     * the three-step pay row instead.
     */
    private LinearLayout topStatusLayout;
    private TextView statusTv;
    private TextView statusDescTv;
    /**
     * Logistics panel views, filled by bindLogisticsStatus; the panel replaces statusDescTv when
     * tracking display is enabled.
     */
    private TextView logisticsStatusTv;
    private TextView logisticsTrackTv;
    private TextView logisticsTrackDetailTv;
    private RelativeLayout logisticsLayout;
    /**
     * Three-step pay row for partner orders. Step two and step three are clickable, and their
     * highlight follows the same tag bits that onClick checks before starting a step.
     */
    private LinearLayout payStepLayout;
    private TextView stepOneTv;
    private ImageView stepOneIcon;
    private TextView stepTwoTv;
    private ImageView stepTwoIcon;
    private TextView stepThreeTv;
    private ImageView stepThreeIcon;
    private LinearLayout stepTwoLayout;
    private LinearLayout stepThreeLayout;

    private SimpleDraweeView projectIcon;
    private TextView projectName;
    private TextView projectContent;
    private TextView projectMoney;
    private TextView projectNum;
    private TextView projectEndTime;
    private TextView projectPreviewItems;

    /**
     * Payment, sign and remaining-payment sections. Each bind method calls removeAllViews first,
     * so a reload rebuilds the rows instead of appending duplicates.
     */
    private LinearLayout stage1Layout;
    private LinearLayout stage2Layout;
    private LinearLayout stage3Layout;

    private RelativeLayout totalCountLayout;
    private TextView totalCountTv;
    private TextView totalCountNameTv;

    /**
     * Bottom action bar: up to three buttons, or two buttons plus the "more" view when there are
     * more than three actions.
     */
    private LinearLayout bottomLayout;
    private Button firstBtn;
    private Button secondBtn;
    private Button thirdBtn;
    private TextView moreTv;

    /**
     * Last bean from showOrderDetail; null until the first load succeeds, which is why the click
     * paths check it before use.
     */
    private ProjectOrderDetailBean orderBean;

    /**
     * Dialog for submit operations, opened by showSubmitLoading and closed by hideSubmitLoading.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built lazily on the first "more" tap and reused afterwards; onDestroy dismisses and clears
     * it.
     */
    private PopupWindow tipMenuPopup;
    /**
     * Action labels in display order, rebuilt by every bindOperateButtons call; the buttons and
     * the "more" menu are cut from this list by index.
     */
    private List<String> operateTips;
    /**
     * Dialog shared by the pay flow and refresh: showPayLoading opens it, and both onPayComplete
     * and onRefreshComplete dismiss it.
     */
    protected LoadingDialog progressDialog;

    /**
     * Created and attached in initData, detached in onDestroy; every data load and order operation
     * goes through it.
     */
    private TrainingPresenterImpl orderPresenter;

    //未填写地址的抽奖订单，返回时需提示填写地址
    private boolean needAddress = false;

    /**
     * Looked up inside bindNotice, not initViews, so they are only valid after the first order
     * bind.
     */
    private LinearLayout noticeLayout;
    private ImageView closeNoticeIcon;
    private TextView noticeTv;

    /**
     * Takes this activity and the presenter; it receives each new bean through setOrderDetail and
     * is switched between identify and pay steps through setMode.
     */
    private PaymentFlowController actionPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.training_partner_order_detail;
    }

    /**
     * Returns the same id as refreshLayout, so the base class's status view works on the order
     * content area.
     */
    @Override
    protected int getStatusViewId() {
        return R.id.trade_order_content_srl;
    }

    /**
     * Only finds views; no data or listeners are touched here, so it must run before initData and
     * initListeners use these fields.
     */
    @Override
    protected void initViews() {
        titleBackIcon = (ImageView) findViewById(R.id.order_title_left_iv);
        titleCenterTv = (TextView) findViewById(R.id.order_title_center_tv);
        kefuLayout = (RelativeLayout) findViewById(R.id.order_title_kefu_rl);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.trade_order_content_srl);

        personInfoLayout = (LinearLayout) findViewById(R.id.person_info);
        personAddressLayout = (LinearLayout) findViewById(R.id.person_info_address);
        personNoAddressLayout = (RelativeLayout) findViewById(R.id.person_info_no_address);
        editAddressTips = (TextView) findViewById(R.id.edit_address_tips);
        personName = (TextView) findViewById(R.id.person_name);
        personPhone = (TextView) findViewById(R.id.person_phone);
        personAddr = (TextView) findViewById(R.id.person_addr);
        remarkHeaderLine = findViewById(R.id.order_remark_header_line);

        projectLayout = (RelativeLayout) findViewById(R.id.project_rl);
        topStatusLayout = (LinearLayout) findViewById(R.id.order_top_status_ll);
        statusTv = (TextView) findViewById(R.id.order_status_tv);
        statusDescTv = (TextView) findViewById(R.id.order_status_desc_tv);
        payStepLayout = (LinearLayout) findViewById(R.id.order_detail_pay_step_ll);
        logisticsLayout = (RelativeLayout) findViewById(R.id.order_logistics_rl);
        logisticsStatusTv = (TextView) findViewById(R.id.order_logistics_status_tv);
        logisticsTrackTv = (TextView) findViewById(R.id.order_logistics_track);
        logisticsTrackDetailTv = (TextView) findViewById(R.id.order_logistics_track_tv);

        stepOneTv = (TextView) findViewById(R.id.order_step_one_tv);
        stepOneIcon = (ImageView) findViewById(R.id.order_step_one_iv);
        stepTwoTv = (TextView) findViewById(R.id.order_step_two_tv);
        stepTwoIcon = (ImageView) findViewById(R.id.order_step_two_iv);
        stepThreeTv = (TextView) findViewById(R.id.order_step_three_tv);
        stepThreeIcon = (ImageView) findViewById(R.id.order_step_three_iv);
        stepTwoLayout = (LinearLayout) findViewById(R.id.order_step_two_ll);
        stepThreeLayout = (LinearLayout) findViewById(R.id.order_step_three_ll);

        projectIcon = (SimpleDraweeView) findViewById(R.id.project_icon_iv);
        projectName = (TextView) findViewById(R.id.project_name_tv);
        projectContent = (TextView) findViewById(R.id.project_content_tv);
        projectMoney = (TextView) findViewById(R.id.project_money_tv);
        projectNum = (TextView) findViewById(R.id.project_num_tv);
        projectEndTime = (TextView) findViewById(R.id.project_endtime_tv);
        projectPreviewItems = (TextView) findViewById(R.id.project_preview_items_tv);

        remarkList = (RecyclerView) findViewById(R.id.order_wechat_remark_rv);
        modifyLayout = (LinearLayout) findViewById(R.id.order_modify_ll);

        stage1Layout = (LinearLayout) findViewById(R.id.order_stage_1);
        stage2Layout = (LinearLayout) findViewById(R.id.order_stage_2);
        stage3Layout = (LinearLayout) findViewById(R.id.order_stage_3);

        totalCountLayout = (RelativeLayout) findViewById(R.id.total_count_rl);
        totalCountTv = (TextView) findViewById(R.id.order_total_count_tv);
        totalCountNameTv = (TextView) findViewById(R.id.order_total_count_name_tv);

        bottomLayout = (LinearLayout) findViewById(R.id.order_bottom_ll);
        firstBtn = (Button) findViewById(R.id.order_bottom_first_btn);
        secondBtn = (Button) findViewById(R.id.order_bottom_second_btn);
        thirdBtn = (Button) findViewById(R.id.order_bottom_third_btn);
        moreTv = (TextView) findViewById(R.id.order_bottom_more_tv);
    }

    /**
     * The presenter is attached before PaymentFlowController is built because the controller is
     * handed that presenter and calls into it.
     */
    @Override
    protected void initData(Bundle bundle) {
        orderPresenter = new TrainingPresenterImpl();
        orderPresenter.attachView(this);
        titleCenterTv.setText("");
        actionPresenter = new PaymentFlowController(this, orderPresenter);
    }

    /**
     * Every listener is this activity, so all taps are dispatched by view id in onClick; the
     * notice close icon gets its own listener in bindNotice.
     */
    @Override
    protected void initListeners() {
        titleBackIcon.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        modifyLayout.setOnClickListener(this);
        personNoAddressLayout.setOnClickListener(this);
        firstBtn.setOnClickListener(this);
        secondBtn.setOnClickListener(this);
        thirdBtn.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        projectPreviewItems.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        stepTwoLayout.setOnClickListener(this);
        stepThreeLayout.setOnClickListener(this);
    }

    /**
     * Loading on every resume means returning from the address, contract or payment screens always
     * refreshes the order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        orderPresenter.loadOrderDetail();

        if (actionPresenter != null) {
            // Lets the payment controller continue a step left pending while another screen was in
            // front; the null check covers a resume before initData has built it.
            actionPresenter.resumePendingStep();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // TrainingView 接口实现
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void showOrderDetail(ProjectOrderDetailBean orderDetail) {
        // Restores the content state before binding; a null bean leaves the previous content and
        // orderBean unchanged.
        stateView.restore();
        if (orderDetail != null) {
            orderBean = orderDetail;

            // 把最新订单详情交给支付流程控制器。
            actionPresenter.setOrderDetail(this.orderBean);

            // 绑定顶部状态、地址、支付步骤、项目信息、底部按钮等页面区域。
            bindStatus(orderBean);
            // The bind order matters: bindAddressInfo must run before bindRemarks, which reads the
            // address layouts' visibility to decide on its divider line.
            bindAddressInfo(orderBean);
            bindModifyVisibility(orderBean);
            bindProjectInfo(orderBean);
            bindRemarks(orderBean);
            bindPaymentInfo(orderBean);
            bindSignInfo(orderBean);
            bindLeftPayInfo(orderBean);
            bindOrderCost(orderBean);
            // Rebuilds operateTips, which the bottom buttons and the "more" menu both index into.
            bindOperateButtons(orderBean);
            bindNotice(orderBean);
            // Content is revealed only after all sections are bound, so a partly filled page is
            // never shown.
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        stateView.hide();
    }

    /**
     * The message text is not used; this shows the status view's loading state instead.
     */
    @Override
    public void showMessage(String message) {
        stateView.showLoading();
    }

    @Override
    public void onRefreshComplete() {
        AppUtils.dismissDialog(progressDialog);
    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showErrorCode(int errorCode) {
        super.showTokenExpiredDialog(errorCode);
    }

    /**
     * Reloads and shows the loading state again; the result comes back through showOrderDetail.
     */
    @Override
    public void onRetry() {
        orderPresenter.loadOrderDetail();
        stateView.showLoading();
    }

    /**
     * A finished signature changes the status, tag bits and buttons, so the whole order is fetched
     * again.
     */
    @Override
    public void onSignSuccess() {
        orderPresenter.loadOrderDetail();
    }

    @Override
    public void showSubmitLoading() {
        loadingDialog = LoadingDialog.showLoading(this, "");
    }

    @Override
    public void hideSubmitLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showPaySuccess(ProjectOderPayResponse response, String payType, String parentId, String userBankCardId, String projectId, String isPartner, float cost) {
    }

    /**
     * Points progressDialog at a freshly opened loading dialog; the null assignment only drops the
     * old reference.
     */
    @Override
    public void showPayLoading() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = LoadingDialog.showLoading(this, "");
    }

    @Override
    public void onPayComplete() {
        AppUtils.dismissDialog(progressDialog);
    }

    /**
     * Boxed Boolean: null and false both take the toast path. Only true asks for the train tips,
     * which come back through showTrainTips. The order is reloaded in every case.
     */
    @Override
    public void showVerifyResult(Boolean checkInfo) {
        if (checkInfo != null && checkInfo) {
            //获取是否显示弹窗
            orderPresenter.loadTrainTips();
        } else {
            ToastUtil.showToast(this, "");
        }
        orderPresenter.loadOrderDetail();
    }

    @Override
    public void showTitledMessage(String title, String msg) {
        // The title argument carries the code "201" here, and that code chooses the
        // sign-before-paying dialog instead of a toast.
        if (TextUtils.equals(title, "201")) {
            TwoButtonDialog.TwoButtonDialogBuilder builder = new TwoButtonDialog.TwoButtonDialogBuilder(this)
                    .setContent("")
                    .setTitle("\u7b7e\u7f72\u5408\u540c\u540e\u624d\u80fd\u652f\u4ed8\u5168\u6b3e\u3002\u82e5\u65e0\u53ef\u7b7e\u7f72\u7684\u5408\u540c\uff0c\u8bf7\u7b49\u5f85\u5e73\u53f0\u63a8\u9001\u5408\u540c\u3002")
                    .setRightText("")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                            // Accepting the dialog starts the contract step, the same step the "my
                            // contract" action starts.
                            actionPresenter.setMode(TrainingPresenterImpl.MODE_IDENTIFY);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
            builder.show();
            return;
        }
        // Any other title falls through to a toast of msg; a null msg is passed as an empty string
        // rather than null.
        ToastUtil.showToast(this, msg == null ? "" : msg);
    }

    @Override
    public void showTrainTips(TrainShowTips tips) {
        // Non-null tips show a notice the user must confirm, since it is not cancelable, with the
        // score in the header as "+" plus the value (score 10 gives "+10"). Null tips show a
        // single-button dialog instead.
        if (null != tips) {
            final NoticeDialog dialog = new NoticeDialog(TrainingOrderDetailActivity.this, NoticeDialog.NoticeStyle.TEXT)
                    .setHeaderImage(R.drawable.score_tip_bg)
                    .setTitleText(tips.getContent())
                    .setContentText(tips.getExt())
                    .setHeaderText("+" + tips.getScore())
                    .setButtonText("");
            dialog.setCancelable(false);
            dialog.setListener(new NoticeDialog.NoticeClickListener() {
                @Override
                public void onConfirmed() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            final SingleButtonDialog.Builder builder = new SingleButtonDialog.DialogBuilder(this)
                    .setContent("你已完成新手任务")
                    .setContentGravity(Gravity.CENTER_HORIZONTAL)
                    .setBtnString("")
                    .setCallback(new FullScreenDialog.DialogListener() {
                        @Override
                        public void onHideClick(DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
            builder.show();
        }
    }

    @Override
    public void onOrderDeleted(String orderId) {
        // After deletion, returns result code 2002 with the deleted id under "orderId" so the
        // caller can drop that order, then closes this page.
        Toast.makeText(TrainingOrderDetailActivity.this, "\u8ba2\u5355\u5220\u9664\u6210\u529f", Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        this.setResult(2002, intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any dispatch, which also keeps dialogs and
        // navigation from opening twice.
        if (AppUtils.isFastClick()) {
            return;
        }
        int vid = v.getId();
        if (vid == R.id.order_title_left_iv) {
            // needAddress is set only by bindAddressInfo, for lottery orders without an address.
            // While it is set, back shows a prompt: the left button leaves, and the right one
            // opens address management with request 157, whose result is handled in
            // onActivityResult.
            if (needAddress) {
                new TwoButtonDialog.TwoButtonDialogBuilder(this).setTitle("\u8bf7\u586b\u5199\u4e00\u4e2a\u4e2d\u5956\u5730\u5740\uff0c\u4ee5\u4fbf\u4e8e\u5728\u4e2d\u5956\u540e\u65b9\u4fbf\u7ed9\u4f60\u5bc4\u9001\u5956\u54c1")
                        .setContent("").setLeftText("").setRightText("")
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {

                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                                finish();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                                Navigator.openAddressManageForResult(0, TrainingOrderDetailActivity.this, 157);
                            }

                            @Override
                            public void onDismiss() {

                            }
                        }).show();
            } else {
                finish();
            }

        } else if (vid == R.id.order_title_kefu_rl) {
            // Reads the "customerGroupId2" config value and passes it as the groupId parameter of
            // the component call.
            String groupId = Config.getStringConfig("customerGroupId2");
            CC.obtainBuilder("udesk").setActionName("commonKefu").addParam("groupId",groupId).build().call();

        } else if (vid == R.id.project_preview_items_tv) {
            if (orderBean == null) {
                return;
            }
            // Assumes getProjectInfo is present once orderBean is set; the title comes first, then
            // a blank line, then the digest.
            String projectName = orderBean.getProjectInfo().getItemTitle();
            String projectDesc = orderBean.getProjectInfo().getItemDigest();
            SpannableString sStr = new SpannableString(projectName + "\n"
                    + "\n" + projectDesc);
            // Colours only the title: with title "Abc" the span covers characters 0 to 3, so the
            // digest after the newlines keeps the default colour.
            sStr.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, projectName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            final SingleButtonDialog.Builder builder = new SingleButtonDialog.DialogBuilder(this)
                    .setTitle("")
                    .setBtnString("")
                    .setContent(sStr)
                    .setAutoLinkMask(0)
                    .setCallback(new FullScreenDialog.DialogListener() {
                        @Override
                        public void onHideClick(DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
            builder.show();

        } else if (vid == R.id.order_modify_ll) {

        } else if (vid == R.id.project_rl) {
            Navigator.openTrainingStoryMore();

        } else if (vid == R.id.person_info_no_address) {
            Navigator.openAddressManageForResult(0, this, 157);

        } else if ((vid == R.id.order_step_two_ll)) {
            if (orderBean != null) {
                // Bit value 2 of the display tag enables the contract step, the same bit that
                // highlights step two in bindPartnerPayStep.
                if ((orderBean.getDisplayControlInfo().getTag() & 2L) > 0) {
                    actionPresenter.setMode(TrainingPresenterImpl.MODE_IDENTIFY);
                }
            }

        } else if ((vid == R.id.order_step_three_ll)) {
            if (orderBean != null) {
                // Step three starts payment only when tag bit 1 is set and leftpayable is "1",
                // matching the condition that highlights it in bindPartnerPayStep.
                if ((orderBean.getDisplayControlInfo().getTag() & 1L) > 0) {
                    if (TextUtils.equals("1", orderBean.getDisplayControlInfo().getLeftpayable())) {
                        actionPresenter.setMode(TrainingPresenterImpl.MODE_PAY);
                    }
                }
            }
        } else {
            // The bottom buttons hold no fixed action; their current label is the key that
            // handleBottomAction matches.
            if (vid == R.id.order_bottom_first_btn) {
                handleBottomAction(firstBtn.getText().toString());

            } else if (vid == R.id.order_bottom_second_btn) {
                handleBottomAction(secondBtn.getText().toString());

            } else if (vid == R.id.order_bottom_third_btn) {
                handleBottomAction(thirdBtn.getText().toString());

            } else if (vid == R.id.order_bottom_more_tv) {
                // The menu exists only for more than three actions. The first two are on buttons,
                // so entries from index 2 on are reversed: tips A,B,C,D,E give buttons A and B and
                // menu E,D,C.
                if (operateTips != null && operateTips.size() > 3) {
                    List<String> menus = operateTips.subList(2, operateTips.size());
                    // subList is a view, so reversing it also reorders operateTips itself from
                    // index 2 onward until the next bindOperateButtons rebuilds the list.
                    Collections.reverse(menus);
                    showMoreMenu(menus.toArray(new String[menus.size()]));
                }

            }
        }
    }

    /**
     * Dispatches by comparing the label with each tip text from displayControlInfo in a fixed
     * order; the first match wins, so if two tips share the same text the earlier branch handles
     * both.
     */
    private void handleBottomAction(final String operateText) {
        if (orderBean == null) {
            return;
        }
        if (TextUtils.isEmpty(operateText)) {
            return;
        }
        if (TextUtils.equals(operateText, orderBean.getDisplayControlInfo().getPayTips())) {
            // With leftpayable "0", payment is submitted at once using the order's pay type, pay
            // mode 0, no password and the pay info cost. Otherwise the controller runs the pay
            // step.
            if (TextUtils.equals("0", orderBean.getDisplayControlInfo().getLeftpayable())) {
                submitPayment(orderBean.getPayInfo().getPaytype(), 0, null, orderBean.getPayInfo().getCost().floatValue(), orderBean.getOrderDetail().getId());
            } else {
                actionPresenter.setMode(TrainingPresenterImpl.MODE_PAY);
            }
        } else if (TextUtils.equals(operateText, orderBean.getDisplayControlInfo().getMyContractTips())) {
            actionPresenter.setMode(TrainingPresenterImpl.MODE_IDENTIFY);
            // Opening contracts also hides the sign notice and clears its flag, so the notice does
            // not return after this choice.
            dismissNotice();
        } else if (TextUtils.equals(operateText, orderBean.getDisplayControlInfo().getRefundApplyTips())) {
            showEmptyToast();
        } else if (TextUtils.equals(operateText, orderBean.getDisplayControlInfo().getRefundExplaTips())) {
            Navigator.openShareUrlFull(
                    Config.getH5UrlValueOrDefault("refund_explain", AppConstants.guide23Url), "", false, null, "");
        } else if (TextUtils.equals(operateText, orderBean.getDisplayControlInfo().getDeleteOrderTips())) {
            // Deletion always asks for confirmation first; action "1" goes to the presenter and
            // onOrderDeleted handles the result.
            showConfirmAction(orderBean.getOrderDetail().getId(), String.valueOf(orderBean.getOrderDetail().getType()), "1");
        } else if (TextUtils.equals(operateText, orderBean.getDisplayControlInfo().getLotteryResultTips())) {
            ToastUtil.showToast(this, "\u6682\u65e0\u62bd\u5956\u4fe1\u606f");
        } else if (TextUtils.equals(operateText, orderBean.getDisplayControlInfo().getLotteryRuleTips())) {
            // Both web links fall back to built-in constants when the config has no value for the
            // key.
            Navigator.openUrl(Config.getH5UrlValueOrDefault("lottery_rule", AppConstants.guide27Url));
        } else if (TextUtils.equals(operateText, orderBean.getDisplayControlInfo().getTrackingInfoTips())) {
            ToastUtil.showToast(this, "\u6682\u65e0\u7269\u6d41\u4fe1\u606f");
        } else if (TextUtils.equals(operateText, "")) {
            Navigator.openWeexWithData(null, "", "1", "equityList", null);
        }
    }

    /**
     * Sets the status name, then chooses the header layout by the status code string; an unknown
     * code leaves the header, step row and logistics panel as they were.
     */
    private void bindStatus(ProjectOrderDetailBean orderDetailBean) {
        statusTv.setText(orderDetailBean.getOrderDetail().getStatusname());
        switch (orderDetailBean.getOrderDetail().getStatus()) {

            case "0": {
                topStatusLayout.setVisibility(View.VISIBLE);
                payStepLayout.setVisibility(View.GONE);
                logisticsLayout.setVisibility(View.GONE);

                // Countdown text for unpaid orders. A server close time is reformatted when
                // present; otherwise the time is worked out from orderTime and a 900-second
                // window.
                String showTime = "";
                try {
                    if (!TextUtils.isEmpty(orderDetailBean.getDisplayControlInfo().getCloseLeftTime())) {
                        Date orderDate = new SimpleDateFormat("", Locale.CHINA).parse(orderDetailBean.getDisplayControlInfo().getCloseLeftTime());
                        showTime = new SimpleDateFormat("", Locale.CHINA).format(orderDate);
                    } else {
                        if (!TextUtils.isEmpty(orderDetailBean.getOrderDetail().getOrderTime())) {
                            Date orderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(orderDetailBean.getOrderDetail().getOrderTime());
                            long nowMillis = new Date().getTime();
                            long diffSec = nowMillis - orderTime.getTime();
                            // Seconds left equal 900 minus the seconds since the order time. An
                            // order placed 200 s ago gives 700, shown as 11 minutes and 40 seconds
                            // through 700/60 and 700%60.
                            long showSec = 900 - diffSec / 1000;//十五分钟的逻辑（排除天数的差异）
                            // Above 900 means the order time is later than the device clock; below
                            // zero means the window has passed. Both get fixed text instead of a
                            // count.
                            if (showSec <= 900 && showSec >= 0) {
                                showTime = showSec / 60 + "" + showSec % 60 + "";
                            } else if (showSec > 900) {
                                //订单时间比现在还晚
                                showTime = "";
                            } else {
                                //订单时间已经过去了
                                showTime = "";
                            }
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                statusDescTv.setText("\u60a8\u7684\u8ba2\u5355\u5df2\u7ecf\u63d0\u4ea4\uff0c\u8bf7\u5728" + showTime + "\u5185\u5b8c\u6210\u652f\u4ed8\uff0c\u8d85\u65f6\u8ba2\u5355\u81ea\u52a8\u53d6\u6d88");
                statusDescTv.setVisibility(View.VISIBLE);
            }
            break;
            case "1":
            case "8": {
                // ispartner "1" swaps the header for the three-step pay row. "2" shows logistics
                // and then lottery status. Any other value shows logistics only.
                if (TextUtils.equals("1", orderDetailBean.getOrderDetail().getIspartner())) {
                    topStatusLayout.setVisibility(View.GONE);
                    bindPartnerPayStep(orderDetailBean);
                    payStepLayout.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.equals("2", orderDetailBean.getOrderDetail().getIspartner())) {
                        topStatusLayout.setVisibility(View.VISIBLE);
                        payStepLayout.setVisibility(View.GONE);
                        bindLogisticsStatus(orderDetailBean);
                        // Runs after bindLogisticsStatus, so its text replaces the logistics text
                        // and statusDescTv ends visible even if logistics had hidden it.
                        bindLotteryStatus(orderDetailBean);
                    } else {
                        topStatusLayout.setVisibility(View.VISIBLE);
                        payStepLayout.setVisibility(View.GONE);
                        bindLogisticsStatus(orderDetailBean);
                    }
                }
            }
            break;
            case "2": {
                topStatusLayout.setVisibility(View.VISIBLE);
                payStepLayout.setVisibility(View.GONE);
                logisticsLayout.setVisibility(View.GONE);

                // Refunded orders show the refund time; status "5" below uses the refund creation
                // time. A null time becomes an empty suffix.
                String refundDate = orderDetailBean.getRefundInfo().getRefundtime() == null ? "" : orderDetailBean.getRefundInfo().getRefundtime();
                statusDescTv.setText("" + refundDate);
                statusDescTv.setVisibility(View.VISIBLE);
            }
            break;
            case "4": {
                topStatusLayout.setVisibility(View.VISIBLE);
                payStepLayout.setVisibility(View.GONE);
                logisticsLayout.setVisibility(View.GONE);
                statusDescTv.setText("");
                statusDescTv.setVisibility(View.VISIBLE);
            }
            break;
            case "5": {
                topStatusLayout.setVisibility(View.VISIBLE);
                payStepLayout.setVisibility(View.GONE);
                logisticsLayout.setVisibility(View.GONE);

                String refundDate = orderDetailBean.getRefundInfo().getRefundCreatetime() == null ? "" : orderDetailBean.getRefundInfo().getRefundCreatetime();
                statusDescTv.setText("" + refundDate);
                statusDescTv.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;

        }

    }

    /**
     * 绑定支付步骤
     */
    private void bindPartnerPayStep(ProjectOrderDetailBean orderDetailBean) {
        stepOneTv.setTextColor(getResources().getColor(R.color.training_order_detail_white));
        stepOneIcon.setVisibility(View.GONE);

        // Highlight colour plus icon marks the step that can be tapped now. Step one is always
        // drawn in the plain style with no icon.
        if ((orderBean.getDisplayControlInfo().getTag() & 2L) > 0) {
            stepTwoTv.setTextColor(getResources().getColor(R.color.common_c1));
            stepTwoIcon.setVisibility(View.VISIBLE);
        } else {
            stepTwoTv.setTextColor(getResources().getColor(R.color.training_order_detail_white));
            stepTwoIcon.setVisibility(View.GONE);
        }

        // Step three's label depends on whether the project is a deposit project (isDeposit 1).
        if (orderBean.getProjectInfo().getIsDeposit() == 1) {
            stepThreeTv.setText("");
        } else {
            stepThreeTv.setText("");
        }
        // Step three is highlighted only when tag bit 1 is set and leftpayable is "1"; every other
        // combination gets the plain style.
        if ((orderBean.getDisplayControlInfo().getTag() & 1L) > 0) {
            if (TextUtils.equals("1", orderDetailBean.getDisplayControlInfo().getLeftpayable())) {
                stepThreeTv.setTextColor(getResources().getColor(R.color.common_c1));
                stepThreeIcon.setVisibility(View.VISIBLE);
            } else {
                stepThreeTv.setTextColor(getResources().getColor(R.color.training_order_detail_white));
                stepThreeIcon.setVisibility(View.GONE);
            }
        } else {
            stepThreeTv.setTextColor(getResources().getColor(R.color.training_order_detail_white));
            stepThreeIcon.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定抽奖状态提示
     */
    private void bindLotteryStatus(ProjectOrderDetailBean orderDetailBean) {
        // Builds the lottery line as the code, three spaces, then the status name; more text is
        // added when the project progress is "4".
        LotteryStatusBean lotteryStatusBean = orderDetailBean.getOrderDetail().getLottery();
        StringBuilder builder = new StringBuilder();
        builder.append("" + lotteryStatusBean.getCode()
                + "   " + lotteryStatusBean.getStatusName());
        if (TextUtils.equals("4", orderDetailBean.getProjectInfo().getProjectProgress())) {
            builder.append("");
        }

        statusDescTv.setText(builder.toString());
        // Only lottery status "2" changes the colour; other statuses keep whatever colour
        // statusDescTv already has.
        if (TextUtils.equals("2", lotteryStatusBean.getStatus())) {
            statusDescTv.setTextColor(getResources().getColor(R.color.training_order_detail_yellow));
        }
        statusDescTv.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定物流状态
     */
    private void bindLogisticsStatus(ProjectOrderDetailBean orderBean) {
        // Unless display is enabled and showTrackingInfo equals 1, the panel is hidden and a fixed
        // success text is shown instead.
        if (!orderBean.getDisplayControlInfo().isShow() || orderBean.getDisplayControlInfo().getShowTrackingInfo() != 1) {
            statusDescTv.setText("\u8ba2\u5355\u4ea4\u6613\u6210\u529f");
            statusDescTv.setVisibility(View.VISIBLE);
            logisticsLayout.setVisibility(View.GONE);
        } else {
            // A tracking number means tracking info is expected. Without one, the delivery time is
            // shown if present, or a not-found text.
            if (orderBean.getOrderDetail().getTrackingNumber() != null) {
                LogisticsStatusBean logisticsStatus = orderBean.getOrderDetail().getTrackInfo();
                logisticsTrackTv.setText("");
                if (logisticsStatus != null) {
                    // Delivery status codes "1" to "4" each choose their own label, and any other
                    // value gets the fallback label.
                    if (TextUtils.equals("1", logisticsStatus.getDeliveryStatus())) {
                        logisticsStatusTv.setText("");
                    } else if (TextUtils.equals("2", logisticsStatus.getDeliveryStatus())) {
                        logisticsStatusTv.setText("");
                    } else if (TextUtils.equals("3", logisticsStatus.getDeliveryStatus())) {
                        logisticsStatusTv.setText("");
                    } else if (TextUtils.equals("4", logisticsStatus.getDeliveryStatus())) {
                        logisticsStatusTv.setText("");
                    } else {
                        logisticsStatusTv.setText("");
                    }

                    // Only the first tracking detail entry is shown, as the latest line; an empty
                    // or null list shows fixed text.
                    if (logisticsStatus.getUserTrackingStatusDetails() != null
                            && logisticsStatus.getUserTrackingStatusDetails().size() > 0) {

                        logisticsTrackDetailTv.setText(((LogisticsItemBean) logisticsStatus.getUserTrackingStatusDetails().get(0)).getStatus());
                    } else {
                        logisticsTrackDetailTv.setText("");
                    }
                } else {
                    logisticsStatusTv.setText("");
                    logisticsTrackDetailTv.setText("\u67e5\u8be2\u4e0d\u5230\u76f8\u5e94\u7684\u7269\u6d41\u4fe1\u606f");
                }
            } else {
                if (orderBean.getOrderDetail().getDeliveryTime() != null) {
                    logisticsStatusTv.setText("");
                    logisticsTrackTv.setText("");
                    logisticsTrackDetailTv.setText("" + orderBean.getOrderDetail().getDeliveryTime() + "");
                } else {
                    logisticsStatusTv.setText("");
                    logisticsTrackDetailTv.setText("\u67e5\u8be2\u4e0d\u5230\u53d1\u8d27\u65f6\u95f4\u4fe1\u606f");
                }
            }
            // When tracking display is on, the panel takes the place of the status description in
            // every branch above.
            logisticsLayout.setVisibility(View.VISIBLE);
            statusDescTv.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定项目信息
     */
    public void bindProjectInfo(ProjectOrderDetailBean orderBean) {
        projectLayout.setVisibility(View.VISIBLE);
        projectName.setText(orderBean.getProjectInfo().getProjectName());
        // Bit 1 of the order detail tag (a different field from the display control tag) hides the
        // price; otherwise the support item name and the currency symbol plus order cost are
        // shown.
        if ((orderBean.getOrderDetail().getTag() & 1) == 1) {
            projectContent.setText("");
            projectMoney.setVisibility(View.GONE);
        } else {
            projectContent.setText("" + orderBean.getProjectInfo().getSupportItemName());
            projectMoney.setText(AppUtils.getCurrencySymbol() + orderBean.getOrderDetail().getOrderCost().toString());
            projectMoney.setVisibility(View.VISIBLE);
        }
        projectEndTime.setText("\u9879\u76ee\u7ed3\u675f\u65f6\u95f4\uff1a" + orderBean.getProjectInfo().getProjectEndDate());
        projectNum.setText("" + orderBean.getOrderDetail().getNum());

        // The loading drawable is used as the placeholder while the mobile picture loads into the
        // drawee view.
        ImageLoader2.displayImage(orderBean.getOrderDetail().getMobilePic(), projectIcon, R.drawable.loading);
    }

    /**
     * 绑定地址信息
     */
    public void bindAddressInfo(ProjectOrderDetailBean orderDetailBean) {
        // Cleared first so that each rebind, including the one after an address result, works
        // needAddress out again from the current bean.
        needAddress = false;
        // The address section is shown when order tag bit 1 is set, or when both needAddr and
        // ispartner are "1"; other orders show only whichever receiver fields are filled.
        if ((orderDetailBean.getOrderDetail().getTag() & 1) == 1
                || (TextUtils.equals("1", orderDetailBean.getOrderDetail().getNeedAddr()) && TextUtils.equals("1", orderDetailBean.getOrderDetail().getIspartner()))) {
            personInfoLayout.setVisibility(View.VISIBLE);
            // 地址 信息
            if (ValidationUtil.isEmpty(orderDetailBean.getUserInfo().getReceiveaddr())) {
                // 没有输入收件地址 就提示用户 输入地址
                editAddressTips.setText(getString(R.string.training_order_detail_view_address_tips));
                // The back prompt is armed only when the address is empty, project progress is not
                // "4", and a lottery exists with status "2" or "0".
                if (!TextUtils.equals("4", orderDetailBean.getProjectInfo().getProjectProgress())
                        && orderDetailBean.getOrderDetail().getLottery() != null
                        && (TextUtils.equals("2", orderDetailBean.getOrderDetail().getLottery().getStatus())
                        || TextUtils.equals("0", orderDetailBean.getOrderDetail().getLottery().getStatus()))) {
                    needAddress = true;
                }
                personAddressLayout.setVisibility(View.GONE);
                personNoAddressLayout.setVisibility(View.VISIBLE);
            } else {
                personAddressLayout.setVisibility(View.VISIBLE);
                personNoAddressLayout.setVisibility(View.GONE);
                personName.setVisibility(View.VISIBLE);
                personName.setText(orderDetailBean.getUserInfo().getReceiver());
                // Phone and address rows become visible only when filled; they are not hidden in
                // this branch.
                if (!TextUtils.isEmpty(orderDetailBean.getUserInfo().getReceivemobile())) {
                    personPhone.setText(AppUtils.formatMobile(orderDetailBean.getUserInfo().getReceivemobile()));
                    personPhone.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(orderDetailBean.getUserInfo().getReceiveaddr())) {
                    personAddr.setText(orderDetailBean.getUserInfo().getReceiveaddr());
                    personAddr.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // address
            personAddressLayout.setVisibility(View.GONE);
            personNoAddressLayout.setVisibility(View.GONE);
            // Each filled field shows its own row and also switches on both enclosing layouts, so
            // any single non-empty field is enough to show the block.
            if (!TextUtils.isEmpty(orderDetailBean.getUserInfo().getReceiver())) {
                personName.setText(orderDetailBean.getUserInfo().getReceiver());
                personName.setVisibility(View.VISIBLE);
                personAddressLayout.setVisibility(View.VISIBLE);
                personInfoLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(orderDetailBean.getUserInfo().getReceivemobile())) {
                personPhone.setText(AppUtils.formatMobile(orderDetailBean.getUserInfo().getReceivemobile()));
                personPhone.setVisibility(View.VISIBLE);
                personAddressLayout.setVisibility(View.VISIBLE);
                personInfoLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(orderDetailBean.getUserInfo().getReceiveaddr())) {
                personAddr.setText(orderDetailBean.getUserInfo().getReceiveaddr());
                personAddr.setVisibility(View.VISIBLE);
                personAddressLayout.setVisibility(View.VISIBLE);
                personInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定订单备注信息
     */
    private void bindRemarks(ProjectOrderDetailBean orderBean) {
        List<RemarkItem> remarks = new ArrayList<>();
        // The remark is a JSON object string; each non-empty key becomes a row with the key as
        // label and its optString value. For example, {"a":"b"} gives one row a to b.
        String remarkStr = orderBean.getOrderDetail().getRemark();
        // order 备注信息
        if (remarkStr != null) {
            try {
                JSONObject remark = new JSONObject(remarkStr);
                Iterator<String> it = remark.keys();
                String key = null;
                String value = null;
                while (it.hasNext()) {
                    key = it.next();
                    value = remark.optString(key);
                    if (!ValidationUtil.isEmpty(key)) {
                        remarks.add(new RemarkItem(key, value));
                    }
                }
            } catch (JSONException e) {
                Logger.error(e.getLocalizedMessage());
            }
        }
        if (remarks.size() > 0) {
            if (personAddressLayout.getVisibility() == View.VISIBLE || personNoAddressLayout.getVisibility() == View.VISIBLE) {
                // 上面有显示地址的内容，显示一条分割线
                remarkHeaderLine.setVisibility(View.VISIBLE);
            }
            // Vertical scrolling is turned off so the list lays out all its rows inside the page
            // and leaves scrolling to the outer content.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            remarkList.setLayoutManager(layoutManager);

            RemarkAdapter adapter = new RemarkAdapter(this, remarks);
            DividerItemDecoration2 itemDecoration = new DividerItemDecoration2(this, DividerItemDecoration2.VERTICAL);
            itemDecoration.setDivider(getResources().getDrawable(R.drawable.training_order_reamrk_divider));
            itemDecoration.setVerticalInsets(15, 15);
            remarkList.addItemDecoration(itemDecoration);
            remarkList.setAdapter(adapter);
            remarkList.setVisibility(View.VISIBLE);
            // Remarks alone also show the outer info container, even when bindAddressInfo left it
            // hidden.
            personInfoLayout.setVisibility(View.VISIBLE);
        } else {
            remarkList.setVisibility(View.GONE);
            remarkHeaderLine.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定付款信息
     */
    public void bindPaymentInfo(ProjectOrderDetailBean orderBean) {
        // Parallel lists of label and value; only non-empty pay fields are added, so indexes stay
        // paired and missing fields leave no blank rows.
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        if (!TextUtils.isEmpty(orderBean.getPayInfo().getPaytypename())) {
            titles.add("");
            values.add(orderBean.getPayInfo().getPaytypename());
        }
        if (!TextUtils.isEmpty(orderBean.getPayInfo().getPayno())) {
            titles.add("");
            values.add(orderBean.getPayInfo().getPayno());
        }
        if (!TextUtils.isEmpty(orderBean.getPayInfo().getPaytime())) {
            titles.add("");
            values.add(orderBean.getPayInfo().getPaytime());
        }
        // Cleared before rebuilding so repeated loads do not stack rows.
        stage1Layout.removeAllViews();
        // Partner orders get a status row first; pay status "0" or "5" is drawn in red, and any
        // other status in the normal text colour.
        if (TextUtils.equals("1", orderBean.getOrderDetail().getIspartner())) {
            LinearLayout paymentStatusInfo = (LinearLayout) View.inflate(this,
                    R.layout.training_left_right_tv, null);
            TextView paymentTitle = (TextView) paymentStatusInfo.findViewById(R.id.left_tv);
            TextView paymentStatus = (TextView) paymentStatusInfo.findViewById(R.id.right_tv);
            paymentTitle.setText(orderBean.getPayInfo().getTitle());
            paymentStatus.setText(orderBean.getPayInfo().getStatusname());

            paymentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            paymentStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            paymentTitle.setTextColor(getResources().getColor(R.color.common_c2));
            if ("0".equals(orderBean.getPayInfo().getStatus())
                    || "5".equals(orderBean.getPayInfo().getStatus())) {
                paymentStatus.setTextColor(getResources().getColor(R.color.order_red));
            } else {
                paymentStatus.setTextColor(getResources().getColor(R.color.common_c3));
            }
            stage1Layout.addView(paymentStatusInfo);
        }
        // Adds the collected pairs after the optional status row; addInfoRow skips only null
        // values.
        int i = 0;
        while (i < titles.size()) {
            addInfoRow(stage1Layout, titles.get(i), values.get(i));
            i++;
        }
        stage1Layout.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定全款签署信息
     */
    public void bindSignInfo(ProjectOrderDetailBean orderBean) {
        // Shown only for partner orders (ispartner "1"): a 0.5 dp divider followed by the sign
        // title and status row.
        stage2Layout.removeAllViews();
        if (TextUtils.equals("1", orderBean.getOrderDetail().getIspartner())) {
            View fgLine = new View(this);
            fgLine.setBackgroundColor(getResources().getColor(R.color.common_c6));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    AppUtils.dp2px(this, 0.5));
            fgLine.setLayoutParams(layoutParams);
            stage2Layout.addView(fgLine);

            LinearLayout paymentStatusInfo = (LinearLayout) View.inflate(this,
                    R.layout.training_left_right_tv, null);
            TextView paymentTitle = (TextView) paymentStatusInfo.findViewById(R.id.left_tv);

            TextView paymentStatus = (TextView) paymentStatusInfo.findViewById(R.id.right_tv);
            paymentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            paymentStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            paymentTitle.setText(orderBean.getPayInfo().getSignTitle());
            paymentStatus.setText(orderBean.getPayInfo().getSignStatusName());
            paymentTitle.setTextColor(getResources().getColor(R.color.common_c2));
            // Grey when the remaining payment is unpaid (leftstatus "0") and not payable;
            // otherwise red until signStatus is "2", then grey.
            if (TextUtils.equals("0", orderBean.getPayInfo().getLeftstatus())
                    && !TextUtils.equals("1", orderBean.getDisplayControlInfo().getLeftpayable())) {
                paymentStatus.setTextColor(getResources().getColor(R.color.common_c3));
            } else {
                if (!TextUtils.equals(orderBean.getPayInfo().getSignStatus(), "2")) {
                    paymentStatus.setTextColor(getResources().getColor(R.color.order_red));
                } else {
                    paymentStatus.setTextColor(getResources().getColor(R.color.common_c3));
                }
            }
            stage2Layout.addView(paymentStatusInfo);
            stage2Layout.setVisibility(View.VISIBLE);
        } else {
            stage2Layout.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定尾款信息
     */
    public void bindLeftPayInfo(ProjectOrderDetailBean orderBean) {
        stage3Layout.removeAllViews();
        // Shown only for partner orders that have both a remaining-payment title and status name;
        // otherwise the section is hidden.
        if (TextUtils.equals("1", orderBean.getOrderDetail().getIspartner())) {
            if (!TextUtils.isEmpty(orderBean.getPayInfo().getLefttitle())
                    && !TextUtils.isEmpty(orderBean.getPayInfo().getLeftstatusname())) {
                View fgLine = new View(this);
                fgLine.setBackgroundColor(getResources().getColor(R.color.common_c6));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        AppUtils.dp2px(this, 0.5));
                fgLine.setLayoutParams(layoutParams);

                LinearLayout paymentStatusInfo = (LinearLayout) View.inflate(this,
                        R.layout.training_left_right_tv, null);
                TextView title = (TextView) paymentStatusInfo.findViewById(R.id.left_tv);
                TextView status = (TextView) paymentStatusInfo.findViewById(R.id.right_tv);

                title.setText(orderBean.getPayInfo().getLefttitle());
                status.setText(orderBean.getPayInfo().getLeftstatusname());

                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                title.setTextColor(getResources().getColor(R.color.common_c2));

                // Red marks the remaining payment as payable now (leftpayable "1"); any other
                // value uses the normal colour.
                if ("1".equals(orderBean.getDisplayControlInfo().getLeftpayable())) {
                    status.setTextColor(getResources().getColor(R.color.order_red));
                } else {
                    status.setTextColor(getResources().getColor(R.color.common_c3));
                }
                stage3Layout.addView(paymentStatusInfo);

                String[] titles = {"", ""};
                String[] values = {orderBean.getPayInfo().getLeftpaytypename(),
                        orderBean.getPayInfo().getLeftpaytime()};
                // Two rows (pay type and pay time) by default, or three when a pay number exists,
                // placed between them; addInfoRow drops any null value.
                if (orderBean.getPayInfo().getLeftpayno() != null) {
                    titles = new String[]{"", "",
                            ""};
                    values = new String[]{orderBean.getPayInfo()
                            .getLeftpaytypename(),
                            orderBean.getPayInfo().getLeftpayno(),
                            orderBean.getPayInfo().getLeftpaytime()};
                }
                int i = 0;
                while (i < titles.length) {
                    addInfoRow(stage3Layout, titles[i], values[i]);
                    i++;
                }
                stage3Layout.setVisibility(View.VISIBLE);
            } else {
                stage3Layout.setVisibility(View.GONE);
            }
        } else {
            stage3Layout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定订单支付结算金额
     */
    public void bindOrderCost(ProjectOrderDetailBean orderBean) {
        // Unpaid orders (status "0") show the order cost, and all other statuses show the really
        // paid cost; only the label differs between partner and other orders.
        if (TextUtils.equals("0", orderBean.getOrderDetail().getStatus())) {
            totalCountNameTv.setText("");
            totalCountTv.setText(AppUtils.getCurrencySymbol() + orderBean.getOrderDetail().getOrderCost());
        } else if (TextUtils.equals("4", orderBean.getOrderDetail().getStatus())) {
            totalCountNameTv.setText("");
            totalCountTv.setText(AppUtils.getCurrencySymbol() + orderBean.getOrderDetail().getRealPaiedCost());
        } else {
            if (TextUtils.equals("1", orderBean.getOrderDetail().getIspartner())) {
                totalCountNameTv.setText("");
            } else {
                totalCountNameTv.setText("");
            }
            totalCountTv.setText(AppUtils.getCurrencySymbol()
                    + orderBean.getOrderDetail().getRealPaiedCost());
        }
        totalCountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Collects action labels by display tag bit in a fixed order: 1 pay, 2 contract, 8 tracking,
     * 0x10 lottery rule, 0x20 lottery result, exchange, 0x40 refund apply, 0x80 refund explain, 4
     * delete. That list order is the button order.
     */
    private void bindOperateButtons(ProjectOrderDetailBean orderBean) {
        long tag = orderBean.getDisplayControlInfo().getTag();
        bottomLayout.setVisibility(View.GONE);
        operateTips = new ArrayList<String>();

        if ((tag & 1L) > 0) {
            operateTips.add(orderBean.getDisplayControlInfo().getPayTips());
        }
        if ((tag & 2L) > 0) {
            operateTips.add(orderBean.getDisplayControlInfo().getMyContractTips());
        }
        if ((tag & 8L) > 0) {
            operateTips.add(orderBean.getDisplayControlInfo().getTrackingInfoTips());
        }
        if ((tag & 0x10L) > 0) {
            operateTips.add(orderBean.getDisplayControlInfo().getLotteryRuleTips());
        }
        if ((tag & 0x20L) > 0) {
            operateTips.add(orderBean.getDisplayControlInfo().getLotteryResultTips());
        }
        if (orderBean.getOrderDetail().isSupportExchange()){
            operateTips.add("");
        }
        if ((tag & 0x40L) > 0) {
            operateTips.add(orderBean.getDisplayControlInfo().getRefundApplyTips());
        }
        if ((tag & 0x80L) > 0) {
            operateTips.add(orderBean.getDisplayControlInfo().getRefundExplaTips());
        }
        if ((tag & 4L) > 0) {
            operateTips.add(orderBean.getDisplayControlInfo().getDeleteOrderTips());
        }

        // Example: tag 0x45 (0x40|4|1) gives pay, refund apply and delete, which is three buttons
        // and no "more". Five actions would show two buttons plus "more".
        if (operateTips.size() > 3) {
            firstBtn.setText(operateTips.get(0));
            // The first button is green only when it carries the pay or contract label, and grey
            // otherwise.
            if (TextUtils.equals(orderBean.getDisplayControlInfo().getPayTips(), operateTips.get(0))
                    || TextUtils.equals(orderBean.getDisplayControlInfo().getMyContractTips(), operateTips.get(0))) {
                firstBtn.setBackgroundResource(R.drawable.training_order_operate_green_bg);
            } else {
                firstBtn.setBackgroundResource(R.drawable.training_order_operate_gray_bg);
            }
            secondBtn.setText(operateTips.get(1));
            firstBtn.setVisibility(View.VISIBLE);
            secondBtn.setVisibility(View.VISIBLE);
            thirdBtn.setVisibility(View.GONE);
            moreTv.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            // With one to three actions, extra buttons are hidden first and then revealed by
            // count; none at all hides the bar.
            if (operateTips.size() > 0) {
                firstBtn.setText(operateTips.get(0));
                firstBtn.setVisibility(View.VISIBLE);
                secondBtn.setVisibility(View.GONE);
                thirdBtn.setVisibility(View.GONE);
                if (operateTips.size() > 1) {
                    secondBtn.setText(operateTips.get(1));
                    secondBtn.setVisibility(View.VISIBLE);
                }
                if (operateTips.size() > 2) {
                    thirdBtn.setText(operateTips.get(2));
                    thirdBtn.setVisibility(View.VISIBLE);
                }
                moreTv.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindModifyVisibility(ProjectOrderDetailBean orderBean) {
        //是否显示修改填写信息按钮
        if ("1".equals(orderBean.getDisplayControlInfo().getModifyable())) {
            modifyLayout.setVisibility(View.VISIBLE);
        } else {
            modifyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Adds a label/value row for any non-null value, including an empty one; a null value adds
     * nothing.
     */
    public void addInfoRow(LinearLayout stageLayout, String infoName, String infoValue) {
        if (infoValue != null) {
            LinearLayout inflate = (LinearLayout) View.inflate(this,
                    R.layout.training_left_right_tv, null);
            TextView tv_infoName = (TextView) inflate.findViewById(R.id.left_tv);
            TextView tv_infoValue = (TextView) inflate.findViewById(R.id.right_tv);

            tv_infoName.setText(infoName);
            tv_infoValue.setText(infoValue);
            stageLayout.addView(inflate);
        }
    }

    private void submitPayment(String paymentType,
                               int payMode, String password, float cost, String orderId) {
        String bankCard = "";
        // Only pay type "7" sends the order's bank card id; every other type sends an empty card
        // id.
        if ("7".equals(paymentType)){
            bankCard = orderBean.getOrderDetail().getBankcardId();
        }
        // Receiver, contact, address and remark come from the loaded bean, so an address chosen
        // through request 157 is included. The arguments are positional and the literal numbers
        // are passed as they stand.
        orderPresenter.payOrder(paymentType, payMode, password, orderBean.getProjectInfo().getProjectId(),
                orderBean.getProjectInfo().getSupportItemId(), null, cost, 1, 0, 0,
                orderBean.getUserInfo().getReceiver(), orderBean.getUserInfo().getReceivemobile(), null,
                orderBean.getUserInfo().getReceiveaddr(), orderBean.getUserInfo().getWechat(), 1,
                orderBean.getOrderDetail().getRemark(), orderId, null,bankCard,orderBean.getOrderDetail().getIspartner());
    }

    public void showEmptyToast() {
        ToastUtil.showToast(TrainingOrderDetailActivity.this, "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are matched here as literals, so the code passed when a screen is opened
        // must match its case.
        switch (requestCode) {
            case 125:
                // The contract step resumes only on result code 4322, not on RESULT_OK.
                if (resultCode == 4322) {
                    actionPresenter.setMode(TrainingPresenterImpl.MODE_IDENTIFY);
                }
                break;
            case 170:
                if (resultCode == RESULT_OK) {
                    orderPresenter.loadOrderDetail();
                }
                break;
            case 172:
                if (resultCode == RESULT_OK) {
                    orderPresenter.loadOrderDetail();
                }
                break;
            // The address screen returns its parts as extras; null intent or extras are ignored.
            case 157:
                if (resultCode == RESULT_OK) {
                    if (null == data) {
                        return;
                    }
                    Bundle param = data.getExtras();
                    if (null == param) {
                        return;
                    }
                    // Non-null parts are joined with no separator in the order province, city,
                    // county, address.
                    StringBuilder addressBuilder = new StringBuilder();
                    if (param.getString("province") != null) addressBuilder.append(param.getString("province"));
                    if (param.getString("city") != null) addressBuilder.append(param.getString("city"));
                    if (param.getString("county") != null) addressBuilder.append(param.getString("county"));
                    if (param.getString("address") != null) addressBuilder.append(param.getString("address"));
                    // Only changed fields are written into the local bean; the page is rebound
                    // from that bean without a reload, which also works needAddress out again.
                    if (!TextUtils.equals(addressBuilder.toString(), orderBean.getUserInfo().getReceiveaddr())) {
                        orderBean.getUserInfo().setReceiveaddr("" + addressBuilder.toString());
                    }
                    if (!TextUtils.equals(param.getString("phone"), orderBean.getUserInfo().getReceivemobile())) {
                        orderBean.getUserInfo().setReceivemobile("" + param.getString("phone"));
                    }
                    if (!TextUtils.equals(param.getString("name"), orderBean.getUserInfo().getReceiver())) {
                        orderBean.getUserInfo().setReceiver("" + param.getString("name"));
                    }
                    bindAddressInfo(orderBean);
                }
                break;
            case 168:
                if (resultCode == RESULT_OK) {
                    actionPresenter.setMode(TrainingPresenterImpl.MODE_IDENTIFY);
                }
                break;
            case 167:
                if (resultCode == RESULT_OK) {
                    actionPresenter.setMode(TrainingPresenterImpl.MODE_PAY);
                }
                break;
            case 174:
                // Result 2001 from request 174 triggers a reload with the loading state.
                if (resultCode == 2001){
                    orderPresenter.loadOrderDetail();
                    stateView.showLoading();
                }
                break;
            default:
                break;
        }
    }

    private void showMoreMenu(String[] tips) {
        // Built only once, so the items set here are the ones from the first tap; later taps reuse
        // the same popup.
        if (tipMenuPopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.training_popup_order_operate_tipmenu, null);
            TipMenuView tipMenuView = (TipMenuView) popupView.findViewById(R.id.tip_menu);
            tipMenuView.setItems(tips);
            tipMenuView.setOnItemClickListener(new TipMenuView.OnItemClickListener() {

                // Dismisses the menu first, then runs the chosen label through the same dispatch
                // the buttons use.
                @Override
                public void onItemClick(String action, int position) {
                    if (tipMenuPopup != null && tipMenuPopup.isShowing()) {
                        tipMenuPopup.dismiss();
                    }

                    handleBottomAction(action);
                }
            });

            tipMenuPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            tipMenuPopup.setContentView(popupView);
            // A background drawable is set on the popup, which the framework needs on older
            // versions for outside and back handling to work.
            tipMenuPopup.setBackgroundDrawable(new BitmapDrawable());
            tipMenuPopup.setFocusable(false);
            tipMenuPopup.setOutsideTouchable(false);
        }

        if (!tipMenuPopup.isShowing()) {
            int[] location = new int[2];
            moreTv.getLocationOnScreen(location);
            // Measuring with 0, 0 (unspecified) gives the content's natural size before it is
            // shown, so it can be positioned.
            tipMenuPopup.getContentView().measure(0, 0);
            int h = tipMenuPopup.getContentView().getMeasuredHeight();
            int w = tipMenuPopup.getContentView().getMeasuredWidth();
            // Centres the popup over moreTv and puts it just above: moreTv at x 600 with width 100
            // and popup width 200 gives x 550, and y is moreTv's top minus the popup height.
            tipMenuPopup.showAtLocation(moreTv, Gravity.NO_GRAVITY, location[0] + (moreTv.getWidth() - w) / 2, location[1] - h);
        } else {
            // A second tap on "more" while the popup is open closes it.
            tipMenuPopup.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当抽奖的订单没有填写地址点击back的时候提示
        if (needAddress && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            new TwoButtonDialog.TwoButtonDialogBuilder(this).setTitle("\u8bf7\u586b\u5199\u4e00\u4e2a\u4f60\u7684\u6536\u8d27\u5730\u5740\uff0c\u4ee5\u4fbf\u4e8e\u5728\u83b7\u5956\u540e\u5bc4\u9001\u5956\u54c1")
                    .setContent("").setLeftText("").setRightText("")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {

                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                            finish();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                            Navigator.openAddressManageForResult(0, TrainingOrderDetailActivity.this, 157);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    })
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both buttons ignore rapid taps. Confirm sends the id and action to deleteOrder, and the
     * result arrives in onOrderDeleted.
     */
    public void showConfirmAction(final String id, final String type, final String action) {
        new TwoButtonDialog.TwoButtonDialogBuilder(this).setTitle("")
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

                        orderPresenter.deleteOrder(id, action);

                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    protected void onDestroy() {
        // Detaching first means presenter callbacks that arrive later no longer reach this
        // destroyed activity.
        if (orderPresenter != null) {
            orderPresenter.detachView();
        }
        if (tipMenuPopup != null) {
            // Dismissing the popup here keeps its window from outliving the activity.
            tipMenuPopup.dismiss();
            tipMenuPopup = null;
        }
        super.onDestroy();
    }

    /**
     * 绑定签署合同提示
     */
    private void bindNotice(ProjectOrderDetailBean orderBean) {
        // Looks the views up on every bind, since initViews does not, so they are ready before
        // dismissNotice can run.
        noticeLayout = (LinearLayout) findViewById(R.id.traing_notice);
        closeNoticeIcon = (ImageView) findViewById(R.id.close_notice);
        noticeTv = (TextView) findViewById(R.id.notice_tv);
        noticeTv.setText("\u70b9\u51fb\u201c\u6211\u7684\u5408\u540c\u201d\u53bb\u7b7e\u7f72\u5408\u540c");
        // Shown when the session flag is still true (its default), pay info exists and signStatus
        // is "0"; otherwise hidden.
        if (UserSession.getFlag("orderdetailfirst", true) &&
                orderBean.getPayInfo() != null &&
                "0".equals(orderBean.getPayInfo().getSignStatus())) {
            noticeLayout.setVisibility(View.VISIBLE);
            closeNoticeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissNotice();
                }
            });
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the notice and sets the flag to false, so later bindNotice calls keep it hidden.
     */
    private void dismissNotice() {
        noticeLayout.setVisibility(View.GONE);
        UserSession.setFlag("orderdetailfirst", false);
    }

    public static final class TrainingOrderDetailConstants {
        public static final String firstValue = "";
        public static final String secondValue = "";
        public static final String thirdValue = "";
    }
}
