/*
 * Walks a user through the checks that must pass before an order can be paid, then opens the
 * payment screen for that order. startPayment loads the user, requires identification status 1,
 * then requires a passed risk evaluation for the order's project, and finally calls
 * SupportItemActivity.startLocalPay. When a check fails, the user is sent to another screen and
 * state records which one; resumePendingAction later refetches the relevant data and continues
 * from that step. The current order, user, cached evaluation and one loading dialog are fields
 * shared by all network callbacks, so a new startPayment call replaces the order that earlier
 * callbacks will act on.
 */
package com.dravilor.android.mine.order.orderList;

import android.content.Intent;
import android.text.TextUtils;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.AccountEmailVerifyActivity;
import com.dravilor.android.mine.auth.BindBankCardAndAuthActivity;
import com.dravilor.android.mine.contract.ContractActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.story.SupportItemActivity;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.ShoppingOrderItemBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.UserEvaluateResponse;

public class OrderPaymentHandler {

    /**
     * Prompt text used by every dialog the handler shows, with the cancel and confirm labels
     * below.
     */
    private final String promptMessage = "你需完成实名认证、风险测评等操作后才可继续支付尾款";
    private final String cancelText = "放弃支付";


    private final String confirmText = "去完成";
    private LoadingDialog loadingDialog;
    private BaseFragmentActivity baseFragmentActivity;
    private ShoppingOrderItemBean orderItemBean;
    private UserBean userBean;
    /**
     * STATE_IDLE means nothing is pending. The other three codes name the screen the user was sent
     * to, and resumePendingAction picks its branch from them.
     */
    private int STATE_IDLE = -1;
    // Remembers which step was left to another screen so it can be resumed on return
    private int state = STATE_IDLE;
    private int stateBindBank = 1;
    private int stateEvaluate = 2;
    private int stateCheckEmail = 3;
    /**
     * The last evaluation result, valid only for evaluatedProjectId. checkRiskEvaluation reuses it
     * only when the current order's project matches.
     */
    private UserEvaluateResponse userEvaluateResponse;
    private String evaluatedProjectId;

    private interface OnCompleteCallback {
        void onComplete();
    }

    public OrderPaymentHandler(BaseFragmentActivity activity) {
        baseFragmentActivity = activity;
    }

    /**
     * Each branch refetches, because the other screen may have changed the user or the evaluation.
     * It then continues with autoResume true, so no prompt dialog is shown again. With nothing
     * pending, it only refreshes the cached user quietly, without a loading dialog.
     */
    public void resumePendingAction() {
        if (state == stateBindBank) {
            // Cleared first so a failed fetch leaves no stale user. The callback continues only
            // once identification status has become 1.
            userBean = null;
            fetchUserInfo(true, new OnCompleteCallback() {
                @Override
                public void onComplete() {
                    if (userBean != null && userBean.getIdentificationStatus() == 1) {
                        verifyIdentityThen(true);
                    }
                }
            });
        } else if (state == stateEvaluate) {
            userEvaluateResponse = null;
            // A passed result goes through handleEvaluateResult to payment; a result that still
            // fails stops here without a prompt.
            if (orderItemBean != null && orderItemBean.getProjectInfo() != null) {
                fetchEvaluation(true, orderItemBean.getProjectInfo().getProjectId(), new OnCompleteCallback() {
                    @Override
                    public void onComplete() {
                        if (userEvaluateResponse != null && userEvaluateResponse.isEvaluationResult()) {
                            handleEvaluateResult(userEvaluateResponse, true);
                        }
                    }
                });
            }
        } else if (state == stateCheckEmail) {
            fetchUserInfo(true, new OnCompleteCallback() {
                @Override
                public void onComplete() {
                    if (userBean != null && !TextUtils.isEmpty(userBean.getEmail())) {
                        verifyIdentityThen(true);
                    }
                }
            });
        } else {
            fetchUserInfo(false, null);
        }
        // Cleared as soon as the branch is dispatched, so a later call does not repeat the same
        // step unless a callback sets state again.
        state = STATE_IDLE;
    }

    /**
     * The order is stored first because every later step reads it. A cached user skips the fetch.
     * Otherwise the chain continues only after a successful fetch, since onError calls nothing.
     */
    public void startPayment(ShoppingOrderItemBean orderBean) {
        this.orderItemBean = orderBean;
        if (userBean != null) {
            verifyIdentityThen(false);
        } else {
            fetchUserInfo(true, new OnCompleteCallback() {
                @Override
                public void onComplete() {
                    if (userBean != null) {
                        verifyIdentityThen(false);
                    }
                }
            });
        }
    }

    /**
     * Needs orderItemBean with project info. skipPrompt is passed on as autoResume: when true, a
     * result that has not passed opens the evaluation screen directly.
     */
    private void checkRiskEvaluation(final boolean skipPrompt) {
        if (userEvaluateResponse != null
                && TextUtils.equals(evaluatedProjectId, orderItemBean.getProjectInfo().getProjectId())) {
            handleEvaluateResult(userEvaluateResponse, skipPrompt);
        } else {
            fetchEvaluation(true, orderItemBean.getProjectInfo().getProjectId(), new OnCompleteCallback() {
                @Override
                public void onComplete() {
                    if (userEvaluateResponse != null) {
                        handleEvaluateResult(userEvaluateResponse, skipPrompt);
                    }
                }
            });
        }
    }

    private void verifyIdentityThen(boolean autoResume) {
        checkIdentityStatus(autoResume);
    }

    /**
     * Identification status 1 is the only value that lets payment continue; any other status shows
     * the bind bank dialog whatever autoResume is.
     */
    private void checkIdentityStatus(boolean autoResume) {
        if (userBean.getIdentificationStatus() != 1) {
            showBindBankCardDialog();
        } else {
            checkRiskEvaluation(autoResume);
        }
    }

    /**
     * Setting stateEvaluate makes the next resumePendingAction re-query the evaluation for this
     * order's project.
     */
    private void openRiskEvaluation() {
        AnalyticsHelper.onEvent(baseFragmentActivity, "orderpage_paymenting_complete");
        Navigator.openWeexWithData(null, "风险测评", "1", "riskEvaluateStart", "{\"fromOrder\": \"1\"}");
        state = stateEvaluate;
    }

    /**
     * There are three outcomes. Not passed with autoResume false shows a prompt whose confirm
     * button opens the evaluation. Not passed with autoResume true opens it at once. Passed opens
     * payment if an order is set.
     */
    private void handleEvaluateResult(UserEvaluateResponse response, boolean autoResume) {
        if (!response.isEvaluationResult()) {
            if (!autoResume) {
                new TwoButtonDialog.TwoButtonDialogBuilder(baseFragmentActivity)
                        .setContent("提示")
                        .setTitle(promptMessage)
                        .setCancelable(true)
                        .setLeftText(cancelText)
                        .setRightText(confirmText)
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                                dialog.dismissExisting();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                                dialog.dismissExisting();
                                openRiskEvaluation();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        }).show();
            } else {
                openRiskEvaluation();
            }
        } else if (orderItemBean != null) {
            openSupportItem();
        }
    }

    /**
     * Requires project info, display control info and user order info on orderItemBean. The pay
     * tips text and the order id go to the payment screen.
     */
    private void openSupportItem() {
        SupportItemActivity.startLocalPay(
                -1,
                baseFragmentActivity,
                orderItemBean.getProjectInfo().getProjectId(),
                orderItemBean.getProjectInfo().getSupportItemId(),
                orderItemBean.getDisplayControlInfo().getPayTips(),
                orderItemBean.getUserOrderInfo().getId());
    }

    /**
     * Opens payment directly, with none of the identity or evaluation checks, and replaces the
     * order that later callbacks use.
     */
    public void openSupportItemForOrder(ShoppingOrderItemBean orderBean) {
        this.orderItemBean = orderBean;
        openSupportItem();
    }

    private void checkEmailAndContract(boolean autoResume) {
        if (userBean.getIdentificationStatus() != 1) {
            showBindBankCardDialog();
        } else if (TextUtils.isEmpty(userBean.getEmail())) {
            if (!autoResume) {
                new TwoButtonDialog.TwoButtonDialogBuilder(baseFragmentActivity)
                        .setRightText(confirmText)
                        .setLeftText(cancelText)
                        .setCancelable(true)
                        .setContent("提示")
                        .setTitle(promptMessage)
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                                dialog.dismissExisting();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                                dialog.dismissExisting();
                                openEmailVerify();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        }).show();
            } else {
                openEmailVerify();
            }
        } else {
            Intent intent = new Intent(baseFragmentActivity, ContractActivity.class);
            intent.putExtra("baseURL", Config.getH5UrlValueOrDefault("partner_contract", AppConstants.contractBUrl) + "/q/");
            intent.putExtra("projectId", orderItemBean.getProjectInfo().getProjectId());
            baseFragmentActivity.startActivity(intent);
        }
    }

    private void openEmailVerify() {
        state = stateCheckEmail;
        Intent intent = new Intent(baseFragmentActivity, AccountEmailVerifyActivity.class);
        intent.putExtra("email", "");
        intent.putExtra("page_type", 3);
        intent.putExtra("reg_type", "0");
        baseFragmentActivity.startActivityForResult(intent, 125);
        AnalyticsHelper.onEvent(baseFragmentActivity, "contract_window_mailbox");
    }

    /**
     * Any dialog still showing is closed before a new one opens, so the field holds at most one.
     * The result and its project id are stored together before the callback, so
     * checkRiskEvaluation can reuse them. On error neither is updated and the callback is not
     * called. onFinish closes whatever dialog the field holds at that moment.
     */
    private void fetchEvaluation(final boolean withLoading, final String projectId, final OnCompleteCallback onComplete) {
        if (withLoading) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = LoadingDialog.showLoading(baseFragmentActivity, baseFragmentActivity.getResources().getString(R.string.dialog_wait));
        }
        baseFragmentActivity.addSubscription(MainHttp.getVerifyUserEvaluateResult2(projectId, new ResultCallback<UserEvaluateResponse>() {
            @Override
            public void onSuccess(UserEvaluateResponse response) {
                userEvaluateResponse = response;
                evaluatedProjectId = projectId;
                if (onComplete != null) {
                    onComplete.onComplete();
                }
            }

            @Override
            public void onFinish() {
                if (withLoading) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        AppUtils.dismissDialog(loadingDialog);
                    }
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        }));
    }

    private void fetchUserInfo(final boolean withLoading, final OnCompleteCallback onComplete) {
        if (withLoading) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = LoadingDialog.showLoading(baseFragmentActivity, baseFragmentActivity.getResources().getString(R.string.dialog_wait));
        }
        // Captured so onFinish closes only the dialog this request opened. If another fetch has
        // replaced loadingDialog meanwhile, the newer dialog is left for its own request to close.
        final LoadingDialog shownDialog = loadingDialog;
        baseFragmentActivity.addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> resp) {
                // The callback runs before the contact is saved, and it sees a null userBean if
                // the response carries no result.
                userBean = resp.getResult();
                if (onComplete != null) {
                    onComplete.onComplete();
                }
                if (userBean != null) {
                    UserSession.saveContact(userBean.phone, userBean.email);
                }
            }

            @Override
            public void onFinish() {
                if (withLoading && loadingDialog == shownDialog) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        AppUtils.dismissDialog(loadingDialog);
                    }
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        }));
    }

    /**
     * The confirm button records stateBindBank before leaving, so resumePendingAction refetches
     * the user on return. Identification status 0 starts the bind screen with from 8 and any other
     * status with from 7; both use request code 167.
     */
    private void showBindBankCardDialog() {
        new TwoButtonDialog.TwoButtonDialogBuilder(baseFragmentActivity)
                .setContent("提示")
                .setTitle(promptMessage)
                .setCancelable(true)
                .setLeftText(cancelText)
                .setRightText(confirmText)
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                        dialog.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
                        dialog.dismissExisting();
                        Intent intent;
                        state = stateBindBank;
                        if (userBean.getIdentificationStatus() == 0) {
                            intent = new Intent(baseFragmentActivity, BindBankCardAndAuthActivity.class);
                            intent.putExtra("from", 8);
                            intent.putExtra("toPartnerAuth", true);
                        } else {
                            intent = new Intent(baseFragmentActivity, BindBankCardAndAuthActivity.class);
                            intent.putExtra("from", 7);
                            intent.putExtra("toPartnerAuth", true);
                        }
                        baseFragmentActivity.startActivityForResult(intent, 167);
                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show();
    }
}
