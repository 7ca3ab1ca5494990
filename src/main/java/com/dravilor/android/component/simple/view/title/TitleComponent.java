/*
 * Exposes the title bar to other components through the CC framework under the name "title". A
 * call first resolves an activity, from the call's context or else the top of ActivityStack, and
 * fails if there is none. getTitleView then builds a CommonTitle on that activity and returns the
 * view with its effective colour. setTitleName retitles a view the caller passes back in. Each
 * path sends its result before returning false, and every action runs on the main thread.
 */
package com.dravilor.android.component.simple.view.title;

import android.app.Activity;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.billy.cc.core.component.IMainThread;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;

/**
 * 标题栏组件
 * 标题栏
 * 公共标题
 * 自定义标题
 *
 */
public class TitleComponent implements IComponent, IMainThread {

    @Override
    public String getName() {
        return "title";
    }

    @Override
    public boolean onCall(CC cc) {
        Activity activity = AppUtils.getActivity(cc.getContext());
        if (activity == null) {
            activity = ActivityStack.getTopActivity();
        }
        if(activity == null){
            CC.sendCCResult(cc.getCallId(),
                    CCResult.error("activity required"));
            return false;
        }
        switch (cc.getActionName()) {
            case "getTitleView":
                return getTitleView(cc, activity);
            case "setTitleName":
                return setTitleName(cc, activity);
            default:
                break;
        }
        CC.sendCCResult(cc.getCallId(),
                CCResult.error("action not supported!"));
        return false;
    }

    private boolean setTitleName(CC cc, Activity activity) {
        CommonTitle titleView = cc.getParamItem("titleView", null);
        String titleName;
        // The assignment inside the condition runs only when titleView is non-null; a missing view
        // or name yields an error with an empty message.
        if(titleView == null  || (titleName = cc.getParamItem("titleName", null)) == null){
            CC.sendCCResult(cc.getCallId(),
                    CCResult.error(""));
        } else {
            titleView.setTitleName(titleName);
            CC.sendCCResult(cc.getCallId(),
                    CCResult.success());
        }
        return false;
    }

    private boolean getTitleView(CC cc, Activity activity) {
        CommonTitle titleView = new CommonTitle(activity);
        String titleName = cc.getParamItem("titleName", "");
        Integer bgColor = cc.getParamItem("titleBgColor", null);
        if (bgColor != null) {
            titleView.setBgColor(bgColor);
        }
        titleView.setTitleName(titleName);
        CCResult result = CCResult.success("titleView", titleView);
        // Reports the colour actually in use, either the caller's titleBgColor or the default, so
        // the caller can match the status bar to it.
        result.addData("titleBgColor", titleView.getBackgroundColor());
        CC.sendCCResult(cc.getCallId(), result);
        return false;
    }

    @Override
    public Boolean shouldActionRunOnMainThread(String action, CC cc) {
        // Views are created and changed here, which Android allows only on the main thread.
        return true;
    }
}
