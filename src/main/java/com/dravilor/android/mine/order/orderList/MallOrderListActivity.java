/*
 * Shows two order lists in one container and switches between them with two text tabs. initData
 * picks the starting tab from the "titleIndex" extra and a user-tag bit. It then calls updateTabs,
 * which creates both fragments once and shows one while hiding the other. Later tab clicks only
 * change currentTab and call updateTabs again. The crowd list is either an OrderTabsFragment or a
 * ShoppingOrderTabsFragment, while the mall list comes from a component call; both take their
 * starting sub tab from "subTitleIndex".
 */
package com.dravilor.android.mine.order.orderList;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.cc.core.component.CC;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.order.anew.orderList.OrderTabsFragment;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.StatusBarUtil;
import com.dravilor.mobile.callback.UserSession;

@Route(path = "/dravilor/MallOrderListActivity")
public class MallOrderListActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView backIcon;

    private TextView crowdTab;
    private TextView mallTab;
    private Fragment crowdFragment;
    private Fragment mallFragment;


    @Autowired
    int titleIndex = 0;
    @Autowired
    int subTitleIndex = 0;
    /**
     * Holds one of the OrderTabStatus values; updateTabs compares it with equals to decide which
     * fragment is shown.
     */
    private String currentTab = OrderTabStatus.TAB_CROWD;
    /**
     * Set in initData before the first updateTabs, and read only when the crowd fragment is first
     * built.
     */
    private boolean mallFlag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this has to run ahead of
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void applyStatusBar() {
        StatusBarUtil.setDarkFontMode(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView) this.findViewById(R.id.normal_title_left_iv);
        crowdTab = (TextView) this.findViewById(R.id.order_crowd_tab_tt);
        mallTab = (TextView) this.findViewById(R.id.order_mall_tab_tt);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (Config.isDebug()) {
            Logger.error("test:   " + UserSession.getUserTag());
        }
        //this user tag bit decides which crowd order list is used
        if ((UserSession.getUserTag() & 0x2000000L) == 0x2000000L) {
            mallFlag = true;
        }

        // Re-reads the same extras with default 0, so the fields follow the extras whatever was
        // injected before. A titleIndex other than 0 or 1 keeps the TAB_CROWD default.
        titleIndex = getIntent().getIntExtra("titleIndex", 0);
        subTitleIndex = getIntent().getIntExtra("subTitleIndex", 0);
        if (titleIndex == 0) {
            currentTab = OrderTabStatus.TAB_CROWD;
        } else if (titleIndex == 1) {
            currentTab = OrderTabStatus.TAB_MALL;
        }
        updateTabs();
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        crowdTab.setOnClickListener(this);
        mallTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is dropped before the id switch.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.order_crowd_tab_tt:
                currentTab = OrderTabStatus.TAB_CROWD;
                updateTabs();
                break;
            case R.id.order_mall_tab_tt:
                currentTab = OrderTabStatus.TAB_MALL;
                updateTabs();
                // Only mall tab taps record this business event; crowd tab taps don't.
                Navigator.recordBusiness(22000, 10, new Object[0]);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //type 1 共建 type 4 消费
    private String typeForIndex(int index) {
        // Index 2 yields an empty type, which ShoppingOrderTabsFragment opens as its refund page,
        // and any other unknown index falls back to "1". For example subTitleIndex 1 gives "4",
        // which opens the consume page at position 1.
        if (index == 0) {
            return "1";
        } else if (index == 1) {
            return "4";
        } else if (index == 2) {
            return "";
        } else {
            return "1";
        }
    }

    //maps a sub tab index to the mall order status code
    private String statusForIndex(int index) {
        // Indexes 0 to 4 map to the same digit and 5 maps to "10"; anything else, such as -1 or 6,
        // falls back to "0".
        if (index == 0) {
            return "0";
        } else if (index == 1) {
            return "1";
        } else if (index == 2) {
            return "2";
        } else if (index == 3) {
            return "3";
        } else if (index == 4) {
            return "4";
        } else if (index == 5) {
            return "10";
        } else {
            return "0";
        }
    }

    /**
     * Each fragment is built only while its field is still null and is then added to ff_container.
     * After that, every call hides one fragment, shows the other and recolours the tabs. A
     * currentTab that matches neither constant changes nothing visible.
     */
    private void updateTabs() {
        if (crowdFragment == null) {
            // mallFlag picks which kind of crowd list is built; the ShoppingOrderTabsFragment gets
            // status "0" and a type derived from subTitleIndex.
            crowdFragment = (mallFlag) ? OrderTabsFragment.newInstance(subTitleIndex) : ShoppingOrderTabsFragment.newInstance("0", typeForIndex(subTitleIndex));
            addFragment(R.id.ff_container, crowdFragment);
        }
        if (mallFragment == null) {
            String status = statusForIndex(subTitleIndex);
            // The mall list is requested from "mall_order_component" with the mapped status, and
            // is read from the "mall_fragment" data item of the call result.
            mallFragment = (Fragment) CC.obtainBuilder("mall_order_component")
                    .setActionName("get_mall_fragment")
                    .addParam("status", status)
                    .build()
                    .call()
                    .getDataItem("mall_fragment");
            addFragment(R.id.ff_container, mallFragment);
        }
        if (OrderTabStatus.TAB_CROWD.equals(currentTab)) {
            hideFragment(mallFragment);
            showFragment(crowdFragment);
            // The chosen tab gets the dark text colour and the other one the grey colour.
            crowdTab.setTextColor(Color.parseColor("#2A2C33"));
            mallTab.setTextColor(Color.parseColor("#989CA3"));
        } else if (OrderTabStatus.TAB_MALL.equals(currentTab)) {
            hideFragment(crowdFragment);
            showFragment(mallFragment);
            crowdTab.setTextColor(Color.parseColor("#989CA3"));
            mallTab.setTextColor(Color.parseColor("#2A2C33"));
        }
    }


    /**
     * String constants so currentTab can be compared with equals; "0" is the crowd tab and "1" the
     * mall tab, matching titleIndex 0 and 1.
     */
    public interface OrderTabStatus {
        public static final String TAB_CROWD = "0";
        public static final String TAB_MALL = "1";
    }
}
