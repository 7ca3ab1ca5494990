package com.dravilor.android.router.wxpay;

/** The WeChat pay steps under this package's name; see router.pay.WxPayHelper. */
public class WxPayHelper extends com.dravilor.android.router.pay.WxPayHelper {
}
