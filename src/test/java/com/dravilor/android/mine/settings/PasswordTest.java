/*
 * Drives the password screens under Robolectric against a stub server, typing into their fields,
 * tapping their finish buttons and checking either the toast shown or the request body the server
 * recorded. Each test starts the stub server and logs in first, and stops the server afterwards,
 * so every case gets its own server and request log. Screens are built from an intent that carries
 * the phone number. A change that succeeds is judged by waiting for the screen to finish and then
 * reading the first request sent to its endpoint. Refused input is judged by the toast and by no
 * request reaching the server.
 */
package com.dravilor.android.mine.settings;

import static com.dravilor.android.mine.AccountTestSupport.lastToast;
import static com.dravilor.android.mine.AccountTestSupport.login;
import static com.dravilor.android.mine.AccountTestSupport.startServer;
import static com.dravilor.android.mine.AccountTestSupport.tap;
import static com.dravilor.android.mine.AccountTestSupport.type;
import static com.dravilor.android.mine.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravilor.android.R;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find and modify the login password, set and modify the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Set anew in setUp for each test; tests read the requests it recorded by endpoint path.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the login that comes next.
        server = startServer();
        login();
    }

    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    /**
     * Every screen here gets the same phone number under the key userPhoneNO; the reset test later
     * expects this number in the request body.
     */
    private static Intent withPhone(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userPhoneNO", "13800138000");
    }

    @Test
    public void modifyLoginPasswordSendsOldAndNewThenCloses() throws Exception {
        final ModifyLoginPassActivity activity = Robolectric.buildActivity(ModifyLoginPassActivity.class,
                withPhone(ModifyLoginPassActivity.class)).setup().get();
        type(activity, R.id.pwd_edit_old_et, "oldpass12");
        type(activity, R.id.pwd_edit_new_et, "newpass34");
        type(activity, R.id.pwd_edit_new_again_et, "newpass34");
        tap(activity, R.id.pwd_edit_finish_btn);

        // The log is read only after the screen is finishing; reading it earlier could find it
        // empty and make get(0) throw.
        waitUntil(activity::isFinishing);
        String body = server.getRequests("/crowdfundingservice2/user/updatePassword").get(0).body;
        assertTrue(body.contains("oldpass12") && body.contains("newpass34"));
    }

    @Test
    public void newLoginPasswordMayHoldAHyphen() throws Exception {
        final ModifyLoginPassActivity activity = Robolectric.buildActivity(ModifyLoginPassActivity.class,
                withPhone(ModifyLoginPassActivity.class)).setup().get();
        type(activity, R.id.pwd_edit_old_et, "oldpass12");
        type(activity, R.id.pwd_edit_new_et, "new-pass34");
        type(activity, R.id.pwd_edit_new_again_et, "new-pass34");
        tap(activity, R.id.pwd_edit_finish_btn);

        waitUntil(activity::isFinishing);
        // The hyphen must reach the server as typed, so new-pass34 must appear whole in the body.
        assertTrue(server.getRequests("/crowdfundingservice2/user/updatePassword").get(0).body.contains("new-pass34"));
    }

    @Test
    public void newLoginPasswordMustRepeatAndDifferFromTheOld() throws Exception {
        ModifyLoginPassActivity activity = Robolectric.buildActivity(ModifyLoginPassActivity.class,
                withPhone(ModifyLoginPassActivity.class)).setup().get();
        type(activity, R.id.pwd_edit_old_et, "oldpass12");
        type(activity, R.id.pwd_edit_new_et, "oldpass12");
        type(activity, R.id.pwd_edit_new_again_et, "oldpass12");
        tap(activity, R.id.pwd_edit_finish_btn);
        // A new password equal to the old one is refused first, even though both new fields match
        // each other.
        assertEquals(activity.getString(R.string.modify_login_pass_not_same), lastToast());

        type(activity, R.id.pwd_edit_new_et, "newpass34");
        // newpass34 against newpass35 differs from the old password but fails the repeat check, so
        // the second toast shows.
        type(activity, R.id.pwd_edit_new_again_et, "newpass35");
        tap(activity, R.id.pwd_edit_finish_btn);
        assertEquals(activity.getString(R.string.modify_login_pass_twice_not_same), lastToast());
        // Neither refused attempt may reach the server.
        assertTrue(server.getRequests("/crowdfundingservice2/user/updatePassword").isEmpty());
    }

    @Test
    public void findLoginPasswordResetsWithTheCodeAndANewPassword() throws Exception {
        final FindLoginPasswordActivity activity = Robolectric.buildActivity(FindLoginPasswordActivity.class,
                withPhone(FindLoginPasswordActivity.class)).setup().get();
        // The code field is empty and the password field hasn't been typed yet, so the code check
        // has to be the one that fires.
        type(activity, R.id.reset_login_pass_regcode_et, "");
        tap(activity, R.id.reset_login_pass_finish_btn);
        assertEquals(activity.getString(R.string.set_login_pass_input_reg_code), lastToast());

        type(activity, R.id.reset_login_pass_regcode_et, "123456");
        type(activity, R.id.reset_login_pass_pass_et, "87654321");
        tap(activity, R.id.reset_login_pass_finish_btn);
        // 87654321 has eight characters but only digits; the toast says the password must be 8 to
        // 16 characters long and hold both letters and digits.
        assertEquals("密码须为8-16位，且同时含有字母和数字", lastToast());

        type(activity, R.id.reset_login_pass_pass_et, "newpass34");
        tap(activity, R.id.reset_login_pass_finish_btn);

        waitUntil(activity::isFinishing);
        String body = server.getRequests("/crowdfundingservice2/user/resetPassword").get(0).body;
        // The reset request must carry the phone number from the intent and the typed code.
        assertTrue(body.contains("13800138000") && body.contains("123456"));
    }

    @Test
    public void setPayPasswordTakesSixDigitsAndTheCode() throws Exception {
        SetPayPasswordActivity activity = Robolectric.buildActivity(SetPayPasswordActivity.class,
                withPhone(SetPayPasswordActivity.class)).setup().get();
        type(activity, R.id.set_pay_pass_regcode_et, "123456");
        type(activity, R.id.set_pay_pass_pass_et, "12a456");
        type(activity, R.id.set_pay_pass_pass_again_et, "12a456");
        tap(activity, R.id.set_pay_pass_finish_btn);
        // 12a456 holds a letter, so it is refused even though both fields match.
        assertEquals(activity.getString(R.string.set_pay_pass_pass_not_match), lastToast());

        type(activity, R.id.set_pay_pass_pass_et, "246810");
        type(activity, R.id.set_pay_pass_pass_again_et, "246810");
        tap(activity, R.id.set_pay_pass_finish_btn);

        // Waits for the request first and then for the screen to close; the body is read only
        // after both.
        waitUntil(() -> !server.getRequests("/crowdfundingservice2/user/updatePayPasswordByCheckCode").isEmpty());
        waitUntil(activity::isFinishing);
        assertTrue(server.getRequests("/crowdfundingservice2/user/updatePayPasswordByCheckCode").get(0).body.contains("246810"));
    }

    @Test
    public void modifyPayPasswordSendsOldAndNewThenCloses() throws Exception {
        final ModifyPayPassActivity activity = Robolectric.buildActivity(ModifyPayPassActivity.class,
                withPhone(ModifyPayPassActivity.class)).setup().get();
        type(activity, R.id.pwd_edit_old_et, "135790");
        type(activity, R.id.pwd_edit_new_et, "246810");
        type(activity, R.id.pwd_edit_new_again_et, "246810");
        tap(activity, R.id.pwd_edit_finish_btn);

        waitUntil(activity::isFinishing);
        String body = server.getRequests("/crowdfundingservice2/user/updatePayPassword").get(0).body;
        assertTrue(body.contains("135790") && body.contains("246810"));
    }
}
