/*
 * Robolectric tests for the item-order screens, each run against the orders/shopping data set of
 * the stub server. One test checks the detail screen's loaded fields and buttons. Another checks
 * the pay screen's request and the result screen it opens when the answer is unpaid. A third
 * checks that the failed result screen pays again for the same order. Each test waits for
 * asynchronous work with ServerSetup.waitFor and reads the recorded requests by path. stop runs
 * after every test.
 */
package com.dravilor.android.mine.order;

import static com.dravilor.android.mine.order.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravilor.android.R;
import com.dravilor.android.mine.order.shoppingOrderDetail.ShoppingOrderDetailActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShopPayResultActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shopping (item) orders: detail, paying for an item, and the pay result. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingOrdersTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void stop() {
        ServerSetup.stop();
    }

    @Test
    public void unpaidOrderDetailShowsTheItemWithPayAndRefund() throws Exception {
        StubServer server = serve("shopping");
        ShoppingOrderDetailActivity screen = open(ShoppingOrderDetailActivity.class,
                intent(ShoppingOrderDetailActivity.class).putExtra("tradeId", "so1"));
        // Polls on the project name, because the view reads "" until the detail has loaded.
        assertTrue(ServerSetup.waitFor(() -> "民宿礼盒".equals(shown(screen, R.id.project_name_tv))));

        View root = screen.getWindow().getDecorView();
        assertEquals("待付款", text(root, R.id.order_status_tv));
        assertEquals("默认", text(root, R.id.project_content_tv));
        // An unpaid order shows both the pay button and the refund-apply button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_bottom_pay_btn).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_bottom_refund_apply_btn).getVisibility());
        assertTrue(server.getRequests("/crowdfundingservice2/item/order/detail").get(0).query.contains("id=so1"));
    }

    @Test
    public void payingForAnItemSendsTheOrderAndAnUnpaidAnswerOpensTheFailedResult() throws Exception {
        StubServer server = serve("shopping");
        ShoppingPayActivity screen = open(ShoppingPayActivity.class, intent(ShoppingPayActivity.class)
                .putExtra("itemId", 11L).putExtra("skuId", 0L).putExtra("num", 1));
        // The address line being filled shows that the default address has loaded; its id a1 is
        // expected in the body.
        assertTrue(ServerSetup.waitFor(() -> shown(screen, R.id.confirm_pay_default_addr_tv).contains("杭州市西湖区1号")));

        tap(screen.findViewById(R.id.nomal_title_right_btn));
        assertTrue(ServerSetup.waitFor(() -> !server.getRequests("/crowdfundingservice2/item/order/pay").isEmpty()));
        String body = server.getRequests("/crowdfundingservice2/item/order/pay").get(0).body;
        // payType 1, item 11 and address a1 are checked by substring of the JSON body.
        assertTrue(body, body.contains("\"payType\":\"1\"") && body.contains("\"itemId\":11") && body.contains("\"addressId\":\"a1\""));

        // the Alipay stand-in answers "unpaid"
        final Intent[] next = new Intent[1];
        // The one-slot array keeps the polled intent, because getNextStartedActivity removes it
        // from the queue.
        assertTrue(ServerSetup.waitFor(() -> (next[0] = started(screen)) != null));
        // The unpaid answer opens the result screen with trade id T11 and type 0. These are the
        // extras the next test starts from.
        assertEquals(ShopPayResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("T11", next[0].getStringExtra("tradeId"));
        assertEquals(0, next[0].getIntExtra("type", -1));
    }

    @Test
    public void failedPayResultOffersToPayAgainForTheSameOrder() throws Exception {
        StubServer server = serve("shopping");
        ShopPayResultActivity screen = open(ShopPayResultActivity.class, intent(ShopPayResultActivity.class)
                .putExtra("tradeId", "T11").putExtra("type", 0).putExtra("cost", 99.0).putExtra("payType", "1"));
        View root = screen.getWindow().getDecorView();
        assertEquals("订单支付失败", text(root, R.id.shop_pay_result_status_tv));
        // The look-detail button is hidden when the payment failed.
        assertEquals(View.GONE, screen.findViewById(R.id.shop_pay_look_detail_btn).getVisibility());

        tap(screen.findViewById(R.id.shop_pay_pay_again_btn));
        assertTrue(ServerSetup.waitFor(() -> !server.getRequests("/crowdfundingservice2/item/order/pay").isEmpty()));
        // Paying again sends the same order, as orderId T11.
        assertTrue(server.getRequests("/crowdfundingservice2/item/order/pay").get(0).body.contains("\"orderId\":\"T11\""));
    }
}
