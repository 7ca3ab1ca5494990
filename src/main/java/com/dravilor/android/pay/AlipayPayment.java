/*
 * Starts a payment through the Alipay SDK on a background thread and sends the raw result string
 * back to a Handler, which turns it into a toast or a result screen. The constructor fixes the
 * order data, pay2 is the entry point, and the Handler reads the same fields once the SDK returns.
 * The next step depends on two things: the payType string and the status parsed from the result.
 * Status "9000" is handled as success, "8000" as pending, and anything else as failure, with
 * "6001" telling a cancel apart from other failures.
 */
package com.dravilor.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dravilor.android.home.PayFailtureDialogActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShopPayResultActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.android.router.event.PathHolder;

import org.greenrobot.eventbus.EventBus;

public class AlipayPayment {

    /**
     * Values for Message.what; the Handler switches on these to tell an SDK payment result from a
     * check message.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_CHECK_RESULT = 2;

    /**
     * Selects the branch in the Handler; only "1", "2", "3" and "5" lead to any action, and other
     * values are ignored.
     */
    private String payType = null;
    private double amount = -1;
    /**
     * Used only on failure for types "2" and "5": true opens the failure screen, false shows just
     * a toast.
     */
    private boolean isSuccessCheckEnabled = true;
    private boolean isPartner = false;
    private String projectId;
    private String orderId;
    private String parentId;

    private Activity activity;

    /**
     * All state is fixed here and never changed, so each instance serves one order; create a new
     * one for a different order.
     */
    public AlipayPayment(Activity activity, String payType, String projectId, String orderId, String parentId, double amount, boolean isSuccessCheckEnabled, boolean isPartner){
        this.activity = activity;
        this.payType = payType;
        this.projectId = projectId;
        this.orderId = orderId;
        this.parentId = parentId;
        this.amount = amount;
        this.isSuccessCheckEnabled = isSuccessCheckEnabled;
        this.isPartner = isPartner;
    }

    /**
     * 支付
     */
    public void pay2(final String payInfo) {
        // PayTask.pay blocks until the user finishes in the SDK, so it runs in this Runnable on
        // its own thread rather than on the caller's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                // The result comes back through the Handler so that toasts and activity starts
                // happen on the thread the Handler was created with, not on the worker thread.
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        // A new thread is started on every call; calling pay2 twice gives two independent
        // payments, each posting its own result.
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * class should be created on the main thread.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // 支付结果处理
                    com.alipay.sdk.app.PayResult payResult = new com.alipay.sdk.app.PayResult((String) msg.obj);
                    // The status is read through getResultStatus() only after parse() has been
                    // called on the result object.
                    payResult.parse();
                    // This status string is the only part of the result used to pick a branch; the
                    // other fields of the result are ignored.
                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The toast only confirms success; no screen is opened for this type.
                        if (payType.equals("1")) {
                            Toast.makeText(activity, "支付宝充值成功", Toast.LENGTH_SHORT).show();
                        } else if (payType.equals("2")) {
                            // parentId is passed only when isPartner is set and it is
                            // non-empty; otherwise orderId takes its place.
                            if (isPartner && !TextUtils.isEmpty(parentId)) {
                                // For example, with isPartner true and parentId "p1", the success
                                // screen gets "p1" in place of orderId.
                                LocalPayActivity.gotoPaySuccess("1",activity, projectId, amount, parentId, isPartner);

                            } else {
                                LocalPayActivity.gotoPaySuccess("1",activity, projectId, amount, orderId, isPartner);
                            }
                            // A retry started from the failure dialog closes that dialog, so it
                            // does not stay behind the success screen.
                            if (activity instanceof PayFailtureDialogActivity) {
                                activity.finish();
                            }
                        } else if (payType.equals("5")) {
                            if (isPartner && !TextUtils.isEmpty(parentId)) {
                                // Same choice of id as in the "2" branch, but it goes through the
                                // clear-top variant, passing false as its last argument.
                                LocalPayActivity.gotoPaySuccessClearTop("1",activity, projectId, amount, parentId, isPartner,false);

                            } else {
                                LocalPayActivity.gotoPaySuccessClearTop("1",activity, projectId, amount, orderId, isPartner,false);
                            }
                            if (activity instanceof PayFailtureDialogActivity) {
                                activity.finish();
                            }
                        } else if (payType.equals("3")) {
                            // The final argument 1 marks success here; the failure path below
                            // passes 0 to the same method.
                            ShoppingPayActivity.startResultPage(activity, orderId, amount, "1", "", 1);
                            // Other components subscribed on EventBus are told about the path
                            // "200" once this payment succeeds.
                            EventBus.getDefault().post(new PathHolder("200"));
                            if (activity instanceof ShopPayResultActivity) {
                                activity.finish();
                            }
                        }
                    }else if (TextUtils.equals(resultStatus, "8000")) {
                        // Pending results only show a toast, with no navigation, because the
                        // outcome is not known yet.
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 支付失败或取消
                        if (payType.equals("2")) {
                            if (isSuccessCheckEnabled) {
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    // The boolean is true only for status "6001", so the failure
                                    // screen can tell a cancel from other failures.
                                    LocalPayActivity.gotoPayFailure(activity,true,amount, projectId, "1", orderId, parentId, isPartner, null);
                                } else {
                                    LocalPayActivity.gotoPayFailure(activity,false,amount, projectId, "1", orderId, parentId, isPartner, null);
                                }
                            }else{
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    Toast.makeText(activity, "支付宝支付取消", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (payType.equals("5")) {
                            if (isSuccessCheckEnabled) {
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    LocalPayActivity.gotoPayFailure(activity,true,amount, projectId, "1", orderId, parentId, isPartner, null);

                                } else {
                                    LocalPayActivity.gotoPayFailure(activity,false,amount, projectId, "1", orderId, parentId, isPartner, null);
                                }
                            }else{
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    Toast.makeText(activity, "支付宝支付取消", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (payType.equals("1")) {
                            // This type shows one message whatever the status, without telling
                            // cancel from failure.
                            Toast.makeText(activity, "账号充值取消或失败", Toast.LENGTH_SHORT).show();
                        } else if (payType.equals("3")) {
                            // When the result page is already showing, only a toast is used, so a
                            // second result page is not stacked on top of it.
                            if (activity instanceof ShopPayResultActivity) {
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    Toast.makeText(activity, "支付宝支付取消", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                ShoppingPayActivity.startResultPage(activity, orderId, amount, "1", "", 0);
                            }
                        }

                    }
                    break;
                case MSG_CHECK_RESULT:
                    // Shows msg.obj joined to the text prefix, whatever type the object has.
                    Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
