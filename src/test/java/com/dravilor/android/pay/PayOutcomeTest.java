/*
 * Drives AlipayPayment from a bare activity. pay2 hands "order-info" to the payment service, and
 * the payment class turns that service's "unpaid" answer into a failure screen. The test polls for
 * that screen's intent and checks the extras passed on to it.
 */
package com.dravilor.android.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravilor.android.home.PayFailtureDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Paying for a support item: the Alipay service answers "unpaid", and the app's own handling of
 * that answer is what runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOutcomeTest {

    @Test
    public void unpaidAlipayOrderOpensTheFailureScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "p100", "T200" and 12.5 come back below as the projectId, orderId and cost extras.
        new AlipayPayment(activity, "2", "p100", "T200", "item3", 12.5, true, false).pay2("order-info");

        Intent next = null;
        // The answer comes on another thread, so this waits at most 100 rounds of 20 ms, about two
        // seconds. It idles the main looper each round so a start posted to it can run.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(PayFailtureDialogActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes this fail unless isCancel is present and set to false.
        assertFalse(next.getBooleanExtra("isCancel", true));
        assertEquals("1", next.getStringExtra("payMethod"));
        assertEquals("p100", next.getStringExtra("projectId"));
        assertEquals("T200", next.getStringExtra("orderId"));
        assertEquals(12.5, next.getDoubleExtra("cost", 0), 0.001);
    }
}
