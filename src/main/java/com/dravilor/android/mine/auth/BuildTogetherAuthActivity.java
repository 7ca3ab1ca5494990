/*
 * Lets the user pick one qualification option from a list the server supplies, tick a terms
 * checkbox, and submit that choice as an authentication request. initData loads the option strings
 * into BuilderListAdapter. Row taps and checkbox taps update selectedIndex and checked and restyle
 * the confirm button, which looks active only when a row is selected and the box is ticked. The
 * confirm click checks that rule again before submitAuth sends the request behind a loading
 * dialog. On success a self-closing notice appears and the activity then finishes with RESULT_OK.
 */
package com.dravilor.android.mine.auth;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.widget.AdapterScrollListView;

import java.util.List;

/**
 * 合格共建人认证页面
 */
public class BuildTogetherAuthActivity extends BaseFragmentActivity implements View.OnClickListener {


    private ImageView titleLeftIcon;
    private TextView titleText;
    private TextView questionText;
    private Button confirmButton;
    private RelativeLayout riskTipsLayout;
    private LinearLayout assetLayout;
    private TextView packUpText;
    private TextView cancelText;
    private LinearLayout checkLayout;
    private ImageView checkIcon;

    private int checked = 0;//0未勾选 1已勾选

    AdapterScrollListView listView;
    BuilderListAdapter adapter;
    private List<String> builderNames;
    /**
     * Zero-based position of the tapped row, or -1 until the user taps one; submitAuth turns it
     * into the type code sent to the server.
     */
    private int selectedIndex = -1;

    /**
     * Loading dialog for the submit request, kept so submitAuth can close an earlier one and
     * onDestroy can close one still open.
     */
    private Dialog waitDialog;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still showing when the activity is destroyed, so it is
        // not left attached to a window that is gone.
        AppUtils.dismissDialog(waitDialog);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_together_auth;
    }

    @Override
    protected void initViews() {
        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);

        questionText = (TextView) findViewById(R.id.builder_auth_question);
        confirmButton = (Button) findViewById(R.id.auth_builder_confirm_btn);
        listView = (AdapterScrollListView) findViewById(R.id.auth_builder_list_lv);
        riskTipsLayout = (RelativeLayout) findViewById(R.id.risk_tips_rl);
        assetLayout = (LinearLayout) findViewById(R.id.auth_builder_asset_ll);
        packUpText = (TextView) findViewById(R.id.pack_up_tv);
        cancelText = (TextView) findViewById(R.id.auth_builder_cancel_tv);
        checkLayout = (LinearLayout) findViewById(R.id.auth_builder_check_ll);
        checkIcon = (ImageView) findViewById(R.id.auth_builder_check_iv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        titleText.setText("成为合格共建人");
        // The list view stays empty until this request's success callback attaches an adapter.
        loadBuilderList();

    }

    @Override
    protected void initListeners() {

        checkLayout.setOnClickListener(this);
        checkIcon.setOnClickListener(this);
        titleLeftIcon.setOnClickListener(this);
        questionText.setOnClickListener(this);
        packUpText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // A row tap records the position and redraws the list so only that row shows the checked
        // icon. The button is styled active only if the checkbox is already ticked, which is the
        // other half of the rule the checkbox handler applies.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.setSelectedPosition(position);

                if (checked == 1) {
                    confirmButton.setBackgroundResource(R.drawable.shape_main_color_selector);
                    // setBackgroundResource can replace the view's padding with the drawable's
                    // own, so padding is reset to zero after each background change.
                    confirmButton.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.builder_auth_question:
                // INVISIBLE keeps the asset list's space while the risk-tips panel shows; the
                // collapse link reverses the swap but hides the tips with GONE.
                assetLayout.setVisibility(View.INVISIBLE);
                riskTipsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.pack_up_tv:
                assetLayout.setVisibility(View.VISIBLE);
                riskTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.auth_builder_cancel_tv:
                // Asks before leaving. The left button closes the dialog and finishes the
                // activity; the right button only closes the dialog and keeps the user on this
                // page.
                new TwoButtonDialog.TwoButtonDialogBuilder(BuildTogetherAuthActivity.this)
                        .setTitle("你需要通过合格共建人认证才可支付尾款并正式成为确定共建人")
                        .setLeftText("")
                        .setRightText("")
                        .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                            @Override
                            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialogBuilder) {
                                dialogBuilder.dismissExisting();
                                finish();
                            }

                            @Override
                            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialogBuilder) {
                                dialogBuilder.dismissExisting();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        })
                        .show();
                break;
            case R.id.auth_builder_confirm_btn:
                // isFastClick drops rapid repeat taps so one tap cannot send two submissions. The
                // selection and checkbox test repeats the styling rule because the button stays
                // clickable while it looks inactive.
                if (AppUtils.isFastClick()) return;
                if (selectedIndex >= 0 && checked == 1) {
                    submitAuth();
                }
                break;
            case R.id.auth_builder_check_iv:
            // The checkbox icon and its surrounding row share one toggle. Ticking styles the
            // button active only if a row is already chosen; unticking always styles it inactive,
            // whatever the selection.
            case R.id.auth_builder_check_ll:
                if (checked == 0) {
                    checkIcon.setBackgroundResource(R.drawable.auth_checked_box);
                    if (selectedIndex >= 0) {
                        confirmButton.setBackgroundResource(R.drawable.shape_main_color_selector);
                        confirmButton.setPadding(0, 0, 0, 0);
                    }
                    checked = 1;
                } else {
                    checkIcon.setBackgroundResource(R.drawable.auth_check_box);
                    confirmButton.setBackgroundResource(R.color.backColor);
                    confirmButton.setPadding(0, 0, 0, 0);
                    checked = 0;
                }
                break;
        }
    }

    /**
     * Builds a non-cancelable success notice from the two-button dialog layout, with its title,
     * buttons and divider hidden. After 2000 ms it closes the notice, sets RESULT_OK for the
     * caller and finishes the activity.
     */
    private void showSuccessDialog() {
        View dialogView = LayoutInflater.from(BuildTogetherAuthActivity.this).inflate(R.layout.dialog_simple_two_button, null);
        dialogView.findFocus();
        final Dialog dialog = new Dialog(BuildTogetherAuthActivity.this, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleText.setVisibility(View.GONE);

        TextView contentText = (TextView) dialogView.findViewById(R.id.dialog_content);
        contentText.setVisibility(View.VISIBLE);
        // The getColor overload that takes a theme exists from API 23 (M); older releases use the
        // one-argument form.
        contentText.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.main_color, null) : getResources().getColor(R.color.main_color));
        contentText.setText(getResources().getString(R.string.auth_builder_success));
        contentText.setPadding(AppUtils.dip2px(BuildTogetherAuthActivity.this, 30), AppUtils.dip2px(BuildTogetherAuthActivity.this, 10), AppUtils.dip2px(BuildTogetherAuthActivity.this, 30), AppUtils.dip2px(BuildTogetherAuthActivity.this, 30));
        LinearLayout buttonLayout = (LinearLayout) dialogView.findViewById(R.id.button_ll);
        buttonLayout.setVisibility(View.GONE);
        View lineView = dialogView.findViewById(R.id.line);
        lineView.setVisibility(View.GONE);
        dialog.setCancelable(false);
        dialog.show();
        // The delayed task checks isShowing before dismissing, but it sets the result and finishes
        // the activity either way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                setResult(RESULT_OK);
                finish();
            }
        }, 2000);

    }

    /**
     * Requests the option strings. On success a new adapter is built over the returned list and
     * attached; on error the server's message is shown as a toast and the list keeps its previous
     * contents.
     */
    public void loadBuilderList() {
        this.addSubscription(MainHttp.getAuthenticationOptions2(new ResultCallback<ResultsResponse<String>>() {
            @Override
            public void onSuccess(ResultsResponse<String> stringResultsResponse) {

                builderNames = stringResultsResponse.getResult();

                adapter = new BuilderListAdapter(BuildTogetherAuthActivity.this, builderNames);
                listView.setAdapter(adapter);

            }

            @Override
            public void onError(String errorCode, String message) {
                Toast.makeText(BuildTogetherAuthActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    public void submitAuth() {
        // The type code is the one-based row position: tapping the third row (position 2) sends
        // "3".
        String typecode = String.valueOf(selectedIndex + 1);
        // Any loading dialog left from an earlier submit is closed first so only one stays on
        // screen; onFinish closes the new one after either success or error.
        AppUtils.dismissDialog(waitDialog);
        waitDialog = LoadingDialog.showLoading(
                BuildTogetherAuthActivity.this,
                getResources().getString(R.string.dialog_wait));
        // Only the type code is passed, and the five arguments before it are null. Success shows
        // the notice that finishes the activity; an error shows the server message and leaves the
        // form open for another try.
        this.addSubscription(MainHttp.userAuth2(null, null, null, null, null, typecode, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                showSuccessDialog();
            }

            @Override
            public void onError(String errorCode, String message) {
                Toast.makeText(BuildTogetherAuthActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(waitDialog);
            }
        }));
    }

}
