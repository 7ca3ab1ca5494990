/*
 * Presents three verification steps (real name, email binding and risk evaluation) as rows that
 * each show a done icon or a next arrow, and switches to a completion panel once all three pass.
 * initData draws the rows from the "userBean" intent extra when it can be read, and every onResume
 * refetches user detail, task points and the evaluation result. updateStepViews redraws the rows
 * from whichever UserBean is current. A DelayedRunner that the user and task point requests count
 * down runs the masked name, ID number and email display. Tapping a row opens the flow for that
 * step only while the step is not done.
 */
package com.dravilor.android.mine.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.android.swipe.consumer.SpaceConsumer;
import com.billy.android.swipe.SmartSwipe;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.mine.AccountEmailVerifyActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.EvaluateResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.TaskPointResponse;

@Route(path = "/dravilor/AuthStepsActivity")
public class AuthStepsActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Starts as the intent extra and is replaced by each successful user detail response; every
     * step check and row click reads it.
     */
    private UserBean userBean;
    /**
     * Set only by a successful task point response; the status runnable reads its realName and
     * bindEmail entries to decide whether to hide the tips.
     */
    private TaskPointResponse taskPointResponse;
    private TextView titleCenterTv;
    private ImageView titleLeftIv;
    private LinearLayout contentLl;
    private RelativeLayout realNameAuthRl;
    private ImageView realNameNextIv, realNameFinishIv;
    private TextView realNameScoreTipsTv;
    private RelativeLayout emailAuthRl;
    private TextView emailScoreTipsTv;
    private ImageView emailFinishIv;
    private ImageView emailNextIv;
    private RelativeLayout riskAuthRl;
    private ImageView riskNextIv, riskFinishIv;
    private TextView riskScoreTipsTv;
    private RelativeLayout finishRl;
    private Button backBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_steps;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // Wraps the root container with SmartSwipe's SpaceConsumer, enabled for vertical swipes
        // only.
        SmartSwipe.wrap(findViewById(R.id.container)).addConsumer(new SpaceConsumer()).enableVertical();
        titleCenterTv = (TextView) findViewById(R.id.normal_title_center_tv);
        titleLeftIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        contentLl = (LinearLayout) findViewById(R.id.auth_steps_content_ll);
        realNameAuthRl = (RelativeLayout) findViewById(R.id.auth_steps_rename_auth_rl);
        realNameNextIv = (ImageView) findViewById(R.id.auth_steps_rename_auth_next_iv);
        realNameFinishIv = (ImageView) findViewById(R.id.auth_steps_rename_auth_finish_iv);
        realNameScoreTipsTv = (TextView) findViewById(R.id.auth_steps_rename_auth_scoretips_tv);
        emailAuthRl = (RelativeLayout) findViewById(R.id.auth_steps_email_auth_rl);
        emailNextIv = (ImageView) findViewById(R.id.auth_steps_email_auth_next_iv);
        emailFinishIv = (ImageView) findViewById(R.id.auth_steps_email_auth_finish_iv);
        emailScoreTipsTv = (TextView) findViewById(R.id.auth_steps_email_scoretips_tv);
        riskAuthRl = (RelativeLayout) findViewById(R.id.auth_steps_risk_auth_rl);
        riskNextIv = (ImageView) findViewById(R.id.auth_steps_risk_auth_next_iv);
        riskFinishIv = (ImageView) findViewById(R.id.auth_steps_risk_auth_finish_iv);
        riskScoreTipsTv = (TextView) findViewById(R.id.auth_steps_rish_scoretips_tv);
        finishRl = (RelativeLayout) findViewById(R.id.auth_steps_finish_rl);
        backBtn = (Button) findViewById(R.id.auth_steps_back_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleCenterTv.setText("");
        contentLl.setVisibility(View.GONE); // 获取到认证状态前，不显示

        // The cast sits in a try, so an unreadable or wrong-typed extra leaves userBean null and
        // the rows are first drawn when loadUserInfo succeeds.
        try {
            userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        } catch (Exception e) {
            // 无法读取时 userBean 保持为空
        }
        if (userBean != null) {
            updateStepViews(userBean);
        }
    }

    @Override
    protected void initListeners() {
        titleLeftIv.setOnClickListener(this);
        realNameAuthRl.setOnClickListener(this);
        emailAuthRl.setOnClickListener(this);
        riskAuthRl.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Returns early whenever AppUtils.isFastClick reports true, ignoring that tap entirely.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.auth_steps_rename_auth_rl:
                // 实名认证
                if (userBean == null) {
                    break;
                }
                // A row whose step is already done falls through to break, so tapping it has no
                // effect.
                if (!isIdentityVerified(userBean)) {
                    // 未实名认证
                    Navigator.openBindBankCard(12);
                }
                break;
            case R.id.auth_steps_email_auth_rl:
                // 邮箱认证
                if (userBean == null) {
                    break;
                }
                if (!isEmailBound(userBean)) {
                    // Reached when the email is empty or ischeck is not "1", so the email passed
                    // here may be empty or an address that is not confirmed.
                    Navigator.openEmailVerifyChecked("", AccountEmailVerifyActivity.EmailPageType.TYPE_BIND, userBean.getEmail(), userBean.ischeck);
                }
                break;
            case R.id.auth_steps_risk_auth_rl:
                // 风险测评
                if (userBean == null) {
                    break;
                }
                if (!isRiskVerified(userBean)) {
                    // 可继续进行
                    Navigator.openWeexWithData(null, "", "1", "riskEvaluateStart", null);
                }
                break;
            case R.id.auth_steps_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取认证状态
        refreshAuthStatus();
    }

    private void refreshAuthStatus() {
        // The count of 2 matches the two countDown calls in loadUserInfo and loadTaskPoint.
        // loadEvaluate takes no runner and updates its own row whenever it answers.
        final DelayedRunner runner = DelayedRunner.withCountAndDelay(2, 50L);
        loadUserInfo(runner);
        loadTaskPoint(runner);
        // 风险测评
        loadEvaluate();

        // The runnable reads both userBean and taskPointResponse, which are the fields those two
        // counted requests set.
        runner.postWhenReady(new Runnable() {
            @Override
            public void run() {
                // Masking applies only when identity is verified and an ID number is present.
                if (isIdentityVerified(userBean) && !TextUtils.isEmpty(userBean.identityNo)) {
                    realNameScoreTipsTv.setVisibility(View.VISIBLE);
                    String name = "";
                    if (!TextUtils.isEmpty(userBean.getRealname())) {
                        // Keeps the first character and puts one star for each remaining one, so a
                        // three-character name becomes its first character followed by "**".
                        name = userBean.getRealname().substring(0, 1);
                        for (int i = 1; i < userBean.getRealname().length(); i++) {
                            name = name + "*";
                        }
                    }
                    String idNo = "";
                    if (!TextUtils.isEmpty(userBean.getIdentityNo())) {
                        // Longer than 9 characters keeps the first 3 and last 3 with one star per
                        // middle character, so an 18-character number shows 3 characters, 12
                        // stars, then 3 characters.
                        if (userBean.getIdentityNo().length() > 9) {
                            String start = userBean.getIdentityNo().substring(0, 3);
                            String end = userBean.getIdentityNo().substring(userBean
                                    .getIdentityNo().length() - 3, userBean
                                    .getIdentityNo().length());
                            String stars = "";
                            for (int i = 0; i < userBean.getIdentityNo().length() - 6; i++) {
                                stars = stars + "*";
                            }
                            idNo = start + stars + end;

                        } else if (userBean.getIdentityNo().length() <= 2) {
                            // One or two characters are shown unmasked.
                            idNo = userBean.getIdentityNo();
                        } else {
                            // Three to nine characters keep only the first and last character, so
                            // "ABCDE" becomes "A***E".
                            String start = userBean.getIdentityNo().substring(0, 1);
                            String end = userBean.getIdentityNo().substring(userBean
                                    .getIdentityNo().length() - 1, userBean
                                    .getIdentityNo().length());
                            String stars = "";
                            for (int i = 0; i < userBean.getIdentityNo().length() - 2; i++) {
                                stars = stars + "*";
                            }
                            idNo = start + stars + end;
                        }
                    }
                    realNameScoreTipsTv.setText(name + "  " + idNo);
                } else {
                    // When identity is not verified, the tips are hidden only if the task point
                    // result has a realName entry; otherwise their visibility stays as it was.
                    if (taskPointResponse != null && taskPointResponse.result != null && taskPointResponse.result
                            .realName != null) {
                        realNameScoreTipsTv.setVisibility(View.GONE);
                    }
                }
                // The bound email is shown in full, without masking, and the same task point rule
                // applies to hiding it through bindEmail.
                if (isEmailBound(userBean)) {
                    emailScoreTipsTv.setVisibility(View.VISIBLE);
                    emailScoreTipsTv.setText(userBean.email);
                } else {
                    if (taskPointResponse != null && taskPointResponse.result != null && taskPointResponse.result
                            .bindEmail != null) {
                        emailScoreTipsTv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void loadUserInfo(final DelayedRunner runner) {
        // With no logged-in user no request is made, so this loader never counts the runner down.
        if (UserSession.isLoggedIn()) {
            addRequest(MainHttp.getUserDetail2(new UnauthorizedListener<ResultResponse<UserBean>>() {

                @Override
                public void onSuccess(ResultResponse<UserBean> response) {
                    userBean = response.getResult();
                    // Each successful response redraws the rows, including on every resume.
                    updateStepViews(userBean);
                }

                @Override
                public void onUnauthorized() {
                    // An unauthorized response starts the login flow instead of redrawing the
                    // rows.
                    startLogin(155);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                }

                @Override
                public void onFinish() {
                    // Counting down in onFinish rather than in onSuccess lets an error count too,
                    // as long as the callback calls onFinish on that path.
                    if (runner != null) {
                        runner.countDown();
                    }
                }
            }));
        }

    }

    private void loadEvaluate() {
        addRequest(MainHttp.getEvaluateResultDetail2(new ResultCallback<EvaluateResponse>() {

            @Override
            public void onSuccess(EvaluateResponse response) {
                // A non-empty reviewResult becomes the risk tips text, and an empty one hides the
                // tips; errors leave the row unchanged.
                if (response != null) {
                    String reviewResult = response.data.reviewResult;
                    if (!TextUtils.isEmpty(reviewResult)) {
                        riskScoreTipsTv.setVisibility(View.VISIBLE);
                        riskScoreTipsTv.setText(reviewResult);
                    } else {
                        // 没有测评结果时隐藏
                        riskScoreTipsTv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        }));
    }

    private void loadTaskPoint(final DelayedRunner runner) {
        addRequest(MainHttp.getTaskPoint2(new ResultCallback<TaskPointResponse>() {

            @Override
            public void onSuccess(TaskPointResponse response) {
                // Only stored here; the status runnable reads it later.
                taskPointResponse = response;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }

            @Override
            public void onFinish() {
                if (runner != null) {
                    runner.countDown();
                }
            }
        }));
    }

    private void updateStepViews(UserBean userBean) {
        // Starts at 1, so it reaches 4 only when all three steps pass. With identity and email
        // done but no risk evaluation it ends at 3, and the step list stays visible.
        int authCount = 1;
        if (isIdentityVerified(userBean)) {
            authCount += 1;
            realNameFinishIv.setVisibility(View.VISIBLE);
            realNameNextIv.setVisibility(View.GONE);
        } else {
            realNameFinishIv.setVisibility(View.GONE);
            realNameNextIv.setVisibility(View.VISIBLE);
        }
        if (isEmailBound(userBean)) {
            authCount += 1;
            emailFinishIv.setVisibility(View.VISIBLE);
            emailNextIv.setVisibility(View.GONE);
        } else {
            emailFinishIv.setVisibility(View.GONE);
            emailNextIv.setVisibility(View.VISIBLE);
        }
        if (isRiskVerified(userBean)) {
            authCount += 1;
            riskFinishIv.setVisibility(View.VISIBLE);
            riskNextIv.setVisibility(View.GONE);
        } else {
            riskFinishIv.setVisibility(View.GONE);
            riskNextIv.setVisibility(View.VISIBLE);
        }
        if (4 == authCount) {
            // 认证完成了
            finishRl.setVisibility(View.VISIBLE);
            contentLl.setVisibility(View.GONE);
        } else {
            finishRl.setVisibility(View.GONE);
            contentLl.setVisibility(View.VISIBLE);
        }
    }

    private boolean isIdentityVerified(UserBean user) {
        // Only identification status 1 counts, and a null user counts as unverified.
        return user != null && user.getIdentificationStatus() == 1;
    }

    private boolean isEmailBound(UserBean user) {
        // Bound means a non-empty email whose ischeck is exactly "1"; a null ischeck counts as not
        // bound.
        return user != null && !TextUtils.isEmpty(user.email) && "1".equals(user.ischeck);
    }

    private boolean isRiskVerified(UserBean user) {
        return user.isVerifyResult();
    }
}
