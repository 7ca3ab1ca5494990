/*
 * Lets the user change the login password by typing the old one and the new one twice.
 * onFinishClick checks the three fields in a fixed order and stops at the first problem. Only a
 * fully valid form reaches changePassword, which posts the old and new password and closes the
 * screen on success. The forget link hands the phone from the intent to SetLoginPasswordActivity
 * in reset mode and waits for its result; a RESULT_RESET_PASSWORD reply closes this screen as
 * well. Taps on the background container hide the soft keyboard.
 */
package com.dravilor.android.mine.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改登录密码
 */
public class ModifyLoginPassActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Request code for the reset screen, followed by the result code from it that makes
	 * onActivityResult finish this screen too.
	 */
	public static final int REQUEST_RESET_PASSWORD = 1;
	public static final int RESULT_RESET_PASSWORD = 2;
	private EditText oldPwdEt;
	private EditText newPwdEt;
	private EditText newPwdAgainEt;
	private Button finishBtn;
	/**
	 * Read from the "userPhoneNO" extra and only forwarded to the reset screen; the change request
	 * itself does not send it.
	 */
	private String userPhone;
	private ImageView backIv;
	private TextView titleTv;
	private LinearLayout containerLl;
	private TextView forgetTv;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_login_pass;
	}

	@Override
	protected void initViews() {
		backIv = (ImageView) findViewById(R.id.normal_title_left_iv);
		titleTv = (TextView) findViewById(R.id.normal_title_center_tv);
		forgetTv = (TextView) findViewById(R.id.pwd_edit_forget);
		containerLl = (LinearLayout) findViewById(R.id.modify_login_pass_container_ll);
		oldPwdEt = (EditText) findViewById(R.id.pwd_edit_old_et);
		newPwdEt = (EditText) findViewById(R.id.pwd_edit_new_et);
		newPwdAgainEt = (EditText) findViewById(R.id.pwd_edit_new_again_et);
		finishBtn = (Button) findViewById(R.id.pwd_edit_finish_btn);
	}

	@Override
	protected void initData(Bundle bundle) {
		userPhone = getIntent().getStringExtra("userPhoneNO");
		titleTv.setText("修改登录密码");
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
			case R.id.modify_login_pass_container_ll:
				// Taps on the background container close the soft keyboard for this window.
				InputMethodManager imm = (InputMethodManager) getSystemService
						(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			case R.id.normal_title_left_iv:
				finish();
				break;
			case R.id.pwd_edit_finish_btn:
				onFinishClick();
				break;
			case R.id.pwd_edit_forget:
				// The reset screen gets the phone and isReset true; its answer returns to
				// onActivityResult under REQUEST_RESET_PASSWORD.
				Intent intent = new Intent(this, SetLoginPasswordActivity.class);
				intent.putExtra("userPhoneNO", userPhone);
				intent.putExtra("isReset", true);
				startActivityForResult(intent, REQUEST_RESET_PASSWORD);
				break;
			default:
				break;
		}
	}

	private void onFinishClick() {
		String oldPassword = this.oldPwdEt.getEditableText().toString();
		String newPassword = this.newPwdEt.getEditableText().toString();
		String newPasswordAgain = this.newPwdAgainEt.getEditableText()
				.toString();
		// Blank checks come first in field order, each with its own toast and early return; the
		// format, sameness and match checks run only when all three fields are filled.
		if (ValidationUtil.isBlank(oldPassword)) {
			Toast.makeText(this, getString(R.string.modify_login_pass_input_old),
					Toast.LENGTH_LONG).show();
			return;
		} else if (ValidationUtil.isBlank(newPassword)) {
			Toast.makeText(this, getString(R.string.modify_login_pass_input_new),
					Toast.LENGTH_LONG).show();
			return;
		} else if (ValidationUtil.isBlank(newPasswordAgain)) {
			Toast.makeText(this, getString(R.string.modify_login_pass_input_new_again)
					, Toast.LENGTH_LONG).show();
			return;
		} else {
			// Both new entries must fit the same rule as the reset screen: 8 to 16 characters of
			// digits, letters and ~!@#$%^&*-+=_. with at least one letter and one digit. The first
			// entry is trimmed before matching and the second is not; a failure shows a one-button
			// dialog instead of a toast.
			if (!newPassword.trim().matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?![~!@#$%^&*\\-+=_.]+$)(?![0-9~!@#$%^&*\\-+=_.]+$)(?![a-zA-Z~!@#$%^&*\\-+=_.]+$)[0-9A-Za-z~!@#$%^&*\\-+=_.]{8,16}$")
					|| !newPasswordAgain.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?![~!@#$%^&*\\-+=_.]+$)(?![0-9~!@#$%^&*\\-+=_.]+$)(?![a-zA-Z~!@#$%^&*\\-+=_.]+$)[0-9A-Za-z~!@#$%^&*\\-+=_.]{8,16}$")) {
				new SingleButtonDialog.DialogBuilder(this)
						.setTitle("提示")
						.setContent(getString(R.string.set_login_pass_pass_not_match))
						.setContentGravity(Gravity.CENTER).show();
				return;
			} else if (newPassword.equals(oldPassword)) {
				// A new password equal to the old one is refused before the two new entries are
				// compared, so "abc12345" in all three fields gets this message.
				Toast.makeText(this, getString(R.string.modify_login_pass_not_same),
						Toast.LENGTH_LONG).show();
				return;
			} else if (!newPassword.equals(newPasswordAgain)) {
				// For example, "abc12345" and "abc12346" both pass the format rule but stop here.
				Toast.makeText(
						this,
						getResources().getString(
								R.string.modify_login_pass_twice_not_same),
						Toast.LENGTH_LONG).show();
				return;
			} else {
				// changePassword gets the untrimmed text of the first new entry.
				changePassword(oldPassword, newPassword);
				return;
			}
		}

	}

	private void changePassword(String oldPassword, String newPassword) {
		// No loading dialog is shown for this request and onFinish does nothing. Success logs an
		// analytics event, shows a toast and closes the screen; onError shows the server message
		// and keeps the form.
		addSubscription(MainHttp.updatePassword2(oldPassword, newPassword,
				new ResultCallback<ResultResponse<String>>() {
					@Override
					public void onSuccess(ResultResponse<String> result) {
						MobclickAgent.onEvent(ModifyLoginPassActivity.this,
								"PasswordEdit_finishClick_v2");
						Toast.makeText(ModifyLoginPassActivity.this,
								getResources().getString(R.string.modify_login_pass_success),
								Toast.LENGTH_LONG).show();
						finish();

					}

					@Override
					public void onError(String code, String message) {
						Toast.makeText(ModifyLoginPassActivity.this, message,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFinish() {

					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_RESET_PASSWORD under REQUEST_RESET_PASSWORD closes the screen; every result,
		// that one included, is still passed to the superclass.
		switch (requestCode) {
			case REQUEST_RESET_PASSWORD:
				switch (resultCode) {
					case RESULT_RESET_PASSWORD:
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
