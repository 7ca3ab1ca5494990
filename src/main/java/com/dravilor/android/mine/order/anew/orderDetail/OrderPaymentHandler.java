/*
 * Drives payment of an order through a chain of account checks. startPayment records the mode and,
 * for mode 1, first requires a deposit account. dispatchPayment then sends mode 0 through the
 * address, identity and risk evaluation checks to the support item payment screen, and mode 1
 * through the identity and email checks to the contract screen. When a check fails, a dialog
 * offers to leave for the missing step and records it in pendingAction. The host's onResume then
 * reloads the user or the evaluation and resumes the chain with fromResume set, which skips the
 * prompts.
 */
package com.dravilor.android.mine.order.anew.orderDetail;

import android.content.Intent;
import android.text.TextUtils;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseMvpActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.AccountEmailVerifyActivity;
import com.dravilor.android.mine.auth.BindBankCardAndAuthActivity;
import com.dravilor.android.mine.contract.ContractActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.story.SupportItemActivity;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.NewOrderDetailBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.UserEvaluateResponse;

public class OrderPaymentHandler {
    private BaseMvpActivity activity;
    private String orderId;
    private NewOrderDetailBean orderDetail;
    /**
     * Cached account info; null makes proceedPayment and onResume fetch it again. The checks read
     * it directly and expect it to be loaded.
     */
    public UserBean currentUser;

    /**
     * Steps the user can be sent away to complete; the one taken is stored in pendingAction and
     * rechecked by the next onResume.
     */
    private int ACTION_BANK_AUTH = 1;
    private int ACTION_RISK_EVALUATE = 2;
    private int ACTION_EMAIL_BIND = 3;
    /**
     * -1 is also the unset value of payMode, which startPayment replaces with the caller's mode.
     */
    private int NO_ACTION = -1;
    private int pendingAction = NO_ACTION;

    /**
     * Risk evaluation for orderDetail.projectId. setOrderDetail prefetches it, and resuming after
     * the evaluation step clears it so a fresh result is fetched.
     */
    private UserEvaluateResponse evaluation;
    /**
     * Mode from the last startPayment: 0 takes the evaluation path and 1 the contract path. It
     * also picks the dialog texts.
     */
    private int payMode = NO_ACTION;
    private String unauthTipText = "你需完成实名认证、邮箱绑定、风险测评等操作后才可继续支付尾款";

    private final String giveUpText = "放弃支付";
    private final String completeText = "去完成";
    /**
     * The one loading dialog shared by loadEvaluation and loadUserInfo; a new load dismisses the
     * dialog showing before replacing it.
     */
    private LoadingDialog loadingDialog;

    public void setOrderDetail(NewOrderDetailBean detailBean) {
        orderDetail = detailBean;
        if (orderDetail != null) {
            // Prefetched without a dialog or callback, so a later proceedWithEvaluation can use
            // the cached result at once.
            loadEvaluation(false, orderDetail.projectId, null);
            unauthTipText = "你需完成实名认证、邮箱绑定、风险测评等操作后才可继续支付尾款";
        }
    }

    public OrderPaymentHandler(BaseMvpActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    // Re-checks the step the user left for (auth, risk evaluation or email binding) and continues the payment
    public void onResume() {
        if (currentUser == null) {
            // A missing user is fetched silently here, whatever pendingAction holds.
            loadUserInfo(false, NO_ACTION, null);
        }

        if (pendingAction == ACTION_BANK_AUTH) {
            // The user is cleared and fetched again so the new identification status is read;
            // payment resumes only when the status is 1.
            currentUser = null;
            loadUserInfo(true, payMode, new LoadCallback() {
                @Override
                public void onComplete() {
                    if (currentUser != null && currentUser.getIdentificationStatus() == 1) {
                        dispatchPayment(payMode, true);
                    }
                }
            });
        } else if (pendingAction == ACTION_RISK_EVALUATE) {
            // Cleared so the check uses a fresh result; only a passed evaluation resumes, and it
            // goes straight on to openSupportItem.
            evaluation = null;
            if (orderDetail != null) {
                loadEvaluation(true, orderDetail.projectId, new LoadCallback() {
                    @Override
                    public void onComplete() {
                        if (evaluation != null && evaluation.isEvaluationResult()) {
                            handleEvaluation(evaluation, true);
                        }
                    }
                });
            }
        } else if (pendingAction == ACTION_EMAIL_BIND) {
            loadUserInfo(true, payMode, new LoadCallback() {
                @Override
                public void onComplete() {
                    if (currentUser != null && !TextUtils.isEmpty(currentUser.getEmail())) {
                        dispatchPayment(payMode, true);
                    }
                }
            });
        }
        // Reset synchronously, before any of the loads above finish, so a pending step is
        // rechecked on one resume only; a later resume without leaving again does nothing.
        pendingAction = NO_ACTION;
    }

    public void startPayment(final int mode) {
        payMode = mode;

        // Mode 1 first needs depositStatus 1 from the auth info. Any other value opens the bank
        // card binding screen and stops, and a failed request does nothing.
        if (mode == 1) {
            activity.addSubscription(MainHttp.getUserAuthInfo2(new ResultCallback<ResultResponse<UserBean>>() {
                @Override
                public void onSuccess(ResultResponse<UserBean> result) {
                    if (result.getResult().depositStatus != 1) {
                        Navigator.openBindBankCard(13);
                    } else {
                        proceedPayment(mode);
                    }
                }

                @Override
                public void onError(String code, String msg) {

                }

                @Override
                public void onFinish() {

                }
            }));
        } else {
            proceedPayment(mode);
        }
    }

    private void proceedPayment(final int mode) {
        // A cached user is used as is; otherwise it is loaded with a dialog, and dispatch runs
        // only if the load returns a user.
        if (currentUser != null) {
            dispatchPayment(mode, false);
        } else {
            loadUserInfo(true, mode, new LoadCallback() {
                @Override
                public void onComplete() {
                    if (currentUser != null) {
                        dispatchPayment(mode, false);
                    }
                }
            });
        }
    }

    private void proceedWithEvaluation(final boolean fromResume) {
        if (evaluation != null) {
            handleEvaluation(evaluation, fromResume);
        } else {
            loadEvaluation(true, orderDetail.projectId, new LoadCallback() {
                @Override
                public void onComplete() {
                    if (evaluation != null) {
                        handleEvaluation(evaluation, fromResume);
                    }
                }
            });
        }
    }

    /**
     * Modes other than 0 and 1 do nothing.
     */
    private void dispatchPayment(final int mode, final boolean fromResume) {
        if (mode == 0) {
            checkIdentityThenPay(fromResume);
        } else if (mode == 1) {
            checkContract(fromResume);
        }
    }

    private void checkIdentityThenPay(final boolean fromResume) {
        // orderDetail must already be set. For type 1 orders that need a recipient, a recipient
        // with an empty address blocks payment with a toast; a null recipient passes this check.
        if (1 == orderDetail.type &&
                1 == orderDetail.needRecipient &&
                null != orderDetail.recipient && TextUtils.isEmpty(orderDetail.recipient.addr)) {
            ToastUtil.showShortToastText(activity, "请先输入收货地址哦");
            return;
        }

        if (currentUser.getIdentificationStatus() != 1) {
            // isDeposit 1 picks the pay-all message and any other value the pay-rest one;
            // showBankAuthDialog keeps this message only when payMode is not 0.
            showBankAuthDialog(orderDetail.isDeposit == 1 ? activity.getString(R.string.authenthication_id_pay_all_content) : activity.getString(R.string.authenthication_id_pay_rest_content));
        } else {
            proceedWithEvaluation(fromResume);
        }
    }

    private void goToRiskEvaluate() {
        AnalyticsHelper.onEvent(activity, "orderpage_paymenting_complete");
        Navigator.openWeexWithData(null, "风险测评", "1", "riskEvaluateStart", "{\"fromOrder\": \"1\"}");
        // Recorded so the next onResume fetches the evaluation again and continues if it now
        // passes.
        pendingAction = ACTION_RISK_EVALUATE;
    }

    private void handleEvaluation(UserEvaluateResponse ueResponse, final boolean fromResume) {
        // A failed evaluation prompts with the tip dialog, or goes straight to the evaluation page
        // when fromResume is set. For example, after returning from identity auth,
        // dispatchPayment(0, true) reaches here, and a failed cached evaluation opens the page
        // with no dialog.
        if (!ueResponse.isEvaluationResult()) {
            String content = ueResponse.getWarning() != null ? ueResponse.getWarning() : activity.getString(R.string.authenthication_partner_need_risk_evaluate);
            if (!fromResume) {
                new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                        .setContent("提示")
                        .setTitle(unauthTipText)
                        .setCancelable(true)
                        .setLeftText(giveUpText)
                        .setRightText(completeText)
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                                goToRiskEvaluate();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        }).show();
            } else {
                goToRiskEvaluate();
            }
        } else {
            // A passed evaluation opens the support item screen, provided orderDetail is set.
            if (orderDetail == null) {
                return;
            }
            openSupportItem();
        }
    }

    private void openSupportItem() {
        SupportItemActivity.startLocalPay(-1, activity, orderDetail.projectId,
                orderDetail.supportId, "0", orderId);
    }

    private void checkContract(boolean fromResume) {
        // Mode 1 chain: identification status must be 1, then an email must be bound, and only
        // then does the contract screen open.
        if (currentUser.getIdentificationStatus() != 1) {
            showBankAuthDialog(activity.getString(R.string.authenthication_id_review_contract));
        } else {
            if (TextUtils.isEmpty(currentUser.getEmail())) {
                if (!fromResume) {
                    String leftTxt = "取消", rightTxt = "绑定邮箱", contentTxt = "您还未绑定邮箱，合同需在绑定邮箱之后才能查看、签署，现在去绑定吗？";
                    // Dialog texts default to the contract email prompt; payMode 0 swaps in the
                    // shared tip and the give-up and complete labels.
                    if (payMode == 0) {
                        leftTxt = giveUpText;
                        rightTxt = completeText;
                        contentTxt = unauthTipText;
                    }
                    new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                            .setRightText(rightTxt)
                            .setLeftText(leftTxt)
                            .setCancelable(true)
                            .setContent("提示")
                            .setTitle(contentTxt)
                            .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                                @Override
                                public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    builder.dismissExisting();
                                }

                                @Override
                                public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    builder.dismissExisting();
                                    goToEmailVerify();
                                }

                                @Override
                                public void onDismiss() {

                                }
                            }).show();
                } else {
                    goToEmailVerify();
                }
            } else {
                Intent intent = new Intent(activity, ContractActivity.class);
                // The base is the "partner_contract" H5 value, or AppConstants.contractBUrl when
                // none is configured, followed by "/q/"; a base of X gives X/q/.
                String baseUrl = Config.getH5UrlValueOrDefault("partner_contract", AppConstants.contractBUrl);
                intent.putExtra("baseURL", baseUrl + "/q/");
                intent.putExtra("projectId", orderDetail.projectId);
                activity.startActivity(intent);
            }
        }
    }

    private void goToEmailVerify() {
        // Set before the screen starts, so the onResume that follows its return rechecks the
        // email.
        pendingAction = ACTION_EMAIL_BIND;
        Intent intent = new Intent(activity, AccountEmailVerifyActivity.class);
        intent.putExtra("email", "");
        intent.putExtra("page_type", 3);
        intent.putExtra("reg_type", "0");
        activity.startActivityForResult(intent, 125);
        AnalyticsHelper.onEvent(activity, "contract_window_mailbox");
    }

    private void loadEvaluation(boolean showDialog, String projectId, final LoadCallback callback) {
        if (showDialog) {
            // A dialog already showing is dismissed first, so only one loading dialog is visible
            // and the new one takes its place in loadingDialog.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = LoadingDialog.showLoading(activity, activity.getResources().getString(R.string.dialog_wait));
        }

        activity.addSubscription(MainHttp.getVerifyUserEvaluateResult2(projectId,
                new ResultCallback<UserEvaluateResponse>() {
                    @Override
                    public void onSuccess(UserEvaluateResponse result) {
                        // The callback runs only on success. On error the evaluation stays as it
                        // was, no callback runs, and the payment chain stops without a message.
                        evaluation = result;
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onFinish() {
                        if (showDialog) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                AppUtils.dismissDialog(loadingDialog);
                            }
                        }
                    }
                }));
    }

    private void loadUserInfo(boolean showDialog, int payMode, final LoadCallback callback) {
        if (showDialog) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = LoadingDialog.showLoading(activity, activity.getResources().getString(R.string.dialog_wait));
        }
        // The dialog this load showed is captured so onFinish closes it only if no later load
        // replaced it. Suppose load A shows D1, then load B dismisses D1 and shows D2: A's
        // onFinish finds D2, not D1, and leaves D2 open.
        final LoadingDialog shownDialog = loadingDialog;
        activity.addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> result) {
                // The callback sees the new currentUser before the contact details are saved. A
                // null result still runs the callback, and the callbacks test currentUser for
                // null.
                currentUser = result.getResult();
                if (callback != null) {
                    callback.onComplete();
                }
                if (currentUser != null) {
                    UserSession.saveContact(currentUser.phone, currentUser.email);
                }
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onFinish() {
                if (showDialog && loadingDialog == shownDialog) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        AppUtils.dismissDialog(loadingDialog);
                    }
                }
            }
        }));
    }

    private void showBankAuthDialog(String msg) {
        String leftTxt = "", rightTxt = "";
        // payMode 0 replaces msg with the shared tip text and uses the give-up and complete
        // labels. payMode 1 keeps msg with auth labels, and any other mode leaves both labels
        // empty.
        if (payMode == 0) {
            leftTxt = giveUpText;
            rightTxt = completeText;
            msg = unauthTipText;
        } else if (payMode == 1) {
            leftTxt = "暂不认证";
            rightTxt = "去认证";
        }
        new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                .setContent("提示")
                .setTitle(msg)
                .setCancelable(true)
                .setLeftText(leftTxt)
                .setRightText(rightTxt)
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                        // Recorded so onResume reloads the user and resumes once the
                        // identification status is 1. Status 0 opens auth with "from" 8 and any
                        // other status with "from" 7, both with request code 167.
                        pendingAction = ACTION_BANK_AUTH;
                        if (currentUser.getIdentificationStatus() == 0) {
                            Intent intent = new Intent(activity, BindBankCardAndAuthActivity.class);
                            intent.putExtra("from", 8);
                            intent.putExtra("toPartnerAuth", true);
                            activity.startActivityForResult(intent, 167);
                        } else {
                            Intent intent = new Intent(activity, BindBankCardAndAuthActivity.class);
                            intent.putExtra("from", 7);
                            intent.putExtra("toPartnerAuth", true);
                            activity.startActivityForResult(intent, 167);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show();
    }

    /**
     * Continuation for the loads; it runs only after a successful response, never on error.
     */
    private interface LoadCallback {
        void onComplete();
    }
}
