/*
 * Shows the account and security screen: an embedded account fragment plus entries for setting or
 * changing the login and pay passwords. initData adds the fragment, then loadUserInfo fetches the
 * user detail into userBean and picks the entry labels. Clicks route to a set or modify screen
 * based on userBean, or reload it while it is still null. The set screens are opened for result,
 * and onActivityResult flips the labels when they report success. Activity results also go to
 * UMShareAPI, which is released in onDestroy along with the loading dialog.
 */
package com.dravilor.android.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.consumer.SpaceConsumer;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.mine.AccountMngFragment;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

@Route(path = "/dravilor/AccountSafetyActivity")
public class AccountSafetyActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Stays null until loadUserInfo succeeds; the click handlers treat null as "load first".
     */
    private UserBean userBean;
    private LoadingDialog loadingDialog;

    private ImageView backIcon;
    private TextView titleText;
    private RelativeLayout loginPwdLayout;
    private RelativeLayout payPwdLayout;
    private TextView payPwdText;
    private TextView loginPwdText;

    /**
     * Result codes the set-password screens must return for onActivityResult to switch the labels
     * to their modify wording.
     */
    public static final int RESULT_LOGIN_PASSWORD_SET = 7;
    public static final int RESULT_PAY_PASSWORD_SET = 8;

    /**
     * Request codes used only for the two set-password screens. The modify screens are started
     * without a result.
     */
    public final int REQUEST_LOGIN_PASSWORD = 5;
    public final int REQUEST_PAY_PASSWORD = 6;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safety;
    }

    @Override
    protected void initViews() {
        // Wraps the container with a SpaceConsumer and enables it for vertical swipes.
        SmartSwipe.wrap(findViewById(R.id.container)).addConsumer(new SpaceConsumer()).enableVertical();

        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);

        loginPwdLayout = (RelativeLayout) findViewById(R.id.account_safety_login_pwd_rl);
        payPwdLayout = (RelativeLayout) findViewById(R.id.account_safety_pay_pwd_rl);

        payPwdText = (TextView) findViewById(R.id.account_safety_pay_pwd_tv);
        loginPwdText = (TextView) findViewById(R.id.account_safety_login_pwd_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleText.setText("账号与安全");

        // The fragment is added before the user detail loads, so it does not depend on userBean.
        addAccountFragment();

        loadUserInfo();
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);

        loginPwdLayout.setOnClickListener(this);
        payPwdLayout.setOnClickListener(this);
    }

    /**
     * 添加账户信息
     */
    private void addAccountFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment manager restores fragments with their tags when the activity is recreated.
        // Checking the tag prevents a second copy from being stacked in the same container.
        if (fragmentManager.findFragmentByTag("account_manager") != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        AccountMngFragment accountMngFragment = new AccountMngFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", UserSession.getUid());
        accountMngFragment.setArguments(bundle);
        transaction.add(R.id.account_manager_fragment_ll, accountMngFragment, "account_manager");
        // commitAllowingStateLoss does not throw if state was already saved; in that case the add
        // may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                MobclickAgent.onEvent(this, "passwordMng_backBtn_v2");
                finish();
                break;
            case R.id.account_safety_login_pwd_rl:
                MobclickAgent.onEvent(this, "passwordMng_loginPass_v2");
                if (userBean != null) {
                    // A user with a login password goes to the modify screen. Otherwise the set
                    // screen opens for result, so that onActivityResult can update the label.
                    if (userBean.isHasPassword()) {
                        Intent intent = new Intent(this, ModifyLoginPassActivity.class);
                        intent.putExtra("userPhoneNO", userBean.getPhone());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SetLoginPasswordActivity.class);
                        intent.putExtra("userPhoneNO", userBean.getPhone());
                        intent.putExtra("isReset", false);
                        startActivityForResult(intent, REQUEST_LOGIN_PASSWORD);
                    }
                } else {
                    loadUserInfo();
                }
                break;
            case R.id.account_safety_pay_pwd_rl:
                MobclickAgent.onEvent(this, "passwordMng_payPass_v2");
                if (userBean != null) {
                    // A setPaypass of 0 means no pay password yet, and loadUserInfo labels the
                    // entry "设置支付密码". Without a platcust value the user is first offered a dialog:
                    // the left button opens the depository account page and the right button
                    // starts the bank card binding flow with 9.
                    if (userBean.getSetPaypass() == 0) {
                        if (TextUtils.isEmpty(userBean.getPlatcust())) {
                            TwoButtonDialog.TwoButtonDialogBuilder builder = new TwoButtonDialog.TwoButtonDialogBuilder(this).setContent("提示").setLeftText("了解更多").setRightText("立即开通").setMessage("支付密码用于支付全款时使用，请先开通存管账户").setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                                @Override
                                public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    builder.dismissExisting();
                                    Navigator.openUrl(AppConstants.DEPOSITORY_ACCOUNT_URL);
                                }

                                @Override
                                public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    builder.dismissExisting();
                                    Navigator.openBindBankCard(9);
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                            builder.show();
                        } else {
                            // Opened for result so that a RESULT_PAY_PASSWORD_SET reply updates
                            // the label without reloading.
                            Intent intent = new Intent(this, SetPayPasswordActivity.class);
                            intent.putExtra("userPhoneNO", userBean.getPhone());
                            intent.putExtra("isReset", false);
                            startActivityForResult(intent, REQUEST_PAY_PASSWORD);
                        }
                    } else {
                        Intent intent = new Intent(this, ModifyPayPassActivity.class);
                        intent.putExtra("userPhoneNO", userBean.getPhone());
                        startActivity(intent);
                    }
                } else {
                    loadUserInfo();
                }
                break;
        }

    }


    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        // Closes any loader still showing before creating a new one, so repeated taps while
        // userBean is null do not stack dialogs. The field then points at the new dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));
        addRequest(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> result) {
                // Caches the bean for the click handlers, copies the contact and profile fields
                // into UserSession, and chooses each label from the password flags.
                userBean = result.getResult();

                UserSession.saveContact(userBean.phone, userBean.email);
                UserSession.saveUserInfo(userBean.getNick(), userBean.getHeader(), userBean.getUserLevel());

                if (userBean.setPaypass == 0) {
                    payPwdText.setText("设置支付密码");
                } else {
                    payPwdText.setText("修改支付密码");
                }

                if (userBean.isHasPassword()) {
                    loginPwdText.setText("修改登录密码");
                } else {
                    loginPwdText.setText("设置登录密码");
                }
            }

            @Override
            public void onError(String code, String msg) {
                Toast.makeText(AccountSafetyActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the loader always closes when the request ends.
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the matching success codes change anything; a cancel or any other code leaves the
        // labels as they were. Updating userBean as well makes the next tap route to the modify
        // screen.
        switch (requestCode) {
            case REQUEST_LOGIN_PASSWORD:
                if (resultCode == RESULT_LOGIN_PASSWORD_SET) {
                    if (userBean != null) {
                        userBean.setHasPassword(true);
                    }
                    loginPwdText.setText("修改登录密码");
                }
                break;
            case REQUEST_PAY_PASSWORD:
                if (resultCode == RESULT_PAY_PASSWORD_SET) {
                    if (userBean != null) {
                        userBean.setSetPaypass(1);
                    }
                    payPwdText.setText("修改支付密码");
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Every result is also forwarded to UMShareAPI, after the base class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases UMShareAPI for this activity and closes the loader if it is still showing,
        // since the activity's window is going away.
        UMShareAPI.get(this).release();
        AppUtils.dismissDialog(loadingDialog);
    }
}
