/*
 * Shows a two-tab order screen, supported orders and refund orders, each a
 * ShoppingOrderTabsFragment with its own pager of list pages. The shared orderStatus string
 * decides which tab is shown. Tab clicks and EventBus OrderStatusEvents set it, and onResume
 * applies it by checking the matching bar item, swapping fragment visibility and refreshing the
 * visible list. visibleFragment tracks the page shown inside the current tab and decides whether a
 * back press first goes to a component call. onResume relies on tabBar and both fragments already
 * being set up.
 */
package com.dravilor.android.mine.order.orderList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.cc.core.component.CC;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.SelectBarView;
import com.dravilor.common.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/dravilor/ShoppingOrderListActivity")
public class ShoppingOrderListActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener , View.OnClickListener{

    private SelectBarView tabBar;
    private ShoppingOrderTabsFragment supportFragment;//我支持的
    private ShoppingOrderTabsFragment refundFragment;//退款订单
    private ShoppingOrderTabsFragment currentTabFragment;//当前选中tab
    @Autowired
    String orderStatus;
    @Autowired
    String orderType;
    private ImageView backIcon;
    private Fragment visibleFragment;


    /**
     * Carries "support" or "refund" to preselect a tab; the subscriber ignores any other status.
     */
    public static class OrderStatusEvent {
        private String status;

        public String getStatus() {
            return status;
        }

        public OrderStatusEvent(String status) {
            this.status = status;
        }
    }

    /**
     * Only updates orderStatus; the visible tab changes the next time onResume applies it, for
     * example when the user comes back to this screen.
     */
    @Subscribe
    public void onEventMainThread(OrderStatusEvent event) {
        if (TextUtils.equals("support", event.getStatus())) {
            orderStatus = ShoppingOrderTabsFragment.STATUS_0;
        } else if (TextUtils.equals("refund", event.getStatus())) {
            orderStatus = ShoppingOrderTabsFragment.STATUS_1;
        } else {
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any status other than STATUS_1, including null, selects the support tab at index 0.
        if (TextUtils.equals(orderStatus, ShoppingOrderTabsFragment.STATUS_1)) {
            tabBar.setItemChecked(1);
            hideFragment(supportFragment);
            showFragment(refundFragment);
            currentTabFragment = refundFragment;
        } else {
            tabBar.setItemChecked(0);
            hideFragment(refundFragment);
            showFragment(supportFragment);
            currentTabFragment = supportFragment;
        }
        refreshVisibleList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData so the bus no longer delivers events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView)this.findViewById(R.id.normal_title_left_iv);
        tabBar = (SelectBarView) this.findViewById(R.id.order_title_select_bar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        pageStat.setPageId("order");

        tabBar.setItemGroup("我支持的", "退款订单");

        // Reads the extras again; a missing "orderStatus" gives null, which onResume treats as the
        // support tab.
        orderStatus = getIntent().getStringExtra("orderStatus");
        orderType = getIntent().getStringExtra("orderType");
        // Both tab fragments share the incoming orderType, which picks their starting page, and
        // differ only in status: STATUS_0 for support, STATUS_1 for refund. Both go into the same
        // container, and onResume decides which one is visible.
        supportFragment = ShoppingOrderTabsFragment.newInstance(ShoppingOrderTabsFragment.STATUS_0, orderType);
        addFragment(R.id.ff_container, supportFragment);
        refundFragment = ShoppingOrderTabsFragment.newInstance(ShoppingOrderTabsFragment.STATUS_1, orderType);
        addFragment(R.id.ff_container, refundFragment);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        // Each switch also stores the matching orderStatus, so a later onResume reselects this tab
        // instead of the one from the intent.
        tabBar.setOnItemCheckedChangeListener(new SelectBarView.OnItemCheckedChangeListener() {
            @Override
            public void onItemCheckedChanged(int index) {
                switch (index) {
                    case 0:
                        //支持
                        orderStatus = ShoppingOrderTabsFragment.STATUS_0;
                        hideFragment(refundFragment);
                        showFragment(supportFragment);
                        currentTabFragment = supportFragment;
                        break;
                    case 1:
                        //退款
                        orderStatus = ShoppingOrderTabsFragment.STATUS_1;
                        hideFragment(supportFragment);
                        showFragment(refundFragment);
                        currentTabFragment = refundFragment;
                        break;
                    default:
                        // Unknown indexes return before the refresh, leaving the current tab
                        // unchanged.
                        return;
                }
                refreshVisibleList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick())
            return;
        switch (v.getId()){
            case R.id.normal_title_left_iv:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whichever tab is showing, each tab fragment that exists receives the result.
        if (supportFragment != null) supportFragment.onActivityResult(requestCode, resultCode, data);
        if (refundFragment != null) refundFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The activity gets this because ShoppingOrderTabsFragment registers it as a page change
     * listener on its pager; it keeps visibleFragment pointing at the page now shown.
     */
    @Override
    public void onPageSelected(int position) {
        if (currentTabFragment != null) {
            updateVisibleFragment();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateVisibleFragment() {
        if (currentTabFragment == null) return;
        // Asking the tab fragment for its current page goes through its adapter's getItem, which
        // can return null and so leave visibleFragment null.
        visibleFragment = currentTabFragment.getCurrentFragment();
    }

    private void refreshVisibleList() {
        updateVisibleFragment();
        // Only a ShoppingOrderListFragment page is asked to reload; other pages and null are
        // skipped.
        if (visibleFragment instanceof ShoppingOrderListFragment) ((ShoppingOrderListFragment) visibleFragment).reloadIfNeeded();
    }


    @Override
    public void onBackPressed() {
        // With no tracked page, the back press is handled normally right away.
        if (visibleFragment == null) {
            super.onBackPressed();
            return;
        }
        // Otherwise the "ecommerce" component is asked to handle it; a null or false "backPress"
        // result means it wasn't consumed, so the default back handling runs.
        Boolean backPress = (Boolean) CC.obtainBuilder("ecommerce")
                .setActionName("youZanFragmentOnBackPressed")
                .build()
                .call()
                .getDataItem("backPress");
        if (backPress == null || !backPress) {
            super.onBackPressed();
        }
    }
}
