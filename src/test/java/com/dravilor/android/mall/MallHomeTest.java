package com.dravilor.android.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.dravilor.android.mall.home.MallHomeFragment;
import com.dravilor.refresh.RefreshLayout;
import com.dravilor.run.ServerSetup;
import com.dravilor.run.Touch;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mall tab from the "mall_home_component": its label tabs and cart count come from the server,
 * the home label shows the native home (top banners, icons, themes), and pulling up pages in the
 * recommended goods two to a row.
 */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void showsTabsHomeSectionsAndPagesGoods() throws Exception {
        StubServer server = ServerSetup.start(ServerSetup.resource("mall/home"));
        Fragment tab = CC.obtainBuilder("mall_home_component").setActionName("get_mall_home_fragment")
                .build().call().getDataItem("mall_home_fragment");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // the tabs show once the labels have loaded (the loading view covers them until then)
        assertTrue(await(() -> {
            ViewPager p = (ViewPager) tab.getView().findViewById(R.id.pager);
            return p != null && p.getAdapter() != null && p.getAdapter().getCount() == 2;
        }));
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.pager);
        assertEquals("精选", pager.getAdapter().getPageTitle(0).toString());
        TextView cart = (TextView) tab.getView().findViewById(R.id.shopping_cart_number);
        assertTrue(await(() -> "3".equals(cart.getText().toString())));

        assertTrue(await(() -> homePage(tab) != null));
        MallHomeFragment home = homePage(tab);
        final MallHomeFragment homePage = home;
        // top banners, icons, one theme, laid out on screen
        assertTrue(await(() -> {
            RecyclerView l = (RecyclerView) homePage.getView().findViewById(R.id.list);
            return l != null && l.getAdapter().getItemCount() == 3;
        }));
        final RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.list);
        assertTrue(await(() -> list.getChildCount() > 0));
        final RefreshLayout refresh = (RefreshLayout) home.getView().findViewById(R.id.refresh_layout);
        // once the first load has finished, swipes to the list's end and pulls up there
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) Touch.pullUp(refresh);
        Touch.pullUp(refresh);
        // three goods make two rows
        assertTrue(await(() -> list.getAdapter().getItemCount() == 5));
        assertEquals("page=1", server.getRequests("/crowdfundingservice2/mall/item/list").get(0).query.split("&")[0]);
    }

    private static MallHomeFragment homePage(Fragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MallHomeFragment && f.getView() != null) return (MallHomeFragment) f;
        }
        return null;
    }

    /** Runs the main looper, letting its clock move on so frames (layout, bindings) happen, until done holds. */
    private static boolean await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (done.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }
}
