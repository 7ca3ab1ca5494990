/*
 * Shows a full-screen dialog whose content slides up on open and slides down before dismissing,
 * with one of two panels visible. The "is_remind" argument picks the gear panel or the recommend
 * panel. A later AppointmentEvent with visible set swaps from the gear panel to the recommend
 * panel with a sideways transition. The dialog listens on the default EventBus while its view
 * exists: it registers in onCreateView and unregisters in onDestroyView, so each created view gets
 * one matching unregister.
 */
package com.dravilor.android.story;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.SupportItemBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 使用DialogFragment实现弹窗，并实现对应的生命周期处理
 */
public class GearAppointmentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Defaults to false, so without arguments the recommend panel is the one shown.
     */
    private boolean isRemind = false;
    private View contentRoot;
    private SupportItemBean supportItem;

    private GearDialogController remindHolder;

    private RecommendDialog resultHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception from setting the style is swallowed, and the default dialog style
            // stays in place.
            setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window background is replaced with a fixed color, parsed from a string, before the
        // layout is inflated.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d333333")));
        View view = View.inflate(getActivity(), R.layout.dialog_gear_appointment, null);

        contentRoot = view.findViewById(R.id.content_root_view);

        // Both holders are built from the same inflated view; their gearMainLayout and
        // recommendRoot views are toggled below and in the event handler.
        remindHolder = new GearDialogController(this, view);
        // Registration happens once per created view and onDestroyView undoes it, so a recreated
        // view registers again without being registered twice.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        if (null != args) {
            isRemind = args.getBoolean("is_remind");
            supportItem = (SupportItemBean) args.getSerializable("support");
        }
        resultHolder = new RecommendDialog(this, view);
        // Exactly one panel is visible at start: is_remind true shows the gear panel, otherwise
        // the recommend panel.
        if (isRemind) {
            remindHolder.gearMainLayout.setVisibility(View.VISIBLE);
            resultHolder.recommendRoot.setVisibility(View.GONE);
        } else {
            remindHolder.gearMainLayout.setVisibility(View.GONE);
            resultHolder.recommendRoot.setVisibility(View.VISIBLE);
        }

        contentRoot.startAnimation(createSlideUpAnimation());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(AppointmentEvent event) {
        // A null event or one with visible false changes nothing. For a true event, the recommend
        // panel is made visible first so its slide-in can be seen, while the gear panel slides out
        // to the left over the same 400 ms.
        if (event != null && event.visible) {
            resultHolder.recommendRoot.setVisibility(View.VISIBLE);
            remindHolder.gearMainLayout.startAnimation(createSlideLeftAnimation());
            resultHolder.recommendRoot.startAnimation(createHideAnimation());
        }
    }

    @Override
    public void onClick(View v) {
        // Disabling the clicked view stops a second tap from starting another dismiss animation.
        v.setEnabled(false);
        contentRoot.startAnimation(createDismissAnimation());
    }

    /**
     * Moves the view from one of its own widths to the right back to its place in 400 ms. When it
     * ends, the gear panel is set GONE; that panel has slid left and been held there by
     * fill-after.
     */
    private Animation createHideAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(400l);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                remindHolder.gearMainLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return translateAnimation;
    }

    /**
     * Moves the view from its place to one of its own widths to the left. Fill-after keeps it
     * off-screen until the end of the hide animation sets it GONE.
     */
    private Animation createSlideLeftAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(400l);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * Moves the content from one of its own heights below its place up to its place in 200 ms;
     * used when the view is created.
     */
    private Animation createSlideUpAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    /**
     * Moves the content down by its own height in 200 ms. When it ends, the dialog dismisses with
     * state loss allowed, unless the fragment is hidden.
     */
    private Animation createDismissAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(200);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isHidden()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return translateAnimation;
    }

    /**
     * Carries the flag read by onEventMainThread, where only true triggers the panel swap; a tag
     * is stored alongside it.
     */
    public static class AppointmentEvent {
        public boolean visible = false;
        public String tag;

        public AppointmentEvent(String tag, boolean visible) {
            this.tag = tag;
            this.visible = visible;
        }
    }
}
