/*
 * Collects a cardholder name, ID number and card number, checks them on the device and sends them
 * to the server to bind a bank card. A confirm tap reads the three fields, validateInput checks
 * them in order, and bindBankCard sends the request while a loading dialog is shown. On success,
 * the first returned card is posted on the default EventBus as a BankcardHolder and returned to
 * the caller under BIND_RESULT_CODE before the screen closes. An expired login shows the token
 * dialog; other errors show the server's message.
 */
package com.dravilor.android.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.mine.order.projectOrderDetail.BankcardHolder;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.response.ResultsResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Description: 绑定银行卡
 */
public class BindLianBankCardActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Result code set together with the bound card, so the calling screen can tell a successful
     * bind apart.
     */
    public static final int BIND_RESULT_CODE = 122;
    private ImageView backView;
    private TextView titleView;
    private Button confirmButton;

    private EditText nameEdit;
    private EditText idNumEdit;
    private EditText cardNumEdit;
    private String userName;
    private String idNumber;
    private String cardNumber;
    /**
     * Holds the current loading dialog; it is dismissed when the request finishes and again in
     * onDestroy so it does not outlive the activity.
     */
    private Dialog loadingDialog;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.normal_title_center_tv);
        backView = (ImageView) findViewById(R.id.normal_title_left_iv);
        confirmButton = (Button) findViewById(R.id.bind_bankcard_confirm_btn);

        nameEdit = (EditText) findViewById(R.id.bind_bankcard_user_et);
        idNumEdit = (EditText) findViewById(R.id.bind_bankcard_idnum_et);
        cardNumEdit = (EditText) findViewById(R.id.bind_bankcard_num_et);
        // Focus and the soft keyboard are requested 100 ms later from a posted task, so they run
        // after initViews has returned rather than during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cardNumEdit.setFocusable(true);
                cardNumEdit.setFocusableInTouchMode(true);
                cardNumEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(cardNumEdit, 0);
            }
        }, 100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_new_bankcard;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText("添加支付卡");
        confirmButton.setText(getResources().getString(R.string.confirm_btn));
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // 返回
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.bind_bankcard_confirm_btn:
                //点击绑定，绑定银行卡、通知银行卡状态刷新，返回上一页
                idNumber = idNumEdit.getEditableText().toString();
                userName = nameEdit.getEditableText().toString();
                cardNumber = cardNumEdit.getEditableText().toString();
                if (validateInput()) {
                    // The request is sent with a null token.
                    bindBankCard(userName, cardNumber, idNumber, null);
                }
                break;
        }
    }

    /**
     * Checks the card number for blank, then the name for blank, then the ID number's format. The
     * first failure shows a centered toast and returns false; the method returns true only when
     * all three checks pass.
     */
    private boolean validateInput() {
        if (ValidationUtil.isBlank(cardNumber)) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.input_card_number), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (ValidationUtil.isBlank(userName)) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.realname_authenthication_name_null), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (!ValidationUtil.isIdCardNumber(idNumber)){
            Toast toast = Toast.makeText(this, getResources().getString(R.string.realname_authenthication_idnum_null), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            return true;
        }
        return false;
    }

    public void bindBankCard(String name, String cardNo, String idNo, String token) {
        // Any earlier dialog is dismissed before the field is replaced, so no dialog is left on
        // screen without a reference.
        AppUtils.dismissDialog(loadingDialog);
        loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));

        addRequest(MainHttp.bindNewBankCard(name, cardNo, idNo, token, new UnauthorizedListener<ResultsResponse<BankcardBean>>() {
            @Override
            public void onUnauthorized() {
                // Login has expired; the base activity's token-expired dialog is shown with 155.
                showTokenExpiredDialog(155);
            }

            @Override
            public void onSuccess(ResultsResponse<BankcardBean> response) {
                // A null or empty result leaves the bean null, and that null is still posted and
                // returned, so receivers must accept it.
                List<BankcardBean> bankcardBeens = response.getResult();
                BankcardBean bankcardBean = null;
                if (bankcardBeens != null && bankcardBeens.size() > 0) {
                    bankcardBean = bankcardBeens.get(0);
                }
                //EventBus发射事件
                EventBus.getDefault().post(new BankcardHolder(bankcardBean));

                Intent intent = new Intent();
                intent.putExtra("bankcardBean", bankcardBean);
                // The result is set before finish so the calling screen receives the card.
                setResult(BIND_RESULT_CODE, intent);
                finish();
            }

            @Override
            public void onFinish() {
                // Dismisses the loading dialog once the request has finished.
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(String code, String message) {
                // Shows the server's message text directly.
                Toast.makeText(BindLianBankCardActivity.this, message, Toast.LENGTH_SHORT).show();
            }

        }));
    }
}
