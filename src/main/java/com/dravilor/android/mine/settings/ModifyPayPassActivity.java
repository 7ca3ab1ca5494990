/*
 * Lets the user change the payment password to a new six-digit one: the old password, then the new
 * one typed twice. submit checks the form in a fixed order, keeps the message of the first failed
 * check as a string resource id, and shows it in a single toast. Only a valid form reaches
 * changePayPassword, which posts the old and new password and closes the screen on success. The
 * forget link passes the intent's phone to SetPayPasswordActivity in reset mode, and a
 * RESULT_MODIFY_PAY_PASS reply closes this screen too. Background taps hide the soft keyboard.
 */
package com.dravilor.android.mine.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改支付密码
 */
public class ModifyPayPassActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Request code for the reset screen and the result code from it that finishes this one; unlike
	 * the result code, the request code is an instance constant.
	 */
	public final int REQUEST_MODIFY_PAY_PASS = 3;
	public static final int RESULT_MODIFY_PAY_PASS = 4;
	private EditText oldPwdEt;
	private EditText newPwdEt;
	private EditText newPwdAgainEt;
	private Button finishBtn;
	private String userPhone;
	private ImageView backIv;
	private TextView titleTv;
	private LinearLayout containerLl;
	private TextView forgetTv;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_pay_pass;
	}

	@Override
	protected void initViews() {
		backIv = (ImageView) findViewById(R.id.normal_title_left_iv);
		titleTv = (TextView) findViewById(R.id.normal_title_center_tv);
		forgetTv = (TextView) findViewById(R.id.pwd_edit_forget);
		containerLl = (LinearLayout) findViewById(R.id.modify_pay_pass_container_ll);
		oldPwdEt = (EditText) findViewById(R.id.pwd_edit_old_et);
		newPwdEt = (EditText) findViewById(R.id.pwd_edit_new_et);
		newPwdAgainEt = (EditText) findViewById(R.id.pwd_edit_new_again_et);
		finishBtn = (Button) findViewById(R.id.pwd_edit_finish_btn);
	}

	@Override
	protected void initData(Bundle bundle) {
		userPhone = getIntent().getStringExtra("userPhoneNO");
		titleTv.setText("修改支付密码");
	}

	@Override
	protected void initListeners() {
		containerLl.setOnClickListener(this);
		backIv.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		forgetTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.modify_pay_pass_container_ll:
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			case R.id.normal_title_left_iv:
				finish();
				break;
			case R.id.pwd_edit_finish_btn:
				submit();
				break;
			case R.id.pwd_edit_forget:
				// The reset screen gets this screen's phone and isReset true; its reply arrives in
				// onActivityResult.
				Intent intent = new Intent(this, SetPayPasswordActivity.class);
				intent.putExtra("userPhoneNO", userPhone);
				intent.putExtra("isReset", true);
				startActivityForResult(intent, REQUEST_MODIFY_PAY_PASS);
				break;
			default:
				break;
		}
	}

	private void submit() {
		String oldPassword = this.oldPwdEt.getEditableText().toString();
		String newPassword = this.newPwdEt.getEditableText().toString();
		String newPasswordAgain = this.newPwdAgainEt.getEditableText()
				.toString();
		// Holds the string resource id for the first failed check; each branch but the valid one
		// assigns it, and the valid one returns before the toast.
		int errorMsg;
		if (ValidationUtil.isBlank(oldPassword)) {
			errorMsg = R.string.modify_pay_pass_input_old;
		} else if (ValidationUtil.isBlank(newPassword)) {
			errorMsg = R.string.modify_pay_pass_input_new;
		} else if (ValidationUtil.isBlank(newPasswordAgain)) {
			errorMsg = R.string.modify_pay_pass_input_new_again;
		} else if (!newPassword.matches("^(\\d{6})$")
				|| !newPasswordAgain.matches("^(\\d{6})$")) {
			// Both new entries must be exactly six ASCII digits: "123456" passes, while "12345",
			// "1234567" and "12a456" fail; the old password is not format-checked.
			errorMsg = R.string.modify_pay_pass_pass_not_match;
		} else if (newPassword.equals(oldPassword)) {
			// Same-as-old is checked before the two new entries are compared, so "123456" in all
			// three fields gets this message.
			errorMsg = R.string.modify_pay_pass_not_same;
		} else if (!newPassword.equals(newPasswordAgain)) {
			// For example, "123456" and "654321" both pass the format check but stop here.
			errorMsg = R.string.modify_pay_pass_twice_not_same;
		} else {
			changePayPassword(oldPassword, newPassword);
			return;
		}
		Toast.makeText(this, getString(errorMsg), Toast.LENGTH_LONG).show();
	}

	public void changePayPassword(String oldPassword, String newPassword) {
		// No loading dialog is shown for this request and onFinish does nothing. Success logs an
		// analytics event, shows a toast and closes the screen; onError shows the server message
		// and keeps the form.
		addSubscription(MainHttp.updatePayPassword2(oldPassword, newPassword,
				new ResultCallback<ResultResponse<String>>() {
					@Override
					public void onSuccess(ResultResponse<String> result) {
						MobclickAgent.onEvent(ModifyPayPassActivity.this,
								"PasswordEdit_finishClick_v2");
						Toast.makeText(ModifyPayPassActivity.this,
								ModifyPayPassActivity.this.getString(R.string.modify_pay_pass_success),
								Toast.LENGTH_LONG).show();
						finish();

					}

					@Override
					public void onError(String code, String message) {
						Toast.makeText(ModifyPayPassActivity.this, message,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFinish() {

					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Finishes only when the reset screen answers REQUEST_MODIFY_PAY_PASS with
		// RESULT_MODIFY_PAY_PASS; the superclass still receives every result.
		switch (requestCode) {
			case REQUEST_MODIFY_PAY_PASS:
				switch (resultCode) {
					case RESULT_MODIFY_PAY_PASS:
						finish();
						break;
					default:
						break;
				}
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
