/*
 * Runs the checks a user must pass before paying for a project order, on behalf of a host
 * activity. choosePayType or continuePay load the user profile through MainHttp and call
 * dispatchPay. dispatchPay sends type 0 through startPayment (address, identity, contract, risk
 * evaluation) and type 1 straight to checkContract, and a passed chain ends in openSupportItem or
 * the contract screen. When a check opens another screen, pendingAction records which one, and the
 * host must call resumePendingAction on return; it reloads the data and re-enters the chain with
 * isAuto true, so prompts are skipped. bindOrder must run first, since most steps read orderBean,
 * and both loaders share userInfo, evaluation and loadingDialog.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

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
import com.dravilor.mobile.model.bean.ProjectOrderDetailBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.UserEvaluateResponse;

public class OrderPayFlowHelper  {

    /**
     * Codes kept in pendingAction to say which outside screen the user was sent to. NONE (-1)
     * means nothing is pending, and in payType it means no type has been chosen.
     */
    private int ACTION_VERIFY_NAME = 1;
    private int ACTION_EVALUATE = 2;
    private int ACTION_EMAIL = 3;
    private int NONE = -1;
    private int pendingAction = NONE;
    /**
     * Set by choosePayType and continuePay. dispatchPay acts on 0 and 1, and the dialogs choose
     * their button texts and message from it.
     */
    private int payType = NONE;

    private BaseMvpActivity activity;

    private String orderId;

    /**
     * Message shared by the pay dialogs. bindOrder switches it to the longer text, which also
     * lists contract signing, when the project is batch-paid.
     */
    private String batchPayTip = "你需完成实名认证、邮箱绑定、风险测评等操作后才可继续支付尾款";

    private final String abandonText = "放弃支付";
    private final String completeText = "去完成";

    private LoadingDialog loadingDialog;

    /**
     * Profile from the last successful user fetch; null means not loaded yet. resumePendingAction
     * clears it to force a fresh fetch.
     */
    public UserBean userInfo;
    /**
     * Cached evaluation result. checkRiskEvaluation uses it without a request when it is set, and
     * resumePendingAction clears it after the evaluation page.
     */
    private UserEvaluateResponse evaluation;
    private ProjectOrderDetailBean orderBean;

    /**
     * The loaders run this only after a successful response; on error the chain stops without
     * calling it.
     */
    private interface ActionCallback {
        void onComplete();
    }

    public OrderPayFlowHelper(BaseMvpActivity activity, String orderId) {
        super();
        this.activity = activity;
        this.orderId = orderId;
    }

    public void bindOrder(ProjectOrderDetailBean orderBean) {
        this.orderBean = orderBean;
        // A null order or null project info is still stored, but no evaluation is prefetched and
        // the tip keeps its last value.
        if (this.orderBean == null || this.orderBean.getProjectInfo() == null) {
            return;
        }
        // Silent prefetch with no callback and no loading dialog, so a later checkRiskEvaluation
        // can skip its own request.
        loadEvaluation(false, this.orderBean.getProjectInfo().getProjectId(), null);

        if (this.orderBean.getProjectInfo().getIsBatchPay() == 1) {
            batchPayTip = "你需完成实名认证、邮箱绑定、签署合同、风险测评等操作后才可继续支付尾款";
        } else {
            batchPayTip = "你需完成实名认证、邮箱绑定、风险测评等操作后才可继续支付尾款";
        }
    }

    // 正常流程的，在这里处理
    public void resumePendingAction() {
        // Loads the profile in the background if none is cached, separately from the pending
        // branch below.
        if (userInfo == null) {
            loadUserInfo(false, NONE, null);
        }

        // After identity verification the profile is refetched with a loading dialog. Payment
        // restarts automatically only when the identification status is now 1; any other status
        // ends the flow without a message.
        if (pendingAction == ACTION_VERIFY_NAME) {
            // 绑定银行卡的流程
            userInfo = null;
            loadUserInfo(true, payType, new ActionCallback() {
                @Override
                public void onComplete() {
                    if (userInfo != null && userInfo.getIdentificationStatus() == 1) {
                        dispatchPay(payType, true);
                    }
                }
            });
        } else if (pendingAction == ACTION_EVALUATE) {
            // 去评估的流程
            evaluation = null;
            // After the evaluation page the result is refetched. Only a positive result continues,
            // and handleEvaluation then opens the support item.
            if (orderBean != null && orderBean.getProjectInfo() != null) {
                loadEvaluation(true, orderBean.getProjectInfo().getProjectId(), new ActionCallback() {
                    @Override
                    public void onComplete() {
                        if (evaluation != null && evaluation.isEvaluationResult()) {
                            handleEvaluation(evaluation, true);
                        }
                    }
                });
            }
        } else if (pendingAction == ACTION_EMAIL) {
            // After email binding the flow continues only when the refetched profile has a
            // non-empty email. userInfo is not cleared first, so the old profile stays until the
            // response replaces it.
            loadUserInfo(true, payType, new ActionCallback() {
                @Override
                public void onComplete() {
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmail())) {
                        dispatchPay(payType, true);
                    }
                }
            });
        }

        // Cleared right after the requests are issued, whether or not they succeed, so a failed
        // reload leaves nothing pending.
        pendingAction = NONE;
    }

    public void choosePayType(final int type) {
        payType = type;
        // Type 1 always refetches the profile before continuing, so the identity and email checks
        // see current values; if that fetch fails nothing further happens. Other types go on with
        // the cached profile.
        if (type == 1) {
            activity.addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
                @Override
                public void onSuccess(ResultResponse<UserBean> userBeanResultResponse) {
                    userInfo = userBeanResultResponse.getResult();
                    continuePay(type);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onError(String errorCode, String message) {

                }
            }));
        } else {
            continuePay(type);
        }
    }

    public void continuePay(final int type) {
        payType = type;
        // A cached profile is used directly; otherwise it is loaded with a dialog. isAuto is false
        // here, so each failed check prompts the user.
        if (userInfo != null) {
            dispatchPay(type, false);
        } else {
            loadUserInfo(true, type, new ActionCallback() {
                @Override
                public void onComplete() {
                    if (userInfo != null) {
                        dispatchPay(type, false);
                    }
                }
            });
        }
    }

    public void openSupportItem() {
        SupportItemActivity.startLocalPay(-1, activity, orderBean.getProjectInfo().getProjectId()
                , orderBean.getProjectInfo().getSupportItemId(), "0", orderId);
    }

    private void dispatchPay(int type, boolean isAuto) {
        // Type 0 runs the whole chain from the address check and type 1 starts at the contract
        // check; any other value does nothing.
        if (type == 0) {
            startPayment(isAuto);
        } else if (type == 1) {
            checkContract(isAuto);
        }
    }

    private void startPayment(final boolean isAuto) {
        // The address check applies only when the order detail's ispartner and needAddr are both
        // "1" and the receive address is empty. It shows a toast and stops.
        if (TextUtils.equals("1", orderBean.getOrderDetail().getIspartner())
                && TextUtils.equals("1", orderBean.getOrderDetail().getNeedAddr())
                && TextUtils.isEmpty(orderBean.getUserInfo().getReceiveaddr())) {
            ToastUtil.showShortToastText(activity, "请先输入收货地址哦");
            return;
        }

        // Identity check: any status other than 1 stops the chain and shows the authentication
        // dialog.
        if (userInfo.getIdentificationStatus() != 1) {
            String message = orderBean.getProjectInfo().getIsDeposit() == 1 ? activity.getString(R.string.authenthication_id_pay_all_content)
                    : activity.getString(R.string.authenthication_id_pay_rest_content);
            showAuthDialog(message);
            return;
        }

        // A batch-paid project whose sign status is not "2" needs the contract step; otherwise the
        // chain moves on to risk evaluation. When isAuto is true the prompt is skipped. Confirming
        // the prompt enters checkContract with isAuto true, so no second prompt appears there.
        if (orderBean.getProjectInfo().getIsBatchPay() == 1
                && !TextUtils.equals(orderBean.getPayInfo().getSignStatus(), "2")) {
            // 需要签名
            if (!isAuto) {
                new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                        .setTitle("提示")
                        .setMessage(batchPayTip)
                        .setRightText(completeText)
                        .setLeftText(abandonText)
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                                checkContract(true);
                            }

                            @Override
                            public void onDismiss() {

                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                checkContract(isAuto);
            }
        } else {
            checkRiskEvaluation(isAuto);
        }
    }

    private void checkContract(final boolean isAuto) {
        // Repeats the identity check because type 1 enters here directly from dispatchPay.
        if (userInfo.getIdentificationStatus() != 1) {
            String message = activity.getString(R.string.authenthication_id_review_contract);
            showAuthDialog(message);
            return;
        }
        // The contract is opened only with a bound email. Without one the user is prompted, or
        // sent straight to email binding when isAuto is true, and the method returns.
        if (TextUtils.isEmpty(userInfo.getEmail())) {
            if (!isAuto) {

                String left = "取消";
                String right = "绑定邮箱";
                String tips = "您还未绑定邮箱，合同需在绑定邮箱之后才能查看、签署，现在去绑定吗？";

                if (payType == 0) {
                    left = abandonText;
                    right = completeText;
                    tips = batchPayTip;
                }

                new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                        .setRightText(right)
                        .setLeftText(left)
                        .setCancelable(true)
                        .setTitle("提示")
                        .setMessage(tips)
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                builder.dismissExisting();
                                bindEmail();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        })
                        .show();
            } else {
                bindEmail();
            }
            return;
        }

        // All checks have passed, so the contract page opens for this project. No pendingAction is
        // set, so returning from it does not resume the chain.
        Intent intent = new Intent(activity, ContractActivity.class);
        intent.putExtra("baseURL", Config.getString("partner_contract", AppConstants.contractBUrl) + "/q/");
        intent.putExtra("projectId", orderBean.getProjectInfo().getProjectId());
        activity.startActivity(intent);
    }

    private void bindEmail() {
        // Set before the screen opens so that resumePendingAction recognises the return from email
        // binding.
        pendingAction = ACTION_EMAIL;
        Intent intent = new Intent(activity, AccountEmailVerifyActivity.class);
        intent.putExtra("email", "");
        intent.putExtra("page_type", 3);
        intent.putExtra("reg_type", "0");
        activity.startActivityForResult(intent, 125);
        AnalyticsHelper.onEvent(activity, "contract_window_mailbox");
    }

    private void checkRiskEvaluation(final boolean isAuto) {
        // A cached result, for example from bindOrder's prefetch, avoids a second request;
        // otherwise the result is loaded with a dialog.
        if (evaluation != null) {
            handleEvaluation(evaluation, isAuto);
            return;
        }
        loadEvaluation(true, orderBean.getProjectInfo().getProjectId(), new ActionCallback() {
            @Override
            public void onComplete() {
                if (evaluation != null) {
                    handleEvaluation(evaluation, isAuto);
                }
            }
        });
    }

    private void handleEvaluation(UserEvaluateResponse response, boolean isAuto) {
        // A negative result sends the user to the evaluation page, after a prompt unless isAuto is
        // true. A positive result opens the support item when an order is bound.
        if (!response.isEvaluationResult()) {
            String tips = response.getWarning() != null ? response.getWarning()
                    : activity.getString(R.string.authenthication_partner_need_risk_evaluate);
            if (!isAuto) {
                new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                        .setTitle("提示")
                        .setMessage(batchPayTip)
                        .setCancelable(true)
                        .setLeftText(abandonText)
                        .setRightText(completeText)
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
            if (orderBean != null) {
                openSupportItem();
            }
        }
    }

    private void goToRiskEvaluation() {
        AnalyticsHelper.onEvent(activity, "orderpage_paymenting_complete");
        // Opens the evaluation page with a fromOrder flag and records ACTION_EVALUATE so that the
        // result is refetched on return.
        Navigator.openWeexWithData(null, "风险测评", "1", "riskEvaluateStart", "{\"fromOrder\": \"1\"}");
        pendingAction = ACTION_EVALUATE;
    }

    private void loadEvaluation(boolean isShow, String projectId, final ActionCallback callback) {
        if (isShow) {
            // Both loaders share loadingDialog. An open dialog is dismissed before a new one is
            // shown, so only one is tracked at a time.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = LoadingDialog.showLoading(activity, activity.getResources().getString(R.string.dialog_wait));
        }
        activity.addSubscription(MainHttp.getVerifyUserEvaluateResult2(projectId, new ResultCallback<UserEvaluateResponse>() {
            @Override
            public void onSuccess(UserEvaluateResponse response) {
                // The result is cached before the callback runs, so callbacks read it from
                // evaluation.
                evaluation = response;
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String message) {

            }

            @Override
            public void onFinish() {
                if (isShow && loadingDialog != null && loadingDialog.isShowing()) {
                    AppUtils.dismissDialog(loadingDialog);
                }
            }
        }));
    }

    private void loadUserInfo(boolean isShow, final int type, final ActionCallback callback) {
        if (isShow) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = LoadingDialog.showLoading(activity, activity.getResources().getString(R.string.dialog_wait));
        }
        activity.addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> userBeanResultResponse) {
                // userInfo is replaced, possibly with null, before the callback runs. Contact
                // details are saved afterwards, and only for a non-null profile.
                userInfo = userBeanResultResponse.getResult();
                if (callback != null) {
                    callback.onComplete();
                }
                if (userInfo != null) {
                    UserSession.saveContact(userInfo.phone, userInfo.email);
                }
            }

            @Override
            public void onFinish() {
                if (isShow && loadingDialog != null && loadingDialog.isShowing()) {
                    AppUtils.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        }));
    }

    private void showAuthDialog(String message) {
        String left = "";
        String right = "";
        // Button texts depend on payType. With 0 the batch-pay texts are used and the message is
        // replaced with batchPayTip; with 1 the message is kept and authentication texts are used;
        // any other value leaves the labels empty.
        if (payType == 0) {
            left = abandonText;
            right = completeText;
            message = batchPayTip;
        } else if (payType == 1) {
            left = "暂不认证";
            right = "去认证";
        }

        new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(true)
                .setLeftText(left)
                .setRightText(right)
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                        // Recorded before the screen opens so that resumePendingAction refetches
                        // the profile on return.
                        pendingAction = ACTION_VERIFY_NAME;
                        Intent intent;
                        // Both branches open the same screen. Only the from extra differs, chosen
                        // by whether the identification status is 0.
                        if (userInfo.getIdentificationStatus() == 0) {
                            intent = new Intent(activity, BindBankCardAndAuthActivity.class);
                            intent.putExtra("from", 8);
                            intent.putExtra("toPartnerAuth", true);
                        } else {
                            intent = new Intent(activity, BindBankCardAndAuthActivity.class);
                            intent.putExtra("from", 7);
                            intent.putExtra("toPartnerAuth", true);
                        }
                        activity.startActivityForResult(intent, 167);
                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .show();
    }
}
