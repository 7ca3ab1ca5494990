/*
 * Runs the checks a user must pass before paying a training order or signing its contract:
 * identity verification, email binding, contract signing for batch-pay orders, and a risk
 * evaluation. setMode stores the mode, and dispatchStep starts the pay or sign flow using the user
 * profile that fetchUserInfo loads into the shared user field. Each check either shows a
 * two-button dialog or, when force is true, opens the next page directly. Opening a page records
 * pendingStep so that resumePendingStep can reload the user and continue with force set once that
 * step is done. setOrderDetail must run before a pay dispatch, since startPayment reads
 * orderDetail without a null check, and the last step hands off to the presenter's
 * checkVerifyResult.
 */
package com.dravilor.android.training;

import android.text.TextUtils;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.ProjectOrderDetailBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;

/**
 * 支付流程控制器
 */
public class PaymentFlowController {
    private TrainingPresenterImpl presenter;
    private LoadingDialog loadingDialog;
    private BFragmentActivity activity;
    private UserBean user;
    private ProjectOrderDetailBean orderDetail;
    /**
     * The step ids are compared only with pendingStep. STEP_NONE (-1) also serves as the value of
     * mode before setMode runs.
     */
    private int STEP_IDENTIFY = 1;
    private int STEP_RISK_EVALUATE = 2;
    private int STEP_EMAIL = 3;
    private int STEP_NONE = -1;
    /**
     * Set just before the user is sent to another page: STEP_IDENTIFY in showPayAlert,
     * STEP_RISK_EVALUATE in goToRiskEvaluation, STEP_EMAIL in goToMailboxBinding.
     * resumePendingStep reads it and resets it.
     */
    private int pendingStep = STEP_NONE;
    /**
     * Holds TrainingPresenterImpl.MODE_PAY or MODE_IDENTIFY once setMode runs. It picks the flow
     * on resume and the dialog labels in signContract and showPayAlert.
     */
    private int mode = STEP_NONE;
    /**
     * Default dialog message. setOrderDetail replaces it once it is given project info.
     */
    private String tipText = "你需完成实名认证、邮箱绑定、风险测评等操作后才可继续支付尾款";
    private final String abandonLabel = "放弃支付";
    private final String completeLabel = "去完成";

    public PaymentFlowController(BFragmentActivity activity, TrainingPresenterImpl presenter) {
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * The order is stored even when it is null, but the tip text changes only when project info is
     * present. isBatchPay == 1 selects the message that also lists contract signing.
     */
    public void setOrderDetail(ProjectOrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
        if (this.orderDetail == null || this.orderDetail.getProjectInfo() == null) {
            return;
        }
        tipText = this.orderDetail.getProjectInfo().getIsBatchPay() == 1 ? "你需完成实名认证、邮箱绑定、签署合同、风险测评等操作后才可继续支付尾款" : "你需完成实名认证、邮箱绑定、风险测评等操作后才可继续支付尾款";
    }

    /**
     * 继续弹起（还没完成风评、签合同、绑定邮箱等操作）
     */
    public void resumePendingStep() {
        // With no cached user, a background fetch with no loading dialog and no callback fills the
        // user field. A pending branch below may start a second fetch at the same time.
        if (user == null) {
            fetchUserInfo(false, STEP_NONE, null);
        }
        // Clearing user first means the callback checks only the freshly loaded profile. Identity
        // status 1 re-runs the current mode with force true, so the earlier prompts are skipped.
        if (pendingStep == STEP_IDENTIFY) {
            user = null;
            fetchUserInfo(true, mode, new AfterLoadCallback() {
                @Override
                public void onLoaded() {
                    if (user != null && user.getIdentificationStatus() == 1) {
                        dispatchStep(mode, true);
                    }
                }
            });
        } else if (pendingStep == STEP_RISK_EVALUATE) {
            user = null;
            fetchUserInfo(true, mode, new AfterLoadCallback() {
                @Override
                public void onLoaded() {
                    if (user != null && user.isVerifyResult()) {
                        ensureRiskEvaluated(true);
                    }
                }
            });
        } else if (pendingStep == STEP_EMAIL) {
            fetchUserInfo(true, mode, new AfterLoadCallback() {
                @Override
                public void onLoaded() {
                    if (user != null && !TextUtils.isEmpty(user.getEmail())) {
                        dispatchStep(mode, true);
                    }
                }
            });
        }
        // The reset runs at once, before any fetch returns, so one call resumes a pending step at
        // most once. The callbacks above check the new profile on their own.
        pendingStep = STEP_NONE;
    }

    /**
     * 进行某一种模式下的操作
     */
    public void setMode(final int mode) {
        // Stored before dispatching, because the dialogs built later read the field and not the
        // parameter.
        this.mode = mode;
        // A cached user is dispatched at once with no reload. Otherwise a fetch with a loading
        // dialog runs, and dispatch follows only when the response holds a user, so a failed fetch
        // does nothing.
        if (user != null) {
            dispatchStep(mode, false);
        } else {
            fetchUserInfo(true, mode, new AfterLoadCallback() {
                @Override
                public void onLoaded() {
                    if (user != null) {
                        dispatchStep(mode, false);
                    }
                }
            });
        }
    }

    private void checkRiskEvaluated(boolean force) {
        ensureRiskEvaluated(force);
    }

    /**
     * Any mode other than MODE_PAY or MODE_IDENTIFY is ignored.
     */
    private void dispatchStep(int mode, boolean force) {
        if (mode == TrainingPresenterImpl.MODE_PAY) {
            startPayment(force);
        } else if (mode == TrainingPresenterImpl.MODE_IDENTIFY) {
            signContract(force);
        }
    }

    /**
     * 开始支付流程
     */
    private void startPayment(final boolean force) {
        if (TextUtils.equals("1", orderDetail.getOrderDetail().getIspartner())) {
            if (TextUtils.equals("1", orderDetail.getOrderDetail().getNeedAddr())
                    && TextUtils.isEmpty(orderDetail.getUserInfo().getReceiveaddr())) {
                ToastUtil.showShortToastText(activity, "请先输入收货地址哦");
                return;
            }
        }
        if (user.getIdentificationStatus() != 1) {
            // isDeposit == 1 picks the full-payment text, anything else the rest-payment text.
            showPayAlert(orderDetail.getProjectInfo().getIsDeposit() == 1 ? activity.getString(R.string.training_id_pay_all_content) : activity.getString(R.string.training_pay_rest_content));
        } else if (orderDetail.getProjectInfo().getIsBatchPay() == 1 && !TextUtils.equals(orderDetail.getPayInfo().getSignStatus(), "2")) {
            if (!force) {
                new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                        .setTitle("提示")
                        .setMessage(tipText)
                        .setRightText(completeLabel)
                        .setLeftText(abandonLabel)
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                                signContract(force);
                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                signContract(force);
            }
        } else {
            checkRiskEvaluated(force);
        }
    }

    /**
     * The analytics event is logged and pendingStep is set after the navigation call.
     * resumePendingStep then reloads the user and checks isVerifyResult.
     */
    private void goToRiskEvaluation() {
        Navigator.openWeexWithData(null, "风险测评", "1", "riskEvaluateStart", "{\"fromOrder\": \"1\"}");
        AnalyticsHelper.onEvent(activity, "orderpage_payment_complete");
        pendingStep = STEP_RISK_EVALUATE;
    }

    /**
     * When the user is already verified but orderDetail is null, nothing happens.
     */
    private void ensureRiskEvaluated(boolean force) {
        if (!user.isVerifyResult()) {
            //需要风评
            activity.getString(R.string.training_need_risk_evaluate);
            if (!force) {
                new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                        .setTitle("提示")
                        .setMessage(tipText)
                        .setCancelable(true)
                        .setLeftText(abandonLabel)
                        .setRightText(completeLabel)
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                                goToRiskEvaluation();
                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .show();
            } else {
                goToRiskEvaluation();
            }
        } else {
            if (orderDetail != null) {
                continueToPay();
            }
        }
    }

    /**
     * The verification result comes back to the presenter's view through showVerifyResult, not to
     * this controller.
     */
    private void continueToPay() {
        presenter.checkVerifyResult();
    }

    /**
     * 签合同
     */
    private void signContract(boolean force) {
        if (user.getIdentificationStatus() != 1) {
            showPayAlert("需要先完成实名认证及邮箱绑定才可以签署合同");
        } else if (TextUtils.isEmpty(user.getEmail())) {
            //没有邮箱
            if (!force) {
                String leftLabel = "取消";
                String rightLabel = "绑定邮箱";
                String alertMsg = "您还未绑定邮箱，合同需在绑定邮箱之后才能查看、签署，现在去绑定吗？";
                // In pay mode the email prompt uses the shared pay labels and tipText in place of
                // its own wording.
                if (mode == TrainingPresenterImpl.MODE_PAY) {
                    leftLabel = abandonLabel;
                    rightLabel = completeLabel;
                    alertMsg = tipText;
                }
                new TwoButtonDialog.TwoButtonDialogBuilder(activity).setRightText(rightLabel).setLeftText(leftLabel).setCancelable(true).setTitle("提示").setMessage(alertMsg).setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                        goToMailboxBinding();
                    }

                    @Override
                    public void onDismiss() {
                    }
                }).show();
            } else {
                goToMailboxBinding();
            }
        } else {
            Navigator.openUrlWithHeader(Config.getH5UrlValueOrDefault("novice_contract", AppConstants.taskContractUrl), "0");
        }
    }

    private void goToMailboxBinding() {
        // Set before navigating, so the email branch of resumePendingStep runs once the user comes
        // back.
        pendingStep = STEP_EMAIL;
        Navigator.openEmailVerify("0", 3, "");
        AnalyticsHelper.onEvent(activity, "contract_window_mailbox");
    }

    private void fetchUserInfo(final boolean showLoading, final int mode, final AfterLoadCallback callback) {
        // Any loading dialog still showing is dismissed before a new one is created, because the
        // field keeps a reference to only one.
        if (showLoading) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = LoadingDialog.showLoading(activity, "请稍等");
        }
        // The request is registered with the activity's subscriptions. The mode parameter is not
        // read in this method.
        activity.addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onFinish() {
                if (showLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    AppUtils.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                // user is assigned before the callback runs, so the callback sees the new profile,
                // which may be null. The contact details are saved after the callback.
                user = response.getResult();
                if (callback != null) {
                    callback.onLoaded();
                }
                if (user != null) {
                    UserSession.saveContact(user.phone, user.email);
                }
            }

            // On error, user keeps its prior value (null if cleared) and the callback does not
            // run. A fetch that showed the loading dialog also shows the error message.
            @Override
            public void onError(String code, String errorMessage) {
                if (showLoading) {
                    ToastUtil.showShortToastText(activity, TextUtils.isEmpty(errorMessage) ? "请求失败，请稍后重试" : errorMessage);
                }
            }
        }));
    }

    private void showPayAlert(String content) {
        // Both labels stay empty in any mode other than MODE_PAY or MODE_IDENTIFY. In pay mode
        // tipText replaces the content passed in.
        String rightLabel = "";
        String leftLabel = "";
        String alertMsg = content;
        if (mode == TrainingPresenterImpl.MODE_PAY) {
            leftLabel = abandonLabel;
            rightLabel = completeLabel;
            alertMsg = tipText;
        } else if (mode == TrainingPresenterImpl.MODE_IDENTIFY) {
            leftLabel = "暂不认证";
            rightLabel = "去认证";
        }
        new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                .setTitle("提示")
                .setMessage(alertMsg)
                .setCancelable(true)
                .setLeftText(leftLabel)
                .setRightText(rightLabel)
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                        // Set before opening the verification page, so resumePendingStep rechecks
                        // identity when the user comes back.
                        pendingStep = STEP_IDENTIFY;
                        // Identification status 0 passes 8 as the first argument, any other status
                        // passes 7. Both calls use request code 167.
                        if (user.getIdentificationStatus() == 0) {
                            Navigator.openBindBankCardPartnerAuth(
                                    8, true,
                                    activity, 167);
                        } else {
                            Navigator.openBindBankCardPartnerAuth(
                                    7, true,
                                    activity, 167);
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                })
                .show();
    }

    /**
     * Runs only after a fetch succeeds, once the user field holds the new result.
     */
    private interface AfterLoadCallback {
        void onLoaded();
    }
}
