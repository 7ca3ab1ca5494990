/*
 * Shows a popup that hosts a PasswordKeyboardView and steps through a queue of keyboard models; it
 * spans the full screen width and fills the parent's height. setKeyboards loads the queue and
 * shows the first model. The countdown button skips forward and the keyboard's left icon steps
 * back, and each step applies the new model through setBuilder. index tracks the current model and
 * stays -1 until a non-empty queue is set. With countdown enabled, showing the popup starts a
 * ButtonCountdownTimer on the keyboard's confirm button, and dismiss cancels it.
 */
package com.dravilor.android.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dravilor.mobile.widget.PasswordKeyboardView;
import com.dravilor.mobile.widget.R;

import java.util.LinkedList;

/**
 * 依附在底部的密码PopupWindow
 */
public class PasswordPopupWindow extends PopupWindow{

    private boolean countdownEnabled = false;
    private int countdownSeconds;
    private ButtonCountdownTimer countdownTimer;
    private Activity activity;
    private PasswordPopupListener listener;
    private PasswordKeyboardView.PasswordViewModel builder;
    private PasswordKeyboardView keyboardView;
    private int screenWidth;

    /**
     * Position of the current model in keyboards; -1 means nothing is loaded, and in that state
     * nextItem does not move.
     */
    private int index = -1;
    //构造队列
    public LinkedList<PasswordKeyboardView.PasswordViewModel>  keyboards = new LinkedList<>();
    //UI根布局
    private View rootView;

    public interface PasswordPopupListener{
        void onTextEntered(String text);
        void onViewClicked(View view);
        void onItemConfirmed(int index);
        void onItemSkipped(int index);
    }

    public PasswordPopupWindow(Activity context) {
        super(context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.dialog_input_password, null);
        keyboardView = (PasswordKeyboardView)rootView.findViewById(R.id.pay_password_pv);
        setContentView(rootView);
        //按屏幕宽度设置窗口宽度
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        setWidth(screenWidth);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A translucent black background fills the popup area around the keyboard.
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        //完成元素的事件绑定
        bindListeners();
    }

    private void bindListeners(){
        //倒计时按钮：跳过当前键盘
        Button button = getCountdownButton();
        if(button != null){
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The skipped index is reported before advancing, so the listener sees the
                        // model that was showing.
                        listener.onItemSkipped(index);
                    }
                    nextItem();
                }
            });
        }

        //绑定keyboard的事件
        if(keyboardView != null && keyboardView.binding  != null) {
            // The left icon steps back only when a listener is set, and it reports the index after
            // the step.
            keyboardView.binding.leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        previousItem();
                        listener.onItemConfirmed(index);
                    }
                }
            });
        }
    }

    /**
     * Stores the model and passes it to the keyboard view so the view shows it.
     */
    public void setBuilder(PasswordKeyboardView.PasswordViewModel builder){
        this.builder = builder;
        if(keyboardView != null){
            keyboardView.setBuilder(builder);
        }
    }

    /**
     * Only records the settings; the timer starts the next time the popup is shown.
     */
    public void setCountdown(boolean enabled, int seconds){
        countdownEnabled = enabled;
        countdownSeconds = seconds;
    }

    public void startCountdown(){
        // Any running timer is cancelled first so two timers never update the button at once; for
        // example, 60 seconds becomes 60000 ms with a tick every 1000 ms.
        if (countdownTimer != null){
            countdownTimer.cancel();
        }
        countdownTimer = null;
        countdownTimer = new ButtonCountdownTimer(countdownSeconds*1000,1000L,this.getCountdownButton(),activity);
        countdownTimer.start();
    }

    public Button getCountdownButton(){
        // Returns the confirm button from the keyboard view's binding, or null when no keyboard
        // view was found.
        return (keyboardView != null ? keyboardView.binding.confirmButton : null);
    }

    public void setListener(PasswordPopupListener listener){
        this.listener = listener;
        if(keyboardView != null){
            // The same listener is also handed to the keyboard view.
            keyboardView.setListener(listener);
        }
    }

    //设置数据来源
    public void setKeyboards(LinkedList<PasswordKeyboardView.PasswordViewModel> newKeyboards){
        // The list is stored as given; a null or empty list leaves index and the current model
        // unchanged.
        keyboards = newKeyboards;
        if(newKeyboards != null && newKeyboards.size() > 0){
            index = 0;
            setBuilder(newKeyboards.get(0));
        }
    }

    //下一步键盘
    private void nextItem(){
        // Advances only while a later model exists. With 3 models and index 2, 3 > 3 fails, so
        // nothing changes; with index -1 nothing changes either.
        if(keyboards != null && keyboards.size() > index + 1 && index >= 0){
            index++;
            setBuilder(keyboards.get(index));
        }
    }

    //上一步键盘
    public void previousItem(){
        // Steps back only from index 1 or more, so index never goes below 0.
        if(keyboards != null && index > 0 && keyboards.size() > index - 1){
            index--;
            setBuilder(keyboards.get(index));
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The countdown starts only after the window is on screen.
        if(countdownEnabled){
            this.startCountdown();
        }
    }

    @Override
    public void dismiss() {
        // Cancelling here stops later ticks or the finish callback from changing the button after
        // the popup closes.
        if (countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.dismiss();
    }

    public void show(){
        // Anchors the popup to the bottom of the activity's content view and stretches it across
        // the full width.
        this.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
    }
}
