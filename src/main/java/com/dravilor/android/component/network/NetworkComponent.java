package com.dravilor.android.component.network;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.component.network.core.ApiClient;

/**
 * CC component "serverApi" (see ServerApiKeys). "reset" drops the API client's hosts, client and
 * cached services, so the next request reads the host settings of the current environment again.
 * "isHttps" answers whether bare hosts get https.
 */
public class NetworkComponent implements IComponent {

    @Override
    public String getName() {
        return "serverApi";
    }

    @Override
    public boolean onCall(CC cc) {
        switch (cc.getActionName()) {
            case "reset":
                NetworkConfig.reset();
                ApiClient.getInstance().reset();
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                break;
            case "isHttps":
                CC.sendCCResult(cc.getCallId(), CCResult.success("value",
                        com.dravilor.android.basic.global.Config.isHttpRequestPrefix()));
                break;
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.error("action not supported"));
                break;
        }
        return false;
    }
}
