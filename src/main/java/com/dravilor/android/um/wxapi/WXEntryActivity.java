/*
 * Receives WeChat callbacks; all handling is inherited from WXCallbackActivity.
 */
package com.dravilor.android.um.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    
}
