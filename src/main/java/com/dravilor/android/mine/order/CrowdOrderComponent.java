/*
 * Routes two named actions of the CC component "crowd_order_component" to order screens and
 * reports any other action as an error. Both routes first make a blocking call to the "login"
 * component's "loginRequired" action. Only if that call succeeds is an Intent built through
 * createIntent, filled from the call's params and started. Each path sends its result with
 * CC.sendCCResult before onCall returns false, so the result is already delivered when onCall
 * returns.
 */
package com.dravilor.android.mine.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.mine.order.orderList.MallOrderListActivity;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity;

public class CrowdOrderComponent implements IComponent {
    @Override
    public String getName() {
        return "crowd_order_component";
    }

    @Override
    public boolean onCall(CC cc) {
        switch (cc.getActionName()) {
            case "toCrowdOrderDetailActivity":
                return this.openProjectOrderDetail(cc);
            case "toMallOrderListActivity":
                return this.openMallOrderList(cc);
            default:
                return this.handleUnknownAction(cc);
        }
    }

    @NonNull
    private Intent createIntent(Context context, Class<? extends Activity> activityClazz) {
        Intent intent = new Intent(context, activityClazz);
        // Starting an activity from a non-Activity Context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK; an Activity context needs no extra flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private boolean handleUnknownAction(CC cc) {
        CC.sendCCResult(cc.getCallId(), CCResult.error("no action found for:" + cc.getActionName()));
        return false;
    }

    private boolean openProjectOrderDetail(CC cc) {
        // If login fails, its failure result is forwarded unchanged to the caller and no screen
        // opens; on success it is replaced with a plain success result.
        CCResult result = CC.obtainBuilder("login").setNoTimeout().setActionName("loginRequired").build().call();
        if (result.isSuccess()) {
            result = CCResult.success();
            Context context = cc.getContext();
            Intent intent = createIntent(context, ProjectOrderDetailActivity.class);
            intent.putExtra("tradeId", (String) cc.getParamItem("tradeId"));
            intent.putExtra("type", (String) cc.getParamItem("type"));
            // The "flags" param is added to the Intent only when positive; 0 leaves the flags from
            // createIntent as they are.
            int flags = (Integer) cc.getParamItem("flags");
            if (flags > 0) {
                intent.addFlags((Integer) cc.getParamItem("flags"));
            }
            context.startActivity(intent);
        }
        CC.sendCCResult(cc.getCallId(), result);
        return false;
    }

    private boolean openMallOrderList(CC cc) {
        CCResult result = CC.obtainBuilder("login").setNoTimeout().setActionName("loginRequired").build().call();
        if (result.isSuccess()) {
            result = CCResult.success();
            Context context = cc.getContext();
            Intent intent = createIntent(context, MallOrderListActivity.class);
            // titleIndex and subTitleIndex must be Integer params; they are unboxed into int
            // extras.
            intent.putExtra("titleIndex", ((Integer) cc.getParamItem("titleIndex")).intValue());
            intent.putExtra("subTitleIndex", ((Integer) cc.getParamItem("subTitleIndex")).intValue());
            int flags = (Integer) cc.getParamItem("flags");
            if (flags > 0) {
                intent.addFlags((Integer) cc.getParamItem("flags"));
            }
            context.startActivity(intent);
        }
        CC.sendCCResult(cc.getCallId(), result);
        return false;
    }
}
