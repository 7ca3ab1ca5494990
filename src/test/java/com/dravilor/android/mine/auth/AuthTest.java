/*
 * Tests the real-name auth screens with a stub server on the account resources and user u1 logged
 * in. A verified user sees the masked name, and binding a card checks the phone before asking the
 * server for a code. The progress page loads its page and handles back as web history. A failed
 * builder options load is reported, and the auth steps screen survives a failed user detail. The
 * empty temporary folder serves as the root of a server with nothing to answer.
 */
package com.dravilor.android.mine.auth;

import static com.dravilor.android.mine.AccountTestSupport.lastToast;
import static com.dravilor.android.mine.AccountTestSupport.login;
import static com.dravilor.android.mine.AccountTestSupport.settle;
import static com.dravilor.android.mine.AccountTestSupport.startServer;
import static com.dravilor.android.mine.AccountTestSupport.tap;
import static com.dravilor.android.mine.AccountTestSupport.text;
import static com.dravilor.android.mine.AccountTestSupport.type;
import static com.dravilor.android.mine.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dravilor.android.R;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Real-name auth: the verified identity, binding a bank card to it, the auth progress page and the auth steps. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    private StubServer server;

    @Rule
    public TemporaryFolder noData = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        login();
    }

    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    @Test
    public void verifiedUserSeesTheMaskedName() throws Exception {
        final RealNameAuthResultActivity activity = Robolectric.buildActivity(RealNameAuthResultActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.real_name_authed).getVisibility() == View.VISIBLE);
        assertEquals("张**", text(activity, R.id.real_name_authed_name_et));
        // The status section is hidden once the authed identity is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.auth_status_ll).getVisibility());
    }

    @Test
    public void bankCardBindingSendsTheCodeToTheCardsPhone() throws Exception {
        // The from extra is 8 here; the screen is opened as the app opens it for binding.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindBankCardAndAuthActivity.class).putExtra("from", 8);
        final BindBankCardAndAuthActivity activity = Robolectric.buildActivity(BindBankCardAndAuthActivity.class, intent).setup().get();
        // The card holder field is filled with the masked name from the server before anything is
        // typed.
        waitUntil(() -> "张**".equals(text(activity, R.id.bind_bankcard_user_et)));
        type(activity, R.id.bind_bankcard_num_et, "6222000011112222");
        type(activity, R.id.bind_bankcard_phone_et, "1380013");
        tap(activity, R.id.sure_btn);
        // A seven-digit phone is turned away with a toast when sure is tapped.
        assertEquals("请输入正确手机号", lastToast());

        type(activity, R.id.bind_bankcard_phone_et, "13800138000");
        tap(activity, R.id.sure_btn);
        waitUntil(() -> !server.getRequests("/crowdfundingservice2/deposit/getCheckCode").isEmpty());
        // The code request carries the phone typed for the card, not the one in the saved session.
        assertTrue(server.getRequests("/crowdfundingservice2/deposit/getCheckCode").get(0).body.contains("13800138000"));
        // A popup, read from the application's latest popup window, opens for the code once it has
        // been requested.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void authProgressPageOpensOnThePageForAnUnverifiedUser() {
        AuthProgressActivity activity = Robolectric.buildActivity(AuthProgressActivity.class).setup().get();
        // Checked straight after setup: the page is loaded at once and waits on no server answer.
        assertEquals("http://blog.example/organiser-unverified/", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void backGoesToThePreviousPageOfTheAuthProgressPage() {
        AuthProgressActivity activity = Robolectric.buildActivity(AuthProgressActivity.class).setup().get();
        shadowOf(activity.webView).pushEntryToHistory("http://blog.example/organiser-unverified/");
        // Two history entries give the web view a page to go back to.
        shadowOf(activity.webView).pushEntryToHistory("http://blog.example/next/"); // a link the user followed
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // Back is handled by the web view going back once instead of finishing the screen.
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }

    @Test
    public void builderOptionsThatFailToLoadAreReported() throws Exception {
        Robolectric.buildActivity(BuildTogetherAuthActivity.class).setup();
        waitUntil(() -> !server.getRequests("/crowdfundingservice2/admin/auth/partnerinfo").isEmpty());
        // settle lets the failed answer reach the main thread, so its toast is shown before the
        // check.
        settle();
        assertNotNull(lastToast());
    }

    @Test
    public void authStepsOpenedWithoutAUserOutliveAFailedUserDetail() throws Exception {
        // Started on the empty folder, so this test reads its requests from this server rather
        // than from the one started in setUp.
        StubServer empty = ServerSetup.start(noData.getRoot()); // answers every request 404
        AuthStepsActivity activity = Robolectric.buildActivity(AuthStepsActivity.class).setup().get();
        waitUntil(() -> !empty.getRequests("/crowdfundingservice2/user/detail").isEmpty());
        settle();
        // The screen stays open after the failed user detail.
        assertFalse(activity.isFinishing());
    }
}
