/*
 * Runs the confirm-pay screen against server data folders. Each test starts the server, sets the
 * user id and opens the screen with a project, a support item and a cost. It then waits until the
 * title shows "Early bird", the order's name in the data. openOrder bundles these steps for the
 * tests that only count pay method rows. ServerSetup.waitFor polls a condition because the order
 * answer arrives asynchronously.
 */
package com.dravilor.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Paying for a support item: the order comes from the server, the payment is submitted with the
 * first pay method it offers (WeChat), and with WeChat not installed the app says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPayTest {

    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    @Test
    public void submitsTheOrderAndAsksForWechat() throws Exception {
        // The returned server keeps the requests it received; they are read at the end to check
        // the pay order's body.
        final StubServer server = ServerSetup.start(ServerSetup.resource("story/pay"));
        UserSession.setUid("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPayActivity.class)
                .putExtra("projectId", "p1").putExtra("supportItemId", "s1").putExtra("cost", "99.0");
        final LocalPayActivity activity = Robolectric.buildActivity(LocalPayActivity.class, intent).setup().get();

        final TextView title = activity.findViewById(R.id.confirm_pay_title_tv);
        // The title turning into the order's name shows that the order answer has been applied;
        // the phone number is filled in only after that.
        assertTrue(ServerSetup.waitFor(() -> "Early bird".equals(title.getText().toString())));
        ((EditText) activity.findViewById(R.id.confirm_pay_phone_et)).setText("13800000000");

        // Calls the fast-click check once, then moves the system clock a second on, so the tap
        // below does not happen at the same instant as that call.
        AppUtils.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The right title button submits the payment.
        activity.findViewById(R.id.nomal_title_right_btn).performClick();

        final String installWechat = activity.getString(R.string.install_wx_first);
        // The install string appears as a toast because the app the payment goes through is not
        // installed; the pay request is read only after that toast.
        assertTrue(ServerSetup.waitFor(() -> installWechat.equals(ShadowToast.getTextOfLatestToast())));
        StubServer.RecordedRequest pay = server.getRequests("/crowdfundingservice2/pay/order").get(0);
        // The body must carry pay_type "3", the first method the order offers, and the support
        // item id given in the intent.
        assertTrue(pay.body.contains("\"pay_type\":\"3\""));
        assertTrue(pay.body.contains("\"supportitem_id\":\"s1\""));
    }

    @Test
    public void showsTheOrderWhenItListsNoPayType() throws Exception {
        LocalPayActivity activity = openOrder("story/pay-notypes");
        // The order in this data lists no pay type; the screen still loads it, with an empty
        // method list.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.confirm_pay_method_ll)).getChildCount());
    }

    @Test
    public void listsARepeatedPayTypeOnce() throws Exception {
        LocalPayActivity activity = openOrder("story/pay-fivetypes");
        // The order in this data lists five pay types with one of them repeated; the screen shows
        // four rows, one for each distinct type.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.confirm_pay_method_ll)).getChildCount());
    }

    /** Opens the pay screen on the data folder's order and waits until the order shows. */
    private static LocalPayActivity openOrder(String data) throws Exception {
        // The returned server is not kept, because these tests check only the screen.
        ServerSetup.start(ServerSetup.resource(data));
        UserSession.setUid("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPayActivity.class)
                .putExtra("projectId", "p1").putExtra("supportItemId", "s1").putExtra("cost", "99.0");
        LocalPayActivity activity = Robolectric.buildActivity(LocalPayActivity.class, intent).setup().get();
        final TextView title = activity.findViewById(R.id.confirm_pay_title_tv);
        assertTrue(ServerSetup.waitFor(() -> "Early bird".equals(title.getText().toString())));
        return activity;
    }
}
