/*
 * Shows a full-width popup that lists the user's bank cards, with a quota-help icon and an entry
 * for binding a new card. Both constructors store the host activity and the card list before
 * running initViews, which reads the list, so the fields must be set first. Picking a card passes
 * it to the host when the host is a LocalPayActivity or ShoppingPayActivity, selects pay method
 * "7", and closes the popup. Binding a new card starts the bind screen for a result with request
 * code 158. A touch released above the pop_layout panel closes the popup, and showing or
 * dismissing never throws to the caller.
 */
package com.dravilor.android.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.base.BaseMvpActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

public class BankCardPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Activity activity;
    private ListView bankList ;
    private RelativeLayout bindCardLayout;
    private ImageView questionIcon ;
    private BankcardAdapter bankAdapter;
    private List<BankcardBean> bankCards;
    /**
     * Display width in pixels, read in initViews and used as the popup width.
     */
    private int screenWidth;

    public BankCardPopup(BaseMvpActivity activity,List<BankcardBean> bankCards) {
        this.activity = activity;
        this.bankCards = bankCards;
        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.select_bank_view, null);
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        this.setWidth(screenWidth);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popup_fade_in);
        // Alpha is zero, so the window background is fully transparent and only the inflated
        // layout shows.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        bankList = (ListView) contentView.findViewById(R.id.list_item_bank_lv);
        questionIcon = (ImageView) contentView.findViewById(R.id.bank_item_question_iv);

        bindCardLayout = (RelativeLayout) contentView.findViewById(R.id.settings_groupchat_rl);

        // The list is made visible only when at least one card exists; with null or empty input it
        // keeps the visibility set in the layout file.
        if(bankCards!=null && bankCards.size()>0){
            bankList.setVisibility(View.VISIBLE);
        }

        // The adapter starts with null extra views; its rows arrive through the ListHolder passed
        // to setData below.
        bankAdapter = new BankcardAdapter(activity, null, null);
        bankList.setAdapter(bankAdapter);

        ListHolder<BankcardBean> bankHolder = new ListHolder<BankcardBean>(bankCards);

        bankAdapter.setData(bankHolder, LoadType.REFRESH, true);

        // Runs after setData so the list already holds its rows when its height is set.
        AppUtils.setListViewHeight(bankList);

        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,UrlActivity.class);
                // The help URL is read from the config key bank_quota_explain, with
                // AppConstants.BANK_QUOTA_EXPLAIN_URL passed as the default.
                intent.putExtra("url", Config.getValue("bank_quota_explain", AppConstants.BANK_QUOTA_EXPLAIN_URL));
                intent.putExtra("title", "银行卡限额说明");
                activity.startActivity(intent);

                AnalyticsHelper.onEvent(activity,"project_5_3_9");
            }
        });

        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item skips the host update and the dismissal, but the click event below
                // is still logged.
                BankcardBean card = (BankcardBean) bankAdapter.getItem(position);

                if (card!=null){

                    // Only these two host types receive the card; under any other host the popup
                    // just closes.
                    if (BankCardPopup.this.activity instanceof LocalPayActivity){

                        ((LocalPayActivity)activity).showBankcard(card);
                        ((LocalPayActivity)activity).selectPayMethod("7");
                    }else if(BankCardPopup.this.activity instanceof ShoppingPayActivity){

                        ((ShoppingPayActivity)activity).showBankCard(card);
                        ((ShoppingPayActivity)activity).selectPayType("7");
                    }

                    dismiss();
                }
                AnalyticsHelper.onEvent(activity,"project_5_3_10");

            }
        });

        // 绑定新卡入口
        bindCardLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity,
                        BindLianBankCardActivity.class);
                // The host's onActivityResult sees request code 158 when the bind screen returns;
                // the popup closes right after the launch.
                activity.startActivityForResult(intent,158);
                dismiss();
                AnalyticsHelper.onEvent(activity,"project_5_3_11");
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The top of pop_layout is the upper edge of the visible panel. A release with y
                // above it, for example y 300 against a top of 600, counts as a tap on the empty
                // area and closes the popup.
                int top = contentView.findViewById(R.id.pop_layout).getTop();
                int y =(int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                        AnalyticsHelper.onEvent(activity,"project_5_3_8");
                    }
                }
                // Every touch on the content view is consumed, whether or not it dismisses.
                return true;
            }
        });

    }

    public BankCardPopup(BaseFragmentActivity activity, List<BankcardBean> bankCards){
        super(activity);
        this.activity = activity;
        this.bankCards = bankCards;
        initViews();

    }


    @Override
    public void onClick(View v) {
        if(AppUtils.isFastDoubleClick()){
            return;
        }
        v.getId();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Any exception thrown while showing is printed and not rethrown, so callers get no error.
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Failures while dismissing are also printed and swallowed, so the listeners above can
        // call this after starting activities.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
