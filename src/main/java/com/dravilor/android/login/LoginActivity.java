/*
 * Runs the login screen. Phone-code login and password login are two fragments kept in one
 * container and swapped by show/hide. A third-party bind fragment is pushed onto the back stack
 * when a social account must be bound first. Third-party login asks the "umeng" CC component for
 * the platform user info, then calls MainHttp.thirdLogin2. Every successful path ends in the
 * static onLoginSuccess, which records the login type, sets the result and finishes. When the
 * activity was started with a callId extra, finish then reports to that CC caller.
 */
package com.dravilor.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.UmengShareHelper;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.basic.umeng.ShareResultListener;
import com.dravilor.android.login.phone.LoginByPhoneFragment;
import com.dravilor.android.login.pwd.LoginByPwdFragment;
import com.dravilor.android.login.thirdparty.ThirdBindFragment;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.state.RouteStateManager;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.GlobalHolder;
import com.dravilor.common.util.StatusBarUtil;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.widget.DeviceInfo;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BFragmentActivity implements LoginCallback {
    /**
     * These tags are used when the fragments are added in onCreate and again when showPhoneLogin
     * and showPasswordLogin look them up, so both places must use the same values.
     */
    private final String phoneTag = "login_by_phone";
    private final String pwdTag = "LOGIN_BY_PWD";

    private final String thirdBindTag = "thirdBindFragmentTag";
    /**
     * onLoginResult reuses this instance if it already exists, while onAuthResult always replaces
     * it with a new one.
     */
    private ThirdBindFragment thirdBindFragment;


    private LoginByPhoneFragment phoneFragment;
    private LoginByPwdFragment pwdFragment;

    /**
     * Intent extra key; when it is present, finish sends a CCResult back under this call id.
     */
    public static final String EXTRA_CALL_ID = "callId";

    /**
     * Holds phoneTag, pwdTag or thirdBindTag. onSaveInstanceState saves it, and onCreate reads it
     * back to choose which fragment to show after recreation.
     */
    private String currentTag;

    private LoadingDialog loadingDialog;
    private String callId;

    /**
     * Read from the "requestLobType" extra in initData and passed on to the phone fragment and the
     * bind fragment.
     */
    private int lobType = 0;

    /**
     * Only onLoginSuccess sets this, and only when a callId exists; while it is null, finish
     * reports CCResult.error("") instead.
     */
    private CCResult shareResult;

    @Override
    protected void applyStatusBar() {
        StatusBarUtil.setDarkFontMode(this);
    }


    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On phone login, the back key first lets the phone fragment close its verify-code view.
        // Returning true consumes the key so the activity does not go back as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && TextUtils.equals(currentTag, phoneTag)) {
            if (phoneFragment.hideVerifyCodeIfVisible()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // A back-stack entry, such as the bind fragment, is popped at once and the login fragment
        // below shows again. Only with an empty back stack does default back handling run.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentTag", currentTag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has restored the fragments itself, so only their
        // visibility is applied again. Any saved tag other than phoneTag, including thirdBindTag,
        // leads to password login.
        if (savedInstanceState != null) {
            currentTag = savedInstanceState.getString("currentTag");
            if (phoneTag.equalsIgnoreCase(currentTag)) {
                showPhoneLogin();
            } else {
                showPasswordLogin();
            }
        } else {
            // On first creation both fragments are added once and one is hidden, so later switches
            // only swap visibility and never recreate the fragments.
            phoneFragment = LoginByPhoneFragment.newInstance(lobType);
            pwdFragment = LoginByPwdFragment.newInstance();
            // 根据上次登录类型来设置显示的fragment
            String lastLoginType = UserSession.getLastLoginType();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_content_fl, phoneFragment, phoneTag)
                    .add(R.id.login_content_fl, pwdFragment, pwdTag);
            // When the stored last login type is "8", the screen starts on password login; null,
            // empty or any other value starts on phone login.
            if (!TextUtils.isEmpty(lastLoginType) && "8".equals(lastLoginType)) {
                ft.hide(phoneFragment).commit();
                currentTag = pwdTag;
            } else {
                ft.hide(pwdFragment).commit();
                currentTag = phoneTag;
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        callId = getIntent().getStringExtra(EXTRA_CALL_ID);
        lobType = getIntent().getIntExtra("requestLobType", 0);
        RouteStateManager.getInstance().addActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmengShareHelper.release2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_and_register;
    }


    @Override
    public void finish() {
        super.finish();
        // This runs however the activity closes. The caller gets the success result built in
        // onLoginSuccess, or an error with an empty message when login ended without success.
        if (callId != null) {
            CC.sendCCResult(callId, shareResult != null ? shareResult : CCResult.error(""));
        }
    }

    @Override
    public void showPhoneLogin() {
        // Fragments are looked up by tag instead of read from the fields, because after recreation
        // the fields are unset and the manager holds the restored instances.
        phoneFragment = (LoginByPhoneFragment) getSupportFragmentManager().findFragmentByTag(phoneTag);
        pwdFragment = (LoginByPwdFragment) getSupportFragmentManager().findFragmentByTag(pwdTag);
        getSupportFragmentManager().beginTransaction().show(phoneFragment).hide(pwdFragment).commit();
        currentTag = phoneTag;
        phoneFragment.restoreAgreementCheck();
    }

    @Override
    public void showPasswordLogin() {
        phoneFragment = (LoginByPhoneFragment) getSupportFragmentManager().findFragmentByTag(phoneTag);
        pwdFragment = (LoginByPwdFragment) getSupportFragmentManager().findFragmentByTag(pwdTag);
        getSupportFragmentManager().beginTransaction().show(pwdFragment).hide(phoneFragment).commit();
        currentTag = pwdTag;
        pwdFragment.restoreAgreementCheck();
    }

    @Override
    public void onThirdPartyLogin(final SharePlatform platform) {
        // The listener receives the platform authorization callbacks; onComplete passes the
        // platform identity on to the server login.
        ShareResultListener authListener = new ShareResultListener() {
            @Override
            public void onStart(SharePlatform share_media) {
                if (loadingDialog != null) {
                    loadingDialog = null;
                }
                loadingDialog = LoadingDialog.showLoading(LoginActivity.this, getResources().getString(R.string.in_the_auth));
            }

            @Override
            public void onComplete(SharePlatform platform, int eventCode, Map<String, String> data) {
                AppUtils.dismissDialog(loadingDialog);
                // From the platform data map, the id, name and avatar URL are passed to
                // loginByThirdParty.
                String uid = data.get("uid");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
                // Maps the platform to the server auth type: SINA gives "1", WEIXIN "6" and QQ
                // "2", while any other platform leaves it null. onLoginSuccess maps these same
                // codes back to analytics names.
                String authType = null;
                if (SharePlatform.SINA.equals(platform)) {
                    authType = "1";
                } else if (SharePlatform.WEIXIN.equals(platform)) {
                    authType = "6";
                } else if (SharePlatform.QQ.equals(platform)) {
                    authType = "2";
                }
                LoginActivity.this.loginByThirdParty(authType, uid, name, iconurl);
            }

            @Override
            public void onError(SharePlatform platform, int statusCode, Throwable throwable) {
                AppUtils.dismissDialog(loadingDialog);
                // If the needed client app is not installed, a specific toast is shown and the
                // method returns. Otherwise the throwable's message is shown.
                if (platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCLE) {
                    if (!DeviceInfo.isWeixinInstalled(LoginActivity.this)) {
                        Toast.makeText(LoginActivity.this, getString(R.string.share_uninstall_error_weixin), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (platform == SharePlatform.QQ || platform == SharePlatform.QZONE) {
                    if (!DeviceInfo.isQQInstalled(LoginActivity.this)) {
                        Toast.makeText(LoginActivity.this, getString(R.string.share_uninstall_error_QQ), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(LoginActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(SharePlatform platform, int eventCode) {
                AppUtils.dismissDialog(loadingDialog);
                Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT)
                        .show();
            }
        };
        // Starts authorization through action "getPlatformInfo" of the "umeng" CC component,
        // passing the listener as a parameter so the outcome arrives in its callbacks.
        CC.obtainBuilder("umeng")
                .setContext(LoginActivity.this)
                .setActionName("getPlatformInfo")
                .addParam("share_platform", platform)
                .addParam("um_auth_listener", authListener)
                .build()
                .call();
    }

    @Override
    public void onAuthResult(String authType, String openid, String screenName, String profileImageUrl) {
        // The bind fragment receives the third-party identity and lobType as arguments.
        Bundle bundle = new Bundle();
        bundle.putString("reg_type", authType);
        bundle.putString("three_id", openid);
        bundle.putString("screen_name", screenName);
        bundle.putString("profile_image_url", profileImageUrl);
        bundle.putInt("lobType", lobType);

        thirdBindFragment = new ThirdBindFragment();
        thirdBindFragment.setArguments(bundle);
        // Because the fragment goes onto the back stack, onBackPressed pops it and returns to the
        // login fragment beneath.
        addFragmentToBackStack(R.id.login_content_fl, thirdBindFragment, thirdBindTag);
        currentTag = thirdBindTag;
    }

    @Override
    public void onLoginResult(String loginType, UserBean userBean) {
        Bundle bundle = new Bundle();
        bundle.putString("reg_type", loginType);
        bundle.putSerializable("userBean", userBean);
        // Unlike onAuthResult, this reuses an existing bind fragment and replaces its arguments,
        // which here carry the login type and the UserBean instead of third-party ids.
        if (thirdBindFragment == null) {
            thirdBindFragment = new ThirdBindFragment();
        }
        thirdBindFragment.setArguments(bundle);
        addFragmentToBackStack(R.id.login_content_fl, thirdBindFragment, thirdBindTag);
        currentTag = thirdBindTag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UmengShareHelper.onActivityResult2(this, requestCode, resultCode, data);
    }

    /**
     * Shared end of every login path. It accepts any FragmentActivity, but the CC result and the
     * application flag are set only when the activity is a LoginActivity. It then saves regType as
     * the last login type, logs analytics, sets result code 2001 and finishes, so finish can send
     * shareResult.
     */
    public static void onLoginSuccess(FragmentActivity activity, String regType, boolean showTips, long tag, int showSetNick) {
        KaiApplication application = null;
        if (activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            application = (KaiApplication) loginActivity.app;
            if (loginActivity.callId != null) {
                loginActivity.shareResult = CCResult.success()
                        .addData("tag", tag)
                        .addData("showSetNick", showSetNick)
                        .addData("userBean", UserSession.getLoginResult());
            }
        }
        if (application != null) {
            application.appObservable.setFlag(true);
        }
        if (showTips) {
            Toast.makeText(activity, activity.getString(R.string.login_sucess), Toast.LENGTH_SHORT).show();
        }
        Map<String, String> mapStatics = new HashMap<>();
        // Turns regType into an analytics name; for example, "6" gives type "weixin". Any other
        // regType sends an empty map.
        if ("0".equals(regType)) {
            mapStatics.put("type", "common");
        } else if ("1".equals(regType)) {
            mapStatics.put("type", "sina_weibo");
        } else if ("6".equals(regType)) {
            mapStatics.put("type", "weixin");
        } else if ("2".equals(regType)) {
            mapStatics.put("type", "qq");
        }
        // onCreate reads this value on the next launch to choose the starting fragment.
        UserSession.setLastLoginType(regType);
        AnalyticsHelper.onEvent(activity, "login_ succeed", mapStatics);
        Intent intent = new Intent();
        intent.putExtra("tag", tag);
        intent.putExtra("showSetNick", showSetNick);
        // The result extras repeat the tag and showSetNick from the CC result, so a caller using
        // activity results gets the same values.
        activity.setResult(2001, intent);
        activity.finish();
    }

    public static void saveLocalAccount(Activity activity, String email, String password) {
        // Uses the private prefs file "local_account_info"; commit writes synchronously before the
        // method returns.
        SharedPreferences preferences = activity.getSharedPreferences("local_account_info", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("email", email);
            // The password is not kept: nothing reads it back, and prefs would hold it in clear text.
            editor.commit();
        }
    }

    private void loginByThirdParty(final String authType, final String openid, final String screenName, final String profileImageUrl) {
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.in_the_login));
        // onFinish closes the loading dialog after either success or error, so the success and
        // error callbacks do not close it themselves.
        addSubscription(MainHttp.thirdLogin2(authType, openid, screenName, new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                UserBean userBean = response.getResult();
                // A success response whose result is null does nothing except close the dialog in
                // onFinish.
                if (userBean != null) {
                    // Account data is attached before onLoginSuccess runs, because onLoginSuccess
                    // finishes the activity.
                    GlobalHolder.getInstance().getSettings().attachActivityData(LoginActivity.this, userBean);
                    LoginActivity.onLoginSuccess(LoginActivity.this, authType, true, userBean.getTag(), userBean.getShowSetNick());
                }
            }

            @Override
            public void onError(String code, String message) {
                int codeInt = Integer.parseInt(code);
                // 1012 / 1013: third-party account not bound yet, go to the bind page
                if (1012 != codeInt
                        && 1013 != codeInt) {
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    // The bind page opens with the same identity values that were sent in the
                    // failed login.
                    LoginActivity.this.onAuthResult(authType, openid, screenName, profileImageUrl);
                }
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

    public static void setHtmlWithLinks(TextView textView, String htmlStr) {
        // Converts the HTML into spans, then replaces each URLSpan with a LinkSpan. Links are then
        // drawn in color_98 with an underline and open through Navigator instead of the default
        // URL handling.
        CharSequence sequence = Html.fromHtml(htmlStr);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = stringBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceUrlSpan(stringBuilder, span);
        }
        textView.setText(stringBuilder);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void replaceUrlSpan(SpannableStringBuilder stringBuilder, URLSpan span) {
        // The replacement span reuses the start, end and flags of the original, so it covers
        // exactly the same text. Removing the old span afterwards leaves LinkSpan as the only
        // click handler.
        int start = stringBuilder.getSpanStart(span);
        int end = stringBuilder.getSpanEnd(span);
        int flag = stringBuilder.getSpanFlags(span);
        // The color comes from the global settings context, because this static helper has no
        // activity of its own.
        Context context = GlobalHolder.getInstance().getSettings().getContext();
        stringBuilder.setSpan(new LinkSpan(context.getResources().getColor(R.color.color_98), span.getURL()), start, end, flag);
        stringBuilder.removeSpan(span);
    }


    public static class LinkSpan extends ClickableSpan {
        private int color;
        private String url;

        LinkSpan(@ColorInt int color, String url) {
            this.color = color;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // The URL opens through Navigator with FLAG_ACTIVITY_NEW_TASK; the clicked view itself
            // is not used.
            Navigator.openUrlWithFlags(url,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // After the default link styling is applied, the color is overridden and an underline
            // is forced.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(true);
        }
    }

}
