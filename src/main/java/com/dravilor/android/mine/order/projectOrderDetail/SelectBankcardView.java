/*
 * Vertical bank-card list inflated from view_select_bankcard; the host passes cards in with
 * setBankcardList and listens through the BankcardCallback given to setInnerCall. Tapping a card
 * records it and reports onBankcardSelected; the close icon reports onBack, the help icon onHelp,
 * and the title button opens the bind-card screen. setSelectedBankcard marks a card in the
 * adapter, so it must follow setBankcardList to have any visible effect.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravilor.android.R;
import com.dravilor.android.home.BindLianBankCardActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.PayTypeBean;
import com.dravilor.mobile.refresh.LoadType;

import java.util.List;

/**
 * 选择银行卡
 */
public class SelectBankcardView extends LinearLayout implements View.OnClickListener{

    private ListView bankcardListView;
    private ImageView cancelImage;
    private ImageView helpImage;
    private Button titleRightButton;
    /**
     * Replaced by a new instance on every setBankcardList call; null before the first one.
     */
    private BankCardSelectAdapter adapter;
    private BankcardCallback callback;
    /**
     * Changed both by list taps and by setSelectedBankcard.
     */
    private BankcardBean selectedBankcard;
    private List<PayTypeBean> payTypes;
    private Context context;
    private View rootView;

    public SelectBankcardView(Context context) {
        this(context, null);
    }

    public SelectBankcardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        // Inflated with a null parent, so the layout root's layout_ attributes are dropped and
        // addView gives it default LinearLayout params.
        rootView = View.inflate(context, R.layout.view_select_bankcard, null);
        addView(rootView);
        // Views must be bound before setListeners, which dereferences them.
        bindViews();
        setListeners();
    }

    private void bindViews() {
        cancelImage = (ImageView) rootView.findViewById(R.id.img_cancel);
        helpImage = (ImageView) rootView.findViewById(R.id.img_help);
        bankcardListView = (ListView) rootView.findViewById(R.id.list_item_bank_lv);
        titleRightButton = (Button) rootView.findViewById(R.id.nomal_title_right_btn);
    }

    private void setListeners() {
        cancelImage.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        bankcardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter exists here, because the list only has rows to tap once
                // setBankcardList has set one.
                BankcardBean bankcard = adapter.getItem(position);
                // With no callback set, or a null item, the tap is ignored and selectedBankcard
                // stays as it was.
                if (bankcard != null && callback != null) {
                    selectedBankcard = bankcard;
                    callback.onBankcardSelected(bankcard);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped when AppUtils.isFastClick() returns true.
        if (AppUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.img_cancel:
                if (callback != null) {
                    // The close icon reports onBack here, whereas SelectPayMethodView reports
                    // onCancel.
                    callback.onBack();
                }
                break;
            case R.id.img_help:
                if (callback != null) {
                    callback.onHelp();
                }
                break;
            case R.id.nomal_title_right_btn://添加银行卡
                // Starting an activity from a non-Activity context would need
                // FLAG_ACTIVITY_NEW_TASK, so other contexts simply skip the bind-card screen.
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, BindLianBankCardActivity.class);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public List<BankcardBean> bankcards; // 页面全局变量
    public void setBankcardList(List<BankcardBean> children) {
        bankcards = children;
        bankcardListView.setVisibility(View.VISIBLE);
        // A fresh adapter does not receive selectedBankcard, so a card marked before this call is
        // no longer highlighted until setSelectedBankcard runs again.
        adapter = new BankCardSelectAdapter(context, null, null);
        bankcardListView.setAdapter(adapter);
        ListHolder<BankcardBean> data = new ListHolder<>(bankcards);
        adapter.setData(data, LoadType.REFRESH, true);
    }

    public void setInnerCall(BankcardCallback callback) {
        this.callback = callback;
    }

    public void setSelectedBankcard(BankcardBean selectedBankcard) {
        this.selectedBankcard = selectedBankcard;
        // Before the first setBankcardList there is no adapter, so the card is only stored in the
        // field.
        if (adapter != null) {
            adapter.setSelectedBank(selectedBankcard);
            adapter.notifyDataSetChanged();
        }
    }

    public void reset() {
    }
}
