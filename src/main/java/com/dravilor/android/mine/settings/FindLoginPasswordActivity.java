/*
 * Lets the user reset the login password for a phone number handed in by the caller, using a
 * verification code. The phone arrives as an intent extra in initData and is shared by the code
 * request and the final reset; no phone field is edited here. Tapping the get-code view checks the
 * phone and calls sendVerifyCode, which disables the view until the request fails or starts a
 * 30-second countdown on success. The finish button checks the code and new password locally, then
 * resetPassword posts all three values and closes the screen on success. One LoadingDialog field
 * serves both requests and is dismissed in onDestroy.
 */
package com.dravilor.android.mine.settings;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.helper.KeyboardAdjuster;
import com.dravilor.android.login.LoginActivity;
import com.dravilor.android.widget.TextCountdownTimer;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.StatusBarUtil;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;

public class FindLoginPasswordActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView backIv;
	private TextView getCheckCodeTv;
	private TextView phoneTv;
	private TextView titleTv;
	private EditText regCodeEt;
	private EditText passwordEt;
	private Button finishBtn;
	/**
	 * Loading dialog shared by both network requests; it is null until the first request shows
	 * one.
	 */
	private LoadingDialog waitDialog;
	private String userPhone;
	/**
	 * Read once in initData and never changed afterwards; when true, the countdown starts on entry
	 * without any code request.
	 */
	private boolean countStart;
	private CheckBox showPwdCb;

	@Override
	protected void applyStatusBar() {
		StatusBarUtil.setDarkFontMode(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reset_login_pass;
	}

	@Override
	protected void initViews() {
		backIv = (ImageView) findViewById(R.id.quick_login_back_iv);
		getCheckCodeTv = (TextView) findViewById(R.id.reset_login_pass_get_check_code_tv);
		phoneTv = (TextView) findViewById(R.id.tv_phone);
		titleTv = (TextView) findViewById(R.id.title_tv);
		regCodeEt = (EditText) findViewById(R.id.reset_login_pass_regcode_et);
		passwordEt = (EditText) findViewById(R.id.reset_login_pass_pass_et);
		finishBtn = (Button) findViewById(R.id.reset_login_pass_finish_btn);
		showPwdCb = (CheckBox) findViewById(R.id.show_or_hide_pwd_cb);
	}

	@Override
	protected void initData(Bundle bundle) {
		userPhone = getIntent().getStringExtra("userPhoneNO");
		countStart = getIntent().getBooleanExtra("countStart", false);
		phoneTv.setText(getString(R.string.reset_pwd_hint_phone, userPhone));
		if (countStart) {
			// Runs for 30 000 ms with a tick every 1 000 ms on getCheckCodeTv; no code is
			// requested here.
			new TextCountdownTimer(30 * 1000, 1000, getCheckCodeTv).start();
		}
	}

	@Override
	protected void initListeners() {
		backIv.setOnClickListener(this);
		getCheckCodeTv.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		// The password starts masked; after that, isChecked is passed straight through as hidden,
		// so a checked box masks the text and an unchecked one shows it.
		setPasswordHidden(true, passwordEt);
		showPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setPasswordHidden(isChecked, passwordEt);
			}
		});
		KeyboardAdjuster.adjustForKeyboard(findViewById(R.id.root_ll),
				findViewById(R.id.content_ll), passwordEt);
	}

	@Override
	public void onClick(View v) {
		// A tap that AppUtils.isFastClick() flags returns before the id is read, so none of the
		// three actions runs for it.
		if (AppUtils.isFastClick()) {
			return;
		}
		int resId = v.getId();
		if (resId == R.id.quick_login_back_iv) {
			finish();
		} else if (resId == R.id.reset_login_pass_get_check_code_tv) {
			onGetCheckCodeClick();
		} else if (resId == R.id.reset_login_pass_finish_btn) {
			onFinishClick();
		}
	}

	// 获取验证码
	private void onGetCheckCodeClick() {
		// A blank phone and a malformed phone get different toasts; only a non-blank number that
		// passes isPhoneNumber reaches the network.
		if (!ValidationUtil.isBlank(userPhone)) {
			if (ValidationUtil.isPhoneNumber(userPhone)) {
				sendVerifyCode(userPhone);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.find_pass_input_right_mobile), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.find_pass_input_mobile), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void sendVerifyCode(final String phone) {
		// Reuses a dialog that is still showing instead of stacking a second one.
		if (waitDialog == null || !waitDialog.isShowing()) {
			waitDialog = LoadingDialog.showLoading(this, getResources()
					.getString(R.string.dialog_wait));
		}
		// Disabled before the request so a repeat tap cannot ask for a second code; onError
		// enables it again, and on success the countdown takes over the view.
		getCheckCodeTv.setEnabled(false);
		addSubscription(MainHttp.checkUserAndSendCode(phone, 1,
				new ResultCallback<ResultResponse<String>>() {
					@Override
					public void onSuccess(ResultResponse<String> result) {
						new TextCountdownTimer(30 * 1000, 1000, getCheckCodeTv).start();
						LoginActivity.saveLocalAccount(FindLoginPasswordActivity.this,
								phone, null);
					}

					@Override
					public void onError(String code, String message) {
						getCheckCodeTv.setEnabled(true);
						Toast.makeText(FindLoginPasswordActivity.this, message, Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onFinish() {
						AppUtils.dismissDialog(waitDialog);
					}
				}));
	}

	private void onFinishClick() {
		String regCode = this.regCodeEt.getEditableText().toString();
		String password = this.passwordEt.getEditableText().toString();
		Toast toast;
		// Checks run in order (phone, then code, then password) and the first failure picks the
		// toast; the success branch returns before toast.show(), so a toast is shown only for a
		// failure.
		if (ValidationUtil.isBlank(this.userPhone)) {
			toast = Toast.makeText(this,
					getString(R.string.reset_login_pass_input_mobile), Toast.LENGTH_SHORT);
		} else if (ValidationUtil.isBlank(regCode)) {
			toast = Toast.makeText(this,
					getString(R.string.set_login_pass_input_reg_code), Toast.LENGTH_SHORT);
		} else if (!ValidationUtil.isBlank(password)
				&& password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?![~!@#$%^&*\\-+=_.]+$)(?![0-9~!@#$%^&*\\-+=_.]+$)(?![a-zA-Z~!@#$%^&*\\-+=_.]+$)[0-9A-Za-z~!@#$%^&*\\-+=_.]{8,16}$")) {
			// Reached only when the password has 8 to 16 characters from digits, ASCII letters and
			// ~!@#$%^&*-+=_. and is not made only of letters, only digits, only symbols, or only
			// one of those with symbols, so it holds at least one letter and one digit: "abc12345"
			// passes, "abcdefgh" and "1234!@#$" fail. The text is not trimmed, so a space fails.
			resetPassword(this.userPhone, regCode, password);
			return;
		} else {
			// Any other password, a blank one included, gets the not-match message as a long
			// toast.
			toast = Toast.makeText(this,
					getString(R.string.set_login_pass_pass_not_match), Toast.LENGTH_LONG);
		}
		toast.show();
	}

	// 重置密码
	private void resetPassword(String userPhoneNO, String verifyCode, String pass) {
		// Unlike sendVerifyCode, a showing dialog is dismissed and replaced, so waitDialog always
		// refers to this request's dialog.
		if (waitDialog != null && waitDialog.isShowing()) {
			AppUtils.dismissDialog(waitDialog);
		}
		waitDialog = LoadingDialog.showLoading(this, getResources()
				.getString(R.string.dialog_wait));
		addSubscription(MainHttp.resetLoginPassword2(userPhoneNO, verifyCode, pass,
				new ResultCallback<ResultResponse<String>>() {
					@Override
					public void onSuccess(ResultResponse<String> result) {
						Toast.makeText(FindLoginPasswordActivity.this,
								getString(R.string.reset_login_pass_success), Toast.LENGTH_LONG).show();
						// The screen closes only on success; onError leaves the typed code and
						// password in place for another try.
						finish();
					}

					@Override
					public void onError(String code, String message) {
						Toast.makeText(FindLoginPasswordActivity.this, message, Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onFinish() {
						AppUtils.dismissDialog(waitDialog);
					}
				}));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog if one is still attached when the screen is destroyed.
		AppUtils.dismissDialog(waitDialog);
		AppUtils.removeActivity(this);
	}

	/**
	 * 设置密码是否隐藏
	 */
	public void setPasswordHidden(boolean hidden, EditText et){
		// Both branches set sans-serif again because changing the input type can switch the
		// field's font. Both also move the caret to the end, since the new input type can reset
		// the selection.
		if(hidden){
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et.setTypeface(Typeface.SANS_SERIF);
			moveCursorToEnd(et);
		}else{
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			et.setTypeface(Typeface.SANS_SERIF);
			moveCursorToEnd(et);
		}
	}

	/**
	 * 移动光标到文本末尾
	 */
	public void moveCursorToEnd(EditText et){
		// Puts the caret after the last character; for "abc" the selection index is 3.
		et.setSelection(et.getText().length());
	}

	/**
	 * TextView文字大小变化动画
	 * @param tv
	 * @param normal
	 * @param focused
     */
	private void animateTextSize(TextView tv, float normal, float focused){
		// ObjectAnimator drives the "textSize" property through TextView.setTextSize(float), going
		// from normal to focused over 500 ms.
		ObjectAnimator scale = ObjectAnimator.ofFloat(tv, "textSize", new float[]{normal, focused});
		scale.setDuration(500);
		scale.start();
	}
}
