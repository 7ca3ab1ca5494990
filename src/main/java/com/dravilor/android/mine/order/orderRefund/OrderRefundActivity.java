/*
 * Collects a refund request for one order: initData reads the order id, partner flag, refund kind,
 * type text and amount text from the launching Intent, then fills the reason list from config. The
 * user picks a reason and may type their own text, and updateSubmitState is where the submit
 * button is enabled and the two input boxes are restyled, run after each text change and each
 * pick. Submitting shows a loading dialog and sends a project or item refund through mPresenter.
 * The presenter's finish callback reaches onEmptyState, which closes that dialog, and a success
 * callback shows a one-button dialog that sets RESULT_OK and finishes.
 */
package com.dravilor.android.mine.order.orderRefund;

import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseMvpActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.order.orderList.ShoppingOrderListFragment;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.common.bean.CommonConfig;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.model.response.ResultResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class OrderRefundActivity extends BaseMvpActivity<OrderRefundPresenter> implements View.OnClickListener, OrderRefundContract.View2 {


    @BindView(R.id.normal_title_left_iv)
    ImageView normalTitleLeftIv;
    @BindView(R.id.normal_title_center_tv)
    TextView normalTitleCenterTv;
    @BindView(R.id.normal_title_right_iv)
    ImageView normalTitleRightIv;
    @BindView(R.id.normal_title_right_tv)
    TextView normalTitleRightTv;
    @BindView(R.id.normal_title_common_rl)
    RelativeLayout normalTitleCommonRl;
    @BindView(R.id.refund_type)
    TextView refundType;
    @BindView(R.id.refund_money)
    TextView refundMoney;
    @BindView(R.id.refund_input_reason)
    TextView refundInputReason;
    @BindView(R.id.refund_input_arrow)
    ImageView refundInputArrow;
    @BindView(R.id.refund_reason)
    LinearLayout refundReason;
    @BindView(R.id.refund_reason_user)
    EditText refundReasonUser;
    @BindView(R.id.refund_reason_user_number)
    TextView refundReasonUserNumber;
    @BindView(R.id.refund_reason_user_ll)
    LinearLayout refundReasonUserLl;
    @BindView(R.id.refund_commit)
    Button refundCommit;

    /**
     * Defaults to false when the extra is absent, which sends the request down the item refund
     * path; it also decides which reason list loadReasons uses.
     */
    private boolean isProjectRefund;
    /**
     * Both come from Intent extras and are null when the extra is missing; isPartner is only
     * compared against "1", and it is posted on the EventBus after a project refund succeeds.
     */
    private String orderId, isPartner;

    /**
     * Built once in loadReasons; the picker shows this list and its option1 index is used directly
     * as an index into it.
     */
    private ArrayList<String> reasons;


    /**
     * Replaced on every submit; any dialog still showing is dismissed first, so two quick taps do
     * not stack two loading dialogs.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void initInjector() {
        // Hands the activity to the component so the presenter provider can be applied through
        // OrderRefundActivity_MembersInjector.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initViews() {
        // Fills the @BindView fields through OrderRefundActivity_ViewBinding; until this runs,
        // every view field is null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        normalTitleCenterTv.setText("申请退款");
        isProjectRefund = getIntent().getBooleanExtra("isProjectRefund", false);
        orderId = getIntent().getStringExtra("orderId");
        isPartner = getIntent().getStringExtra("isPartner");

        // Both values are shown exactly as passed in and are never parsed, so any formatting of
        // the amount must already be in the extra.
        String refundTypeStr = getIntent().getStringExtra("refundType");
        String refundMoneyStr = getIntent().getStringExtra("refundMoney");

        refundType.setText(refundTypeStr);
        refundMoney.setText(refundMoneyStr);

        loadReasons();
    }

    /**
     * Chooses one config list by refund kind: a project refund with isPartner "1" uses
     * refundPartnerReason, any other project refund uses refundReason, and an item refund uses
     * refundItemReason. For example, isProjectRefund true and isPartner "0" gives refundReason.
     */
    private void loadReasons() {
        reasons = new ArrayList<>();
        if (isProjectRefund) {
            if (TextUtils.equals("1", isPartner)) {
                reasons.addAll(Config.getStringListConfig("refundPartnerReason"));
            } else {
                reasons.addAll(Config.getStringListConfig("refundReason"));
            }
        } else {
            reasons.addAll(Config.getStringListConfig("refundItemReason"));
        }
    }

    @Override
    protected void initListeners() {
        normalTitleLeftIv.setOnClickListener(this);
        refundCommit.setOnClickListener(this);
        refundReason.setOnClickListener(this);

        refundReasonUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over a fixed 200, so 35 typed characters display
                // "35/200"; nothing here stops input past 200.
                int length = refundReasonUser.getText().length();
                // 设置提示字眼
                refundReasonUserNumber.setText(length + "/" + 200);

                // Re-checked on every edit, because clearing the text can disable submit again
                // when the picked reason needs user text.
                updateSubmitState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.refund_commit:

                // 拿到用户的输入理由
                String selectReasonStr = refundInputReason.getText().toString();
                // Both strings go to the presenter untrimmed, even though updateSubmitState trims
                // the user text when it checks for blank input.
                String userReasonStr = refundReasonUser.getText().toString();

                // Only the endpoint differs between the branches; each one shows the same loading
                // dialog first, and onEmptyState closes it when the request finishes.
                if (isProjectRefund) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        AppUtils.dismissDialog(loadingDialog);
                    }
                    loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));
                    mPresenter.submitProjectRefund(orderId, selectReasonStr, userReasonStr);
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        AppUtils.dismissDialog(loadingDialog);
                    }
                    loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));
                    mPresenter.submitItemRefund(orderId, selectReasonStr, userReasonStr);
                }

                break;
            case R.id.refund_reason:

                // Builds a new picker on each tap, so the list shown always matches the current
                // reasons.
                showReasonPicker();

                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigLoaded(final CommonConfig config) {
    }

    @Override
    public void onProjectRefundSucceeded(ResultResponse<String> response) {
        // Posted before the dialog is shown, so subscribers hear of the refund even if the user
        // leaves without tapping the button; item refunds post no event.
        EventBus.getDefault().post(new ShoppingOrderListFragment.OrderIdHolder(isPartner));
        // The dialog text is the server's message, and its only button sets RESULT_OK and finishes
        // the activity.
        new SingleButtonDialog.Builder(this)
                .setContent(response.getMessage())
                .setBtnString("好")
                .setCallback(new FullScreenDialog.DialogListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onHideClick(DialogFragment dialog) {
                        // onDismiss is the empty override above, so this tap just sets the result
                        // and finishes.
                        onDismiss();
                        setResult(RESULT_OK);
                        OrderRefundActivity.this.finish();
                    }
                }).show();
    }

    @Override
    public void onItemRefundSucceeded(ResultResponse<String> response) {
        // Shows fixed text rather than the response's message; the button path matches the project
        // refund dialog, but no EventBus event is posted.
        new SingleButtonDialog.Builder(this)
                .setContent("你的退款申请已提交！款项将于3-5个工作内原路返回至你的付款账户。")
                .setBtnString("好")
                .setCallback(new FullScreenDialog.DialogListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onHideClick(DialogFragment dialog) {
                        onDismiss();
                        setResult(RESULT_OK);
                        OrderRefundActivity.this.finish();
                    }
                }).show();
    }


    @Override
    public void onEmptyState() {
        super.onEmptyState();
        // Called from the presenter's onFinish after both success and error, so the loading dialog
        // is closed either way.
        AppUtils.dismissDialog(loadingDialog);
    }


    @Override
    public void showError(String code, String message) {
        if (TextUtils.equals(code, "505")) {
            showToast(message);
        } else {
            showToast(message);
        }
    }

    /**
     * -1 means no reason has been picked; only the picker's select listener sets it, and it stays
     * at the last pick.
     */
    private int selectedReasonIndex = -1;

    private void showReasonPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView<>(this);
        pvOptions.setTitle("退款理由");
        pvOptions.setPicker(reasons);
        // Only the first level is filled, and that level does not wrap around.
        pvOptions.setCyclic(false, false, true);
        pvOptions.setSelectOptions(0, 0, 1);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3) {
                // option1 is the position in reasons, so the shown text and the stored index
                // always refer to the same entry.
                selectedReasonIndex = option1;
                refundInputReason.setText(reasons.get(option1));
                updateSubmitState();
            }
        });
        pvOptions.show();
    }

    /**
     * Enables submit only when a reason is picked and either the trimmed user text is non-blank or
     * the picked text is not 其他原因. For example, picking 其他原因 with only spaces typed gives a blank
     * trimmed text, so submit stays off; typing "x" turns it on. The two boxes are restyled
     * separately: the text box by whether it has text, and the reason box and arrow by whether a
     * reason is picked.
     */
    private void updateSubmitState() {
        // a reason must be picked, and "其他原因" additionally needs the user's own text
        if ((!ValidationUtil.isBlank(refundReasonUser.getText().toString().trim()) && selectedReasonIndex != -1)
                || (!refundInputReason.getText().toString().equals("其他原因") && selectedReasonIndex != -1)) {
            refundCommit.setEnabled(true);
        } else {
            refundCommit.setEnabled(false);
        }

        if (!ValidationUtil.isBlank(refundReasonUser.getText().toString().trim())) {
            refundReasonUserLl.setBackgroundResource(R.drawable.selector_bg_refund_true);
            // Resources.getColor(int) is deprecated from API 23, so newer devices use the overload
            // that takes a theme, passed as null here.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                refundReasonUserNumber.setTextColor(getResources().getColor(R.color.text_nick));
            } else {
                refundReasonUserNumber.setTextColor(getResources().getColor(R.color.text_nick, null));
            }
        } else {
            refundReasonUserLl.setBackgroundResource(R.drawable.selector_bg_refund);
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                refundReasonUserNumber.setTextColor(getResources().getColor(R.color.order_light));
            } else {
                refundReasonUserNumber.setTextColor(getResources().getColor(R.color.order_light, null));
            }
        }

        // Marks the reason row as filled once any reason is picked, independent of the submit
        // state.
        if (selectedReasonIndex != -1) {
            refundReason.setBackgroundResource(R.drawable.selector_bg_refund_true);
            refundInputArrow.setImageResource(R.drawable.refund_arrow_true);
        } else {
            refundReason.setBackgroundResource(R.drawable.selector_bg_refund);
            refundInputArrow.setImageResource(R.drawable.refund_arrow_false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_refund;
    }
}
