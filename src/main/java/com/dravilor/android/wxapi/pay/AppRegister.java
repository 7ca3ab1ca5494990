/*
 * Registers the WeChat app id from AppConstants with the SDK each time this receiver gets a
 * broadcast, using a new API object per broadcast.
 */
package com.dravilor.android.wxapi.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravilor.common.base.AppConstants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 收到广播时向微信注册APP
 *
 */
public class AppRegister extends BroadcastReceiver {

	public final String className = this.getClass().getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

		 // The id is passed here because the API object was created with a null id.
		 msgApi.registerApp(AppConstants.wxAppId);
	}
}
