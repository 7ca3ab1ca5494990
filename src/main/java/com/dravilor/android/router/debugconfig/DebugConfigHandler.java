/*
 * Backs the debug config screen through observable fields and click handlers. The constructor
 * fills the labels with the current API environment and the Weex host. The first and second label
 * and value clicks open the API or Weex switch screens. The switch handlers write straight into
 * static settings (log level, log buffer, WebView debugging), so a change applies at once.
 */
package com.dravilor.android.router.debugconfig;

import android.app.Activity;
import android.databinding.ObservableField;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.billy.cc.core.component.CC;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.tools.PageStatCollector;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.LogBuffer;
import com.dravilor.common.util.ToastUtil;

/**
 * Presenter of the debug config page: the API environment and Weex host (each opens its switch
 * page), the render time page, and four switches: debug log output, the start log buffer, the
 * page trail toast and WebView remote debugging.
 */
public class DebugConfigHandler {
    private final Activity activity;

    public final ObservableField<String> labelFirstText = new ObservableField<>();
    public final ObservableField<String> valueFirstText = new ObservableField<>();
    public final ObservableField<String> labelThirdText = new ObservableField<>("页面渲染耗时");
    /**
     * Checked when the current level is DEBUG or lower, such as VERBOSE.
     */
    public final ObservableField<Boolean> firstChecked = new ObservableField<>(Logger.level <= Log.DEBUG);
    public final ObservableField<Boolean> secondChecked = new ObservableField<>(LogBuffer.enabled);
    /**
     * The page trail toast starts off each time this handler is created.
     */
    public final ObservableField<Boolean> thirdChecked = new ObservableField<>(false);
    public final ObservableField<Boolean> fourthChecked = new ObservableField<>(false);

    public DebugConfigHandler(Activity activity) {
        this.activity = activity;
        labelFirstText.set("API环境：" + Config.getEnvironment().name());
        // Asks the weex component synchronously for its host; a missing hostUrl shows as an empty
        // value.
        valueFirstText.set("Weex：" + CC.obtainBuilder("weex").setActionName("getHost").build().call().getDataItem("hostUrl", ""));
    }

    public void onLabelFirstClick(View view) {
        Navigator.openSwitchApiHost();
    }

    public void onValueFirstClick(View view) {
        Navigator.openSwitchWeexHost();
    }

    public void onLabelSecondClick(View view) {
        Navigator.openSwitchApiHost();
    }

    public void onValueSecondClick(View view) {
        Navigator.openSwitchWeexHost();
    }

    public void onLabelThirdClick(View view) {
        Navigator.openRenderTime();
    }

    public void onCheckThirdClick(View view) {
        // The toast only shows while the third switch is on; the string concatenation turns the
        // stats into text, and null shows as "null".
        if (Boolean.TRUE.equals(thirdChecked.get())) {
            ToastUtil.showShortToastText(activity, "" + PageStatCollector.getInstance().getStatData());
        }
    }

    public void onCheckFirstChanged(CompoundButton button, boolean checked) {
        firstChecked.set(checked);
        // Turning it off sets the level to ERROR, not to the level the app started with.
        Logger.level = checked ? Log.DEBUG : Log.ERROR;
    }

    public void onCheckSecondChanged(CompoundButton button, boolean checked) {
        secondChecked.set(checked);
        LogBuffer.enabled = checked;
    }

    public void onCheckThirdChanged(CompoundButton button, boolean checked) {
        thirdChecked.set(checked);
    }

    public void onCheckFourthChanged(boolean checked) {
        fourthChecked.set(checked);
        // This WebView setting is static, so it affects every WebView in the app process.
        WebView.setWebContentsDebuggingEnabled(checked);
    }
}
