/*
 * Shows the account's current phone number with its middle digits hidden and offers a button to
 * start changing it. The button opens AccountPhoneVerifyActivity for a result, passing along the
 * phone, the CHANGE_PHONE page type and the reg_type received from the caller. When that page
 * reports RESULT_PHONE_CHANGED, this page passes the same result code back to its own caller and
 * closes. Otherwise the user stays here until the back icon finishes the page.
 */
package com.dravilor.android.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;

/**
 * 更换手机号页
 */
public class AccountPhoneChangeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private TextView phoneNumberTv ;
    private Button changeBtn;
    private String phone;
    private String regType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_phone_change;
    }

    @Override
    protected void initViews() {
        backIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleTv = (TextView) findViewById(R.id.normal_title_center_tv);
        phoneNumberTv = (TextView) findViewById(R.id.phone_change_phone_number_tv);
        changeBtn = (Button) findViewById(R.id.phone_change_change_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleTv.setText("");
        Intent intent = getIntent();
        regType = intent.getStringExtra("reg_type");
        phone = intent.getStringExtra("phone");
        // Numbers of at least 11 characters are masked by fixed positions: "13812345678" becomes
        // "138****5678", and any characters after the eleventh are dropped. Shorter numbers are
        // shown in full, and a blank phone leaves the view empty.
        if (!ValidationUtil.isBlank(phone)) {
            if (phone.length() >= 11) {
                String phoneStart = phone.substring(0, 3);
                String phoneEnd = phone.substring(7, 11);
                phoneNumberTv.setText(phoneStart + "****" + phoneEnd);
            } else {
                phoneNumberTv.setText(phone);
            }
        }
    }

    @Override
    protected void initListeners() {
        backIv.setOnClickListener(this);
        changeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick()) return;
        switch (v.getId()) {

            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.phone_change_change_btn:
                Intent intent = new Intent(AccountPhoneChangeActivity.this, AccountPhoneVerifyActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("page_type", AccountPhoneVerifyActivity.PageType.CHANGE_PHONE);
                intent.putExtra("reg_type", regType);
                // Request code 148 is matched in onActivityResult to recognise the verify page's
                // answer.
                startActivityForResult(intent, 148);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 148:
                // Only RESULT_PHONE_CHANGED closes this page; any other result, such as backing
                // out of verification, leaves it open.
                if (resultCode == AccountPhoneVerifyActivity.RESULT_PHONE_CHANGED) {
                    setResult(AccountPhoneVerifyActivity.RESULT_PHONE_CHANGED, new Intent());
                    finish();
                }
                break;
        }
    }

}
