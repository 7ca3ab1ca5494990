/*
 * Covers the settings screens under Robolectric: account safety, logout, cache clearing, restoring
 * saved state, the address list and form, and the help, plain web, watermark and contract web
 * pages. Each test starts a stub server and logs in first, and stops the server afterwards. The
 * web-page tests build their screens from an intent made by open, with extras added. Checks go
 * through views, toasts, dialogs, the next started activity, the result code, the last URL a
 * WebView loaded, and the request bodies the stub server recorded.
 */
package com.dravilor.android.mine.settings;

import static com.dravilor.android.mine.AccountTestSupport.lastToast;
import static com.dravilor.android.mine.AccountTestSupport.login;
import static com.dravilor.android.mine.AccountTestSupport.startServer;
import static com.dravilor.android.mine.AccountTestSupport.tap;
import static com.dravilor.android.mine.AccountTestSupport.text;
import static com.dravilor.android.mine.AccountTestSupport.type;
import static com.dravilor.android.mine.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.mine.contract.ContractActivity;
import com.dravilor.common.base.AppConstants;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Account safety, logout, the addresses, and the help, web, watermark and contract pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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
    public void accountSafetyShowsThePasswordStatesAndOpensTheLoginPasswordSetup() throws Exception {
        final AccountSafetyActivity activity = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        // The pay-password row reads 修改支付密码 (change pay password) once the account data arrives;
        // the test waits for that before checking that the login row reads 设置登录密码 (set login
        // password).
        waitUntil(() -> "修改支付密码".equals(text(activity, R.id.account_safety_pay_pwd_tv)));
        assertEquals("设置登录密码", text(activity, R.id.account_safety_login_pwd_tv));

        tap(activity, R.id.account_safety_login_pwd_rl);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetLoginPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The started screen gets the phone number under userPhoneNO, the same key and number the
        // password tests pass in.
        assertEquals("13800138000", next.getStringExtra("userPhoneNO"));
    }

    @Test
    public void logoutAfterConfirmingEndsTheSession() throws Exception {
        // Granted on the application before the screen is built, so any permission check the
        // screen makes reports it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(activity, R.id.setting_logout_tv);

        // The confirm dialog's left button reads 取消 (cancel) and its right button 确定 (confirm);
        // only the right one is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) confirm.findViewById(R.id.dialog_left_button)).getText().toString());
        assertEquals("确定", ((TextView) confirm.findViewById(R.id.dialog_right_button)).getText().toString());
        tap(confirm.findViewById(R.id.dialog_right_button));
        assertFalse(UserSession.isLoggedIn());
        // After confirming, the session has ended, the screen has set result code 2003 and it is
        // finishing.
        assertEquals(2003, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingTheCacheRemovesFoldersThatHoldFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Builds files/images/thumbs holding a 2048-byte file, so the folder to clear holds a file
        // two levels down.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images/thumbs");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "a.jpg").toPath(), new byte[2048]);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        tap(activity, R.id.setting_clear_cache_rl);
        waitUntil(() -> "已清除".equals(lastToast()));
        // The toast 已清除 (cleared) marks the end; the whole images folder must be gone, not only
        // the thumbs folder inside it.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "images").exists());
    }

    @Test
    public void settingsComeBackFromTheStateSavedBeforeTheProcessWasKilled() {
        Bundle saved = new Bundle();
        // Pause, then save, then stop, in that order, to match the lifecycle around saving state.
        Robolectric.buildActivity(SettingActivity.class).setup().pause().saveInstanceState(saved).stop();
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a Parcel and reading it back mimics process death: every saved
        // value must be parcelable and readable with the screen's class loader, or readBundle
        // fails.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(SettingActivity.class.getClassLoader());
        parcel.recycle();

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup(restored).get();
        // A screen rebuilt from that bundle must stay open rather than finish itself.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void addressListShowsTheServerAddressesAndOpensAdding() throws Exception {
        AddressManageActivity activity = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.address_mag_rv);
        // Waits for exactly one address to load from the server before tapping add.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        tap(activity, R.id.address_mag_add_rl);
        assertEquals(AddAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newAddressWithItsAreaIsSaved() throws Exception {
        final AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(activity, R.id.add_addr_name_et, "张三");
        type(activity, R.id.add_addr_phone_et, "13900139000");
        type(activity, R.id.add_addr_addr_et, "幸福路1号");
        tap(activity, R.id.normal_title_right_tv);
        // Name, phone and street are not enough on their own: with no area chosen, save sends
        // nothing.
        assertTrue(server.getRequests("/crowdfundingservice2/user/address/save").isEmpty());

        tap(activity, R.id.add_addr_area_tv);
        // Confirming the area picker as it opens fills in 浙江省杭州市上城区 (Zhejiang, Hangzhou,
        // Shangcheng district).
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("浙江省杭州市上城区", text(activity, R.id.add_addr_area_tv));
        tap(activity, R.id.normal_title_right_tv);
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The area goes out as three JSON fields, province, city and county, in that order in the
        // body.
        assertTrue(server.getRequests("/crowdfundingservice2/user/address/save").get(0).body
                .contains("\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"上城区\""));
    }

    @Test
    public void helpPageLoadsItsUrlAndAllQuestions() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class,
                open(HelpActivity.class).putExtra("url", "http://help.example/faq")).setup().get();
        android.webkit.WebView webView = activity.findViewById(R.id.webview);
        assertEquals("http://help.example/faq", shadowOf(webView).getLastLoadedUrl());

        tap(activity, R.id.all_question_ll);
        // Tapping all questions switches the same WebView to AppConstants.helperUrl.
        assertEquals(AppConstants.helperUrl, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void helpPageShowsAVideoOfThePageFullScreen() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class,
                open(HelpActivity.class).putExtra("url", "http://help.example/faq")).setup().get();
        android.webkit.WebView webView = activity.findViewById(R.id.webview);
        View video = new View(activity);
        // Calls the page's WebChromeClient the way a full-screen video would, with a callback that
        // does nothing; the video view must be shown and the title bar hidden.
        shadowOf(webView).getWebChromeClient().onShowCustomView(video, () -> { });
        assertTrue(video.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.normal_title_common_rl).getVisibility());
    }

    @Test
    public void urlPageOpenedFromAScreenLoadsItsUrl() {
        Activity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // launch starts an intent from the given screen; that intent is then used to build
        // UrlActivity.
        UrlActivity.launch(from, "http://page.example/a", "A", false, null);
        Intent next = shadowOf(from).getNextStartedActivity();
        UrlActivity activity = Robolectric.buildActivity(UrlActivity.class, next).setup().get();
        assertFalse(activity.isFinishing());
        // Only the prefix is checked, so any text added after the given address still passes.
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith("http://page.example/a"));
    }

    @Test
    public void watermarkPageDrawsTheProjectNameOverThePage() {
        WaterMarkWebActivity activity = Robolectric.buildActivity(WaterMarkWebActivity.class,
                open(WaterMarkWebActivity.class).putExtra("url", "http://doc.example/x")
                        .putExtra("projectAbbreviation", "P")).setup().get();
        // The watermark view's background must be a WatermarkDrawable; the project abbreviation P
        // comes in with the intent.
        assertTrue(activity.findViewById(R.id.watermark_view).getBackground() instanceof WatermarkDrawable);
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith("http://doc.example/x"));
    }

    @Test
    public void contractPageOpensTheProjectContractWithoutTitleBar() {
        ContractActivity activity = Robolectric.buildActivity(ContractActivity.class,
                open(ContractActivity.class).putExtra("baseURL", "http://contract.example/c/")
                        .putExtra("projectId", "p1")).setup().get();
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        // The loaded URL starts with baseURL and ends with /pid/ followed by the project id; the
        // title bar must be hidden.
        assertTrue(url.startsWith("http://contract.example/c/") && url.endsWith("/pid/p1"));
        assertEquals(View.GONE, activity.findViewById(R.id.nomal_title_root_rl).getVisibility());
    }
}
