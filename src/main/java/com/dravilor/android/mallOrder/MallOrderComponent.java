/*
 * Registers a CC component that answers two actions: one builds an order-tabs fragment for a given
 * status and returns it as the "mall_fragment" result. The other makes a blocking "loginRequired"
 * call to the "login" component and, only if that succeeds, opens the order detail screen with the
 * caller's order number. Each handler sends its result through CC.sendCCResult with the call id
 * before returning, and unknown actions get an error result.
 */
package com.dravilor.android.mallOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

public class MallOrderComponent implements IComponent {

    @Override
    public String getName() {
        return "mall_order_component";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        switch (actionName) {
            case "get_mall_fragment":
                return handleMallFragment(cc);
            case "toMallOrderDetailActivity":
                return openOrderDetail(cc);
            default:
                return handleUnknown(cc);
        }
    }

    @NonNull
    private Intent createIntent(Context context, Class<? extends Activity> targetClazz) {
        Intent intent = new Intent(context, targetClazz);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    private boolean handleUnknown(CC cc) {
        String actionName = cc.getActionName();
        CC.sendCCResult(cc.getCallId(), CCResult.error("no action found for:" + actionName));
        // The result has already been sent, so false tells CC not to wait for a later one.
        return false;
    }

    private boolean handleMallFragment(CC cc) {
        String status = (String) cc.getParamItem("status");
        MallOrderTabsFragment fragment = MallOrderTabsFragment.newInstance(status);
        CC.sendCCResult(cc.getCallId(), CCResult.success("mall_fragment", fragment));
        return false;
    }


    /**
     * 跳转商品订单详情
     */
    private boolean openOrderDetail(CC cc) {
        // call() blocks until login finishes, and setNoTimeout lets it wait as long as the user
        // takes; on failure the login result goes to the caller unchanged.
        CCResult result = CC.obtainBuilder("login").setNoTimeout()
                .setActionName("loginRequired").build().call();
        if (result.isSuccess()) {
            // Replaces the login result with a plain success so the caller does not receive the
            // login component's data.
            result = CCResult.success();
            Context context = cc.getContext();
            Intent intent = createIntent(context, MallOrderDetailActivity.class);
            intent.putExtra("orderNo", (String) cc.getParamItem("orderNo"));
            context.startActivity(intent);
        }
        CC.sendCCResult(cc.getCallId(), result);
        return false;
    }


}
