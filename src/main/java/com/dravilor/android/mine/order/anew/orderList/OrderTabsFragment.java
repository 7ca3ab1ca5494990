/*
 * Shows three order-list tabs in a ViewPager with a styled PagerSlidingTabStrip, opening on the
 * tab given by the index argument. A nested FragmentPagerAdapter creates each tab's
 * OrderListFragment lazily and caches it in a field. instantiateItem repoints those fields to the
 * fragments the child FragmentManager actually holds. initData relies on the pager and tabStrip
 * that initViews looks up.
 */
package com.dravilor.android.mine.order.anew.orderList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.billy.android.swipe.consumer.SpaceConsumer;
import com.dravilor.android.R;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.widget.PagerSlidingTabStrip;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.widget.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 订单tab
 */

public class OrderTabsFragment extends BFragment {

	// 标识应该打开哪个tab的参数
	public static final String ARG_INDEX = "index";

	private ViewPager pager;
	private PagerSlidingTabStrip tabStrip;
	private DisplayMetrics displayMetrics;
	private TabsPagerAdapter pagerAdapter;
	/**
	 * With a limit of 2, all three tabs stay alive from any position, because two pages on each
	 * side of the current one cover the rest.
	 */
	public static final int OFFSCREEN_PAGE_LIMIT = 2;

	/**
	 * Per-tab fragments, created on demand in getItem and kept current by instantiateItem.
	 */
	private Fragment sharedFragment;
	private Fragment consumeFragment;
	private Fragment refundFragment;

	public static final int SHARED_ORDER_TYPE = 1;
	public static final int CONSUME_ORDER_TYPE = 1;
	public static final int REFUND_ORDER_TYPE = 2;


	private int initialIndex = 0;

	/**
	 * The fragment must be built here, because initData reads the index back from getArguments().
	 */
	public static OrderTabsFragment newInstance(int index) {
		OrderTabsFragment fragment = new OrderTabsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_INDEX, index);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_shopping_order_tabs;
	}

	@Override
	protected void initViews() {
		displayMetrics = getResources().getDisplayMetrics();
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		com.billy.android.swipe.SmartSwipe.wrap(pager).addConsumer(new SpaceConsumer()).enableHorizontal();
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initialIndex = getArguments().getInt(ARG_INDEX);

		pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
		pager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
		pager.setAdapter(pagerAdapter);
		// Page changes reach the host activity only if it implements the listener itself.
		if (getActivity() instanceof ViewPager.OnPageChangeListener) {
			pager.addOnPageChangeListener((ViewPager.OnPageChangeListener) getActivity());
		}
		tabStrip.setViewPager(pager);
		configureTabStrip();
		selectTab(initialIndex);
	}

	/**
	 * 切换到指定的tab
	 */
	public void selectTab(int index) {
		// pager is null before initViews, and then the call does nothing. With smoothScroll false
		// the pager jumps straight to the page.
		if (pager != null) {
			pager.setCurrentItem(index, false);
		}
	}



	/**
	 * Goes through the adapter's getItem, so each call also sends that tab's analytics event and
	 * creates the fragment if its field is still null. Any exception is swallowed and null is
	 * returned, as also happens before the views exist.
	 */
	public Fragment getCurrentFragment() {
		try{
			if (pager != null && pagerAdapter != null) {
				return pagerAdapter.getItem(pager.getCurrentItem());

			}
		}catch (Exception e){

		}

		return null;
	}

	private void configureTabStrip() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		tabStrip.setShouldExpand(true);
		// getColor with a Theme argument is used from API 23 (M); older versions use the
		// one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			tabStrip.setDividerColor(getResources().getColor(R.color.transparent, null));
		} else {
			tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
		}
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(AppUtils.dipToPx(getActivity(), 1.5));
		// 14 sp is converted to pixels for the current display metrics and truncated to int.
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
		tabStrip.setIndicatorColor(Color.parseColor("#2A2C33"));
		tabStrip.setSelectedTextColor(Color.parseColor("#2A2C33"));
		tabStrip.setTextColorResource(R.color.common_c4);
		// Replaces the default indicator with a rounded bar 12 dp wide and 4 dp tall on the bottom
		// edge, with 2 dp corners. Its centre sits 45 dp plus half of lineWidth right of curX. For
		// example, with curX 0 and a lineWidth of 20 dp, the centre is at 55 dp and the bar spans
		// 49 to 61 dp.
		tabStrip.setDrawSelectLine(new PagerSlidingTabStrip.SelectLineDrawer() {
			@Override
			public void draw(Canvas canvas, Paint paint, float curX, int height, float lineWidth) {
				paint.setStyle(Paint.Style.FILL);
				paint.setAntiAlias(true);

				float left = curX + AppUtils.dpToPx(getActivity(), 45f);
				float centerX = left + lineWidth / 2f;
				canvas.drawRoundRect(
						new RectF(centerX - AppUtils.dpToPx(getActivity(), 6f), height - AppUtils.dpToPx(getActivity(), 4f),
								centerX + DeviceInfo.dpToPx(getActivity(), 6f), height),
						DeviceInfo.dpToPx(getActivity(), 2f), DeviceInfo.dpToPx(getActivity(), 2f), paint);
			}
		});
		tabStrip.setTabBackground(0);
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * The three fixed titles set the page count, and getItem maps positions 0, 1 and 2 to the
	 * shared, consume and refund lists.
	 */
	private class TabsPagerAdapter extends FragmentPagerAdapter {
		private List<String> titles;
		Context context;
		TabsPagerAdapter(FragmentManager fm) {
			super(fm);
			titles = new ArrayList<>();
			context= OrderTabsFragment.this.getContext();
			titles.add("共建");
			titles.add("消费");
			titles.add("退款");
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		/**
		 * Logs the tab's analytics event on every call, then returns the cached fragment or
		 * creates it with (SHARED_ORDER_TYPE, 1), (2, 1) or (-1, 2). Any other position returns
		 * null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				MobclickAgent.onEvent(context,"mine_4_1");
				if (sharedFragment == null) {
					sharedFragment = createOrderList(SHARED_ORDER_TYPE, 1);


				}
				fragment = sharedFragment;
				break;
			case 1:
				MobclickAgent.onEvent(context,"mine_4_2");
				if (consumeFragment == null) {
					consumeFragment = createOrderList(2, 1);
				}
				fragment = consumeFragment;
				break;
			case 2:
				MobclickAgent.onEvent(context,"mine_4_3");
				if (refundFragment == null) {
					refundFragment = createOrderList(-1, 2);
				}
				fragment = refundFragment;
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter reuses a fragment the FragmentManager already holds for this
			// position and calls getItem only when none exists. After a restore, the fields are
			// repointed here to the live fragments and not to new ones from getItem.
			Object item = super.instantiateItem(container, position);
			if (position == 0) sharedFragment = (Fragment) item;
			else if (position == 1) consumeFragment = (Fragment) item;
			else if (position == 2) refundFragment = (Fragment) item;
			return item;
		}

		private OrderListFragment createOrderList(int orderType, int tabType) {
			return OrderListFragment.newInstance(orderType,tabType);
		}
	}
}
