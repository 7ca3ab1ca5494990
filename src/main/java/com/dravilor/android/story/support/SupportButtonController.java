/*
 * Drives one support-tier button: it picks the button's look and label from the tier and the
 * project response, and on click sends the user to payment, an appointment dialog, an
 * unrequited-support dialog or a message. The constructor attaches the click listener and calls
 * updateButton at once. Both updateButton and onSupportClick find the hosting SupportActivity from
 * a view's context and stop when there is none. A click that canSupport allows goes through
 * startSupport and handleSupport, which run ownership, payability and login checks before either
 * showing a dialog or calling jumpToSupportPage, in some cases after the risk notice from
 * showRiskDialog.
 */
package com.dravilor.android.story.support;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.SupportActivity;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.R;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.android.story.GearAppointmentDialog;
import com.dravilor.android.story.SupportItemActivity;
import com.dravilor.android.widget.BottomSheetDialog;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.common.util.FirstRunStore;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.SupportItemResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SupportButtonController {
    /**
     * Key stored through FirstRunStore; once showRiskDialog marks it as not first run,
     * shouldShowRisk stays false and the risk notice is skipped.
     */
    private static final String SHOW_RISK_KEY = "isshowrisk";

    public SupportItemResponse response;
    public SupportItemBean item;
    public TextView button;
    /**
     * Only set when the button's context resolves to a SupportActivity; every state and dialog
     * method except showDisabledState reads resources or the fragment manager from it.
     */
    private SupportActivity activity;

    /**
     * Renders the button immediately, so the controller must be built after the button is in a
     * view tree whose context leads to a SupportActivity, or it falls back to the disabled look.
     */
    public SupportButtonController(SupportItemBean item, SupportItemResponse response, TextView button) {
        this.item = item;
        this.response = response;
        this.button = button;
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSupportClick(v);
            }
        });
        updateButton();
    }

    /**
     * All three conditions must hold: the response marks the project payable with 1, the tier
     * still has places, and the current uid is not the project owner's.
     */
    private boolean canSupport(SupportItemBean item, String uid) {
        return null != response
                && 1 == response.getPayable()//可以支持
                && !isFull(item)// 未支持满
                && !response.getUserId().equals(uid);//非自己的项目
    }

    /**
     * A limit of 0 or less means no cap, so such a tier is never full; with num 5 and numUse 5 the
     * tier is full.
     */
    private boolean isFull(SupportItemBean item) {
        return item.getNum() > 0 && item.getNumUse() >= item.getNum();
    }

    /**
     * Maps the tier to one of four looks. If support is possible the button shows the active
     * state. For the user's own project, a non-zero reserve count shows the reserved look with the
     * count in the label. For other projects, showReserve 1 gives the notify look, 2 the reserved
     * look, and any other value the disabled look.
     */
    private void updateButton() {
        if (item == null) {
            showDisabledState();
            return;
        }
        Activity context = AppUtils.getActivity(button.getContext());
        if (context != null && context instanceof SupportActivity) {
            activity = (SupportActivity) context;
        }
        if (activity == null) {
            showDisabledState();
            return;
        }

        if (canSupport(item, UserSession.getUid())) {
            showSupportState();
        } else {//不可以支持了
            if (UserSession.getUid() != null && response != null && UserSession.getUid().equals(response.getUserId())) {
                if (item.getReserveCount() != 0) {
                    showReservedState();
                    // Replaces the label that showReservedState just set, so this line must stay
                    // after that call.
                    button.setText("已有" + item.getReserveCount() + "人预约");
                } else {
                    showDisabledState();
                }
            } else {//不是自己的项目
                if (item.getShowReserve() == 1) {
                    showNotifyState();
                } else if (item.getShowReserve() == 2) {
                    showReservedState();
                } else {
                    showDisabledState();
                }
            }
        }
    }

    private void showSupportState() {
        button.setTextColor(activity.getResources().getColor(R.color.common_c1));
        button.setBackgroundResource(R.drawable.shape_support_btn_true);
        button.setText("我要支持");
    }

    private void showNotifyState() {
        button.setTextColor(activity.getResources().getColor(R.color.common_c7));
        button.setBackgroundResource(R.drawable.support_item_button_notify_me);
        button.setText("有名额通知我");
    }

    private void showReservedState() {
        button.setTextColor(activity.getResources().getColor(R.color.common_989CA3));
        button.setBackgroundResource(R.drawable.shape_support_btn_false);
        button.setText("已预约名额");
    }

    /**
     * Uses the button's own resources instead of activity because this state is also shown when no
     * SupportActivity was found.
     */
    private void showDisabledState() {
        button.setTextColor(button.getResources().getColor(R.color.common_989CA3));
        button.setBackgroundResource(R.drawable.shape_support_btn_false);
        button.setText("我要支持");
    }

    /**
     * Mirrors the branches of updateButton: a supportable tier starts the support flow, the
     * owner's own project does nothing, and showReserve 1 or 2 opens the same appointment dialog.
     */
    public void onSupportClick(View v) {
        // Drops repeated taps that AppUtils reports as too fast, so one tap cannot open two
        // dialogs or two payment pages.
        if (AppUtils.isFastClick()) return;
        if (item == null) return;

        // Resolves the activity again from the clicked view, because updateButton may have run
        // before a SupportActivity could be found.
        Activity context = AppUtils.getActivity(v.getContext());
        if (context != null && context instanceof SupportActivity) {
            activity = (SupportActivity) context;
        }
        if (activity == null) return;

        if (canSupport(item, UserSession.getUid())) {//可以支持
            startSupport(item);
        } else {//不可以支持了
            if (UserSession.getUid() != null && response != null && UserSession.getUid().equals(response.getUserId())) {//自己的项目
                return;
            } else {
                if (item.getShowReserve() == 1) {
                    showAppointmentDialog();
                } else if (item.getShowReserve() == 2) {
                    showAppointmentDialog();
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Without a stored phone number it only starts refreshUserInfo and returns, so the dialog
     * opens on a later tap once the refreshed user has been saved.
     */
    private void showAppointmentDialog() {
        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(UserSession.getPhone())) {
            refreshUserInfo();
            return;
        }
        if (item == null || item.getShowReserve() == 0) {
            return;
        }

        GearAppointmentDialog gearAppointmentDialog = new GearAppointmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", "" + UserSession.getPhone());
        bundle.putString("project_id", response.getProjectId());
        bundle.putString("support_id", item.getId());
        // showReserve 1 opens the dialog in remind mode; 2 opens it with the flag off.
        bundle.putBoolean("is_remind", item.getShowReserve() == 1);
        bundle.putSerializable("support", item);
        gearAppointmentDialog.setArguments(bundle);
        // The tag must stay unique per dialog type in this fragment manager.
        gearAppointmentDialog.show(activity.getFragmentManager(), "gearAppointTV");
    }

    /**
     * Does nothing for a user who is not logged in. On success the fetched user is saved through
     * UserSession, which is where showAppointmentDialog reads the phone number. The other
     * callbacks are left empty, so a failed fetch gives no feedback.
     */
    private void refreshUserInfo() {
        if (UserSession.isLoggedIn()) {
            MainHttp.getUserDetail2(new UnauthorizedListener<ResultResponse<UserBean>>() {
                @Override
                public void onSuccess(ResultResponse<UserBean> response) {
                    UserSession.saveUser(response.getResult());
                }

                @Override
                public void onUnauthorized() {

                }

                @Override
                public void onError(String code, String message) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Logs an analytics event with the tier title and, when present, the project name, then passes
     * whether the tier's support type equals VIEW_TYPE_UNREQUITED to handleSupport, and logs a
     * second event afterwards.
     */
    public void startSupport(SupportItemBean item) {
        if (item != null) {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("type", item.getTitle());
            if (response != null) {
                eventParams.put("story_name", response.getName());
            }
            MobclickAgent.onEvent(activity, "SupportItem_type_v2", eventParams);//设置对应的key及其属性
        }

        if (item == null) {
            return;
        }
        handleSupport(SupportItemAdapter.VIEW_TYPE_UNREQUITED == item.getSupportType());
        MobclickAgent.onEvent(activity, "project_5_3");
    }

    /**
     * The checks short-circuit in order, so a failed ownership check shows only its toast and
     * neither the payability dialog nor the login prompt (request code 123) appears. Once all
     * pass, unrequited tiers open their own dialog, full tiers get a message, and other tiers go
     * to payment unless the risk notice is shown first; in that case the notice's confirm button
     * does the jump.
     */
    private void handleSupport(boolean isUnrequited) {
        if (checkOwnProject() || !checkPayable() || !BApplication.checkLogin(123, activity))
            return;
        SupportItemBean item = this.item;

        if (isUnrequited) {
            showUnrequitedDialog(item);
        } else if (isFull(item)) {
            showMessageDialog(activity.getResources().getString(R.string.places_full));
        } else if (!showRiskIfNeeded()) {
            jumpToSupportPage(item);
        }
    }

    /**
     * Shows a toast and returns true when the logged-in uid matches the project owner's.
     */
    private boolean checkOwnProject() {
        if (UserSession.getUid() != null && UserSession.getUid().equals(response.getUserId())) {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_initiator_support_project), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void jumpToSupportPage(SupportItemBean item) {
        StoryBean storyBean = new StoryBean();
        storyBean.setId(response.getProjectId());
        storyBean.setUserId(response.getUserId());
        // Opens the local payment screen with request code 121, passing the project id, the tier
        // id and the cost turned into a string.
        SupportItemActivity.startLocalPay(121, activity, response.getProjectId(), item.getId(), "" + item.getCost(), null);
    }

    /**
     * Blocks only when the response explicitly reports payable as 0, showing the server's tip. A
     * null response or any other value lets the flow continue.
     */
    public boolean checkPayable() {
        boolean result = true;
        if (response != null && response.getPayable() == 0) {
            String tip = response.getUnPayableTip();
            showMessageDialog(tip);
            result = false;
        }
        return result;
    }

    /**
     * Single-button notice whose button closes it with dismissAllowingStateLoss, so a dismiss
     * after the activity saved its state does not throw.
     */
    public void showMessageDialog(String message) {
        new SingleButtonDialog.Builder(activity).setTitle("提示")
                .setContent(message)
                .setContentGravity(Gravity.CENTER)
                .setCallback(new FullScreenDialog.DialogListener() {
                    @Override
                    public void onHideClick(DialogFragment dialog) {
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .show();
    }

    /**
     * Hands the tier and the project id to the dialog, which takes over the unrequited-support
     * flow.
     */
    private void showUnrequitedDialog(SupportItemBean item) {
        UnrequitedSupportDialog unrequitedSupportDialog = new UnrequitedSupportDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("support", item);
        bundle.putString("pid", response.getProjectId());
        unrequitedSupportDialog.setArguments(bundle);
        unrequitedSupportDialog.show(activity.getFragmentManager(), "risk");
    }

    /**
     * Bottom sheet that shows the response's risk tip before payment.
     */
    public void showRiskDialog() {
        new BottomSheetDialog.Builder(activity)
                .setButtonText("继续支持")
                .setTitle("投资风险提示书")
                .setNotice("下次不再提示")
                .setChecked(false)
                .setContent(response.getRiskTip())
                .setCallback(new BottomSheetDialog.Callback2() {
                    @Override
                    public void onClick(BottomSheetDialog dialog, boolean isChecked) {
                        super.onClick(dialog, isChecked);
                        // Marks the notice as seen only when the dialog reports its checkbox as
                        // checked; otherwise it appears again on the next support attempt.
                        if (isChecked) {
                            new FirstRunStore(activity).setNotFirstRun(SHOW_RISK_KEY);
                        }
                        dialog.dismissAllowingStateLoss();
                        // Confirming always continues to payment, whether or not the checkbox was
                        // checked.
                        jumpToSupportPage(item);
                    }

                    @Override
                    public void onContentBound(TextView content) {
                        super.onContentBound(content);
                        content.setGravity(Gravity.LEFT);
                        // Turns web addresses, phone numbers and similar text in the risk tip into
                        // tappable links.
                        content.setAutoLinkMask(Linkify.ALL);
                        Linkify.addLinks(content, Linkify.ALL);
                    }

                    @Override
                    public void onViewsBound(TextView titleView, TextView contentView, CheckBox checkbox, final TextView buttonView, TextView noticeView, FrameLayout expendView) {
                        final View v = View.inflate(activity, R.layout.local_pay_risk, null);
                        expendView.addView(v);
                        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.risk_next_time_cb);
                        buttonView.setClickable(true);
                        buttonView.setTextColor(activity.getResources().getColor(R.color.common_c1));
                        buttonView.setBackgroundResource(R.drawable.shape_support_btn_true);

                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                if (isChecked) {
                                    buttonView.setClickable(true);
                                    buttonView.setTextColor(activity.getResources().getColor(R.color.common_c1));
                                    buttonView.setBackgroundResource(R.drawable.shape_support_btn_true);
                                } else {
                                    buttonView.setClickable(false);
                                    buttonView.setTextColor(activity.getResources().getColor(R.color.common_989CA3));
                                    buttonView.setBackgroundResource(R.drawable.shape_support_btn_false);
                                }
                            }
                        });
                    }
                }).show();
    }

    /**
     * The notice is needed only when there is a non-blank risk tip, the tier's support type is 1
     * and the notice has not yet been marked as seen.
     */
    private boolean shouldShowRisk(SupportItemBean item) {
        return this.response != null && item != null && !ValidationUtil.isBlank(response.getRiskTip()) && 1 == item.getSupportType() && new FirstRunStore(activity).isFirstRun(SHOW_RISK_KEY);
    }

    /**
     * Returns true when it has shown the notice, so handleSupport does not also jump to payment
     * right away.
     */
    public boolean showRiskIfNeeded() {
        if (shouldShowRisk(item)) {
            showRiskDialog();
            return true;
        }
        return false;
    }
}
