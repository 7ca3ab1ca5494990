/*
 * Checks the mall order screens against a stub server whose canned answers each test picks with
 * serve(name). It covers the detail's fields and bottom button, confirming receipt, the two-step
 * refund popup from a list row or from the detail, and the customer service dialog dialing the
 * seller. It also covers the list's empty state and which status each order tab asks for. Screens
 * are opened through the OrderScreens helpers with the extras the app sends, and each assertion
 * reads a shown view or a request the server recorded.
 */
package com.dravilor.android.mallOrder;

import static com.dravilor.android.mine.order.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dravilor.android.R;
import com.dravilor.android.mine.order.orderList.MallOrderListActivity;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Mall orders: detail, confirming receipt, refund from the list and from the detail, and the customer service choice. */
@RunWith(RobolectricTestRunner.class)
public class MallOrdersTest {

    @After
    public void stop() {
        ServerSetup.stop();
    }

    /** "My orders" on its mall tab at the given state, as the app opens it; the list of that state once it has rows. */
    private ListView mallList(int state) throws Exception {
        return awaitList(mallTabs(state).getCurrentFragment().getView(), 1);
    }

    /** The mall tab's tabs of "My orders" opened at the given state. */
    private MallOrderTabsFragment mallTabs(int state) {
        // titleIndex 1 picks the mall tab and subTitleIndex the order state; they are the two
        // extras the list screen reads when opened.
        MallOrderListActivity screen = open(MallOrderListActivity.class, intent(MallOrderListActivity.class)
                .putExtra("titleIndex", 1).putExtra("subTitleIndex", state));
        // The last MallOrderTabsFragment found is kept; null comes back when none is attached.
        MallOrderTabsFragment tabs = null;
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MallOrderTabsFragment) tabs = (MallOrderTabsFragment) f;
        }
        return tabs;
    }

    private MallOrderDetailActivity openDetail(String orderNo) throws Exception {
        MallOrderDetailActivity screen = open(MallOrderDetailActivity.class,
                intent(MallOrderDetailActivity.class).putExtra("orderNo", orderNo));
        // The detail is ready once its first bottom button has text and is visible, since it is
        // filled only from the server's answer and the tests tap it next.
        assertTrue(ServerSetup.waitFor(() -> shown(screen, R.id.order_bottom_1_btn).length() > 0
                && screen.findViewById(R.id.order_bottom_1_btn).getVisibility() == View.VISIBLE));
        return screen;
    }

    @Test
    public void detailShowsStatusGoodsAddressAndTheNextAction() throws Exception {
        StubServer server = serve("mall");
        MallOrderDetailActivity screen = openDetail("M1");
        View root = screen.getWindow().getDecorView();
        assertEquals("待收货", text(root, R.id.order_status_tv));
        assertEquals("龙井茶", text(root, R.id.trade_item_name_tv));
        assertEquals("杭州市西湖区1号", text(root, R.id.order_addr_detail_tv));
        // For an order awaiting receipt the first bottom button carries the confirm action, which
        // the next test taps.
        assertEquals("确认收货", text(root, R.id.order_bottom_1_btn));
        assertTrue(server.getRequests("/crowdfundingservice2/mall/order/v2/detail").get(0).query.contains("orderNo=M1"));
    }

    @Test
    public void confirmingReceiptSendsTheOrderAndReloadsIt() throws Exception {
        StubServer server = serve("mall");
        MallOrderDetailActivity screen = openDetail("M1");
        tap(screen.findViewById(R.id.order_bottom_1_btn));
        // A second detail request is the reload after confirming; the confirm body and the toast
        // are checked only once it has come.
        assertTrue(ServerSetup.waitFor(() -> server.getRequests("/crowdfundingservice2/mall/order/v2/detail").size() == 2));
        assertTrue(server.getRequests("/crowdfundingservice2/mall/order/confirm").get(0).body.contains("\"orderNo\":\"M1\""));
        assertEquals("成功确认收货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundAsksForACardThenAReasonAndSendsBoth() throws Exception {
        StubServer server = serve("mallrefund");
        ListView list = mallList(0);
        // The first row of the state-0 list has a refund button as its first action, and tapping
        // it opens the refund popup.
        tap(row(list, 0).findViewById(R.id.trade_item_btn_1_tv));
        assertTrue(ServerSetup.waitFor(() -> popup() != null && popup().isShowing()));
        View content = popup().getContentView();
        View cardStep = content.findViewById(R.id.selectRefundCardView);
        View reasonStep = content.findViewById(R.id.selectRefundReasonView);
        // The card step is shown first; the reason step stays hidden until checkReturn has
        // answered.
        assertEquals(View.VISIBLE, cardStep.getVisibility());

        tap(cardStep.findViewById(R.id.refund_btn));
        // Submitting before a card is chosen only shows a toast.
        assertEquals("请先选择一张卡劵", ShadowToast.getTextOfLatestToast());
        ListView cards = cardStep.findViewById(R.id.refund_item_card_lv);
        // Position 1 chooses the second card, whose coupon id c2 is what checkReturn must receive.
        cards.performItemClick(row(cards, 1), 1, 1);
        tap(cardStep.findViewById(R.id.refund_btn));
        assertTrue(ServerSetup.waitFor(() -> reasonStep.getVisibility() == View.VISIBLE));
        assertTrue(server.getRequests("/crowdfundingservice2/mall/order/checkReturn").get(0).body.contains("\"couponId\":\"c2\""));

        ListView reasons = reasonStep.findViewById(R.id.refund_item_reason_lv);
        // The first reason is chosen; its text is expected in the refund body.
        reasons.performItemClick(row(reasons, 0), 0, 0);
        tap(reasonStep.findViewById(R.id.refund_submit_btn));
        assertTrue(ServerSetup.waitFor(() -> !server.getRequests("/crowdfundingservice2/mall/order/refund").isEmpty()));
        String body = server.getRequests("/crowdfundingservice2/mall/order/refund").get(0).body;
        // Passing body as the message prints the whole request when one of the three parts is
        // missing.
        assertTrue(body, body.contains("\"couponId\":\"c2\"") && body.contains("\"orderNo\":\"M2\"") && body.contains("行程有变"));
    }

    @Test
    public void refundFromTheDetailAsksCheckReturnAsTheListDoesAndOpensTheRefundPopup() throws Exception {
        StubServer server = serve("mallreturn");
        MallOrderDetailActivity screen = openDetail("M3");
        // For order M3 the first bottom button is the refund, which must take the same checkReturn
        // step as a list row.
        tap(screen.findViewById(R.id.order_bottom_1_btn));
        assertTrue(ServerSetup.waitFor(() -> popup() != null && popup().isShowing()));
        // The body is compared whole, so the field order and any extra field would fail the test.
        assertEquals("{\"orderNo\":\"M3\",\"skuId\":\"s3\"}", server.getRequests("/crowdfundingservice2/mall/order/checkReturn").get(0).body);
    }

    @Test
    public void customerServiceOffersTheSellersPhone() throws Exception {
        StubServer server = serve("mall");
        MallOrderDetailActivity screen = openDetail("M1");
        tap(screen.findViewById(R.id.order_bottom_kefu_ll));
        // The choice dialog lives in the framework fragment manager, hence android.app.Fragment;
        // it shows after the seller info for the order's item has been fetched.
        assertTrue(ServerSetup.waitFor(() -> screen.getFragmentManager().findFragmentByTag("KefuSelectDialog") != null));
        assertTrue(server.getRequests("/crowdfundingservice2/mall/item/sellerinfo").get(0).query.contains("itemId=it1"));

        Fragment choice = screen.getFragmentManager().findFragmentByTag("KefuSelectDialog");
        choice.getView().findViewById(R.id.kefu_call_phone_ll).performClick();
        Intent dial = started(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the seller's phone from the sellerinfo answer.
        assertTrue(dial.getDataString().contains("057188886666"));
    }

    @Test
    public void aListAnsweredWithoutAResultShowsTheEmptyState() throws Exception {
        serve("mallnone");
        MallOrderListActivity screen = open(MallOrderListActivity.class, intent(MallOrderListActivity.class)
                .putExtra("titleIndex", 1).putExtra("subTitleIndex", 0));
        String empty = screen.getString(R.string.empty_mine_order);
        // The empty text is read from the app's own string resource, so a wording change in it
        // does not break the test.
        assertTrue(ServerSetup.waitFor(() -> empty.equals(shown(screen, R.id.tv_multi_state))));
    }

    @Test
    public void mallTabOpensOnTheAskedStateAndListsItsOrders() throws Exception {
        StubServer server = serve("malllist");
        ListView list = mallList(3);
        // anyMatch, as the tabs may ask for other statuses besides the one opened.
        assertTrue(server.getRequests("/crowdfundingservice2/mall/order/v2/list").stream().anyMatch(r -> r.query.contains("status=3")));

        View order = row(list, 0);
        assertEquals("待收货", text(order, R.id.order_status_tv));
        assertEquals("龙井茶", text(order, R.id.trade_item_name_tv));
        assertEquals("确认收货", text(order, R.id.trade_item_btn_1_tv));
    }

    @Test
    public void completedAndRefundStatesOpenTheTabsListingThem() throws Exception {
        serve("malllist");
        // state 4 asks for status "4" (completed), state 5 for "10" (refunds)
        assertEquals("4", mallTabs(4).getCurrentFragment().getArguments().getString("status"));
        assertEquals("10", mallTabs(5).getCurrentFragment().getArguments().getString("status"));
    }
}
