// Stand-in for the WeChat (Tencent mm) open SDK: WeChat is never installed here, so nothing is sent to it.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
