/*
 * Runs LoginActivity against a server started through AccountTestSupport, with protocol agreement
 * preset before each test. The stored last login type decides which fragment shows, and views are
 * read from one fragment's own view because both fragments use the same ids. The tests cover a
 * password login and a phone-code login that each close the activity with result 2001, the hour
 * format in the code request's timestamp, input checks that toast without sending anything, and
 * the shown fragment surviving recreation.
 */
package com.dravilor.android.login;

import static com.dravilor.android.mine.AccountTestSupport.lastToast;
import static com.dravilor.android.mine.AccountTestSupport.startServer;
import static com.dravilor.android.mine.AccountTestSupport.tap;
import static com.dravilor.android.mine.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.widget.VerifyCodeLinearLayout;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Login by password and by a phone code, and the checks on what the user typed. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is kept only to read recorded requests; teardown stops it through
        // ServerSetup.
        server = startServer();
        UserSession.setProtocolAgreed(true);
    }

    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    /** The fragment's own view: both login fragments hold views with the same ids. */
    private View screen(LoginActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private LoginActivity openLogin(String lastLoginType) {
        // Stored before the activity is built so creation picks it up; these tests pair "8" with
        // the LOGIN_BY_PWD fragment and "7" with login_by_phone.
        UserSession.setLastLoginType(lastLoginType);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void passwordLoginSendsTheAccountAndClosesLoggedIn() throws Exception {
        final LoginActivity activity = openLogin("8");
        View pwd = screen(activity, "LOGIN_BY_PWD");
        ((TextView) pwd.findViewById(R.id.quick_login_phone_et)).setText("13800138000");
        ((TextView) pwd.findViewById(R.id.quick_login_pwd_et)).setText("abc12345");
        tap(pwd.findViewById(R.id.quick_login_btn));

        waitUntil(activity::isFinishing);
        assertEquals(2001, shadowOf(activity).getResultCode());
        List<StubServer.RecordedRequest> sent = server.getRequests("/crowdfundingservice2/user/loginByPassword");
        // Exactly one request, so a single tap must not send the login twice.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).body.contains("13800138000"));
    }

    @Test
    public void codeLoginSendsACodeThenLogsInWithTheTypedCode() throws Exception {
        final LoginActivity activity = openLogin("7");
        View phone = screen(activity, "login_by_phone");
        ((TextView) phone.findViewById(R.id.quick_login_phone_et)).setText("13800138000");
        tap(phone.findViewById(R.id.quick_login_btn));

        final VerifyCodeLinearLayout codes = phone.findViewById(R.id.ll_phone_codes);
        // The six code boxes show only after the tap, and by then exactly one getCheckCode request
        // must have gone out.
        waitUntil(() -> codes.getVisibility() == View.VISIBLE);
        assertEquals(1, server.getRequests("/crowdfundingservice2/user/v2/getCheckCode").size());
        TextView[] boxes = {codes.codeInput1, codes.codeInput2, codes.codeInput3, codes.codeInput4, codes.codeInput5, codes.codeInput6};
        // The boxes get 1 to 6, so the expected code is 123456; no submit tap follows, so filling
        // the last box alone must start loginOrRegister.
        for (int i = 0; i < boxes.length; i++) boxes[i].setText(String.valueOf(i + 1));

        waitUntil(activity::isFinishing);
        assertEquals(2001, shadowOf(activity).getResultCode());
        assertTrue(server.getRequests("/crowdfundingservice2/user/loginOrRegister").get(0).body.contains("123456"));
    }

    @Test
    public void anAfternoonCodeRequestSendsA24HourTimestamp() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Shifts the default zone so local time is 15:xx: with utcHour 9, offset (15-9+24)%24 is 6
        // and GMT+6 gives 15; with utcHour 20, offset 19 is over 12 and becomes -5, and GMT-5 also
        // gives 15. The fold keeps the zone between GMT-11 and GMT+12.
        int offset = (15 - utcHour + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
        try {
            View phone = screen(openLogin("7"), "login_by_phone");
            ((TextView) phone.findViewById(R.id.quick_login_phone_et)).setText("13800138000");
            tap(phone.findViewById(R.id.quick_login_btn));
            waitUntil(() -> !server.getRequests("/crowdfundingservice2/user/v2/getCheckCode").isEmpty());
        } finally {
            // Restored in finally so a failed wait cannot leave the shifted zone in place for
            // later tests.
            TimeZone.setDefault(zone);
        }
        // Decoded first so the space and colon of the timestamp match the pattern below.
        String query = URLDecoder.decode(server.getRequests("/crowdfundingservice2/user/v2/getCheckCode").get(0).query, "UTF-8");
        // It is 15:xx local time: a 12-hour field would send 03.
        assertTrue(query, Integer.parseInt(query.replaceAll(".*timestamp=\\d{4}-\\d{2}-\\d{2} (\\d{2}):.*", "$1")) > 12);
    }

    @Test
    public void emptyOrMalformedAccountAndEmptyPasswordAreRefusedWithoutARequest() throws Exception {
        LoginActivity activity = openLogin("8");
        View pwd = screen(activity, "LOGIN_BY_PWD");
        TextView account = pwd.findViewById(R.id.quick_login_phone_et);
        View login = pwd.findViewById(R.id.quick_login_btn);

        account.setText("");
        // An empty account disables the button, so no tap is tried for that case.
        assertFalse(login.isEnabled());

        // Five digits is a malformed account and must bring the username_error toast.
        account.setText("12345");
        tap(login);
        assertEquals(activity.getString(R.string.username_error), lastToast());

        account.setText("13800138000");
        ((TextView) pwd.findViewById(R.id.quick_login_pwd_et)).setText("");
        tap(login);
        assertEquals(activity.getString(R.string.psw_no_empty), lastToast());
        // Neither refused tap may have sent a password login, and the screen must stay open.
        assertTrue(server.getRequests("/crowdfundingservice2/user/loginByPassword").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePhoneLoginStaysShownWhenTheScreenIsRecreated() {
        UserSession.setLastLoginType("7");
        // recreate() rebuilds the activity as after a configuration change; the hidden state of
        // each fragment, found again by tag, must come back the same.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().recreate().get();

        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("login_by_phone").isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LOGIN_BY_PWD").isHidden());
    }
}
