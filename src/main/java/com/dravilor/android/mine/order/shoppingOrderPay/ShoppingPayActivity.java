/*
 * Checkout screen for buying one item. initData reads itemId, skuId and num from the launching
 * intent and has the presenter run a buy request; showBuyResult then fills the address, item,
 * notes, pay options, bank card and total from the response. The chosen pay type, address and bank
 * card live in presenter fields. The title right button calls submitOrder, which checks the
 * address and required notes, may detour to card binding for pay type "7", and then calls the
 * presenter's pay. showPayResult hands the pay response to startPay, which starts the WeChat,
 * Alipay or LianLian flow.
 */
package com.dravilor.android.mine.order.shoppingOrderPay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseMvpActivity;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.home.BankCardPopup;
import com.dravilor.android.home.BindLianBankCardActivity;
import com.dravilor.android.mine.settings.AddressManageActivity;
import com.dravilor.android.pay.AlipayPayment;
import com.dravilor.android.pay.MobilePayHelper;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.android.router.wxpay.WxPayHelper;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.model.bean.AddressBean;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.PayTypeBean;
import com.dravilor.mobile.model.bean.ProductInfoBean;
import com.dravilor.mobile.model.response.ItemOderBuyResponse;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.refresh.ThreeStrings;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routed screen that acts as the view side of the shopping pay contract and handles every
 * clickable row itself through onClick.
 */
@Route(path = "/dravilor/ShoppingPayActivity")
public class ShoppingPayActivity extends BaseMvpActivity<ShoppingPayPresenter> implements
        View.OnClickListener,
        ShoppingPayContract.ShoppingPayView{

    private RelativeLayout rootLayout;//主目录
    private ImageView titleLeftIcon;
    private TextView titleText;
    private Button titleRightButton;
    private LinearLayout emptyAddressLayout;//没有收货地址
    private RelativeLayout addAddressLayout;//添加收货地址
    private TextView defaultAddressText;//默认收货地址
    private SimpleDraweeView itemIcon;//商品icon
    private TextView itemNameText;//商品名称
    private TextView costText;//价格
    private TextView itemContentText;//属性
    private TextView itemNumText;//数量
    private TextView freightText;//运费
    private LinearLayout noteLayout;//添加备注容器
    private RadioGroup accountGroup;
    private LinearLayout payMethodLayout;//支付方式列表
    private TextView totalCostText;

    /**
     * Inflated anew in showPayTypes and given to accepted pay options by position, so there are at
     * most three selectable options.
     */
    private RadioButton payRadio1;
    private RadioButton payRadio2;
    private RadioButton payRadio3;

    private LinearLayout alipayLayout;
    private LinearLayout weixinLayout;
    private TextView alipayNameText, weixinNameText, lianlianNameText;
    private LinearLayout selectBankLayout;
    private TextView bankTipsText, bankLimitText;
    private LinearLayout bankTipsLayout;

    /**
     * Note definitions built by showNotes; entry i pairs with EditText i in noteEditTexts, and
     * buildNotes relies on that pairing.
     */
    private ListHolder<ThreeStrings> noteList;
    /**
     * Created lazily and appended to in addNoteItem, in the same order the note rows are added.
     */
    private List<EditText> noteEditTexts;
    /**
     * Label of the trailing optional note row that showNotes always appends.
     */
    private String noteLabel = "备注：";
    /**
     * addNoteItem checks both colon forms, so a key that already ends in either one is not given a
     * second colon.
     */
    private String fullWidthColon = "：";//冒号,全角冒号
    private String colon = ":";//冒号,半角冒号
    /**
     * Accepted pay options in display order; position i pairs with radio i+1. Set at the end of
     * showPayTypes.
     */
    private List<LocalPayActivity.PayOption> payTypeItems;


    /***********************跳转支付界面************************/
    public static void startPay(final Activity context, ItemOderPayResponse result, String payTool, double payAmount, String selectBankCardId,
                                String fromResultPage, ShopPayResultActivity activity) {
        // Only the WeChat path records the pending payment on the application object. Alipay and
        // LianLian get the trade id and amount through their helper constructors instead.
        final KaiApplication app = (KaiApplication) context.getApplication();
        String code = result.getCode();
        // Only code "200" reaches a payment SDK. With "200", a payTool other than "3", "1" or "7"
        // does nothing.
        if ("200".equals(code)) {
            String tradeid = result.getOrderId();
            if ("3".equals(payTool)) {//微信支付
                String appid = result.getAppid();
                String partnerid = result.getPartnerid();
                String prepayid = result.getPrepayid();
                String packageValue = result.getPackageString();
                String noncestr = result.getNoncestr();
                String timestamp = result.getTimestamp();
                String sign = result.getSign();
                // Created with a null app id and then registered with the appid taken from the
                // server response.
                final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                api.registerApp(appid);
                // When WeChat is missing, only a toast is shown and no pending state is stored.
                if (WxPayHelper.isWxAppInstalled(api)) {
                    PayReq req = new PayReq();
                    WxPayHelper.buildPayRequest(req, appid, partnerid, prepayid, packageValue, noncestr, timestamp, sign);
                    WxPayHelper.sendPayRequest(api, req, appid);
                    // Pending state is written after the request is sent. Flow "3" and an empty
                    // project id are fixed on this path.
                    app.mPayFlow = "3";
                    app.mPayProjectId = "";
                    app.mPayAmount = payAmount;
                    app.mPayTradeNo = tradeid;
                    app.mPayFromResultPage = fromResultPage;
                    app.mPayResultActivity = activity;
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.install_wx_first), Toast.LENGTH_SHORT).show();
                }
            } else if ("1".equals(payTool)) {//支付宝支付
                String orderInfo = result.getAlipaySdkRequest();
                new AlipayPayment(context, "3", null, tradeid, null, payAmount, true, false).pay2(orderInfo);
            } else if ("7".equals(payTool)) {//连连支付
                String llPayRequest = result.getLlPayRequest();
                new MobilePayHelper(context, "3", null, tradeid, null, payAmount, true, false,selectBankCardId).startPayAuth(llPayRequest);
            }
        } else {
            // A null or non-numeric code makes parseInt throw. Codes of 500 or more are also
            // toasted, so 503 shows the message while 404 is only logged.
            int codeIntValue = Integer.parseInt(code);
            if (codeIntValue >= 500) {

                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
            Logger.error(result.getMessage());
        }
    }

    /**
     * 选中支付方式
     *
     * @param payType
     */
    public void selectPayType(String payType) {
        // An empty pay type leaves the current selection unchanged.
        if (TextUtils.isEmpty(payType)) {
            return;
        }
        // Starts at 0, so a pay type not found in payTypeItems checks the first option's radio.
        int payIndex = 0;
        RadioButton radioButton;
        if (payTypeItems != null && payTypeItems.size() > 0) {
            for (int i = 0; i < payTypeItems.size(); i++) {
                if (payType.equals(payTypeItems.get(i).payType.getPayType() + "")) {
                    payIndex = i;
                    break;
                }
            }
            // Maps the option position to its radio; a position beyond 2 has no radio and returns.
            switch (payIndex) {
                case 0:
                    radioButton = payRadio1;
                    break;
                case 1:
                    radioButton = payRadio2;
                    break;
                case 2:
                    radioButton = payRadio3;
                    break;
                default:
                    return;
            }
            // Checking a radio inside the group fires the check-change listener set in
            // initListeners, which writes the presenter's payType.
            radioButton.setChecked(true);
        }
    }

    public void showPayTypes(List<PayTypeBean> payTypeList) {
        // Each pay kind has exactly one inflated row view, and its name text is filled from the
        // matching PayTypeBean.
        LinearLayout alipayView = (LinearLayout) View.inflate(this, R.layout.item_pay_alipay_view, null);
        LinearLayout weixinView = (LinearLayout) View.inflate(this, R.layout.item_pay_weixin_view, null);
        LinearLayout yinlianView = (LinearLayout) View.inflate(this, R.layout.item_pay_lianlianbank_view, null);

        // The radios are re-inflated on every call, so earlier radio references are replaced.
        payRadio1 = (RadioButton) View.inflate(this, R.layout.item_radiobutton_1_view, null);
        payRadio2 = (RadioButton) View.inflate(this, R.layout.item_radiobutton_2_view, null);
        payRadio3 = (RadioButton) View.inflate(this, R.layout.item_radiobutton_3_view, null);


        alipayLayout = (LinearLayout) alipayView.findViewById(R.id.confirm_pay_alipay_ll);
        weixinLayout = (LinearLayout) weixinView.findViewById(R.id.confirm_pay_weixin_ll);
        alipayNameText = (TextView) alipayView.findViewById(R.id.confirm_pay_alipay_name_tv);
        weixinNameText = (TextView) weixinView.findViewById(R.id.confirm_pay_weixin_name_tv);
        lianlianNameText = (TextView) yinlianView.findViewById(R.id.confirm_pay_lianlian_name_tv);


        selectBankLayout = (LinearLayout) yinlianView.findViewById(R.id.confirm_pay_select_bank_ll);
        bankTipsText = (TextView) yinlianView.findViewById(R.id.confirm_pay_yinghangka_tips_tv);
        bankLimitText = (TextView) yinlianView.findViewById(R.id.confirm_pay_yinghangka_kuanka_tv);
        bankTipsLayout = (LinearLayout) yinlianView.findViewById(R.id.confirm_pay_yinghangka_tips_ll);
        // Clears the rows from any earlier call before rebuilding them.
        payMethodLayout.removeAllViews();
        // This local list hides the field until it is assigned further down.
        List<LocalPayActivity.PayOption> payTypeItems = new ArrayList<LocalPayActivity.PayOption>();
        for (int i = 0; i < payTypeList.size(); i++) {

            PayTypeBean payTypeBean = payTypeList.get(i);
            LocalPayActivity.PayOption payTypeItem = new LocalPayActivity.PayOption();
            payTypeItem.payType = payTypeBean;

            // Pay types are compared as strings of getPayType(); anything other than 1, 3 or 7 is
            // skipped and gets no row or radio.
            if ("1".equals(payTypeBean.getPayType() + "")) {

                payTypeItem.container = alipayView;
                alipayNameText.setText(payTypeBean.getPayTypeName());
            } else if ("3".equals(payTypeBean.getPayType() + "")) {
                payTypeItem.container = weixinView;
                weixinNameText.setText(payTypeBean.getPayTypeName());
            } else if ("7".equals(payTypeBean.getPayType() + "")) {
                payTypeItem.container = yinlianView;
                lianlianNameText.setText(payTypeBean.getPayTypeName());
            } else {
                continue;
            }

            // The radio is picked by how many options were accepted so far. For example, the list
            // [1, 5, 3] gives Alipay radio1 and WeChat radio2. A fourth accepted option gets no
            // radio.
            switch (payTypeItems.size()) {
                case 0:
                    payTypeItem.radio = payRadio1;
                    break;
                case 1:
                    payTypeItem.radio = payRadio2;
                    break;
                case 2:
                    payTypeItem.radio = payRadio3;
                    break;
            }

            payTypeItems.add(payTypeItem);
        }
        this.payTypeItems = payTypeItems;

        // Rows go into payMethodLayout and radios into accountGroup, each radio 40dp high; -1 is
        // MATCH_PARENT width.
        accountGroup.removeAllViews();
        for (int i = 0; i < this.payTypeItems.size(); i++) {
            payMethodLayout.addView(payTypeItems.get(i).container);
            accountGroup.addView(payTypeItems.get(i).radio, -1, AppUtils.dp2px(this, 40));
            // The last row hides its own divider. Between the others, a 0.5dp divider with a 15dp
            // right margin is added to the radio group.
            if (i == this.payTypeItems.size() - 1) {
                payTypeItems.get(i).container.findViewById(R.id.confirm_pay_spaceline_v).setVisibility(View.GONE);
            } else {
                View spaceLine = View.inflate(ShoppingPayActivity.this, R.layout.view_spaceline, null);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(ShoppingPayActivity.this, 0.5));
                layoutParams.rightMargin = AppUtils.dp2px(ShoppingPayActivity.this, 15);
                accountGroup.addView(spaceLine);
                spaceLine.setLayoutParams(layoutParams);
            }
        }
        // The first accepted option becomes the default pay type without checking its radio. At
        // least one option of type 1, 3 or 7 is needed here, or get(0) throws.
        mPresenter.payType = payTypeItems.get(0).payType.getPayType() + "";

        // Row clicks go to onClick, which maps each row to a pay type.
        if (null != alipayLayout) {
            alipayLayout.setOnClickListener(this);
        }
        if (null != weixinLayout) {
            weixinLayout.setOnClickListener(this);
        }
        if (null != selectBankLayout) {
            selectBankLayout.setOnClickListener(this);
        }

    }

    /**
     * 银行卡信息部分
     *
     * @param bankcard
     */
    public void showBankCard(BankcardBean bankcard) {
        // Records the displayed card as the one used for payment and for LianLian authorisation.
        mPresenter.bankcard = bankcard;
        String cardNo = bankcard.getCardNo();
        // Takes the last four characters, so "6222001234" shows "1234"; the card number needs at
        // least four characters.
        String lastString = cardNo.substring(cardNo.length() - 4, cardNo.length());
        bankTipsLayout.setVisibility(View.VISIBLE);
        bankTipsText.setText(bankcard.getBankName() + "(" + lastString + ")，单笔限额" + bankcard.getSingleLimit());
    }

    /**
     * 选择银行卡
     */
    private void showBankCardPopup(View v, List<BankcardBean> bankcards) {
        // A null list shows nothing. The popup is anchored on the given view with FILL gravity.
        if (bankcards == null) {
            return;
        }
        BankCardPopup popup = new BankCardPopup(this, bankcards);
        popup.showAtLocation(v, Gravity.FILL, 0, 0);
    }


    @Override
    protected void initInjector() {
        getActivityComponent()
                .inject(this);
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
    protected int getLayoutId() {
        return R.layout.activity_shopping_pay;
    }

    @Override
    protected void initViews() {
        rootLayout = findViewById(R.id.confirm_pay_root_rl);
        titleLeftIcon = findViewById(R.id.normal_title_left_iv);
        titleText = findViewById(R.id.normal_title_center_tv);
        titleRightButton = findViewById(R.id.nomal_title_right_btn);

        emptyAddressLayout = findViewById(R.id.pay_empty_add_addr_ll);
        addAddressLayout = findViewById(R.id.confirm_pay_add_addr_rl);
        defaultAddressText = findViewById(R.id.confirm_pay_default_addr_tv);

        itemIcon = findViewById(R.id.trade_item_icon_iv);
        itemNameText = findViewById(R.id.trade_item_name_tv);
        costText = findViewById(R.id.confirm_pay_cost_tv);
        itemContentText = findViewById(R.id.trade_item_content_tv);
        itemNumText = findViewById(R.id.trade_item_num_tv);
        freightText = findViewById(R.id.pay_freight_tv);

        noteLayout = findViewById(R.id.shop_pay_note_ll);

        accountGroup = findViewById(R.id.account_group_rg);

        payMethodLayout = findViewById(R.id.confirm_pay_method_ll);
        totalCostText = findViewById(R.id.confirm_pay_total_cost_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Intent extras default to item 0, sku 0 and quantity 1. Any exception here is swallowed,
        // and the screen then stays unfilled.
        titleText.setText("确认支付");
        try {
            Intent intent = this.getIntent();
            long itemId = intent.getLongExtra("itemId", 0);
            long skuId = intent.getLongExtra("skuId", 0);
            int num = intent.getIntExtra("num", 1);

            // The parameters are stored in the presenter first and read back from it, so later pay
            // calls use the same values.
            mPresenter.setBuyParams(itemId, skuId, num);
            mPresenter.buy(mPresenter.getItemId(), mPresenter.getSkuId(), mPresenter.getQuantity());

        } catch (Exception e) {

        }

    }


    @Override
    protected void initListeners() {
        titleLeftIcon.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        emptyAddressLayout.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
        // Radio ids map to positions 0 to 2 in payTypeItems. Only radios for accepted options are
        // added to the group, so a checked position always exists in the list.
        accountGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.pay_setting_1_rb:
                        if (payTypeItems != null && payTypeItems.size() > 0) {
                            mPresenter.payType = payTypeItems.get(0).payType.getPayType() + "";
                        }
                        break;
                    case R.id.pay_setting_2_rb:
                        if (payTypeItems != null && payTypeItems.size() > 0) {
                            mPresenter.payType = payTypeItems.get(1).payType.getPayType() + "";
                        }
                        break;
                    case R.id.pay_setting_3_rb:
                        if (payTypeItems != null && payTypeItems.size() > 0) {
                            mPresenter.payType = payTypeItems.get(2).payType.getPayType() + "";
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        //防止重复点击
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.normal_title_left_iv://跳转返回
                MobclickAgent.onEvent(this, "LocalPay_backBtn_v2");
                this.finish();
                break;
            case R.id.nomal_title_right_btn://跳转到支付界面
                submitOrder();
                break;
            case R.id.pay_empty_add_addr_ll:
            case R.id.confirm_pay_add_addr_rl://添加收货地址
                MobclickAgent.onEvent(this, "LocalPay_selectAddress_v2");
                Intent intent = new Intent(this, AddressManageActivity.class);
                intent.putExtra("where", 0);
                // Request code 108 is matched in onActivityResult, which reads the chosen address
                // back.
                startActivityForResult(intent, 108);
                break;
            case R.id.confirm_pay_alipay_ll://支付宝支付
                selectPayType("1");
                break;
            case R.id.confirm_pay_weixin_ll://微信支付
                selectPayType("3");
                break;

            // With saved cards, this opens the card picker. Without cards, it only selects
            // LianLian, and binding is deferred to submitOrder.
            case R.id.confirm_pay_select_bank_ll://连连银行卡支付
                if (mPresenter.bankcards != null && mPresenter.bankcards.size() > 0) {
                    showBankCardPopup(rootLayout, mPresenter.bankcards);
                } else {
                    selectPayType("7");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only RESULT_OK with extras updates the address; otherwise the current one is kept.
            case 108://选择收货地址
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String id = bundle.getString("id");
                        String receiveName = bundle.getString("name");
                        String receiveTel = bundle.getString("phone");
                        String receiveAddress = bundle.getString("address");

                        String provinceText = bundle.getString("province");
                        String cityText = bundle.getString("city");
                        String countyText = bundle.getString("county");

                        // The region prefix is built only when the province is not blank. For
                        // example, province "A", blank city and county "C" give "AC" + " " +
                        // address; a blank province leaves the address as returned.
                        if (!ValidationUtil.isBlank(provinceText)) {
                            String regionText;
                            if (!ValidationUtil.isBlank(cityText)) {
                                regionText = provinceText + cityText;
                            } else {
                                regionText = provinceText;
                            }
                            if (!ValidationUtil.isBlank(countyText)) {
                                regionText = regionText + countyText;
                            }
                            receiveAddress = regionText + " " + receiveAddress;
                        }
                        // Shows the name and phone separated by two spaces, then the address on a
                        // new line, the same format as showBuyResult.
                        defaultAddressText.setText(receiveName + "  " + receiveTel + "\n" + receiveAddress);
                        AddressBean addressBean = new AddressBean();
                        addressBean.setId(id);
                        addressBean.setName(receiveName);
                        addressBean.setTel(receiveTel);
                        addressBean.setAddressDetail(receiveAddress);
                        addressBean.setProvince(provinceText);
                        addressBean.setCity(cityText);
                        addressBean.setCounty(countyText);
                        // The rebuilt address becomes the order address, and the submit button is
                        // re-evaluated because an address may now satisfy the physical-item rule.
                        mPresenter.address = addressBean;
                        emptyAddressLayout.setVisibility(View.GONE);
                        refreshSubmitButton();
                    }
                }
                break;
            // A bound card is appended to the presenter's list, shown and selected as LianLian.
            // The order is not resubmitted, so the user must press submit again.
            case 158://绑定银行卡
                if (resultCode == BindLianBankCardActivity.BIND_RESULT_CODE && data != null) {
                    BankcardBean bankcardBean = (BankcardBean) data.getSerializableExtra("bankcardBean");
                    if (bankcardBean != null) {
                        if (mPresenter.bankcards == null) {
                            mPresenter.bankcards = new ArrayList<BankcardBean>();
                        }
                        mPresenter.bankcards.add(bankcardBean);
                        showBankCard(bankcardBean);
                        selectPayType("7");
                    }
                }
                break;
        }
    }


    @Override
    public void showBuyResult(ItemOderBuyResponse buyResponse) {
        List<PayTypeBean> payTypeList = buyResponse.getPayTypeList();
        // An empty or missing list leaves any earlier pay options in place.
        if (payTypeList != null && payTypeList.size() > 0) {
            showPayTypes(payTypeList);
        }


        ProductInfoBean item = buyResponse.getItem();
        // Type 1 items need a shipping address. Type 2 hides both address rows, so submitOrder
        // skips the address check for them.
        if (1L == item.getType()) {
            List<AddressBean> addressList = buyResponse.getAddressList();
            if (addressList == null || (addressList != null && addressList.size() == 0)) {
                emptyAddressLayout.setVisibility(View.VISIBLE);
            } else {
                AddressBean addressBean = null;
                // A single address is used directly. Otherwise the first one with isdefault "1" is
                // used, and failing that the first in the list.
                if (addressList.size() == 1) {
                    addressBean = addressList.get(0);
                } else {
                    for (AddressBean bean : addressList) {
                        if ("1".equals(bean.getIsdefault())) {
                            addressBean = bean;
                            break;
                        }
                    }
                    if (addressBean == null) {
                        addressBean = addressList.get(0);
                    }
                }
                emptyAddressLayout.setVisibility(View.GONE);
                String receiveName = addressBean.getName();
                String receiveTel = addressBean.getTel();
                String address = addressBean.getAddressDetail();
                defaultAddressText.setText(receiveName + "  " + receiveTel + "\n" + address);
                mPresenter.address = addressBean;
            }
        } else if (2L == item.getType()) {
            addAddressLayout.setVisibility(View.GONE);
            emptyAddressLayout.setVisibility(View.GONE);
        }
        if (null != item) {
            if (null != item.getImgList() && item.getImgList().size() > 0) {
                ImageLoader2.displayImageWithOptions(item.getImgList().get(0), itemIcon, R.drawable.default_avater, null, true, 100);
            }
            itemNameText.setText(item.getName());
            if (1 == item.getHasSku()) {
                costText.setText(AppUtils.getCurrencySymbol() + item.getSku().getPrice());
                itemContentText.setText(item.getSku().getName());
            } else {
                costText.setText(AppUtils.getCurrencySymbol() + item.getPrice());
                itemContentText.setText("");
            }
            itemNumText.setText("x " + mPresenter.getQuantity());
            // Freight is written only when it is non-zero; otherwise the layout's text stays.
            if (0 != item.getFreight()) {
                freightText.setText(AppUtils.getCurrencySymbol() + item.getFreight());
            }

        }

        if (null != item) {
            showNotes(item.getMsgList());
        }

        // The card list is replaced by the response's list. A card already selected is kept;
        // otherwise the first card is selected.
        mPresenter.bankcards = buyResponse.getBankCardList();

        if (mPresenter.bankcards != null && mPresenter.bankcards.size() > 0) {
            if (mPresenter.bankcard == null) {
                mPresenter.bankcard = mPresenter.bankcards.get(0);
            }
            showBankCard(mPresenter.bankcard);
        }

        // Total is the unit price times the quantity, using the sku price when hasSku is 1. For
        // example, 19.9 x 3 is shown as "总计：" plus the symbol and "59.70".
        double cost = buyResponse.getItem().getPrice();
        if (1 == buyResponse.getItem().getHasSku()) {
            cost = buyResponse.getItem().getSku().getPrice();
        }
        mPresenter.setPayAmount(cost * mPresenter.getQuantity());
        totalCostText.setText(String.format("总计：" + AppUtils.getCurrencySymbol() + "%.2f", mPresenter.getPayAmount()));

        // Re-evaluated last, after address, notes and total are set, because it depends on all of
        // them.
        this.refreshSubmitButton();


    }

    @Override
    public void showPayResult(ItemOderPayResponse response, String payType) {
        // Uses an empty card id when no card is selected. No result-page flag or result activity is
        // passed on this path.
        String selectBankCardId = mPresenter.bankcard != null ? mPresenter.bankcard.getId() : "";
        startPay(this, response, payType, mPresenter.getPayAmount(), selectBankCardId, null, null);
    }


    public void addNoteItem(LinearLayout groupLayout, String key, String value, String option) {
        // Appends a full-width colon to a non-blank key without one; "尺码" is shown as "尺码：". The
        // stored key in noteList keeps its original text.
        if (!ValidationUtil.isBlank(key)
                && !key.endsWith(fullWidthColon) && !key.endsWith(colon)) {
            key += fullWidthColon;
        }
        LinearLayout itemView = (LinearLayout) View.inflate(ShoppingPayActivity.this, R.layout.list_item_shop_note, null);
        TextView keyText = (TextView) itemView.findViewById(R.id.shop_note_key_tv);
        keyText.setText(key + "");
        // Option "1" marks a required note and colours its key red; optional notes are grey.
        keyText.setTextColor(Color.parseColor("1".equals(option) ? "#F85B5B" : "#666666"));
        final EditText valueEdit = (EditText) itemView.findViewById(R.id.shop_note_value_et);
        // The passed value is used only as a hint, so the field starts empty.
        valueEdit.setHint("" + value);
        groupLayout.addView(itemView);
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates the submit button, because required notes decide whether
                // the order can be submitted.
                ShoppingPayActivity.this.refreshSubmitButton();
            }
        });

        // The EditText is appended in creation order, which matches the noteList order buildNotes
        // reads by index.
        if (noteEditTexts == null) {
            noteEditTexts = new ArrayList<EditText>();
        }
        noteEditTexts.add(valueEdit);
    }

    private void showNotes(List<String> messageList) {
        // Each message becomes a required note (value3 "1"), followed by one optional note
        // labelled noteLabel (value3 "0"). For example, ["尺码"] yields two rows.
        noteLayout.removeAllViews();
        List<ThreeStrings> notes = new ArrayList<ThreeStrings>();
        if (messageList != null && messageList.size() > 0) {
            for (int i = 0; i < messageList.size(); i++) {
                ThreeStrings note = new ThreeStrings();
                note.value1 = messageList.get(i);
                note.value3 = "1";
                notes.add(note);
            }
        }
        ThreeStrings note = new ThreeStrings();
        note.value1 = noteLabel;
        note.value3 = "0";
        notes.add(note);
        noteList = new ListHolder<ThreeStrings>(notes);
        for (int i = 0; i < noteList.size(); i++) {
            ThreeStrings ts = noteList.getItem(i);
            if ("1".equals(ts.value3)) {
                addNoteItem(noteLayout, ts.value1, "+点击填写", ts.value3);
            } else {
                addNoteItem(noteLayout, ts.value1, "选填", ts.value3);
            }
        }
    }

    /**
     * Reads EditText i for note i. A missing EditText counts as empty text, and a null noteList
     * returns "".
     */
    private String buildNotes(boolean isReportError, ListHolder<ThreeStrings> noteList, List<EditText> noteEditTexts) {
        JSONArray array = null;
        if (noteList != null) {
            for (int i = 0; i < noteList.size(); i++) {
                ThreeStrings ts = noteList.getItem(i);
                String value = "";
                if (noteEditTexts != null && noteEditTexts.size() > i) {
                    value = noteEditTexts.get(i).getEditableText().toString();
                }
                // A required note that is empty or only whitespace returns null at once; the toast
                // appears only when isReportError is true.
                if ("1".equals(ts.value3) && (ValidationUtil.isBlank(value)
                        || ValidationUtil.isBlank(value.trim()))) {
                    if (isReportError) {
                        Toast.makeText(ShoppingPayActivity.this, "备注 " + ts.value1 + "不能为空", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                } else {
                    try {
                        JSONObject noteJson = new JSONObject();
                        // Each note becomes a one-key object placed at index i. For example,
                        // [{"尺码":"L"},{"备注：":""}] results when only the required size is filled.
                        noteJson.put(ts.value1, value);
                        if (array == null) {
                            array = new JSONArray();
                        }
                        array.put(i, noteJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (array != null) {
                return array.toString();
            }
        }
        return "";
    }

    /**
     * Opens the result screen with request code 137. The order id goes out as "tradeId" and the
     * amount as "cost".
     */
    public static void startResultPage(Activity context, String orderId, double amount, String payTool, String bankCardId, int buyItemType) {
        Intent intent = new Intent(context, ShopPayResultActivity.class);
        intent.putExtra("cost", amount);
        intent.putExtra("tradeId", orderId);
        intent.putExtra("payType", payTool);
        intent.putExtra("bankCardId", bankCardId);
        intent.putExtra("type", buyItemType);
        context.startActivityForResult(intent, 137);
    }

    private void submitOrder() {
        ProductInfoBean productInfoBean = null;
        if (mPresenter.buyResponse != null) {
            productInfoBean = mPresenter.buyResponse.getItem();
        }
        //1实物的订单地址-默认地址不能为空，为虚拟
        if (productInfoBean != null && 1 == productInfoBean.getType() && mPresenter.address == null) {
            Toast.makeText(this, getResources().getString(R.string.add_default_address), Toast.LENGTH_SHORT).show();
            return;
        }
        // The note payload is stored through setRemark. A blank result stops submission only when
        // the buy response has a message list. buildNotes has already toasted the missing required
        // note.
        mPresenter.setRemark(buildNotes(true, noteList, noteEditTexts));
        if (ValidationUtil.isBlank(mPresenter.getRemark()) && mPresenter.hasMsgList(mPresenter.getBuyResponse())) {
            return;
        }
        // LianLian without a selected card opens card binding with code 158 instead of paying.
        if ("7".equals(mPresenter.payType + "") && mPresenter.bankcard == null) {
            Intent intent = new Intent(this, BindLianBankCardActivity.class);
            startActivityForResult(intent, 158);
        } else {
            // An absent card or address is sent as an empty string; the address is sent by id
            // only.
            String bankCardId = mPresenter.bankcard != null ? mPresenter.bankcard.getId() : "";
            String address = mPresenter.address != null ? mPresenter.address.getId() : "";//地址的Id
            mPresenter.pay(null, mPresenter.payType, bankCardId, mPresenter.getItemId(), mPresenter.getSkuId()
                    , mPresenter.getQuantity(), address, mPresenter.wechat, mPresenter.getRemark());
        }
    }

    /**
     * Runs the same address and required-note checks as submitOrder but without toasts. It also
     * overwrites the presenter's remark as a side effect.
     */
    private boolean isSubmittable() {
        ProductInfoBean productInfoBean = null;
        if (mPresenter.buyResponse != null) {
            productInfoBean = mPresenter.buyResponse.getItem();
        }
        //1实物的订单地址-默认地址不能为空，为虚拟
        if (productInfoBean == null || 1 != productInfoBean.getType() || mPresenter.address != null) {
            mPresenter.setRemark(buildNotes(false, noteList, noteEditTexts));
            if (ValidationUtil.isBlank(mPresenter.getRemark()) && mPresenter.hasMsgList(mPresenter.getBuyResponse())) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void refreshSubmitButton() {
        // Only the button's background changes. submitOrder still validates on its own, so a tap
        // on a grey button is rejected there.
        if (isSubmittable()) {
            titleRightButton.setBackgroundResource(R.drawable.shape_main_color_selector);
        } else {
            titleRightButton.setBackgroundResource(R.drawable.shape_unpay_color);
        }
    }


}
