/*
 * Shows the order confirmation screen for a project support purchase, collects delivery, phone,
 * WeChat and remark details, and starts payment through the chosen pay mode. Each onResume calls
 * loadOrder, which asks the presenter to create the order and load the user; the PayView callbacks
 * showBuyOrder and showUser, overridden here, then fill the screen, and buildPayMethods builds one
 * row and one radio per offered pay mode. The title's right button runs submitOrder, which checks
 * the inputs, routes to bank card setup or to the balance password popup where needed, and then
 * calls doPay. doPay asks the presenter for a deposit payment or a normal payment; showPayResult
 * and showDepositPayResult pass the reply to the static launchPayment, which dispatches by mode
 * code ("1", "3", "7" or "0"). Almost all shared state lives in mPresenter fields such as payMode,
 * payAmount, buyOrder, bankcards, selectedBankcard, address, wechat and remarks, so the order of
 * these calls decides what gets sent.
 */
package com.dravilor.android.pay.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseMvpActivity;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.home.BankCardPopup;
import com.dravilor.android.home.BindLianBankCardActivity;
import com.dravilor.android.home.PayFailtureDialogActivity;
import com.dravilor.android.login.VerifyCodeLoginFragment;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity;
import com.dravilor.android.mine.settings.AddressManageActivity;
import com.dravilor.android.mine.settings.SetPayPasswordActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.pay.AlipayPayment;
import com.dravilor.android.pay.MobilePayHelper;
import com.dravilor.android.pay.a.PayContract;
import com.dravilor.android.pay.presenter.PayPresenter;
import com.dravilor.android.pay.ui.success.PaySucessDialogActivity;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.wechat.WxPayHelper;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.story.NoteAdapter;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.android.widget.password.PasswordListener;
import com.dravilor.android.widget.password.PayPasswordPopup;
import com.dravilor.android.wxapi.WXPayEntryActivity;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.AddressBean;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.PayTypeBean;
import com.dravilor.mobile.model.bean.ProjectOrderBuyBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.refresh.ThreeStrings;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单界面
 */
public class LocalPayActivity extends BaseMvpActivity<PayPresenter> implements View.OnClickListener, PayContract.PayView {
    /**
     * Pay options in on-screen order, one per distinct row container, built by buildPayMethods;
     * the option at index i owns the i-th radio, so both the radio group listener and
     * selectPayMethod turn positions into mode codes through this list. It stays null until the
     * first buildPayMethods call.
     */
    private List<PayOption> payOptions;
    /**
     * Recharge row found inside the inflated balance row in buildPayMethods rather than in
     * initViews; showBuyOrder shows it whenever the account balance is below payAmount.
     */
    LinearLayout rechargeLayout;
    private RelativeLayout rootLayout;
    private TextView centerTitleText;
    private ImageView backIcon;
    private TextView productNameText;
    private TextView costText;
    private LinearLayout weixinLayout;
    private LinearLayout bankcardLayout;
    private TextView bankcardTipsText;
    private TextView bankcardQuotaText;
    private Button rightButton;
    private TextView balanceNameText;
    private LinearLayout addressLayout;
    /**
     * Radio group whose children buildPayMethods replaces on each build with the option radios and
     * thin divider views between them.
     */
    private RadioGroup payMethodGroup;
    /**
     * The four radios are inflated fresh in buildPayMethods and given out by position in
     * payOptions, not by pay mode, so radioOne always means the first listed option.
     */
    private RadioButton radioOne;
    private RadioButton radioTwo;
    private RadioButton radioFour;
    private RadioButton radioThree;
    private LinearLayout phoneLayout;
    private LinearLayout balanceLayout;
    private LinearLayout stepLayout;
    /**
     * Prefilled from the user's phone in showUser; doPay sends its text instead of the address
     * phone whenever needsPhone is true.
     */
    private EditText phoneEdit;
    /**
     * Hidden by showUser when the user already has a WeChat id; submitOrder then falls back to
     * wechatText for the value it checks.
     */
    private EditText wechatEdit;
    private TextView depositTipsText;
    private TextView weixinNameText;
    private LinearLayout wechatLayout;
    private TextView fastDeliveryText;
    private RelativeLayout wechatRow;
    private ImageView wechatArrow;
    private TextView lianlianNameText;
    private TextView xianeText;
    private TextView wechatText;
    private TextView balanceText;
    private LinearLayout methodLayout;
    /**
     * Remark list filled by setupRemarkList; each ThreeStrings row carries a label in value1, the
     * text that collectRemarks sends in value2 and a required flag ("1" or "0") in value3.
     */
    private ListView noteList;
    private NoteAdapter noteAdapter;
    private ListHolder<ThreeStrings> noteData;
    private LinearLayout noteLayout;
    private TextView alipayNameText;
    private TextView howToWechatText;
    private TextView totalCostText;
    private TextView defaultAddrText;
    private RelativeLayout addAddrLayout;
    private LinearLayout alipayLayout;
    private TextView step1CostText;
    private TextView step2CostText;
    private TextView step1StatusText;
    private LinearLayout bankcardTipsLayout;


    /**
     * Starts both requests for the screen, the order creation and the user info load, and hands
     * them one shared DelayedRunner whose count of 2 matches the two calls made with it.
     */
    public void loadOrder() {
        DelayedRunner delay = DelayedRunner.withCountAndDelay(2, 50L);
        // payAmount is turned into text by string concatenation, so a float of 12.5 is sent as
        // "12.5" and 10 as "10.0".
        mPresenter.createOrder(mPresenter.projectId, mPresenter.supportItemId, mPresenter.payAmount+"", mPresenter.parentId ,delay);
        mPresenter.loadUserInfo(delay);
        delay.postWhenReady(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public void dismissLoading() {
    }
    @Override
    protected void initInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_pay;
    }

    /**
     * Reloads the order and user every time the screen comes back to the front, for example after
     * address management, card binding or recharge, so the balance and card views are refreshed;
     * the first-time block in showBuyOrder keeps the rest of the layout from being rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadOrder();
    }

    /**
     * Binds only the views present in activity_confirm_pay; the pay-method row views (balanceText,
     * bankcardQuotaText, bankcardTipsText and others) are inflated later in buildPayMethods and
     * stay null until then.
     */
    @Override
    protected void initViews() {
        rootLayout = findViewById(R.id.confirm_pay_root_rl);
        backIcon = findViewById(R.id.normal_title_left_iv);
        centerTitleText = findViewById(R.id.normal_title_center_tv);
        rightButton = findViewById(R.id.nomal_title_right_btn);
        addAddrLayout = findViewById(R.id.confirm_pay_add_addr_rl);
        defaultAddrText = findViewById(R.id.confirm_pay_default_addr_tv);
        productNameText = findViewById(R.id.confirm_pay_title_tv);
        costText = findViewById(R.id.confirm_pay_cost_tv);
        fastDeliveryText = findViewById(R.id.confirm_pay_fast_delivery_tv);
        payMethodGroup = findViewById(R.id.account_group_rg);
        methodLayout = findViewById(R.id.confirm_pay_method_ll);
        wechatLayout = findViewById(R.id.confirm_pay_weixinhao_ll);
        wechatRow = findViewById(R.id.confirm_pay_weixinhao_rl);
        wechatArrow = findViewById(R.id.confirm_pay_weixinhao_arrow_iv);
        wechatEdit = findViewById(R.id.confirm_pay_weixinhao_et);
        wechatText = findViewById(R.id.confirm_pay_weixinhao_tv);
        howToWechatText = findViewById(R.id.confirm_pay_howtorightweixinhao_tv);
        noteLayout = findViewById(R.id.confirm_pay_note_ll);
        xianeText = findViewById(R.id.confirm_pay_xiane_tv);
        noteList = findViewById(R.id.confirm_pay_note_lv);
        phoneLayout = findViewById(R.id.confirm_pay_phone_ll);
        phoneEdit = findViewById(R.id.confirm_pay_phone_et);
        addressLayout = findViewById(R.id.confirm_pay_address_ll);
        stepLayout = findViewById(R.id.confirm_pay_gongjianren_jieduan_ll);
        step1CostText = findViewById(R.id.confirm_pay_jieduanyi_cost_tv);
        step1StatusText = findViewById(R.id.confirm_pay_jieduanyi_status_tv);
        step2CostText = findViewById(R.id.confirm_pay_jieduaner_cost_tv);
        totalCostText = findViewById(R.id.confirm_pay_total_cost_tv);
        depositTipsText = (TextView) findViewById(R.id.confirm_pay_deposit_tips_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the launch extras into the presenter; the three ids are assigned before the "cost"
        // extra is parsed, so a missing or non-numeric cost is only logged, the ids stay set and
        // payAmount keeps its previous value.
        centerTitleText.setText("");
        try {
            Intent i = getIntent();
            mPresenter.projectId = i.getStringExtra("projectId");
            mPresenter.supportItemId = i.getStringExtra("supportItemId");
            mPresenter.parentId = i.getStringExtra("parentId");
            mPresenter.payAmount = Float.parseFloat(i.getStringExtra("cost"));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        addAddrLayout.setOnClickListener(this);
        howToWechatText.setOnClickListener(this);
        xianeText.setOnClickListener(this);
        wechatRow.setOnClickListener(this);
        // Turns the checked radio into a pay mode by its position: radio 1 reads payOptions index
        // 0, radio 2 index 1 and so on, which matches how buildPayMethods handed the radios out.
        payMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.pay_setting_1_rb:
                        // Only positions that buildPayMethods filled have their radio added to the
                        // group, so a check on radio n comes from a list with at least n options.
                        if (payOptions!=null&&payOptions.size()>0)
                        {
                            mPresenter.payMode = "" + payOptions.get(0).payType.getPayType();
                        }
                        break;
                    case R.id.pay_setting_2_rb:
                        if (payOptions!=null&&payOptions.size()>0)
                        {
                            mPresenter.payMode = "" + payOptions.get(1).payType.getPayType();
                        }
                        break;
                    case R.id.pay_setting_3_rb:
                        if (payOptions!=null&&payOptions.size()>0)
                        {
                            mPresenter.payMode = "" + payOptions.get(2).payType.getPayType();
                        }
                        break;
                    case R.id.pay_setting_4_rb:
                        if (payOptions!=null&&payOptions.size()>0)
                        {
                            mPresenter.payMode = "" + payOptions.get(3).payType.getPayType();
                        }
                        break;
                }

                // Logs one analytics event for the mode now in payMode; the existing comments
                // label the modes, and any other code logs nothing.
                if ("1".equals(mPresenter.payMode)) {
                    // 支付宝
                    MobclickAgent.onEvent(LocalPayActivity.this, "project_5_3_3");
                } else if ("3".equals(mPresenter.payMode)) {
                    //微信
                    MobclickAgent.onEvent(LocalPayActivity.this, "project_5_3_4");
                } else if ("7".equals(mPresenter.payMode)) {
                    // 连连
                    MobclickAgent.onEvent(LocalPayActivity.this, "project_5_3_5");
                } else if ("0".equals(mPresenter.payMode)) {
                    // 钱包
                    MobclickAgent.onEvent(LocalPayActivity.this, "project_5_3_6");
                }

            }
        });
    }

    /**
     * Handles every click on the screen and on the pay rows, with a fast-click guard first;
     * pay-row clicks call selectPayMethod, which checks a radio, and the group listener then sets
     * payMode, so payMode never changes directly here.
     */
    @Override
    public void onClick(final View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        String payType = null;
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                MobclickAgent.onEvent(this, "LocalPay_backBtn_v2");
                finish();
                break;
            case R.id.confirm_pay_add_addr_rl:
                // A follow order that already carries a server-side address cannot get a new
                // address while isNotModifiable holds; the user sees a one-button notice and the
                // address screen is not opened.
                if (isPartnerFollowing() && getAddrInfo() != null && !isNotModifiable()) {
                    new SingleButtonDialog.DialogBuilder(this).setTitle("").setBtnString("")
                            .setContent("只有进行中的项目才能修改订单信息")
                            .setAutoLinkMask(0)
                            .setCallback(new FullScreenDialog.DialogListener() {
                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public void onHideClick(DialogFragment fragment) {
                                    fragment.dismiss();
                                }
                            }).show();
                    return;
                }
                // Request code 108 is matched in onActivityResult, where the picked address is
                // shown and either sent to the server or kept in the presenter.
                Intent addrIntent = new Intent(this, AddressManageActivity.class);
                addrIntent.putExtra("where", 0);
                startActivityForResult(addrIntent, 108);
                MobclickAgent.onEvent(this, "project_5_3_1");
                break;
            case R.id.nomal_title_right_btn:
                // Each pay action waits for the order to load, since submitOrder and the pay rows
                // read buyOrder and its item without further null checks.
                if (mPresenter.buyOrder == null) {
                    return;
                }
                // submitOrder runs all input checks itself, so this click only needs the loaded
                // order.
                submitOrder();
                MobclickAgent.onEvent(this, "project_5_3_12");
                break;
            case R.id.confirm_pay_alipay_ll:
                if (mPresenter.buyOrder == null) {
                    return;
                }
                payType = "1";
                selectPayMethod(payType);
                break;
            case R.id.confirm_pay_weixin_ll:
                if (mPresenter.buyOrder == null) {
                    return;
                }
                payType = "3";
                selectPayMethod(payType);
                break;
            case R.id.confirm_pay_balance_ll:
                if (mPresenter.buyOrder == null) {
                    return;
                }
                payType = "0";
                selectPayMethod(payType);
                break;
            case R.id.confirm_pay_recharge_ll:
                if (mPresenter.buyOrder == null) {
                    return;
                }
                // Opens recharge or card binding through rechargeIfNeeded, depending on whether a
                // bound card exists and the balance is short.
                rechargeIfNeeded();
                break;
            case R.id.confirm_pay_yinghangka_ll:
                if (mPresenter.buyOrder == null) {
                    return;
                }
                payType = "7";
                selectPayMethod(payType);
                break;
            case R.id.confirm_pay_yinghangka_tips_ll:
                if (mPresenter.buyOrder == null) {
                    return;
                }
                // For items that are not deposit orders the tips row opens the card picker when
                // cards exist, or selects bank card mode "7" when none do; deposit items change
                // nothing, but the analytics event is still logged.
                if (mPresenter.buyOrder.getItem() != null) {
                    if (!"1".equals(mPresenter.buyOrder.getItem().getIsDeposit())) {
                        if (mPresenter.bankcards != null && mPresenter.bankcards.size() > 0) {
                            showBankcardPicker(rootLayout, mPresenter.bankcards);
                        }
                        else
                        {
                            selectPayMethod("7");
                        }
                    }
                }
                MobclickAgent.onEvent(this, "project_5_3_7");
                break;
            case R.id.confirm_pay_xiane_tv:
                Intent intent = new Intent(this, UrlActivity.class);
                // The quota explanation URL comes from Config with the built-in constant as
                // fallback.
                intent.putExtra("url", Config.getString("bank_quota_explain", AppConstants.BANK_QUOTA_EXPLAIN_URL));
                intent.putExtra("title", "");
                startActivity(intent);
                MobclickAgent.onEvent(this, "project_5_3_2");
                break;
            case R.id.confirm_pay_weixinhao_rl://项目设置微信号
                // The row is only clickable to some effect when the user already has a WeChat id,
                // which showUser also uses to make the row visible.
                if (mPresenter.user != null && !TextUtils.isEmpty(mPresenter.user.getWechat())) {
                    Navigator.openProfileEdit(mPresenter.user.getWechat(), "1");
                }
                break;
            case R.id.confirm_pay_howtorightweixinhao_tv:
                Navigator.openUrlWithHeader(Config.getString("wechat_explain", AppConstants.WECHAT_EXPLAIN_URL), "");
                break;
            default:
                break;
        }
    }

    /**
     * Handles two returns: 108 from address management and 158 from bank card binding; any other
     * request code is ignored after the base call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 108:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // The extras are read as strings; a missing key simply gives null,
                            // which then shows up in the displayed text.
                            String addrID = bundle.getString("");
                            String name = bundle.getString("name");
                            String phone = bundle.getString("phone");
                            String addr = bundle.getString("address");
                            String province = bundle.getString("province");
                            String city = bundle.getString("city");
                            String county = bundle.getString("county");
                            // Region text is joined without separators and put before the street,
                            // so province "A", city "B", blank county and street "X" give "AB X";
                            // a blank province skips the whole prefix even when a city is set.
                            if (!ValidationUtil.isBlank(province)) {
                                String region = province;
                                if (!ValidationUtil.isBlank(city)) {
                                    region = region + city;
                                }
                                if (!ValidationUtil.isBlank(county)) {
                                    region = region + county;
                                }
                                addr = region + " " + addr;
                            }
                            defaultAddrText.setText(name + "  " + phone + "\n" + addr);

                            // For a follow order that already has a server address the change is
                            // sent at once through changeOrderInfo; otherwise it is only kept in
                            // mPresenter.address, which doPay reads at payment time.
                            if (isPartnerFollowing() && getAddrInfo() != null) {
                                mPresenter.changeOrderInfo(mPresenter.parentId, name, phone, addr);
                            } else {
                                AddressBean addressBean = new AddressBean();
                                addressBean.setId(addrID);
                                addressBean.setName(name);
                                addressBean.setTel(phone);
                                addressBean.setAddressDetail(addr);
                                addressBean.setProvince(province);
                                addressBean.setCity(city);
                                addressBean.setCounty(county);
                                mPresenter.address = addressBean;
                            }
                        }
                    }
                }
                break;
            case 158:
                // Binding success is signalled by BindLianBankCardActivity.BIND_RESULT_CODE rather
                // than RESULT_OK, and the card comes back as a serializable extra.
                if (resultCode == BindLianBankCardActivity.BIND_RESULT_CODE && data != null) {
                    BankcardBean bankcardBean = (BankcardBean) data.getSerializableExtra("bankcardBean");
                    if (bankcardBean != null) {
                        if (mPresenter.bankcards == null) {
                            mPresenter.bankcards = new ArrayList<BankcardBean>();
                        }
                        // The new card is appended to the presenter's list so the next
                        // showBuyOrder keeps it (that method only takes the server list when this
                        // one is null or empty), then shown, selected and its mode radio checked.
                        mPresenter.bankcards.add(bankcardBean);
                        showBankcard(bankcardBean);
                        selectPayMethod("7");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 首次显示订单
     *
     * @param order
     */
    @Override
    public void showBuyOrder(ProjectOrderBuyBean order) {
        // Everything in this block runs only while mPresenter.buySuccessCount is 0; the bank card,
        // balance and tips parts below run on every call, including the reloads from onResume.
        if (mPresenter.buySuccessCount == 0) {

            List<PayTypeBean> beans = order.getPayTypeList();
            // A null pay type list is treated as empty; with no options payMode keeps its previous
            // value.
            buildPayMethods(null != beans ? beans : new ArrayList<PayTypeBean>());
            if (payOptions.size() > 0) {
                // The first listed option becomes the default mode directly, without going through
                // the radio listener, so no analytics event is logged for it.
                mPresenter.payMode = ""+payOptions.get(0).payType.getPayType();
            }

            ProjectOrderBuyBean.ItemBean item = order.getItem();
            //订单基本信息
            if (item != null) {
                productNameText.setText(item.getName());
                // A server cost of 0 with an equal total means the amount from the launch intent
                // is used for both; otherwise the server cost replaces payAmount. Intent 30 with
                // server cost 0 and total 0 gives 30 for both; a server cost of 25 sets payAmount
                // to 25.
                if (0 == item.getCost() && item.getTotalCost() == item.getCost())
                {
                    order.getItem().setCost(mPresenter.payAmount);
                    order.getItem().setTotalCost(mPresenter.payAmount);
                }
                else
                {
                    mPresenter.payAmount = (float) order.getItem().getCost();
                }
                costText.setText(String.format(AppUtils.getCurrencySymbol() + "", item.getTotalCost()));
                totalCostText.setText(String.format(""+AppUtils.getCurrencySymbol()+"", item.getCost()));
                //快递
                if (2 == item.getDeliveryPoint()) {
                    fastDeliveryText.setVisibility(View.VISIBLE);
                } else {
                    fastDeliveryText.setVisibility(View.GONE);
                }
                // Picks the default address: a single entry is used as is, from several the first
                // with isdefault "1" wins, falling back to the first entry; a null or empty list
                // leaves none.
                List<AddressBean> addrs = order.getAddressList();
                AddressBean defaultAddress = null;
                if (addrs != null && !(addrs != null && addrs.size() == 0)) {
                    if (addrs.size() == 1) {
                        defaultAddress = addrs.get(0);
                    } else {
                        for (AddressBean bean : addrs) {
                            String isDefault = bean.getIsdefault();
                            if ("1".equals(isDefault)) {
                                defaultAddress = bean;
                                break;
                            }
                        }
                        if (defaultAddress == null) {
                            defaultAddress = addrs.get(0);
                        }
                    }
                }

                if (isAddressShown()) {
                    addressLayout.setVisibility(View.VISIBLE);

                    // A follow order with a server address shows that address but does not put it
                    // into mPresenter.address; other cases show the picked default and store it
                    // for doPay.
                    if (isPartnerFollowing()
                            && getAddrInfo() != null) {
                        ProjectOrderBuyBean.Addr addr = getAddrInfo();
                        if (addr != null) {
                            String name = addr.getReceiver();
                            String phone = addr.getReceivemobile();
                            String street = addr.getReceiveaddr();
                            defaultAddrText.setText(name + "  " + phone + "\n" + street);
                        }
                    } else if (defaultAddress != null){
                        String name = defaultAddress.getName();
                        String phone = defaultAddress.getTel();
                        String addr = defaultAddress.getAddressDetail();
                        defaultAddrText.setText(name + "  " + phone + "\n" + addr);
                        mPresenter.address = defaultAddress;
                    }
                } else {
                    // New-partner orders keep their address hidden but still store the default for
                    // doPay when the item needs one; otherwise the phone field appears when
                    // needsPhone holds.
                    addressLayout.setVisibility(View.GONE);
                    if (isNewPartnerOrder() && needsAddress()) {
                        if (defaultAddress != null) {
                            mPresenter.address = defaultAddress;
                        }
                    } else if (needsPhone()) {
                        phoneLayout.setVisibility(View.VISIBLE);
                    }

                }


                // The WeChat input shows only when the item needs a WeChat id; partner items get a
                // different hint.
                if ("1".equals(item.getNeedWechat())) {
                    //可填写微信
                    wechatLayout.setVisibility(View.VISIBLE);
                    if (isPartner()) {
                        wechatEdit.setHint("留下您本人的微信号，加入共建大家庭吧");
                    } else {
                        wechatEdit.setHint("请输入您的微信号");
                    }
                } else {

                    //其他情况隐藏
                    wechatLayout.setVisibility(View.GONE);
                }

                // Remarks apply only to orders without a parent id, the same condition submitOrder
                // uses before collecting them.
                if (TextUtils.isEmpty(mPresenter.parentId)) {
                    noteLayout.setVisibility(View.VISIBLE);
                    setupRemarkList(item.getDefaultRemark());
                }
                else
                {
                    noteLayout.setVisibility(View.GONE);
                }

                List<ProjectOrderBuyBean.StepBean> stepBeans = order.getStep();
                // The stage row needs at least two steps and shows only the first two; nowStep "1"
                // marks the current stage, and the status text shows only when the second stage is
                // current.
                if (stepBeans != null && stepBeans.size() > 1) {
                    stepLayout.setVisibility(View.VISIBLE);
                    step1CostText.setText(stepBeans.get(0).getName());
                    step2CostText.setText(stepBeans.get(1).getName());
                    if ("1".equals(stepBeans.get(0).getNowStep())) {
                        //第一阶段正在做支持
                        step1CostText.setTextColor(Color.parseColor(""));
                        step2CostText.setTextColor(Color.parseColor(""));
                        step1StatusText.setVisibility(View.GONE);
                    } else if ("1".equals(stepBeans.get(1).getNowStep())) {
                        //第二阶段正在做支持
                        step1CostText.setTextColor(Color.parseColor(""));
                        step2CostText.setTextColor(Color.parseColor(""));
                        step1StatusText.setVisibility(View.VISIBLE);
                    }
                } else {
                    stepLayout.setVisibility(View.GONE);
                }
            }
        }

        //银行卡列表和默认卡
        if (mPresenter.bankcards == null || (mPresenter.bankcards != null && mPresenter.bankcards.size() == 0)) {
            mPresenter.bankcards = order.getBankCardList();
        }
        if (mPresenter.bankcards != null && mPresenter.bankcards.size() > 0) {
            // A card chosen earlier survives reloads; with no choice yet, deposit items take the
            // default card from the order's list and other items take the first card in the list.
            if (mPresenter.selectedBankcard == null) {
                if ("1".equals(mPresenter.buyOrder.getItem().getIsDeposit())) {
                    if (mPresenter.findDefaultBankcard(mPresenter.buyOrder.getBankCardList()) != null) {
                        mPresenter.selectedBankcard = mPresenter.findDefaultBankcard(mPresenter.buyOrder.getBankCardList());
                    }
                } else {
                    mPresenter.selectedBankcard = mPresenter.bankcards.get(0);
                }
            }
            showBankcard(mPresenter.selectedBankcard);
        }

        // Deposit items hide the card quota text.
        if ("1".equals(mPresenter.buyOrder.getItem().getIsDeposit())) {
            bankcardQuotaText.setVisibility(View.GONE);
        }
        balanceText.setText(String.format(AppUtils.getCurrencySymbol() + "",mPresenter.buyOrder.getAccountBalance()));

        // Balance 20 against an amount of 25 shows the recharge row; 25 or more hides it.
        if (mPresenter.buyOrder.getAccountBalance() < mPresenter.payAmount) {
            //余额不足
            rechargeLayout.setVisibility(View.VISIBLE);

        } else {
            rechargeLayout.setVisibility(View.GONE);
        }
        // Server tips are shown only when present; an empty value hides the line.
        if (TextUtils.isEmpty(mPresenter.buyOrder.getTips())) {
            depositTipsText.setVisibility(View.GONE);

        } else {
            depositTipsText.setVisibility(View.VISIBLE);
            depositTipsText.setText(mPresenter.buyOrder.getTips());
        }

    }


    /**
     * Does nothing unless the reply code is "200"; then it starts the client side of payment for
     * the mode code, using the trade number from the reply. It takes the activity, ids, amount and
     * card id as parameters and reads no instance state.
     */
    public static void launchPayment(final Activity activity, final ProjectOderPayResponse response, final String payMode, final String projectId, final boolean isPartner, String parentId, double pay, String bankCardId) {
        KaiApplication application = (KaiApplication) activity.getApplication();
        if ("200".equals(response.code)) {
            String out_trade_no = response.out_trade_no;

            if ("3".equals(payMode)) {
                //调用微信支付
                String appId = response.appid;
                String partnerId = response.partnerid;
                String prepayId = response.prepayid;
                String nonceStr = response.noncestr;
                String timeStamp = response.timestamp;
                String packageString = response.packageString;
                String sign = response.sign;

                // The app id from the reply is registered before the install check; without WeChat
                // installed the user gets a toast and no payment state is stored.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, null);

                api.registerApp(appId);
                if (!WxPayHelper.isWxInstalled(api)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.install_wx_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                PayReq req = new PayReq();
                WxPayHelper.fillPayReq(req, appId, partnerId, prepayId, packageString, nonceStr, timeStamp, sign);
                WxPayHelper.sendPayReq(api, req, appId);

                // After sending the request the payment context is stored on the application
                // object, so it outlives this call and can be read when the WeChat result comes
                // back; mPayFromResultPage is cleared.
                application.mPayFlow = "2";
                application.mPayProjectId = projectId;
                application.mPayAmount = pay;
                application.mPayTradeNo = out_trade_no;
                application.mPayParentId = parentId;
                application.mPayIsPartner = isPartner;
                application.mPayFromResultPage = null;

            } else if ("1".equals(payMode)) {
                //调用支付宝支付
                new AlipayPayment(activity, "2", projectId, out_trade_no, parentId, pay, true, isPartner).pay2(response.orderInfo);
            } else if ("4".equals(payMode)) {
                String tn = response.tn;
            } else if ("0".equals(payMode)) {
                //余额（钱包）支付
                gotoPaySuccess("0", activity, projectId, pay, isPartner && !TextUtils.isEmpty(parentId) ? parentId : out_trade_no, isPartner);
            } else if ("7".equals(payMode)) {
                // Mode "7" passes the request from the reply and the selected card id to
                // MobilePayHelper.
                new MobilePayHelper(activity, "2", projectId, out_trade_no, parentId, pay, true, isPartner, bankCardId).startPayAuth(response.llPay_req);
            }

        }
    }

    @Override
    public void showPayResult(final ProjectOderPayResponse response, String method, String parentId) {
        // The selected card id, or an empty string when no card is chosen, goes with every reply
        // so that later steps can refer to the card.
        String bankcardId = mPresenter.selectedBankcard != null ? mPresenter.selectedBankcard.getId() : "";
        ProjectOrderBuyBean.ItemBean item = mPresenter.buyOrder.getItem();
        // isPartner() is read from the loaded order, while the deposit variant below always passes
        // true.
        launchPayment(this, response, method, mPresenter.projectId, isPartner(), parentId, mPresenter.payAmount, bankcardId);

        // The WeChat id is saved after the payment has been started, whatever the payment outcome.
        saveWechatNumber();
    }

    @Override
    public void showDepositPayResult(ProjectOderPayResponse response, String payMethod, String parentId) {
        String bankcardId = mPresenter.selectedBankcard != null ? mPresenter.selectedBankcard.getId() : "";
        launchPayment(this, response, payMethod, mPresenter.projectId, true, parentId, mPresenter.payAmount, bankcardId);

        //保存微信号
        saveWechatNumber();
    }

    /**
     * Saves the typed WeChat id to the user profile only when the item asks for one and the input
     * is not empty; all other profile fields are passed as null.
     */
    private void saveWechatNumber() {
        if (mPresenter.buyOrder != null
                && mPresenter.buyOrder.getItem() != null
                && "1".equals(mPresenter.buyOrder.getItem().getNeedWechat())) {
            //可填写微信
            String wxNumber = wechatEdit.getText().toString();
            if (!TextUtils.isEmpty(wxNumber)) {
                mPresenter.updateUserInfo(null, null, null, wxNumber, null, null, null,null,null);
            }
        }
    }

    @Override
    public void showUser(UserBean userBean) {

        // The cursor is moved to the end of the prefilled phone number.
        if (!TextUtils.isEmpty(userBean.getPhone())) {
            phoneEdit.setText(userBean.getPhone());
            phoneEdit.setSelection(userBean.getPhone().length());
        }
        // An existing WeChat id replaces the input with a read-only row and arrow; clicking that
        // row opens profile editing in onClick.
        if (!TextUtils.isEmpty(userBean.getWechat())) {
            wechatRow.setVisibility(View.VISIBLE);
            wechatEdit.setVisibility(View.GONE);
            wechatText.setText(userBean.getWechat());
            wechatArrow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 错误码 601 时弹框，可跳转到订单详情；其他情况直接提示
     */
    @Override
    public void showError(String code, String message, final String tradeId) {
        // Code 601 shows a two-button dialog whose right button opens the order detail for
        // tradeId, and only when tradeId is not empty; every other code just shows the message as
        // a toast.
        if ("601".equals(code)) {
            new TwoButtonDialog.TwoButtonDialogBuilder(this)
                    .setTitle(message)
                    .setContent("")
                    .setLeftText("")
                    .setRightText("")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                            if (!TextUtils.isEmpty(tradeId)) {
                                Intent intent = new Intent();
                                intent.setClass(LocalPayActivity.this, ProjectOrderDetailActivity.class);
                                intent.putExtra("tradeId", tradeId);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    })
                    .show();
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Non-cancelable prompt used by payWithBalance when the balance is short; the right button,
     * after its own fast-click guard, runs rechargeIfNeeded and closes the dialog.
     */
    public void showInsufficientDialog(String msg) {
        new TwoButtonDialog.TwoButtonDialogBuilder(this)
                .setContent("")
                .setTitle(msg)
                .setRightText("")
                .setCancelable(false)
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onTitleReady(TextView title) {
                    }

                    @Override
                    public void onEditTextReady(EditText editText) {

                    }

                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();

                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        rechargeIfNeeded();
                        builder.dismissExisting();
                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .show();
    }

    /**
     * Dims the window to half alpha and restores it on dismiss. Type 1 pays with the existing
     * payment password; type 2 asks for a new one twice, saves it to the profile and then pays
     * with it.
     */
    private void showPasswordDialog(View contentView, final int type, String forgetTipStr) {
        setWindowAlpha(this, 0.5f);
        // 密码键盘弹窗
        final PayPasswordPopup passwordPopup = new PayPasswordPopup(this,forgetTipStr);
        if (2 == type) {
            //如果是第一次设置密码，再次确认密码
            passwordPopup.setTwoConfirmPassword(true);
            passwordPopup.clearPassword();
        }
        passwordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                BFragmentActivity.setWindowAlpha(LocalPayActivity.this, 1.0F);
            }

        });
        passwordPopup.setPasswordListener(new PasswordListener() {

            @Override
            public void onPasswordComplete(final String password) {
                passwordPopup.dismiss();
                // Any password that is not exactly six characters is rejected with a toast after
                // the popup has already closed.
                if (password.length() != 6) {
                    Toast.makeText(LocalPayActivity.this, getResources().getString(R.string.psw_input_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (1 == type) {
                    // The mode passed to doPay is always "0" here; accountPay is 1 only when the
                    // selected mode is also "0", which is the only path payWithBalance reaches
                    // this from.
                    int accountPay = "0".equals(mPresenter.payMode) ? 1 : 0;
                    doPay("0", accountPay, password, mPresenter.payAmount);

                } else if (2 == type) {
                    // The new password goes in the third argument of modifyUserInfo2; on success
                    // the user is marked as having a payment password and the same password pays
                    // at once.
                    addSubscription(MainHttp.modifyUserInfo2(null, null,
                            password, null, null, null,
                            null, null, null, null,
                            null, null, null, null,
                            null, null, null,
                            new UnauthorizedListener<ResultResponse<String>>() {
                                @Override
                                public void onUnauthorized() {
                                    // An expired token shows the base class's token dialog instead
                                    // of paying.
                                    showTokenExpiredDialog(155);
                                }

                                @Override
                                public void onSuccess(final ResultResponse<String> response) {
                                    int accountPay = "0".equals(mPresenter.payMode) ? 1 : 0;
                                    mPresenter.user.setPaypass = 1;
                                    doPay("0", accountPay, password, mPresenter.payAmount);
                                    // The loading dialog from the base class is closed after the
                                    // payment call is issued.
                                    mLoadingDialog.dismiss();
                                }

                                @Override
                                public void onError(String code, String message) {
                                    Toast.makeText(LocalPayActivity.this, message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFinish() {
                                }
                            }));
                }
            }

            @Override
            public void onKeyInput(TextView textView, int pos) {
                if (0 == pos) {
                    textView.setText("");
                } else if (1 == pos) {
                    textView.setText("");
                }
            }

            @Override
            public void onClose() {
                passwordPopup.dismiss();
            }

            @Override
            public void onForgetPassword() {
                // Forgetting the password opens the payment password screen in reset mode with the
                // user's phone, and only once the user has loaded.
                if (mPresenter.user != null) {
                    Intent intent = new Intent(LocalPayActivity.this, SetPayPasswordActivity.class);
                    intent.putExtra("type", "pay");
                    intent.putExtra("isReset", true);
                    intent.putExtra("userPhoneNO", mPresenter.user.getPhone());
                    startActivity(intent);
                }
            }
        });
        // The keypad popup sits at the bottom of the screen at full width.
        passwordPopup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
    }


    /**
     * 支付成功，跳转到支付成功界面
     */
    public static void gotoPaySuccess(String method, Activity context, String projectId, double money, String payId, boolean isPartner) {
        // Logs a payment-success analytics event whose parameters depend on the method, then opens
        // the success screen for result code 137; the extra key "isParter" must match what that
        // screen reads.
        HashMap<String, String> map = new HashMap<>();
        if ("1".equals(method)) {
            map.put("", "");
        } else if ("3".equals(method)) {
            map.put("", "");
        } else if ("0".equals(method)) {
            map.put("", "");
        } else if ("7".equals(method)) {
            map.put("", "");
        }
        MobclickAgent.onEvent(context, "PaySucess_v2", map);

        Intent intent = new Intent(context, PaySucessDialogActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("cost", money);
        intent.putExtra("out_trade_no", payId);
        intent.putExtra("isParter", isPartner);
        context.startActivityForResult(intent, 137);
    }


    /**
     * Same as gotoPaySuccess, plus a clearTop flag passed through to the success screen.
     */
    public static void gotoPaySuccessClearTop(String method, Activity context, String projectId, double money, String payId, boolean isPartner, boolean clearTop) {
        HashMap<String, String> map = new HashMap<>();
        if ("1".equals(method)) {
            map.put("", "");
        } else if ("3".equals(method)) {
            map.put("", "");
        } else if ("0".equals(method)) {
            map.put("", "");
        } else if ("7".equals(method)) {
            map.put("", "");
        }
        MobclickAgent.onEvent(context, "PaySucess_v2", map);

        Intent intent = new Intent(context, PaySucessDialogActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("cost", money);
        intent.putExtra("out_trade_no", payId);
        intent.putExtra("isParter", isPartner);
        intent.putExtra("clearTop", clearTop);
        context.startActivityForResult(intent, 137);
    }


    /**
     * 支付失败跳转到支付失败界面，支付取消只做提示
     */
    public static void gotoPayFailure(Activity context, boolean isCancel, double money, String projectId, String payMethod, String orderId, String parentid, boolean isPartner,
            String bankcardId) {


        // Logs a failure analytics event with the method and whether it was a cancel; a real
        // failure opens the failure screen for result code 140, adding the order, parent and card
        // ids only when they are not blank.
        HashMap<String, String> map = new HashMap<>();
        if ("1".equals(payMethod)) {
            map.put("", "");
        } else if ("3".equals(payMethod)) {
            map.put("", "");
        } else if ("0".equals(payMethod)) {
            map.put("", "");
        } else if ("7".equals(payMethod)) {
            map.put("", "");
        }
        map.put("", isCancel ? "" : "");
        MobclickAgent.onEvent(context, "PayFailture_v2", map);

        if (!isCancel) {
            Intent intent = new Intent(context, PayFailtureDialogActivity.class);
            intent.putExtra("isCancel", isCancel);
            intent.putExtra("cost", money);
            intent.putExtra("projectId", projectId);
            intent.putExtra("payMethod", payMethod);

            if (!ValidationUtil.isBlank(orderId)) {
                intent.putExtra("orderId", orderId);
            }
            if (!ValidationUtil.isBlank(parentid)) {
                intent.putExtra("parentid", parentid);
            }
            intent.putExtra("isParter", isPartner);
            if (!ValidationUtil.isBlank(bankcardId)) {
                intent.putExtra("bankcardId", bankcardId);
            }
            context.startActivityForResult(intent, 140);
        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            if (context instanceof WXPayEntryActivity) {
                context.finish();
            }
        }
    }

    /**
     * Builds remark rows from a JSON object of label-to-value pairs: a value of "0" or "1" becomes
     * the required flag, any other value becomes prefilled text. {"Size":"1","Color":"red"} gives
     * a required empty Size row and a Color row holding "red". A null input, an empty object or a
     * parse error gives one blank optional row.
     */
    private void setupRemarkList(String remarkJson) {

        List<ThreeStrings> threeStrings = new ArrayList<>();
        // A new adapter is set on every call, so rows from an earlier order do not carry over.
        noteAdapter = new NoteAdapter(LocalPayActivity.this, null, null);
        noteList.setAdapter(noteAdapter);
        if (remarkJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(remarkJson);
                //如果没有留言信息，添加一个
                if (jsonObject.length() == 0) {
                    ThreeStrings one = new ThreeStrings();
                    one.value1 = "";
                    one.value3 = "0";
                    threeStrings.add(one);
                }
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    String value = jsonObject.optString(key);
                    ThreeStrings one = new ThreeStrings();
                    if (ValidationUtil.isBlank(key)) {
                        one.value1 = "";
                    } else {
                        one.value1 = key;
                    }
                    // Only the exact strings "0" and "1" count as flags; "2" or "yes" would be
                    // taken as text.
                    if ("0".equals(value) || "1".equals(value)) {
                        one.value3 = value;
                    } else {
                        one.value2 = value;
                    }
                    threeStrings.add(one);
                }
            } catch (JSONException e) {
                //解析失败时添加一个空留言
                ThreeStrings one = new ThreeStrings();
                one.value1 = "";
                one.value3 = "0";
                threeStrings.add(one);
                Logger.error(e.getLocalizedMessage());
            }
        } else {
            ThreeStrings one = new ThreeStrings();
            one.value1 = "";
            one.value3 = "0";
            threeStrings.add(one);
        }

        // The list height is then fitted to its rows through setListViewHeight.
        noteData = new ListHolder<>(threeStrings);
        noteAdapter.setData(noteData, LoadType.REFRESH, true);
        noteAdapter.setListView(noteList);
        AppUtils.setListViewHeight(noteList);
    }

    /**
     * 把留言列表转成 JSON，必填留言为空时提示并返回 null
     *
     * @return
     */
    private String collectRemarks() {
        // Walks the adapter's rows in order: the first required row whose text is empty or only
        // spaces shows its label as a toast and returns null; rows with text are put into a JSON
        // object keyed by label. Rows [Size required "M", Note optional empty] give {"Size":"M"};
        // with no text anywhere the result is null. A repeated label keeps the later text.
        String remarks = null;
        JSONObject jsonObject = null;
        ListHolder<ThreeStrings> pagedList = (ListHolder<ThreeStrings>) noteAdapter.getPagedList();
        if (pagedList != null) {
            for (int i = 0; i < pagedList.size(); i++) {
                ThreeStrings noteBean = pagedList.getItem(i);
                if ("1".equals(noteBean.value3) && (ValidationUtil.isBlank(noteBean.value2) || ValidationUtil.isBlank(noteBean.value2.trim()))) {
                    Toast.makeText(this, "" + noteBean.value1 + "", Toast.LENGTH_SHORT).show();
                    return null;
                }
                try {
                    if (!ValidationUtil.isBlank(noteBean.value2)) {

                        if (null == jsonObject) {
                            jsonObject = new JSONObject();
                        }
                        jsonObject.put(TextUtils.isEmpty(noteBean.value1) ? "" : noteBean.value1, noteBean.value2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject != null) {
                remarks = jsonObject.toString();
            }
        }
        return remarks;
    }

    /**
     * 构造支付方式图标
     *
     * @param payTypes
     */
    public void buildPayMethods(List<PayTypeBean> payTypes) {
        // Inflates a fresh row and a fresh radio set on each call, so view fields point at the
        // newest views. Mode codes map to rows: "1", "3", "7" and "0"; any other code is skipped,
        // and a second entry for a row already used is dropped.
        LinearLayout alipayContainer = (LinearLayout) View.inflate(this, R.layout.item_pay_alipay_view, null);
        LinearLayout weixinContainer = (LinearLayout) View.inflate(this, R.layout.item_pay_weixin_view, null);
        LinearLayout lianlianContainer = (LinearLayout) View.inflate(this, R.layout.item_pay_lianlianbank_view, null);
        LinearLayout balanceContainer = (LinearLayout) View.inflate(this, R.layout.item_pay_balance_view, null);
        // The recharge row lives inside the balance row, so it exists only after this build.
        rechargeLayout = balanceContainer.findViewById(R.id.confirm_pay_recharge_ll);

        radioOne = (RadioButton) View.inflate(this, R.layout.item_radiobutton_1_view, null);
        radioTwo = (RadioButton) View.inflate(this, R.layout.item_radiobutton_2_view, null);
        radioThree = (RadioButton) View.inflate(this, R.layout.item_radiobutton_3_view, null);
        radioFour = (RadioButton) View.inflate(this, R.layout.item_radiobutton_4_view, null);

        alipayLayout = alipayContainer.findViewById(R.id.confirm_pay_alipay_ll);
        weixinLayout = weixinContainer.findViewById(R.id.confirm_pay_weixin_ll);
        balanceLayout = balanceContainer.findViewById(R.id.confirm_pay_balance_ll);

        alipayNameText = alipayContainer.findViewById(R.id.confirm_pay_alipay_name_tv);
        weixinNameText = weixinContainer.findViewById(R.id.confirm_pay_weixin_name_tv);
        lianlianNameText = lianlianContainer.findViewById(R.id.confirm_pay_lianlian_name_tv);
        balanceNameText = balanceContainer.findViewById(R.id.confirm_pay_balance_name_tv);

        bankcardLayout = lianlianContainer.findViewById(R.id.confirm_pay_yinghangka_ll);
        bankcardTipsText = lianlianContainer.findViewById(R.id.confirm_pay_yinghangka_tips_tv);
        bankcardQuotaText = lianlianContainer.findViewById(R.id.confirm_pay_yinghangka_kuanka_tv);
        bankcardTipsLayout = lianlianContainer.findViewById(R.id.confirm_pay_yinghangka_tips_ll);

        balanceText = balanceContainer.findViewById(R.id.confirm_pay_balance_tv);



        // Clears rows from any earlier build before adding the new ones.
        methodLayout.removeAllViews();
        List<PayOption> temp = new ArrayList<>();
        for (int i = 0; i < payTypes.size(); i++) {
            PayTypeBean payType = payTypes.get(i);
            PayOption payOption = new PayOption();
            payOption.payType = payType;
            if ("1".equals("" + payType.getPayType())) {
                payOption.container = alipayContainer;
                alipayNameText.setText(payType.getPayTypeName());
            } else if ("3".equals("" + payType.getPayType())) {
                payOption.container = weixinContainer;
                weixinNameText.setText(payType.getPayTypeName());
            } else if ("7".equals("" + payType.getPayType())) {
                payOption.container = lianlianContainer;
                lianlianNameText.setText(payType.getPayTypeName());
            } else if ("0".equals("" + payType.getPayType())) {
                payOption.container = balanceContainer;
                balanceNameText.setText(payType.getPayTypeName());
            } else {
                continue;
            }
            // Rows are compared by identity, so two server entries with code "3" both map to the
            // same row and the second is dropped.
            boolean listed = false;
            for (PayOption option : temp) {
                listed = listed || option.container == payOption.container;
            }
            if (listed) {
                continue;
            }
            // Radios are handed out by the list size at the time of adding, so codes [3, 9, 1]
            // give "3" radioOne, skip "9" and give "1" radioTwo.
            switch (temp.size()) {
                case 0:
                    payOption.radio = radioOne;
                    break;
                case 1:
                    payOption.radio = radioTwo;
                    break;
                case 2:
                    payOption.radio = radioThree;
                    break;
                case 3:
                    payOption.radio = radioFour;
                    break;
                default:
            }

            temp.add(payOption);
        }
        payOptions = temp;

        // A thin divider view (0.5 dp high, 15 dp right margin) goes between radios; the last row
        // hides its own spacing line instead.
        payMethodGroup.removeAllViews();
        for (int i = 0; i < payOptions.size(); i++) {
            methodLayout.addView(payOptions.get(i).container);
            payMethodGroup.addView(payOptions.get(i).radio, RadioGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 40.0F));
            if (i == payOptions.size() - 1) {
                payOptions.get(i).container.findViewById(R.id.confirm_pay_spaceline_v).setVisibility(View.GONE);
                continue;
            } else {
                View view = View.inflate(this, R.layout.view_spaceline, null);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 0.5));
                params.rightMargin = AppUtils.dpToPx(this, 15.0F);
                payMethodGroup.addView(view);
                view.setLayoutParams(params);
            }
        }


        // Row clicks are routed to onClick, which handles them by view id.
        if (alipayLayout != null) {
            alipayLayout.setOnClickListener(this);
        }
        if (weixinLayout != null) {
            weixinLayout.setOnClickListener(this);
        }
        if (balanceLayout != null) {
            balanceLayout.setOnClickListener(this);
        }
        if (bankcardTipsLayout != null) {
            bankcardTipsLayout.setOnClickListener(this);
        }
        if (rechargeLayout != null) {
            rechargeLayout.setOnClickListener(this);
        }
        if (bankcardLayout != null) {
            bankcardLayout.setOnClickListener(this);
        }

    }

    /**
     * Submit order
     * 1. check address, mobile and wechat
     * 2. set remark
     * 3. choose pay mode
     * 4. pay
     */
    private void submitOrder() {
        // Checks run in a fixed order and any failure returns before payment: address, phone,
        // WeChat, remarks, then the card for mode "7". Balance mode goes through the balance check
        // and password popup; every other mode pays directly with no password.
        MobclickAgent.onEvent(LocalPayActivity.this, "SupportItem_submit_v2");
        //提交订单
        if (isNewPartnerOrder()==false&&needsAddress()&&mPresenter.address==null) {
            Toast.makeText(this, getResources().getString(R.string.add_default_address), Toast.LENGTH_SHORT).show();
            return;
        }
        if (needsPhone()) {
            String phone = phoneEdit.getText().toString();
            if (!VerifyCodeLoginFragment.checkPhoneNumber(this, phone)) {
                return;
            }
        }
        // A typed WeChat id wins; otherwise the read-only id from showUser is used, and the result
        // is stored in the presenter for doPay.
        if (needsWechat()) {
            String wxNumber = wechatEdit.getText().toString().trim();
            mPresenter.wechat = wxNumber;
            if (TextUtils.isEmpty(wxNumber)) {
                mPresenter.wechat = wechatText.getText().toString().trim();
            }
            if (!ValidationUtil.validateWeChatAccount(mPresenter.wechat, this)) {
                return;
            }
        }
        if (TextUtils.isEmpty(mPresenter.parentId)) {
            mPresenter.remarks = collectRemarks();
            // collectRemarks has already shown its toast for a missing required row; the second
            // condition lets orders with only optional remarks continue with no remarks.
            if (ValidationUtil.isBlank(mPresenter.remarks)&&hasRequiredRemark()) {
                return;
            }
        }
        // select bankcard first
        if ("7".equals("" + mPresenter.payMode)&&mPresenter.selectedBankcard == null) {
            if ("1".equals(mPresenter.buyOrder.getItem().getIsDeposit())) {
                openBankcardSetup();
            } else {
                startActivityForResult(new Intent(this, BindLianBankCardActivity.class), 158);
            }
            return;
        }

        if ("0".equals(mPresenter.payMode)) {
            payWithBalance();
        } else {
            doPay(mPresenter.payMode, 0, null, mPresenter.payAmount);
        }

        // The mode-specific analytics event is logged after the payment request has been issued.
        if ("3".equals(mPresenter.payMode)) {
            //调用微信支付
            MobclickAgent.onEvent(this, "LocalPay_selectwxPay_v2");
        } else if ("1".equals(mPresenter.payMode)) {
            //调用支付宝支付
            MobclickAgent.onEvent(this, "LocalPay_selectAlipay_v2");
        } else if ("0".equals(mPresenter.payMode)) {
            //余额（钱包）支付
            MobclickAgent.onEvent(this, "LocalPay_selectMyWallet_v2");
        } else if ("7".equals(mPresenter.payMode)) {

            MobclickAgent.onEvent(this, "LocalPay_selectLianLianPay_v2");
        }

    }

    /**
     * Contact details come from mPresenter.address, with the phone replaced by the phone field
     * when needsPhone holds; with no address all three are empty strings. The card id is sent only
     * when the stored payMode is "7", not the mode argument.
     */
    private void doPay(String payMode, int accountPay, String paypass, float payAmount) {
        String name = "";
        String phone = "";
        String addr = "";
        if (mPresenter.address != null) {
            name = mPresenter.address.getName();
            phone = mPresenter.address.getTel();
            addr = mPresenter.address.getAddressDetail();
        }
        if (needsPhone()) {
            phone = phoneEdit.getText().toString();
        }

        String wechat = mPresenter.wechat;
        String remarks = mPresenter.remarks;

        String bankcardId = "7".equals(mPresenter.payMode) ? (mPresenter.selectedBankcard != null ? mPresenter.selectedBankcard.getId() : "") : "";

        // Deposit items go through payProjectOrder, others through submitProjectPayment with the
        // fixed extra arguments shown.
        if ("1".equals(mPresenter.buyOrder.getItem().getIsDeposit())) {
            mPresenter.payProjectOrder(payMode, accountPay, paypass, mPresenter.projectId, payAmount, mPresenter.parentId, bankcardId, name, phone, addr);
        } else {
            mPresenter.submitProjectPayment(payMode, accountPay, paypass, mPresenter.projectId, mPresenter.supportItemId, null, payAmount, 1, 0.0F, 0.0F, name, phone, null, addr, wechat, 1, remarks, null, mPresenter.parentId, bankcardId);
        }
    }

    /**
     * 订单有必填留言内容
     * @return
     */
    private boolean hasRequiredRemark()
    {
        // True when any value in the item's default remark JSON is exactly "1"; a null item, a
        // null string or a JSON parse error all give false.
        if (mPresenter.buyOrder.getItem()!=null)
        {
            String remarkMsg = mPresenter.buyOrder.getItem().getDefaultRemark();
            if (remarkMsg!=null)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(remarkMsg);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext())
                    {
                        String key = keys.next().toString();
                        String value = jsonObject.optString(key);
                        if ("1".equals(value))
                        {
                           return true;
                        }
                    }
                } catch (JSONException e)
                {
                    Logger.error(e.getLocalizedMessage());
                }
            }
        }
        return false;
    }

    /**
     * 选中支付的方式
     *
     * @param type
     */
    public void selectPayMethod(String type) {
        // Checks the radio of the first option whose code matches, which makes the group listener
        // set payMode; an unmatched code falls back to index 0, so options [3, 1] with type "7"
        // select "3".
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (payOptions!=null&&payOptions.size()>0)
        {
            int index = 0;
            for (int i = 0; i < payOptions.size(); i++) {
                if (type.equals("" + payOptions.get(i).payType.getPayType())) {
                    index = i;
                    break;
                }
            }
            switch (index)
            {
                case 0:
                    radioOne.setChecked(true);
                    break;
                case 1:
                    radioTwo.setChecked(true);
                    break;
                case 2:
                    radioThree.setChecked(true);
                    break;
                case 3:
                    radioFour.setChecked(true);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Links one server pay type to its row and to the radio given to it by position.
     */
    public static class PayOption {
        public PayTypeBean payType;
        public LinearLayout container;
        public RadioButton radio;
    }

    /**
     * Stores the card as the selection and shows the bank name, the last four digits and the
     * single payment limit; "6222000012345678" shows "5678". The card number must have at least
     * four characters.
     */
    public void showBankcard(BankcardBean bankcard) {
        if (bankcard == null) {
            return;
        }
        mPresenter.selectedBankcard = bankcard;
        String cardNo = bankcard.getCardNo();
        String no = cardNo.substring(cardNo.length() - 4, cardNo.length());
        bankcardTipsLayout.setVisibility(View.VISIBLE);
        bankcardTipsText.setText(bankcard.getBankName() + "(" + no + "" + bankcard.getSingleLimit());

    }

    /**
     * The card picker fills the screen over the given root view.
     */
    private void showBankcardPicker(View contentView, List<BankcardBean> bankcards) {
        if (bankcards != null) {
            BankCardPopup bankcardPopup = new BankCardPopup(this, bankcards);
            bankcardPopup.showAtLocation(contentView, Gravity.FILL, 0, 0);
        }
    }

    // 已做身份认证，且有已绑定的银行卡
    public boolean hasBoundBankcard() {
        // Requires a loaded user with identification status 1 and a default card in the order's
        // own card list.
        return mPresenter.user!=null&& 1==mPresenter.user.getIdentificationStatus() && mPresenter.buyOrder!=null&&mPresenter.findDefaultBankcard(mPresenter.buyOrder.getBankCardList()) != null;
    }

    public void openBankcardSetup() {
        Navigator.openBindBankCard(9);
    }

    // 有卡且余额不足，去充值；无卡，去绑卡
    public void rechargeIfNeeded() {
        // With a bound card, recharge opens only when the balance is short (balance 20 against 25
        // opens it, 30 does nothing); without one, card setup opens instead.
        if (hasBoundBankcard()) {
            if (mPresenter.buyOrder.getAccountBalance() < mPresenter.payAmount) {
                Navigator.openAccountRecharge();
            }
        } else {
            openBankcardSetup();
        }
    }

    /**
     * 钱包支付
     */
    public void payWithBalance() {
        // A short balance shows the insufficient dialog, with wording that depends on whether the
        // item is a deposit order; otherwise the password popup opens as type 2 when the user has
        // no payment password yet, and as type 1 otherwise. Nothing happens while the user is not
        // loaded.
        if (mPresenter.buyOrder.getAccountBalance() < mPresenter.payAmount) {
            showInsufficientDialog("1".equals(mPresenter.buyOrder.getItem().getIsDeposit()) ? "您的存管余额不足" : "您的钱包余额不足");
        } else {
            if (mPresenter.user != null) {
                showPasswordDialog(rootLayout, 0 == mPresenter.user.getSetPaypass() ? 2 : 1, "");
            }
        }
    }

    private boolean isNotModifiable() {
        // Because of the final negated test, the result is false only when every part is present
        // and modifyable is exactly "0"; "1", null or any other value gives true.
        return this.mPresenter == null
                || this.mPresenter.buyOrder == null
                || this.mPresenter.buyOrder.getItem() == null
                || "1".equals(this.mPresenter.buyOrder.getItem().getModifyable()) || !"0".equals(this.mPresenter.buyOrder.getItem().getModifyable());
    }

    /**
     * 新手工匠不显示地址
     *
     * @return
     */
    private boolean isAddressShown() {
        // New-partner orders never show the address; other orders show it when they carry a server
        // address as a follow order, or when the item needs one.
        if (!isNewPartnerOrder()) {
            if (isPartnerFollowing() && getAddrInfo() != null) {
                return true;
            }
            if (needsAddress()) {
                return true;
            }
        }
        return false;
    }

    public ProjectOrderBuyBean.Addr getAddrInfo() {
        // Returns the order's user info only when at least one of receiver, receiver mobile or
        // receiver address is non-empty; otherwise null, which callers use to mean there is no
        // server address.
        return (mPresenter != null && mPresenter.buyOrder != null && mPresenter.buyOrder.getUserInfo() != null && (!TextUtils.isEmpty(mPresenter.buyOrder.getUserInfo().getReceiver()) || !TextUtils.isEmpty(mPresenter.buyOrder.getUserInfo().getReceivemobile()) || !TextUtils.isEmpty(mPresenter.buyOrder.getUserInfo().getReceiveaddr()))) ? mPresenter.buyOrder.getUserInfo() : null;
    }

    public boolean isPartner() {
        return mPresenter != null && mPresenter.buyOrder != null && mPresenter.buyOrder.getItem() != null && "1".equals(mPresenter.buyOrder.getItem().getIspartner());
    }

    /**
     * 新手工匠
     *
     * @return
     */
    public boolean isNewPartnerOrder() {
        // Differs from isPartnerFollowing only in requiring an empty parent id, so for a partner
        // item with two or more steps exactly one of the two is true.
        return mPresenter != null && mPresenter.buyOrder != null && mPresenter.buyOrder.getItem() != null && "1".equals(mPresenter.buyOrder.getItem().getIspartner()) && TextUtils.isEmpty(mPresenter.parentId) && mPresenter.buyOrder.getStep() != null && mPresenter.buyOrder.getStep().size() > 1;
    }

    /**
     * 跟投状态
     *
     * @return
     */
    public boolean isPartnerFollowing() {
        // The follow case requires a parent id; both checks need the partner flag "1" and at least
        // two steps.
        return mPresenter != null && mPresenter.buyOrder != null && mPresenter.buyOrder.getItem() != null && "1".equals(mPresenter.buyOrder.getItem().getIspartner()) && !TextUtils.isEmpty(mPresenter.parentId) && mPresenter.buyOrder.getStep() != null && mPresenter.buyOrder.getStep().size() > 1;
    }

    public boolean needsAddress() {
        return mPresenter != null && mPresenter.buyOrder != null && mPresenter.buyOrder.getItem() != null && "1".equals(mPresenter.buyOrder.getItem().getNeedAddr());
    }

    public boolean needsWechat() {
        return mPresenter != null && mPresenter.buyOrder != null && mPresenter.buyOrder.getItem() != null && "1".equals(mPresenter.buyOrder.getItem().getNeedWechat());
    }

    public boolean needsPhone() {
        // Phone is needed only when no address is required and the partner flag is exactly "0"; a
        // null flag gives false.
        return (mPresenter != null && mPresenter.buyOrder != null && mPresenter.buyOrder.getItem() != null && !"1".equals(mPresenter.buyOrder.getItem().getNeedAddr()) && "0".equals(mPresenter.buyOrder.getItem().getIspartner()));
    }
}
