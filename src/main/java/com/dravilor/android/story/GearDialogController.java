/*
 * Drives the body of a dialog for reserving a place in a support tier. It reads the phone,
 * project, tier and remind flag from the dialog's arguments, fills in the message and the
 * reservation count, and wires the confirm button. Pressing confirm sends an appointment request
 * through MainHttp while a loading dialog shows. On a "200" reply the button is disabled and an
 * AppointmentEvent is posted on the default EventBus. updateButton keeps the remind field and the
 * button's enabled state in step.
 */
package com.dravilor.android.story;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.ResultResponse;

import org.greenrobot.eventbus.EventBus;

public class GearDialogController implements View.OnClickListener {
    private DialogFragment dialog;
    private View rootView;
    public View gearMainLayout;
    private TextView reserveCountTv;
    private SupportItemBean supportItem;
    private String projectId = null, supportId = null;
    private boolean remind = false;
    public static final String KEY_PHONE = "phone";
    public static final String KEY_SUPPORT = "support";
    public static final String KEY_PROJECT_ID = "project_id";
    public static final String KEY_SUPPORT_ID = "support_id";
    public static final String KEY_IS_REMIND = "is_remind";
    private Button confirmButton;

    public GearDialogController(DialogFragment dialog, View rootView) {
        this.dialog = dialog;
        this.rootView = rootView;
        gearMainLayout = rootView.findViewById(R.id.dialog_gear_main_ll);

        // Without arguments the ids stay null and the text views keep their inflated content. With
        // arguments, the serialized support item must be present because its counts are read at
        // once.
        Bundle arguments = this.dialog.getArguments();
        if (arguments != null) {
            String phoneNumber = arguments.getString(KEY_PHONE);
            projectId = arguments.getString(KEY_PROJECT_ID);
            supportId = arguments.getString(KEY_SUPPORT_ID);
            remind = arguments.getBoolean(KEY_IS_REMIND);
            supportItem = (SupportItemBean) arguments
                    .getSerializable(KEY_SUPPORT);
            TextView tv = (TextView) gearMainLayout
                    .findViewById(R.id.dialog_gear_content_tv);
            String formatPhone = AppUtils.formatPhone(phoneNumber);
            String tip1 = "";
            String tip2 = "";

            // The message wording depends on whether anyone in this tier has not yet paid (numLock
            // above 0), and that count appears in the first part.
            if (supportItem.getNumLock() > 0) {
                tip1 = "感谢您的参与，该档位有" + supportItem.getNumLock() + "人尚未付款，";
                tip2 = "若有名额释放，我们会发送短信至你的手机 ";
            } else {
                tip1 = "感谢您的参与，若项目方有名额释放，我们会";
                tip2 = "第一时间通过短信通知您的手机 ";
            }
            tv.setText("" + tip1 + tip2 + formatPhone);

            reserveCountTv = (TextView) gearMainLayout
                    .findViewById(R.id.dialog_gear_num_tv);
            reserveCountTv.setText("" + supportItem.getReserveCount() + "");
        }
        // The cancel image is wired to the dialog itself, which must therefore implement
        // View.OnClickListener or the cast throws.
        gearMainLayout.findViewById(R.id.dialog_gear_cancel_iv).setOnClickListener((View.OnClickListener) dialog);

        confirmButton = (Button) gearMainLayout.findViewById(R.id.dialog_gear_btn);
        confirmButton.setOnClickListener(this);

        // The button's initial state follows the remind argument, which is false when absent.
        updateButton(remind);
    }


    public void submitAppointment(final String projectId, final String supportId) {
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(dialog.getActivity(), "");
        MainHttp.setAppointmentRemind(projectId, supportId, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                // Only code "200" counts as success; any other code changes nothing and shows no
                // message.
                if ("200".equals(response.getCode())) {
                    // Disabling the button after success stops a second request for the same tier.
                    updateButton(false);
                    EventBus.getDefault().post(new GearAppointmentDialog.AppointmentEvent(supportId, true));
                }
            }

            @Override
            public void onError(String code, String msg) {
                Toast.makeText(dialog.getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // The loading dialog is closed here rather than in each outcome branch.
                AppUtils.dismissDialog(loadingDialog);
            }
        });
    }

    public void updateButton(boolean remind) {
        this.remind = remind;
        // The button is enabled exactly when remind is true.
        confirmButton.setEnabled(remind);
        if (!remind)
            confirmButton.setText("");
        else
            confirmButton.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_gear_btn:
                submitAppointment(projectId, supportId);
                break;
            case R.id.dialog_gear_cancel_iv:
                this.dialog.dismissAllowingStateLoss();
                break;
        }
    }
}
