// Stand-in for the WeChat (Tencent mm) open SDK: WeChat is never installed here, so nothing is sent to it.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
