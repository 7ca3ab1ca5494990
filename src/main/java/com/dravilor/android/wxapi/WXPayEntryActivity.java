package com.dravilor.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.android.router.event.PathHolder;
import com.dravilor.android.router.event.ResultInfo;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.ValidationUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat SDK callbacks. Payment results are routed by app.mPayFlow ("1", "2", "3", "5", or
 * anything else), and the flow is cleared after each payment response.
 */
public class WXPayEntryActivity extends BaseFragmentActivity implements View.OnClickListener,IWXAPIEventHandler {
	private IWXAPI wxApi;
	// The pay state lives on the app object (KaiApplication), under the name the callbacks use.
	private KaiApplication app;

	@Override
	protected int getLayoutId() {
		return R.layout.pay_result;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		app = (KaiApplication) getApplication();
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId);

		// Passing this makes the SDK call onReq or onResp for the intent that started this
		// activity.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Closes this screen whatever the request or result code.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the newest intent when a reused instance gets a second
		// payment result.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses are handled; any other type leaves app.mPayFlow untouched.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			// 0 means success, -2 means cancel, and any other code is a failure posted as -3 with
			// errStr.
			if (resp.errCode == 0) {
				EventBus.getDefault().post(new ResultInfo(0,"微信支付成功"));
				if("1".equals(app.mPayFlow)){
					Toast.makeText(this, "微信充值成功", Toast.LENGTH_SHORT).show();
					finish();
				}else if("2".equals(app.mPayFlow)){
					// open the pay result page after a short delay
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The parent id is sent only for a partner order with a non-empty one;
							// otherwise the trade number goes in that same argument.
							if(app.mPayIsPartner && !TextUtils.isEmpty(app.mPayParentId)){
								LocalPayActivity.gotoPaySuccess("3",WXPayEntryActivity.this,app.mPayProjectId,app.mPayAmount,app.mPayParentId,app.mPayIsPartner);
							}else{
								LocalPayActivity.gotoPaySuccess("3",WXPayEntryActivity.this,app.mPayProjectId,app.mPayAmount,app.mPayTradeNo,app.mPayIsPartner);
							}
						}
					},200);
					// Finishes the earlier failure screen and drops the reference so it is not
					// finished again. On this path this activity stays open.
					if(app.mPayFailureActivity != null){
						app.mPayFailureActivity.finish();
						app.mPayFailureActivity = null;
					}
				}else if("5".equals(app.mPayFlow)){
					// open the pay result page after a short delay
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(app.mPayIsPartner && !TextUtils.isEmpty(app.mPayParentId)){
								LocalPayActivity.gotoPaySuccessClearTop("3",WXPayEntryActivity.this,app.mPayProjectId,app.mPayAmount,app.mPayParentId,app.mPayIsPartner,false);
							}else{
								LocalPayActivity.gotoPaySuccessClearTop("3",WXPayEntryActivity.this,app.mPayProjectId,app.mPayAmount,app.mPayTradeNo,app.mPayIsPartner,false);
							}
						}
					},200);
					if(app.mPayFailureActivity != null){
						app.mPayFailureActivity.finish();
						app.mPayFailureActivity = null;
					}
				}else if("3".equals(app.mPayFlow)){
					// The last argument is 1 on success and 0 on cancel or failure.
					ShoppingPayActivity.startResultPage(this,app.mPayTradeNo,app.mPayAmount,"3","",1);
					if(app.mPayResultActivity != null){
						app.mPayResultActivity.finish();
						app.mPayResultActivity = null;
					}
					EventBus.getDefault().post(new PathHolder("200"));
				}else{
					finish();
				}
			}
			else if (-2 == resp.errCode) {
				EventBus.getDefault().post(new ResultInfo(-2,"微信支付取消"));
				if ("2".equals(app.mPayFlow)){
					// A non-blank mPayFromResultPage only shows a toast and closes; a blank one
					// opens the result page with true for cancel, or false on the failure path.
					if(!ValidationUtil.isBlank(app.mPayFromResultPage)) {
						Toast.makeText(this, "微信支付取消", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						LocalPayActivity.gotoPayFailure(this, true, app.mPayAmount, app.mPayProjectId, "3", app.mPayTradeNo, app.mPayParentId,app.mPayIsPartner,null);
					}
				} else if ("5".equals(app.mPayFlow)){
					if(!ValidationUtil.isBlank(app.mPayFromResultPage)) {
						Toast.makeText(this, "微信支付取消", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						LocalPayActivity.gotoPayFailure(this, true, app.mPayAmount, app.mPayProjectId, "3", app.mPayTradeNo, app.mPayParentId,app.mPayIsPartner,null);
					}
				}else if("1".equals(app.mPayFlow)){
					Toast.makeText(this, "微信充值取消", Toast.LENGTH_SHORT).show();
					finish();
				}else if("3".equals(app.mPayFlow)){
					// Same rule as the other flows with the test inverted: blank opens the page,
					// non-blank shows a toast.
					if(ValidationUtil.isBlank(app.mPayFromResultPage)) {
						ShoppingPayActivity.startResultPage(this,app.mPayTradeNo,app.mPayAmount,"3","",0);
					}else{
						Toast.makeText(this, "微信支付取消", Toast.LENGTH_SHORT).show();
						finish();
					}
				}else {
					finish();
				}
			}
			else {
				EventBus.getDefault().post(new ResultInfo(-3,resp.errStr));
				if ("2".equals(app.mPayFlow)){
					if(!ValidationUtil.isBlank(app.mPayFromResultPage)) {
						Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						LocalPayActivity.gotoPayFailure(this, false, app.mPayAmount, app.mPayProjectId, "3", app.mPayTradeNo, app.mPayParentId,app.mPayIsPartner, null);
					}
				} else if ("5".equals(app.mPayFlow)){
					if(!ValidationUtil.isBlank(app.mPayFromResultPage)) {
						Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						LocalPayActivity.gotoPayFailure(this, false, app.mPayAmount, app.mPayProjectId, "3", app.mPayTradeNo, app.mPayParentId,app.mPayIsPartner,null);
					}
				}else if("1".equals(app.mPayFlow)){
					Toast.makeText(this, "微信充值失败", Toast.LENGTH_SHORT).show();
					finish();
				}else if("3".equals(app.mPayFlow)){
					if(ValidationUtil.isBlank(app.mPayFromResultPage)) {
						ShoppingPayActivity.startResultPage(this,app.mPayTradeNo,app.mPayAmount,"3","",0);
					}else{
						Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
						finish();
					}
				}else {
					finish();
				}
			}
			// Clearing the flow stops a later response from reusing it. The delayed tasks
			// above read other app fields, not this one.
			app.mPayFlow = "";
		}

	}
}
