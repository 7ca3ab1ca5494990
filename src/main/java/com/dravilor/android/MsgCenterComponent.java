/*
 * Handles CC calls to the message center component by forwarding its one action to the "weex"
 * component as a "gotoWeexPage" call. The forwarded call carries the caller's context and the
 * msgCenter alias, and the weex result is sent back under the caller's call id.
 */
package com.dravilor.android;

import com.billy.android.keys.MsgCenterKeys;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

/**
 * The message center ("msgCenter"): a Weex page, opened through the weex component.
 */
public class MsgCenterComponent implements IComponent {

    @Override
    public String getName() {
        return MsgCenterKeys.msgCenter;
    }

    @Override
    public boolean onCall(CC cc) {
        if (MsgCenterKeys.gotoMsgCenter.equals(cc.getActionName())) {
            // call() runs the weex call to completion, so its CCResult, success or error, is
            // relayed unchanged.
            CCResult result = CC.obtainBuilder("weex").setActionName("gotoWeexPage")
                    .setContext(cc.getContext()).addParam("alias", MsgCenterKeys.msgCenter)
                    .build().call();
            CC.sendCCResult(cc.getCallId(), result);
        } else {
            // Any other action name gets the unsupported-action error; both branches send their
            // result before onCall returns false.
            CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }
        return false;
    }
}
