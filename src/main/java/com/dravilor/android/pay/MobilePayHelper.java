/*
 * Starts a payment through MobileSecurePayer and turns the answer it posts back into toasts,
 * screen changes and an optional callback. startPayAuth hands the text data to payAuth together
 * with the handler and the RQF_PAY code. The handler reads msg.obj as a JSON string, takes
 * ret_code and ret_msg, and picks a branch first by ret_code and then by payType. Every
 * constructor builds the handler. The ids, amount, canCancel, isPartner and bankCardId fields are
 * read only inside that handler, so they must hold their final values before the answer arrives.
 */
package com.dravilor.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.home.PayFailtureDialogActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShopPayResultActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.android.router.event.PathHolder;
import com.dravilor.common.base.Logger;
import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.MobileSecurePayer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 移动支付帮助类
 */

public class MobilePayHelper {
    /**
     * Message code given to payAuth; the switch in the handler only acts on messages whose what
     * equals it.
     */
    private static final int RQF_PAY = 1;

    private Activity activity;
    private Handler handler;

    private String projectId;
    private String orderId;
    private String parentId;
    private String payType = null;
    private double amount = -1;
    /**
     * When true, a failed or cancelled payment of payType 2 or 5 opens the failure screen; when
     * false only a toast is shown.
     */
    private boolean canCancel = true;
    private boolean isPartner = false;
    private String bankCardId;
    private String handlerMessageCache;

    /**
     * Only ever called with true, from the ret_code 0000 branch and before any screen change;
     * failures and cancels never reach it.
     */
    public interface PayCallback {
        void onResult(boolean success);
    }

    private PayCallback payCallback;

    /**
     * Full constructor for callers whose result screens need order data; no callback is set here,
     * so payCallback stays null.
     */
    public MobilePayHelper(Activity activity, String payType, String projectId, String orderId, String parentId, double amount, boolean canCancel, boolean isPartner, String bankCardId) {
        this.activity = activity;
        this.payType = payType;
        this.projectId = projectId;
        this.orderId = orderId;
        this.parentId = parentId;
        this.amount = amount;
        this.canCancel = canCancel;
        this.isPartner = isPartner;
        this.bankCardId = bankCardId;
        this.handler = createHandler();
    }

    /**
     * Only activity and payType are set here. Order and product ids stay null, amount stays -1,
     * canCancel true and isPartner false, and there is no callback.
     */
    public MobilePayHelper(BaseFragmentActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
        this.handler = createHandler();

    }

    /**
     * Same as the two-argument constructor, but the callback is told of a success; ids stay null
     * and amount stays -1.
     */
    public MobilePayHelper(BaseFragmentActivity activity, String payType, PayCallback callback) {
        this.activity = activity;
        this.payType = payType;
        this.payCallback = callback;
        this.handler = createHandler();
    }

    /**
     * The answer arrives later on the handler; bRet, the return value of payAuth, is only logged,
     * under LocalPayActivity's tag.
     */
    public void startPayAuth(String textData) {
        MobileSecurePayer msp = new MobileSecurePayer();
        boolean bRet = msp.payAuth(textData, handler, RQF_PAY, activity,
                false);
        Logger.error(LocalPayActivity.class.getSimpleName(), String.valueOf(bRet));
    }


    /**
     * new Handler() with no Looper argument binds to the Looper of the thread that builds it, so a
     * constructor must run on a thread with a Looper, and handleMessage runs on that thread.
     */
    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is cast before what is checked, so any message sent to this handler must
                // carry a String or null in obj, or the cast throws ClassCastException.
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    case RQF_PAY:
                        // optString returns an empty string for a missing key, so an answer
                        // without ret_code falls through to the final else branch as a failure.
                        JSONObject objContent = BaseHelper.string2JSON(strRet);
                        final String retcode = objContent.optString("ret_code");
                        final String retmsg = objContent.optString("ret_msg");
                        Logger.debug("retcode="+retcode+"\n");
                        Logger.debug("retMsg="+retmsg+"\n");
                        if ("0000".equals(retcode)) {
                            if (payCallback != null) {
                                payCallback.onResult(true);
                            }
                            // After a successful recharge the paying activity is closed once the
                            // toast is shown.
                            if (payType.equals("1")) {//充值
                                Toast.makeText(activity, "银行卡充值成功", Toast.LENGTH_LONG).show();
                                activity.finish();
                            } else if (payType.equals("2")) {
                                // With isPartner set and a non-empty parentId, parentId is
                                // passed where orderId otherwise goes.
                                if (isPartner && !TextUtils.isEmpty(parentId)) {
                                    LocalPayActivity.gotoPaySuccess("7", activity, projectId, amount, parentId, isPartner
                                    );
                                } else {
                                    LocalPayActivity.gotoPaySuccess("7", activity, projectId, amount, orderId, isPartner);
                                }
                                if (activity instanceof PayFailtureDialogActivity) { // 从失败页面继续支付时,成功就关闭失败页面
                                    activity.finish();
                                }
                            } else if (payType.equals("5")) {
                                // Same choice of id as for payType 2, but made through
                                // gotoPaySuccessClearTop, with false as its last argument.
                                if (isPartner && !TextUtils.isEmpty(parentId)) {
                                    LocalPayActivity.gotoPaySuccessClearTop("7", activity, projectId, amount, parentId, isPartner, false);
                                } else {
                                    LocalPayActivity.gotoPaySuccessClearTop("7", activity, projectId, amount, orderId, isPartner, false);
                                }
                                if (activity instanceof PayFailtureDialogActivity) { // 从失败页面继续支付时,成功就关闭失败页面
                                    activity.finish();
                                }
                            } else if (payType.equals("3")) {//商城
                                // The mall result page gets 1 here and 0 on the failure path. An
                                // existing ShopPayResultActivity is finished after the new page
                                // starts, and a PathHolder carrying "200" is posted on the default
                                // EventBus for its subscribers.
                                ShoppingPayActivity.startResultPage(activity, orderId, amount, "7", bankCardId, 1);
                                if (activity instanceof ShopPayResultActivity) {
                                    activity.finish();
                                }
                                EventBus.getDefault().post(new PathHolder("200"));

                            } else if (payType.equals("4")) {

                            }
                        } else if ("2008".equals(retcode)) {
                            // For ret_code 2008 a toast appears only when result_pay is
                            // PROCESSING, compared without regard to case; any other result_pay
                            // value does nothing.
                            String resultPay = objContent.optString("result_pay");
                            if ("PROCESSING".equalsIgnoreCase(resultPay)) {
                                Toast.makeText(
                                        activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // 返回码 1006 表示支付已取消
                            if (payType.equals("2")) {
                                // With canCancel, the failure screen gets cancel set to true only
                                // for 1006. For example, ret_code 1006 gives cancel true, while
                                // 1005 gives false and shows the screen as a failure.
                                if (canCancel) {
                                    boolean cancel = "1006".equals(retcode);
                                    LocalPayActivity.gotoPayFailure(activity, cancel, amount, projectId, "7", orderId, parentId, isPartner, bankCardId);
                                } else if ("1006".equals(retcode)) {
                                    Toast.makeText(
                                            activity, "银行卡支付取消", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(
                                            activity, "银行卡支付失败", Toast.LENGTH_LONG).show();
                                }
                            } else if (payType.equals("5")) {
                                // Handles failures exactly as the payType 2 branch does.
                                if (canCancel) {
                                    boolean cancel = "1006".equals(retcode);
                                    LocalPayActivity.gotoPayFailure(activity, cancel, amount, projectId, "7", orderId, parentId, isPartner, bankCardId);
                                } else if ("1006".equals(retcode)) {
                                    Toast.makeText(
                                            activity, "银行卡支付取消", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(
                                            activity, "银行卡支付失败", Toast.LENGTH_LONG).show();
                                }
                            } else if (payType.equals("1")) {//充值
                                // A recharge shows one toast for both a cancel and a failure.
                                Toast.makeText(
                                        activity, "账号充值取消或失败", Toast.LENGTH_LONG).show();

                            } else if (payType.equals("3")) {
                                // When the current screen is already ShopPayResultActivity, only a
                                // toast tells a cancel (1006) from a failure; otherwise the result
                                // page opens with 0.
                                if (activity instanceof ShopPayResultActivity) {
                                    if ("1006".equals(retcode))
                                        Toast.makeText(
                                                activity, "银行卡支付取消", Toast.LENGTH_LONG).show();
                                    else
                                        Toast.makeText(
                                                activity, "银行卡支付失败", Toast.LENGTH_LONG).show();
                                } else {
                                    ShoppingPayActivity.startResultPage(activity, orderId, amount, "7", bankCardId, 0);
                                }
                            } else if (payType.equals("4")) {
                                Toast.makeText(
                                        activity, "支付取消或失败", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;

                }
                // Every message, handled or not, goes on to Handler's default handleMessage, which
                // does nothing.
                super.handleMessage(msg);
            }

        };
    }

}
