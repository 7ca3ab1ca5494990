/*
 * Round-trips a QR code through the scanCode component. A synchronous get_qrcode_bitmap call
 * encodes a URL into a 300x300 bitmap. An asynchronous gotoScanCode call then starts
 * QRCaptureActivity, and the test takes its intent from the application's shadow and builds the
 * activity by hand. Handing the decoded bitmap text to onDecoded must complete the pending
 * component call and set the activity's result. The second test recreates the activity before
 * decoding.
 */
package com.norvomex.android.qrCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.dravilor.run.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The scan component makes a QR code of a link, and its scanner reads that code back: the text goes
 * to the component's caller and to the scanner's activity result.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    @Test
    public void scannerReadsBackTheCodeTheComponentMade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // call() runs synchronously, so the bitmap is already in the result's qrcode_bitmap item
        // when this line returns.
        Bitmap code = CC.obtainBuilder("scanCode").setContext(app).setActionName("get_qrcode_bitmap")
                .addParam("url", "https://h5.test/order/42").addParam("qr_width", 300).addParam("qr_height", 300)
                .addParam("half_width", 0).build().call().getDataItem("qrcode_bitmap");

        // The callback stores the component's result here, and the waitFor lambda polls it.
        final AtomicReference<CCResult> answer = new AtomicReference<>();
        // setNoTimeout keeps the call pending while the scanner is open, so it is not given up
        // before onDecoded answers it.
        CC.obtainBuilder("scanCode").setContext(app).setNoTimeout().setActionName("gotoScanCode").addParam("scanText", "扫描订单")
                .build().callAsyncCallbackOnMainThread((cc, result) -> answer.set(result));
        // The scanner's intent shows up on the application's shadow, not an activity's, and
        // Robolectric does not launch it, so the next line takes it and builds the activity by
        // hand.
        assertTrue(ServerSetup.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent scan = shadowOf(app).getNextStartedActivity();
        QRCaptureActivity scanner = Robolectric.buildActivity(QRCaptureActivity.class, scan).setup().get();

        // decode reads the text back out of the bitmap the component made, so the URL checked
        // below has passed through both encoding and decoding.
        scanner.onDecoded(QRCaptureActivity.decode(code));

        assertTrue(ServerSetup.waitFor(() -> answer.get() != null));
        assertEquals("https://h5.test/order/42", answer.get().getDataItem("codeContent"));
        // Besides answering the component call, the scanner sets RESULT_OK and puts the text under
        // RESULT_KEY for a caller that started it for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://h5.test/order/42", shadowOf(scanner).getResultIntent().getStringExtra(QRCaptureActivity.RESULT_KEY));
    }

    @Test
    public void aRotatedScannerStillAnswersTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap code = CC.obtainBuilder("scanCode").setContext(app).setActionName("get_qrcode_bitmap")
                .addParam("url", "https://h5.test/order/7").addParam("qr_width", 300).addParam("qr_height", 300)
                .addParam("half_width", 0).build().call().getDataItem("qrcode_bitmap");
        final AtomicReference<CCResult> answer = new AtomicReference<>();
        // No scanText is passed this time, so the scanner must open without it.
        CC.obtainBuilder("scanCode").setContext(app).setNoTimeout().setActionName("gotoScanCode")
                .build().callAsyncCallbackOnMainThread((cc, result) -> answer.set(result));
        assertTrue(ServerSetup.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        ActivityController<QRCaptureActivity> scanner =
                Robolectric.buildActivity(QRCaptureActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // recreate() replaces the activity with a new instance, and the decoded text must still
        // reach the call that the first instance was opened for.
        scanner.recreate();
        scanner.get().onDecoded(QRCaptureActivity.decode(code));

        assertTrue(ServerSetup.waitFor(() -> answer.get() != null));
        assertEquals("https://h5.test/order/7", answer.get().getDataItem("codeContent"));
    }
}
