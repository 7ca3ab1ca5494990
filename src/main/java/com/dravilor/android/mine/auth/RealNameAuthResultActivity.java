/*
 * Shows the user's real-name authentication state and, once the user is verified, a masked name
 * and ID number. Each onResume shows a loading dialog, fetches the user's auth info again, and
 * renders it through showAuthStatus when the request ends. showAuthStatus branches on
 * identificationStatus to a verified panel or to a status panel with icon, message and retry link.
 * The from value given at launch decides the title and whether and how the start-project help
 * entry appears. During setup the page also finishes some earlier activities, based on where a
 * PaySucessDialogActivity sits in the activity stack.
 */
package com.dravilor.android.mine.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.billy.cc.core.component.CC;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.pay.ui.success.PaySucessDialogActivity;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;

import java.util.Collections;
import java.util.LinkedList;

/**
 * 实名认证-状态
 */
@Route(path = "/dravilor/RealNameAuthResultActivity")
public class RealNameAuthResultActivity extends BFragmentActivity implements View.OnClickListener {

    /**
     * Set from the intent by initData and again by ARouter injection, then replaced by the server
     * result each time onResume's request succeeds.
     */
    @Autowired
    public UserBean userBean;
    @Autowired
    public int from = -1;//来源页面，用于区分页面用途
    /**
     * Loading dialog shown during each onResume refresh; the runnable in onResume and onDestroy
     * both close it.
     */
    private LoadingDialog waitDialog;

    private ImageView titleLeftIcon;
    private TextView titleText;
    private RelativeLayout kefuLayout;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView introText;
    private LinearLayout reauthLayout;
    private LinearLayout authRootLayout;

    LinearLayout authedLayout;

    TextView authedNameText;
    TextView authedIdNoText;
    TextView authedIdentityTypeText;

    private LinearLayout nameAuthLayout;
    private LinearLayout progressLayout;
    private LinearLayout payAllLayout;
    private LinearLayout identityTypeLayout;
    private LinearLayout overseasHelpLayout;
    private LinearLayout startProjectHelp;
    private TextView startProjectText;

    @Override
    public void onResume() {
        super.onResume();
        // The runner is created with a count of 1, and loadUserInfo counts it down from onFinish
        // after success or error alike. This ties the runnable, which closes the loading dialog
        // and renders userBean, to the end of the request. The runnable reads the fields when it
        // runs, so it closes the dialog created below and renders the stored user: the server's
        // user after a successful request, otherwise the one taken from the intent.
        DelayedRunner runner = DelayedRunner.withCountAndDelay(1, 50);
        runner.postWhenReady(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissDialog(waitDialog);
                if (userBean != null) {
                    showAuthStatus(userBean);
                }
            }
        });

        // A dialog still open from an earlier resume is closed before the field is replaced, so no
        // dialog is left without a reference.
        if (waitDialog != null && waitDialog.isShowing()) {
            AppUtils.dismissDialog(waitDialog);
        }

        waitDialog = LoadingDialog.showLoading(
                RealNameAuthResultActivity.this,
                getResources().getString(R.string.dialog_wait));

        loadUserInfo(runner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_auth_status;
    }

    @Override
    protected void initViews() {
        // Passing zero for both animations makes this page appear without a transition.
        overridePendingTransition(0, 0);

        // authRootLayout must be found before initStatusViews and initAuthedViews run, because
        // both look up their children through it.
        authRootLayout = (LinearLayout) findViewById(R.id.real_name_auth);
        initStatusViews();
        initAuthedViews();

        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
        kefuLayout = (RelativeLayout) findViewById(R.id.normal_title_kefu_rl);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads both extras directly; ARouter inject then assigns the same fields again through
        // the generated injector, which keeps this from value if the extra is missing.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        from = getIntent().getIntExtra("from", -1);
        ARouter.getInstance().inject(this);

        if (from == 7 || from == 8 || from == 12) {
            titleText.setText("");
        } else {
            titleText.setText("");
        }
        // Runs during setup, so the earlier pages close as soon as this one opens.
        finishPrecedingActivities();
    }


    /**
     * 结束之前的页面
     */
    private void finishPrecedingActivities() {
        // Walks the stack list in reversed order and collects each live activity other than this
        // one. Reaching a PaySucessDialogActivity finishes everything collected so far and stops
        // the walk. If no such activity is found, the collected list is dropped and nothing is
        // finished.
        LinkedList<Activity> activities = ActivityStack.getInstance().getActivities();
        LinkedList<Activity> needFinishActivities = new LinkedList<Activity>();
        if (activities != null) {
            Collections.reverse(activities);
            for (Activity activity : activities) {
                if (activity.isFinishing() || activity == this) {
                    continue;
                }
                if (activity instanceof PaySucessDialogActivity) {
                    for (Activity needFinish : needFinishActivities) {
                        needFinish.finish();
                    }
                    break;
                } else {
                    needFinishActivities.add(activity);
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        titleLeftIcon.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
    }

    /**
     * Only stores the result; rendering happens through the runner that onFinish counts down. On
     * error userBean keeps its previous value.
     */
    public void loadUserInfo(final DelayedRunner delayedRunner) {
        this.addSubscription(MainHttp.getUserAuthInfo2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> userBeanResultResponse) {
                userBean = userBeanResultResponse.getResult();
            }

            @Override
            public void onError(String errorCode, String message) {

            }

            @Override
            public void onFinish() {
                if (delayedRunner != null) {
                    delayedRunner.countDown();
                }
            }
        }));
    }

    /**
     * A null user or status 0 leaves the whole auth block hidden. Status 1 shows the verified
     * panel and hides the status panel and the customer-service entry. Statuses -1 and 2 show the
     * status panel and the service entry, with the failed and auditing contents. Any other status
     * shows the root block without changing either panel.
     */
    public void showAuthStatus(UserBean userBean) {
        this.userBean = userBean;
        if (this.userBean == null || userBean.getIdentificationStatus() == 0) {
            return;
        }

        authRootLayout.setVisibility(View.VISIBLE);

        if (1 == this.userBean.getIdentificationStatus()) {
            authedLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            kefuLayout.setVisibility(View.GONE);

            showAuthedInfo();
        } else if (-1 == userBean.getIdentificationStatus()) {
            authedLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            kefuLayout.setVisibility(View.VISIBLE);

            showFailedStatus();
        } else if (2 == userBean.getIdentificationStatus()) {
            authedLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            kefuLayout.setVisibility(View.VISIBLE);

            showAuditingStatus();
        }
    }

    protected void initStatusViews() {
        statusLayout = (LinearLayout) authRootLayout.findViewById(R.id.auth_status_ll);
        statusIcon = (ImageView) authRootLayout.findViewById(R.id.auth_status_iv);
        statusText = (TextView) authRootLayout.findViewById(R.id.auth_status_tv);
        introText = (TextView) authRootLayout.findViewById(R.id.auth_status_introduction_tv);
        reauthLayout = (LinearLayout) authRootLayout.findViewById(R.id.auth_reauth);
        statusLayout.setVisibility(View.GONE);
    }


    /**
     * Shows the auditing icon and review message and hides the retry link.
     */
    protected void showAuditingStatus() {
        statusIcon.setImageResource(R.drawable.real_name_auditing);
        statusText.setText("");
        introText.setText("我们会在三个工作日内完成审核，\n请关注消息提醒。");
        reauthLayout.setVisibility(View.GONE);
    }

    protected void showFailedStatus() {
        statusIcon.setImageResource(R.drawable.real_name_fail);
        statusText.setText("");

        // The refusal reason is shown when present; otherwise the message line is hidden instead
        // of being left blank.
        if (!TextUtils.isEmpty(userBean.getAuthRefuseReason())) {
            introText.setVisibility(View.VISIBLE);
            introText.setText("" + userBean.getAuthRefuseReason());
        } else {
            introText.setVisibility(View.GONE);
        }

        reauthLayout.setVisibility(View.VISIBLE);
        // The retry link calls Navigator.openBindBankCard(8). The listener is set again on each
        // failed render and replaces the previous one.
        reauthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openBindBankCard(8);
            }
        });
    }

    /**
     * Finds the verified panel's views through authRootLayout and the other rows through the
     * activity. Of these rows, only progressLayout and startProjectHelp get this activity as their
     * click listener here.
     */
    private void initAuthedViews() {
        authedLayout = (LinearLayout) authRootLayout.findViewById(R.id.real_name_authed);
        authedNameText = (TextView) authRootLayout.findViewById(R.id.real_name_authed_name_et);
        authedIdNoText = (TextView) authRootLayout.findViewById(R.id.real_name_authed_idcard_et);
        authedIdentityTypeText = (TextView) authRootLayout.findViewById(R.id.authed_identity_type_et);
        authedLayout.setVisibility(View.GONE);

        nameAuthLayout = (LinearLayout) findViewById(R.id.real_name_auth_name_ll);
        progressLayout = (LinearLayout) findViewById(R.id.create_project_progress_ll);
        payAllLayout = (LinearLayout) findViewById(R.id.pay_all_ll);
        startProjectHelp = (LinearLayout) findViewById(R.id.start_project_help);
        startProjectText = (TextView) findViewById(R.id.start_project_tv);
        identityTypeLayout = (LinearLayout) findViewById(R.id.real_name_identity_type_ll);
        overseasHelpLayout = (LinearLayout) findViewById(R.id.overseas_auth_help);

        progressLayout.setOnClickListener(this);
        startProjectHelp.setOnClickListener(this);

    }

    /**
     * Name masking keeps the first character and replaces each remaining one with a star, so a
     * three-character name becomes its first character plus "**". When the name is not blank, the
     * masked form overwrites the plain name set just above.
     */
    private void showAuthedInfo() {
        authedLayout.setVisibility(View.VISIBLE);
        if (userBean == null) {
            return;
        }

        if (!ValidationUtil.isBlank(userBean.getRealname())) {
            authedNameText.setText(userBean.getRealname());
        }
        String lastName = "";

        if (!ValidationUtil.isBlank(userBean.getRealname()) && userBean.getRealname().length() >= 1) {
            lastName = userBean.getRealname().substring(0, 1);
            for (int i = 1; i < userBean.getRealname().length(); i++) {
                lastName = lastName + "*";
            }
            authedNameText.setText("" + lastName);
        }

        // ID numbers longer than 9 characters keep three characters at each end, so an
        // 18-character number shows 3 + 12 stars + 3. Lengths 3 to 9 keep one character at each
        // end, so 5 characters become 1 + 3 stars + 1. Numbers of one or two characters are shown
        // unmasked.
        String idNo = "";
        if (!ValidationUtil.isBlank(userBean.getIdentityNo()) && !ValidationUtil.isBlank(userBean.getIdentityNo())) {
            if (userBean.getIdentityNo().length() > 9) {
                String start = userBean.getIdentityNo().substring(0, 3);
                String end = userBean.getIdentityNo().substring(userBean.getIdentityNo().length() - 3, userBean.getIdentityNo().length());
                String starNo = "";
                for (int i = 0; i < userBean.getIdentityNo().length() - 6; i++) {
                    starNo += "*";
                }
                idNo = start + starNo + end;

                authedIdNoText.setText(idNo);
            } else if (userBean.getIdentityNo().length() <= 2) {

                authedIdNoText.setText(userBean.getIdentityNo());
            } else {
                String start = userBean.getIdentityNo().substring(0, 1);
                String end = userBean.getIdentityNo().substring(userBean.getIdentityNo().length() - 1, userBean.getIdentityNo().length());
                String starNo = "";
                for (int i = 0; i < userBean.getIdentityNo().length() - 2; i++) {
                    starNo += "*";
                }
                idNo = start + starNo + end;
                authedIdNoText.setText(idNo);

            }
        }

        // An identity type value of "1" shows the start-project entry. Any other value, null
        // included, shows the identity type row and the overseas help.
        if ("1".equals(userBean.getIdentityTypeValue())) {
            showStartProjectEntry();
        } else {
            showIdentityTypeInfo();
        }
    }

    public void showIdentityTypeInfo() {
        identityTypeLayout.setVisibility(View.VISIBLE);
        overseasHelpLayout.setVisibility(View.VISIBLE);
        startProjectHelp.setVisibility(View.GONE);

        if (!ValidationUtil.isBlank(userBean.getIdentityType())) {
            authedIdentityTypeText.setText(userBean.getIdentityType());
        } else {
            authedIdentityTypeText.setText("");
        }
    }

    /**
     * After both assignments, the help entry is visible only when from is 11, 7, 8 or 12, and its
     * text differs when from is 11.
     */
    public void showStartProjectEntry() {
        identityTypeLayout.setVisibility(View.GONE);
        overseasHelpLayout.setVisibility(View.GONE);

        startProjectHelp.setVisibility(View.VISIBLE);

        if (from == 11 || from == 7 || from == 8 || from == 12) {
            startProjectHelp.setVisibility(View.VISIBLE);
        } else {
            startProjectHelp.setVisibility(View.GONE);
        }
        if (from == 11) {
            startProjectText.setText("");
        } else {
            startProjectText.setText("如何发起项目");
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy so it does not outlive the activity's
        // window.
        AppUtils.dismissDialog(waitDialog);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // isFastClick ignores rapid repeat taps for every click this handler receives.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.normal_title_kefu_rl:
                // Opens the customer-service component through CC, passing the group id read from
                // the customerGroupId2 config key.
                String groupId = Config.getStringConfig("customerGroupId2");
                CC.obtainBuilder("udesk").setActionName("commonKefu").addParam("groupId", groupId).build().call();
                break;
            case R.id.pay_all_ll:
                // Non-cancelable prompt. The left button only closes it; the right button opens
                // the same customer-service component as the title entry and then closes it.
                new TwoButtonDialog.TwoButtonDialogBuilder(this)
                        .setCancelable(false)
                        .setLeftText("")
                        .setRightText("")
                        .setContent("非大陆用户付款方式")
                        .setTitle("非大陆用户付款请联系小星客服")
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialogBuilder) {
                                dialogBuilder.dismissExisting();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialogBuilder) {
                                String gId = Config.getStringConfig("customerGroupId2");
                                CC.obtainBuilder("udesk").setActionName("commonKefu").addParam("groupId", gId).build().call();
                                dialogBuilder.dismissExisting();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        })
                        .show();
                break;
            case R.id.start_project_help:
                // When from is 11 a Weex page opens. Any other value opens the
                // sponsor_project_process H5 URL from config, falling back to
                // AppConstants.organiserVerifiedUrl.
                if (from == 11) {
                    Navigator.openWeexWithData(null, "", "1", "bonus", null);
                } else {
                    Navigator.openUrlWithHeader(Config.getH5UrlValueOrDefault("sponsor_project_process", AppConstants.organiserVerifiedUrl), "");
                }
                break;
        }
    }
}
