/*
 * Exercises the wallet screens under Robolectric against a stub server, logging in before each
 * test: the bill list and a bill's detail, the card list, recharge, withdraw, binding a card by
 * verify code, and setting the pay password after a recharge. Some screens load from the server,
 * and the test waits for their lists or labels. Others get their data through intent extras.
 * Results are read from views, toasts, popup windows, the next started activity and the request
 * bodies the server recorded.
 */
package com.dravilor.android.mine.wallet;

import static com.dravilor.android.mine.AccountTestSupport.lastToast;
import static com.dravilor.android.mine.AccountTestSupport.login;
import static com.dravilor.android.mine.AccountTestSupport.startServer;
import static com.dravilor.android.mine.AccountTestSupport.tap;
import static com.dravilor.android.mine.AccountTestSupport.text;
import static com.dravilor.android.mine.AccountTestSupport.type;
import static com.dravilor.android.mine.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.WalletBean;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bills and a bill's detail, the cards, recharge, withdraw and the card's verify code. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        login();
    }

    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    private static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void billsListTheServerPageAndOpenABillsDetail() throws Exception {
        BillDetailsActivity bills = Robolectric.buildActivity(BillDetailsActivity.class).setup().get();
        final ListView list = bills.findViewById(R.id.stream_plv);
        // The adapter can still be null before the first page arrives, so it is checked before its
        // count; exactly one bill is expected.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // No row view is passed; the click works from position 0 alone.
        list.performItemClick(null, 0, 0);

        Intent next = shadowOf(bills).getNextStartedActivity();
        // The detail screen is built from the intent the list started, so its fields come from
        // what the list passed.
        BillItemDetailsActivity detail = Robolectric.buildActivity(BillItemDetailsActivity.class, next).setup().get();
        assertEquals("P001", text(detail, R.id.bill_item_number));
        assertEquals("100", text(detail, R.id.bill_item_amount));
        // Bill P001 shows the amount 100 and the name 充值 (recharge).
        assertEquals("充值", text(detail, R.id.bill_item_name));
    }

    @Test
    public void manageCardsListsTheDepositCardAndThePayCards() throws Exception {
        ManageCardActivity activity = Robolectric.buildActivity(ManageCardActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.stream_plv);
        // Two entries are expected: the deposit card and the pay cards.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void rechargeShowsTheDepositCardAndSendsTheAmount() throws Exception {
        final AccountRechargeActivity activity = Robolectric.buildActivity(AccountRechargeActivity.class).setup().get();
        waitUntil(() -> "招商银行".equals(text(activity, R.id.recharge_bank_name_tv)));
        // Only the card's last four digits, 2222, show, inside full-width brackets.
        assertEquals("（2222）", text(activity, R.id.recharge_bank_lastnum_tv));

        tap(activity, R.id.my_wallet_recharge_btn);
        // With no amount typed, the toast says the recharge amount can't be empty.
        assertEquals("充值金额不能为空", lastToast());

        type(activity, R.id.account_recharge_count_et, "100");
        tap(activity, R.id.my_wallet_recharge_btn);
        waitUntil(() -> !server.getRequests("/crowdfundingservice2/deposit/recharge").isEmpty());
        String body = server.getRequests("/crowdfundingservice2/deposit/recharge").get(0).body;
        // The request carries the amount 100 and the card id c1.
        assertTrue(body.contains("100") && body.contains("c1"));
    }

    @Test
    public void withdrawRefusesMoreThanTheBalanceAndAsksForTheCodeOtherwise() throws Exception {
        WalletBean wallet = new WalletBean();
        wallet.setBalance("50");
        // Gson builds the card from JSON holding only an id and a card number; the wallet balance
        // is 50.
        BankcardBean card = new Gson().fromJson("{\"id\":\"c2\",\"cardNo\":\"6222000033334444\"}", BankcardBean.class);
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class,
                open(WithdrawActivity.class).putExtra(WithdrawActivity.EXTRA_TYPE, WithdrawActivity.TYPE_WALLET)
                        .putExtra("walletbean", wallet).putExtra("bankcard", card)).setup().get();
        type(activity, R.id.withdraw_amount_et, "80");
        tap(activity, R.id.sure_btn);
        // 80 is more than the balance of 50, so the toast says the amount is larger than the
        // wallet balance and no popup opens.
        assertEquals("输入金额大于钱包余额", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        type(activity, R.id.withdraw_amount_et, "30");
        tap(activity, R.id.sure_btn);
        // 30 is within the balance of 50, so a popup is now showing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void verifyCodeIsSentForTheCardThenSubmittedWithIt() throws Exception {
        final InputVerifyCodeActivity activity = Robolectric.buildActivity(InputVerifyCodeActivity.class,
                open(InputVerifyCodeActivity.class).putExtra("username", "张三").putExtra("cardno", "6222000011112222")
                        .putExtra("idcardno", "110101199001011234").putExtra("mobile", "13800138000")).setup().get();
        tap(activity, R.id.send_vercode_btn);
        waitUntil(() -> !server.getRequests("/crowdfundingservice2/deposit/auth/bindcard/verifycode").isEmpty());
        // The code request carries the card number from the intent.
        assertTrue(server.getRequests("/crowdfundingservice2/deposit/auth/bindcard/verifycode").get(0).body.contains("6222000011112222"));

        type(activity, R.id.input_verify_code_et, "654321");
        tap(activity, R.id.normal_title_right_tv);
        waitUntil(activity::isFinishing);
        // The bind request, sent by the title-bar button, carries the typed code 654321.
        assertTrue(server.getRequests("/crowdfundingservice2/deposit/auth/bindcard/v2").get(0).body.contains("654321"));
    }

    @Test
    public void setPayPasswordShowsTheFinishButtonOnItsConfirmStep() throws Exception {
        // Starts the data named account/nopaypass, under which the set-pay-password button shows.
        ServerSetup.start(ServerSetup.resource("account/nopaypass"));
        final RechargeSucessActivity activity = Robolectric.buildActivity(RechargeSucessActivity.class,
                open(RechargeSucessActivity.class).putExtra("type", "钱包充值").putExtra("amount", "100")).setup().get();
        waitUntil(() -> activity.findViewById(R.id.set_pay_password_btn).isShown());
        tap(activity, R.id.set_pay_password_btn);
        final Button button = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.password_confirm_button);
        // The popup's button reads 下一步 (next) on the first step and 完成 (finish) on the confirm
        // step, and it must stay visible.
        assertEquals("下一步", button.getText().toString());
        tap(button);
        waitUntil(() -> "完成".equals(button.getText().toString()));
        assertTrue(button.isShown());
    }
}
