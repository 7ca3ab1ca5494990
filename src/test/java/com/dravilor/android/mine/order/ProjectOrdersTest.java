/*
 * Robolectric tests that drive the project-order screens against a stub server loaded from one
 * orders data set per test, then check what the screens show and which requests the server
 * recorded. Each test starts the server and signs in through serve, opens its screen with extras
 * through open, and waits for asynchronous loads with ServerSetup.waitFor before reading views. It
 * then reads recorded requests by path. stop runs after every test, so the next serve starts from
 * its own data set. The action tests share four helpers: openOrder and openProjectOrder open a
 * detail screen and wait for its buttons, confirm answers the dialog a button opens, and openedUrl
 * reads the url of the screen started next.
 */
package com.dravilor.android.mine.order;

import static com.dravilor.android.mine.order.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.dravilor.android.R;
import com.dravilor.android.basic.global.LocalDataStore;
import com.dravilor.android.mine.order.modifyOrderInfo.ChangeTradeActivity;
import com.dravilor.android.mine.order.orderRefund.OrderRefundActivity;
import com.dravilor.android.mine.order.anew.orderDetail.OrderDetailActivity;
import com.dravilor.android.mine.order.lotteryResult.LotteryResultActivity;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity;
import com.dravilor.android.mine.order.orderList.ShoppingOrderListActivity;
import com.dravilor.android.mine.order.orderLogistics.TradeLogisticsActivity;
import com.dravilor.android.training.TrainingOrderDetailActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Project orders: the order's logistics, lottery result, trade info, refund, detail, training order detail, pay, list and the detail's actions. */
@RunWith(RobolectricTestRunner.class)
public class ProjectOrdersTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void stop() {
        ServerSetup.stop();
    }

    @Test
    public void logisticsShowsTheCarrierAndEachTrackingStepNewestFirst() throws Exception {
        // Data set orders/logistics. The returned server is used below to read the requests the
        // screen made.
        StubServer server = serve("logistics");
        // The trackingNumber and company extras reach the server as the id and company query
        // parameters checked below.
        TradeLogisticsActivity screen = open(TradeLogisticsActivity.class, intent(TradeLogisticsActivity.class)
                .putExtra("trackingNumber", "SF100").putExtra("company", "shunfeng"));
        ListView list = screen.findViewById(R.id.trade_logistics_list_view);
        awaitRows(list, 3); // header + two steps

        // Row 0 is the header with the carrier name. Rows 1 and 2 are the two steps, so the status
        // in row 1 and the time in row 2 fix the order the steps are listed in.
        assertEquals("顺丰速运", text(row(list, 0), R.id.trade_logistics_comp_tv));
        assertEquals("已签收", text(row(list, 1), R.id.item_logistics_status_tv));
        assertEquals("2026-03-02 08:00", text(row(list, 2), R.id.item_logistics_time_tv));
        // get(0) is the first call to the tracking endpoint. The query is checked by substring, so
        // the order of the parameters does not matter.
        String query = server.getRequests("/crowdfundingservice2/user/trackingInfo").get(0).query;
        // Passing query as the message prints the actual query when the check fails.
        assertTrue(query, query.contains("id=SF100") && query.contains("company=shunfeng"));
    }

    @Test
    public void logisticsWithoutATrackingNumberShowsTheEmptyStateAndAsksNothing() throws Exception {
        // Same data set as the test above. The point here is that no tracking request is recorded
        // at all.
        StubServer server = serve("logistics");
        // Opened with no extras, so there is no tracking number.
        TradeLogisticsActivity screen = open(TradeLogisticsActivity.class, intent(TradeLogisticsActivity.class));
        // Checked straight after setup with no wait: the empty view is visible and the list is
        // gone from the start.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.trade_logistics_empty_rl).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.trade_logistics_list_view).getVisibility());
        // Checked at once and not polled; the empty list only shows that nothing was sent by this
        // point.
        assertTrue(server.getRequests("/crowdfundingservice2/user/trackingInfo").isEmpty());
    }

    @Test
    public void lotteryResultShowsTheDrawAndEachWinningCode() throws Exception {
        StubServer server = serve("lottery");
        // Only projectId is checked on the wire, where it is sent as id; supportItemId and num are
        // passed as well.
        LotteryResultActivity screen = open(LotteryResultActivity.class, intent(LotteryResultActivity.class)
                .putExtra("projectId", "p1").putExtra("supportItemId", "i1").putExtra("num", 2));
        TextView winners = screen.findViewById(R.id.lottery_winner_count_tv);
        // The winner count turning into 2 marks that the answer has been applied. The other views
        // are read only after that.
        assertTrue(ServerSetup.waitFor(() -> "2".equals(winners.getText().toString())));

        // text takes any root view, so the decor view lets it search the whole window.
        assertEquals("王店长", text(screen.getWindow().getDecorView(), R.id.order_info_person));
        assertEquals("3300.12", text(screen.getWindow().getDecorView(), R.id.lottery_shzs_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_info).getVisibility());
        // The winners container holds one child per winning code, which is two in this data set.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.lottery__winners_fl)).getChildCount());
        String query = server.getRequests("/crowdfundingservice2/project/lottery/list").get(0).query;
        assertTrue(query, query.contains("id=p1"));
    }

    @Test
    public void changedTradeInfoIsSentWithTheOrdersRemarks() throws Exception {
        StubServer server = serve("trade");
        // The remark extra is a JSON object, and each of its keys becomes a row of the remarks
        // list after the receiver row.
        ChangeTradeActivity screen = open(ChangeTradeActivity.class, intent(ChangeTradeActivity.class)
                .putExtra("orderId", "o9").putExtra("userName", "李四").putExtra("phone", "13900000000")
                .putExtra("addr", "杭州市西湖区1号").putExtra("remark", "{\"尺码\":\"L\"}"));
        ListView remarks = screen.findViewById(R.id.mark_info);
        // Row 0 is the receiver row, filled from the userName extra.
        assertEquals("李四", text(row(remarks, 0), R.id.change_trade_receipt_person));
        // Row 1 is the single remark key, and its value L is shown in the row's field.
        assertEquals("L", text(row(remarks, 1), R.id.right_ev));

        // The title bar's right text is the save action.
        screen.findViewById(R.id.normal_title_right_tv).performClick();
        // The send is asynchronous, so the test waits for the request to be recorded before
        // reading its body.
        assertTrue(ServerSetup.waitFor(() -> !server.getRequests("/crowdfundingservice2/pay/update/supportloginfo").isEmpty()));
        String body = server.getRequests("/crowdfundingservice2/pay/update/supportloginfo").get(0).body;
        // The body must carry the order id as id, userName as realname, and the remark key.
        assertTrue(body, body.contains("\"id\":\"o9\"") && body.contains("\"realname\":\"李四\"") && body.contains("尺码"));
    }

    @Test
    public void tradeInfoWithABlankRemarkIsNotSent() throws Exception {
        StubServer server = serve("trade");
        // The remark's value is empty, so save has to stop before any request is made.
        ChangeTradeActivity screen = open(ChangeTradeActivity.class, intent(ChangeTradeActivity.class)
                .putExtra("orderId", "o9").putExtra("userName", "李四").putExtra("remark", "{\"尺码\":\"\"}"));
        screen.findViewById(R.id.normal_title_right_tv).performClick();
        // The toast text is exactly the remark key whose value is blank.
        assertEquals("尺码", ShadowToast.getTextOfLatestToast());
        // Checked right after the click, with no wait.
        assertTrue(server.getRequests("/crowdfundingservice2/pay/update/supportloginfo").isEmpty());
    }

    @Test
    public void refundNeedsAReasonPickedAndThenSendsIt() throws Exception {
        StubServer server = serve("trade");
        // Stores a config whose refundReason array holds two reasons, under key commonconfig in
        // store ksb_configs. This is done before the screen is built, so the picker below offers
        // these two.
        LocalDataStore.put("commonconfig", "{\"refundReason\":[\"不想要了\",\"其他原因\"]}", "ksb_configs");
        OrderRefundActivity screen = open(OrderRefundActivity.class, intent(OrderRefundActivity.class)
                .putExtra("isProjectRefund", true).putExtra("orderId", "o9")
                .putExtra("refundType", "原路退回").putExtra("refundMoney", "¥198"));
        View commit = screen.findViewById(R.id.refund_commit);
        ((EditText) screen.findViewById(R.id.refund_reason_user)).setText("行程有变");
        // With only the free-text reason typed, commit stays disabled; a picked reason is needed
        // as well.
        assertFalse(commit.isEnabled());

        screen.findViewById(R.id.refund_reason).performClick();
        // Confirms the picker without choosing a row, so the first reason is the one expected.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets queued work run before the shown reason and the commit state
        // are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("不想要了", text(screen.getWindow().getDecorView(), R.id.refund_input_reason));
        assertTrue(commit.isEnabled());

        commit.performClick();
        assertTrue(ServerSetup.waitFor(() -> !server.getRequests("/crowdfundingservice2/pay/orderrefund").isEmpty()));
        String body = server.getRequests("/crowdfundingservice2/pay/orderrefund").get(0).body;
        // The body carries the order id, the picked reason and the typed text together.
        assertTrue(body, body.contains("\"id\":\"o9\"") && body.contains("不想要了") && body.contains("行程有变"));
    }

    @Test
    public void orderDetailShowsTheOrderAndItsNextStep() throws Exception {
        StubServer server = serve("detail");
        // Here tradeId is an int extra, and the request body carries it as the JSON number
        // orderId:7.
        OrderDetailActivity screen = open(OrderDetailActivity.class, intent(OrderDetailActivity.class)
                .putExtra("tradeId", 7).putExtra("type", "1"));
        // shown returns "" while the view is absent, so polling on it waits rather than throwing
        // during loading.
        assertTrue(ServerSetup.waitFor(() -> "海边民宿".equals(shown(screen, R.id.project_name_tv))));

        View root = screen.getWindow().getDecorView();
        assertEquals("待支付", text(root, R.id.order_status_tv));
        assertEquals("李四", text(root, R.id.person_name));
        // The first bottom button offers the next step for an unpaid order.
        assertEquals("去支付", text(root, R.id.order_bottom_first_btn));
        String body = server.getRequests("/crowdfundingservice2/crowdfunding/orderNew/detail").get(0).body;
        assertTrue(body, body.contains("\"orderId\":7"));
    }

    @Test
    public void payingByBankCardSendsTheCardChosenInThePayPopup() throws Exception {
        StubServer server = serve("detail");
        OrderDetailActivity screen = open(OrderDetailActivity.class, intent(OrderDetailActivity.class)
                .putExtra("tradeId", 7).putExtra("type", "1"));
        // Waits for the pay button itself, because it is tapped next.
        assertTrue(ServerSetup.waitFor(() -> "去支付".equals(shown(screen, R.id.order_bottom_first_btn))));

        tap(screen.findViewById(R.id.order_bottom_first_btn));
        // popup() is called again on each poll, because it returns the latest window shown.
        assertTrue(ServerSetup.waitFor(() -> popup() != null && popup().isShowing()));
        View methods = popup().getContentView().findViewById(R.id.selectPayMethodView);
        // The popup holds two views: the pay-method view, and the bank-card view that is shown
        // only after card payment is chosen.
        View cards = popup().getContentView().findViewById(R.id.selectBankcardView);
        // The cost shows the currency sign, a space, and the amount with one decimal.
        assertEquals("¥ 198.0", text(methods, R.id.text_cost));
        assertEquals("银行卡支付", text(methods, R.id.confirm_pay_lianlian_name_tv));

        // Choosing card payment makes the card list visible.
        tap(methods.findViewById(R.id.confirm_pay_yinghangka_tips_ll));
        assertEquals(View.VISIBLE, cards.getVisibility());
        ListView cardList = cards.findViewById(R.id.list_item_bank_lv);
        // Row 1 is the second card of the data set.
        assertEquals("建设银行(尾号2222)", text(row(cardList, 1), R.id.bank_item_bankname_tv));
        // performItemClick takes the row view, position 1 and id 1. Picking a card hides the card
        // list again.
        cardList.performItemClick(row(cardList, 1), 1, 1);
        assertEquals(View.GONE, cards.getVisibility());

        // The method view's confirm button sends the pay request.
        tap(methods.findViewById(R.id.nomal_title_right_btn));
        assertTrue(ServerSetup.waitFor(() -> !server.getRequests("/crowdfundingservice2/pay/order").isEmpty()));
        String body = server.getRequests("/crowdfundingservice2/pay/order").get(0).body;
        // The body must carry pay_type 7 and b2, the id of the card picked at row 1.
        assertTrue(body, body.contains("\"pay_type\":\"7\"") && body.contains("\"userBankCardId\":\"b2\""));
    }

    @Test
    public void orderListLoadsEachStateTabAndShowsTheOrders() throws Exception {
        StubServer server = serve("orderlist");
        ShoppingOrderListActivity screen = open(ShoppingOrderListActivity.class, intent(ShoppingOrderListActivity.class));
        // Waits for at least one order row.
        ListView list = awaitList(screen.getWindow().getDecorView(), 1);
        // At least two list requests, one for each state tab that is loaded.
        assertTrue(ServerSetup.waitFor(() -> server.getRequests("/crowdfundingservice2/projectorder/list/v1").size() >= 2));

        View order = row(list, 0);
        assertEquals("海边民宿", text(order, R.id.trade_item_name_tv));
        assertEquals("待付款", text(order, R.id.trade_item_status_tv));
        List<String> queries = new ArrayList<>();
        // Collects every recorded list query, because the order of the tab requests is not fixed.
        for (StubServer.RecordedRequest r : server.getRequests("/crowdfundingservice2/projectorder/list/v1")) queries.add(r.query);
        // One query must ask for status 0 with ispartner 1.
        assertTrue(queries.toString(), queries.stream().anyMatch(q -> q.contains("status=0") && q.contains("ispartner=1")));
        // Another query must ask for ispartner 4.
        assertTrue(queries.toString(), queries.stream().anyMatch(q -> q.contains("ispartner=4")));
    }

    @Test
    public void unpaidTrainingOrderShowsItsOrderCostAsTheTotal() throws Exception {
        // The server is not kept, because only screen text is checked.
        serve("training");
        // Opened with no extras.
        TrainingOrderDetailActivity screen = open(TrainingOrderDetailActivity.class, intent(TrainingOrderDetailActivity.class));
        assertTrue(ServerSetup.waitFor(() -> "Training One".equals(shown(screen, R.id.project_name_tv))));
        // The expected total follows whatever getCurrencySymbol returns, followed by the order
        // cost 300.
        assertEquals(AppUtils.getCurrencySymbol() + "300", shown(screen, R.id.order_total_count_tv));
    }

    // The detail screens' order actions (data: orders/actions) send what the list screens send for the same order.

    private OrderDetailActivity openOrder() throws Exception {
        // oldOrderId o7 is the id that delete, cancel and the address update send. tradeId 7 is
        // sent as orderId to the detail and canSubrogation calls.
        OrderDetailActivity screen = open(OrderDetailActivity.class, intent(OrderDetailActivity.class)
                .putExtra("oldOrderId", "o7").putExtra("tradeId", 7).putExtra("type", "1"));
        // The delete label on the first bottom button marks that the actions data has loaded. The
        // callers tap buttons only after this.
        assertTrue(ServerSetup.waitFor(() -> "删除订单".equals(shown(screen, R.id.order_bottom_first_btn))));
        return screen;
    }

    private ProjectOrderDetailActivity openProjectOrder() throws Exception {
        // This screen takes tradeId as a String. Its delete action is on the second bottom button.
        ProjectOrderDetailActivity screen = open(ProjectOrderDetailActivity.class, intent(ProjectOrderDetailActivity.class)
                .putExtra("tradeId", "po5").putExtra("type", "0"));
        assertTrue(ServerSetup.waitFor(() -> "删除订单".equals(shown(screen, R.id.order_bottom_second_btn))));
        return screen;
    }

    /** Taps the button and answers the dialog it opens yes. */
    private static void confirm(View button) throws Exception {
        // Taps the button, then taps the right button of the latest dialog shown, which is the yes
        // answer.
        tap(button);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button));
    }

    private static String openedUrl(Activity from) throws Exception {
        // A one-slot array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the entry, so the value has to be kept rather than asked for again.
        final Intent[] next = new Intent[1];
        assertTrue(ServerSetup.waitFor(() -> (next[0] = started(from)) != null));
        return next[0].getStringExtra("url");
    }

    @Test
    public void deletingFromEitherDetailSendsTheListsDeleteAndClosesWith2002() throws Exception {
        StubServer server = serve("actions");
        // Both screens stay open on the same server, so one delete per screen is expected.
        ProjectOrderDetailActivity project = openProjectOrder();
        confirm(project.findViewById(R.id.order_bottom_second_btn));
        OrderDetailActivity order = openOrder();
        confirm(order.findViewById(R.id.order_bottom_first_btn));
        // The delete answers arrive asynchronously, so the test waits until both screens are
        // finishing.
        assertTrue(ServerSetup.waitFor(() -> project.isFinishing() && order.isFinishing()));

        List<String> deletes = new ArrayList<>();
        // Method and query are recorded together, so the DELETE verb is checked as well. Both
        // screens send type=1, even though the project screen was opened with type 0.
        for (StubServer.RecordedRequest r : server.getRequests("/crowdfundingservice2/pay/orderdelete")) deletes.add(r.method + " " + r.query);
        assertTrue(deletes.toString(), deletes.contains("DELETE id=po5&type=1") && deletes.contains("DELETE id=o7&type=1"));
        // The result code and the orderId extra are checked only on the order screen.
        assertEquals(2002, shadowOf(order).getResultCode());
        assertEquals("o7", shadowOf(order).getResultIntent().getStringExtra("orderId"));
    }

    @Test
    public void cancellingFromTheDetailSendsTheOrderCancelAndReloads() throws Exception {
        StubServer server = serve("actions");
        OrderDetailActivity screen = openOrder();
        confirm(screen.findViewById(R.id.order_bottom_second_btn));
        // The first detail request came from openOrder, so a second one shows that the screen
        // reloaded after the cancel.
        assertTrue(ServerSetup.waitFor(() -> server.getRequests("/crowdfundingservice2/crowdfunding/orderNew/detail").size() == 2));
        // The cancel query must be exactly id=o7.
        assertEquals("id=o7", server.getRequests("/crowdfundingservice2/pay/ordercancel").get(0).query);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightsCheckFromEitherDetailAsksCanSubrogationThenOpensTheTransferPage() throws Exception {
        StubServer server = serve("actions");
        ProjectOrderDetailActivity project = openProjectOrder();
        tap(project.findViewById(R.id.order_bottom_first_btn));
        // The started url ends with a fixed prefix plus the order id, which is po5 for the project
        // screen.
        assertTrue(openedUrl(project).endsWith("rights_transferpo5"));
        OrderDetailActivity order = openOrder();
        tap(order.findViewById(R.id.order_bottom_third_btn));
        assertTrue(openedUrl(order).endsWith("rights_transfero7"));

        // The checks are in call order: the project screen is tapped first, then the order screen.
        List<StubServer.RecordedRequest> checks = server.getRequests("/crowdfundingservice2/crowdfunding/orderNew/canSubrogation");
        // The project screen sends its tradeId as oldOrderId.
        assertEquals("{\"oldOrderId\":\"po5\"}", checks.get(0).body);
        // The order screen sends tradeId 7 as the string orderId.
        assertEquals("{\"orderId\":\"7\"}", checks.get(1).body);
    }

    @Test
    public void pickingAnAddressSendsItAsTheOrdersSupportInfoAndReloads() throws Exception {
        StubServer server = serve("actions");
        OrderDetailActivity screen = openOrder();
        // Tapping the no-address view starts the address picker.
        tap(screen.findViewById(R.id.person_info_no_address));
        // receiveResult answers the intent the screen started, as if the picker returned RESULT_OK
        // with these address fields.
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, new Intent().putExtra("name", "王五")
                .putExtra("phone", "13700000000").putExtra("province", "浙江省").putExtra("city", "杭州市").putExtra("address", "西湖区2号"));
        // A second detail request marks the reload after the update.
        assertTrue(ServerSetup.waitFor(() -> server.getRequests("/crowdfundingservice2/crowdfunding/orderNew/detail").size() == 2));
        String body = server.getRequests("/crowdfundingservice2/pay/update/supportloginfo").get(0).body;
        // The body must match exactly: name as realname, phone as mobile, and province, city and
        // address joined with no separator as addr.
        assertEquals("{\"id\":\"o7\",\"realname\":\"王五\",\"mobile\":\"13700000000\",\"addr\":\"浙江省杭州市西湖区2号\"}", body);
    }
}
