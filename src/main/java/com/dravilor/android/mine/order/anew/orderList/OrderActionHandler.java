/*
 * Runs the checks that must pass before payment for a selected order record opens: the user needs
 * identification status 1 and a passing risk evaluation for the record's project, and then
 * SupportItemActivity.startLocalPay is called. onRecordSelected is the entry point. The user and
 * the evaluation are fetched over MainHttp, cached in fields, and each fetch hands control onward
 * through a one-method ActionCallback. When a step sends the user to another screen (identity
 * binding, the risk evaluation page or email verification), pendingStep records it. A later
 * proceedPending call refetches the data and, if that step now passes, continues the chain with
 * autoStart set so prompts are skipped. Both fetches share a single loadingDialog field.
 */
package com.dravilor.android.mine.order.anew.orderList;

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
import com.dravilor.android.widget.TwoButtonDialog.TwoButtonDialogBuilder;
import com.dravilor.android.widget.TwoButtonDialog.TwoButtonDialogListener;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.NewOrderBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.UserEvaluateResponse;

public class OrderActionHandler {
    private int STEP_IDENTITY = 1;
    private int STEP_EVALUATION = 2;
    private int STEP_EMAIL = 3;
    private int STEP_NONE = -1;
    /**
     * Records which outside screen the flow last handed off to, as one of the STEP_ values;
     * proceedPending reads it once and then resets it to STEP_NONE.
     */
    private int pendingStep;

    private BaseFragmentActivity activity;
    private LoadingDialog loadingDialog;

    /**
     * Cached results of the last fetches: user is reused by onRecordSelected when present, and
     * evaluation is only valid for the selected record's projectId.
     */
    private UserBean user;
    private NewOrderBean.RecordListBean selectedRecord;
    private UserEvaluateResponse evaluation;

    private final String messageText = "你需完成实名认证、风险测评等操作后才可继续支付尾款";
    private final String cancelButtonText = "放弃支付";
    private final String confirmButtonText = "去完成";



    public OrderActionHandler(BaseFragmentActivity activity) {
        this.pendingStep = STEP_NONE;
        this.activity = activity;
    }

    /**
     * Resumes the flow after an outside screen. Each branch refetches what the pending step could
     * have changed, and continues with autoStart true only if that step now passes. With nothing
     * pending it just refreshes the user quietly, with no loading dialog. For example, after the
     * risk evaluation page a passing result goes straight to the payment screen.
     */
    public void proceedPending() {
        if (this.pendingStep == this.STEP_IDENTITY) {
            this.user = null;
            fetchUser(true, new OrderActionHandler.ActionCallback() {
                public void onFinished() {
                    if (OrderActionHandler.this.user != null && OrderActionHandler.this.user.getIdentificationStatus() == 1) {
                        OrderActionHandler.this.verifyIdentity(true);
                    }

                }
            });

        } else if (this.pendingStep == this.STEP_EVALUATION) {
            // Drops the result fetched before the evaluation page, so nothing stale is reused if
            // the refetch fails.
            this.evaluation = null;
            // With no selected record there is no projectId to query, so this step ends here.
            if (this.selectedRecord != null) {
                this.fetchEvaluation(true, this.selectedRecord.projectId, new OrderActionHandler.ActionCallback() {
                    public void onFinished() {
                        if (OrderActionHandler.this.evaluation != null && OrderActionHandler.this.evaluation.isEvaluationResult()) {
                            OrderActionHandler.this.handleEvaluation(OrderActionHandler.this.evaluation, true);
                        }

                    }
                });
            }
        } else if (this.pendingStep != this.STEP_EMAIL) {
            this.fetchUser(false, null);
        } else {
            // After email verification the chain restarts at the identity check, but only once the
            // refreshed user has a non-empty email.
            this.fetchUser(true, new OrderActionHandler.ActionCallback() {
                public void onFinished() {
                    if (OrderActionHandler.this.user != null && !TextUtils.isEmpty(OrderActionHandler.this.user.getEmail())) {
                        OrderActionHandler.this.verifyIdentity(true);
                    }

                }
            });
        }

        // The reset happens at once, before any fetch above returns, so a second call while a
        // request is in flight takes the quiet user-refresh branch.
        this.pendingStep = this.STEP_NONE;
    }


    /**
     * Starts the checks for a tapped record. A cached user is used as it is; otherwise the user is
     * fetched first, and the flow stops if the fetch returns no user or errors.
     */
    public void onRecordSelected(NewOrderBean.RecordListBean selected) {
        // The cached evaluation belongs to one project, so it is kept only when the old and new
        // records share a projectId; a null on either side clears it.
        if (selected == null || this.selectedRecord == null || !TextUtils.equals(this.selectedRecord.projectId, selected.projectId)) {
            this.evaluation = null;
        }
        this.selectedRecord = selected;
        if (this.user != null) {
            this.verifyIdentity(false);
        } else {
            this.fetchUser(true, new OrderActionHandler.ActionCallback() {
                public void onFinished() {
                    if (OrderActionHandler.this.user != null) {
                        OrderActionHandler.this.verifyIdentity(false);
                    }

                }
            });
        }
    }

    /**
     * Needs selectedRecord to be non-null. The cached evaluation is reused while records of the
     * same project are selected, until proceedPending clears it.
     */
    private void checkEvaluation(final boolean autoStart) {
        if (this.evaluation != null) {
            this.handleEvaluation(this.evaluation, autoStart);
        } else {
            fetchEvaluation(true, this.selectedRecord.projectId, new OrderActionHandler.ActionCallback() {
                public void onFinished() {
                    if (OrderActionHandler.this.evaluation != null) {
                        OrderActionHandler.this.handleEvaluation(OrderActionHandler.this.evaluation, autoStart);
                    }

                }
            });
        }

    }

    private void verifyIdentity(boolean autoStart) {
        verifyIdentityStatus(autoStart);
    }

    /**
     * Requires user to be non-null, which every caller checks. Any status other than 1 counts as
     * not identified and gets the identity prompt.
     */
    private void verifyIdentityStatus(boolean autoStart) {
        if (this.user.getIdentificationStatus() != 1) {
            this.showIdentityDialog();
        } else {
            this.checkEvaluation(autoStart);
        }

    }

    /**
     * Opens the risk evaluation page through Navigator with a fromOrder flag, and marks
     * STEP_EVALUATION so proceedPending rechecks the result afterwards.
     */
    private void startRiskEvaluation() {
        AnalyticsHelper.onEvent(this.activity, "orderpage_paymenting_complete");
        Navigator.openWeexWithData(null, "风险测评", "1", "riskEvaluateStart", "{\"fromOrder\": \"1\"}");
        this.pendingStep = this.STEP_EVALUATION;
    }

    /**
     * With a failing result, autoStart false asks first through a dialog, while autoStart true
     * (the resume path) opens the evaluation page directly. A passing result opens payment only if
     * a record is still selected.
     */
    private void handleEvaluation(UserEvaluateResponse response, boolean autoStart) {
        if (!response.isEvaluationResult()) {
            if (!autoStart) {
                (new TwoButtonDialogBuilder(this.activity)).setContent("提示").setTitle(messageText).setCancelable(true).setLeftText(cancelButtonText).setRightText(confirmButtonText).setListener(new TwoButtonDialogListener() {
                    public void onRightClick(TwoButtonDialogBuilder alertDialog) {
                        alertDialog.dismissExisting();
                        OrderActionHandler.this.startRiskEvaluation();
                    }

                    public void onLeftClick(TwoButtonDialogBuilder alertDialog) {
                        alertDialog.dismissExisting();
                    }

                    public void onDismiss() {
                    }
                }).show();
            } else {
                this.startRiskEvaluation();
            }
        } else if (this.selectedRecord != null) {
            this.openSupportItem();
        }

    }

    private void openSupportItem() {
        // Passes -1 first, then the activity and the selected record's project, support and old
        // order ids.
        SupportItemActivity.startLocalPay(-1, this.activity, this.selectedRecord.projectId, this.selectedRecord.supportId, null, this.selectedRecord.oldOrderId);
    }

    /**
     * Gate for the contract screen: identity status 1 first, then a non-empty email, then
     * ContractActivity for the selected project. Needs both user and selectedRecord non-null.
     */
    private void handleContract(boolean autoStart) {
        if (this.user.getIdentificationStatus() != 1) {
            this.showIdentityDialog();
        } else if (TextUtils.isEmpty(this.user.getEmail())) {
            if (!autoStart) {
                (new TwoButtonDialogBuilder(this.activity)).setRightText(confirmButtonText).setLeftText(cancelButtonText).setCancelable(true).setContent("提示").setTitle(messageText).setListener(new TwoButtonDialogListener() {
                    public void onRightClick(TwoButtonDialogBuilder alertDialog) {
                        alertDialog.dismissExisting();
                        OrderActionHandler.this.openEmailVerify();
                    }

                    public void onLeftClick(TwoButtonDialogBuilder alertDialog) {
                        alertDialog.dismissExisting();
                    }

                    public void onDismiss() {
                    }
                }).show();
            } else {
                this.openEmailVerify();
            }
        } else {
            Intent intent = new Intent(this.activity, ContractActivity.class);
            intent.putExtra("baseURL", Config.getH5UrlValueOrDefault("partner_contract", AppConstants.contractBUrl) + "/q/");
            intent.putExtra("projectId", this.selectedRecord.projectId);
            this.activity.startActivity(intent);
        }

    }

    private void openEmailVerify() {
        // Marked before launching so that proceedPending rechecks the email; the screen is started
        // for a result with request code 125.
        this.pendingStep = this.STEP_EMAIL;
        Intent intent = new Intent(this.activity, AccountEmailVerifyActivity.class);
        intent.putExtra("email", "");
        intent.putExtra("page_type", 3);
        intent.putExtra("reg_type", "0");
        this.activity.startActivityForResult(intent, 125);
        AnalyticsHelper.onEvent(this.activity, "contract_window_mailbox");
    }

    /**
     * Queries the evaluation for projectId, stores it in evaluation and then runs callback; the
     * request is registered through the activity's addSubscription. onError does nothing, so after
     * an error the callback is skipped and the chain stops.
     */
    private void fetchEvaluation(final boolean showLoading, String projectId, final OrderActionHandler.ActionCallback callback) {
        if (showLoading) {
            // Only one loadingDialog is tracked, so one already showing is dismissed before being
            // replaced; otherwise it would stay on screen with no reference left to close it.
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                AppUtils.dismissDialog(this.loadingDialog);
            }

            this.loadingDialog = LoadingDialog.showLoading(this.activity, this.activity.getResources().getString(R.string.dialog_wait));
        }

        this.activity.addSubscription(MainHttp.getVerifyUserEvaluateResult2(projectId, new ResultCallback<UserEvaluateResponse>() {
            public void onSuccess(UserEvaluateResponse response) {
                OrderActionHandler.this.evaluation = response;
                if (callback != null) {
                    callback.onFinished();
                }

            }

            public void onError(String code, String msg) {
            }

            public void onFinish() {
                // Guarded by showLoading so that a quiet fetch never closes a dialog that another
                // request opened.
                if (showLoading && OrderActionHandler.this.loadingDialog != null && OrderActionHandler.this.loadingDialog.isShowing()) {
                    AppUtils.dismissDialog(OrderActionHandler.this.loadingDialog);
                }

            }
        }));
    }

    /**
     * Same pattern as fetchEvaluation, for the user detail request. On success the cached user is
     * replaced even when the result is null, and the callback runs before the contact details are
     * saved.
     */
    private void fetchUser(final boolean showLoading, final OrderActionHandler.ActionCallback callback) {
        if (showLoading) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                AppUtils.dismissDialog(this.loadingDialog);
            }

            this.loadingDialog = LoadingDialog.showLoading(this.activity, this.activity.getResources().getString(R.string.dialog_wait));
        }

        this.activity.addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            public void onSuccess(ResultResponse<UserBean> response) {
                OrderActionHandler.this.user = response.getResult();
                if (callback != null) {
                    callback.onFinished();
                }

                // Phone and email go to UserSession only for a non-null user.
                if (OrderActionHandler.this.user != null) {
                    UserSession.saveContact(OrderActionHandler.this.user.phone, OrderActionHandler.this.user.email);
                }

            }

            public void onError(String code, String msg) {
            }

            public void onFinish() {
                if (showLoading && OrderActionHandler.this.loadingDialog != null && OrderActionHandler.this.loadingDialog.isShowing()) {
                    AppUtils.dismissDialog(OrderActionHandler.this.loadingDialog);
                }

            }
        }));
    }

    /**
     * Prompt for missing identity; needs user non-null. Confirming marks STEP_IDENTITY and starts
     * BindBankCardAndAuthActivity for result with request code 167, passing from 8 when the status
     * is 0 and 7 for any other status. Cancelling only closes the dialog.
     */
    private void showIdentityDialog() {
        (new TwoButtonDialogBuilder(this.activity)).setContent("提示").setTitle(messageText).setCancelable(true).setLeftText(cancelButtonText).setRightText(confirmButtonText).setListener(new TwoButtonDialogListener() {
            public void onRightClick(TwoButtonDialogBuilder alertDialog) {
                alertDialog.dismissExisting();
                OrderActionHandler.this.pendingStep = OrderActionHandler.this.STEP_IDENTITY;
                Intent intent;
                if (OrderActionHandler.this.user.getIdentificationStatus() == 0) {
                    intent = new Intent(OrderActionHandler.this.activity, BindBankCardAndAuthActivity.class);
                    intent.putExtra("from", 8);
                    intent.putExtra("toPartnerAuth", true);
                    OrderActionHandler.this.activity.startActivityForResult(intent, 167);
                } else {
                    intent = new Intent(OrderActionHandler.this.activity, BindBankCardAndAuthActivity.class);
                    intent.putExtra("from", 7);
                    intent.putExtra("toPartnerAuth", true);
                    OrderActionHandler.this.activity.startActivityForResult(intent, 167);
                }

            }

            public void onLeftClick(TwoButtonDialogBuilder alertDialog) {
                alertDialog.dismissExisting();
            }

            public void onDismiss() {
            }
        }).show();
    }

    /**
     * One-shot continuation that runs after a successful fetch, and never after an error.
     */
    private interface ActionCallback {
        void onFinished();
    }
}
