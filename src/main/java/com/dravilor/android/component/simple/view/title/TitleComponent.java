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
        Activity activity = AppUtils.getActivity(cc.b());
        if (activity == null) {
            activity = ActivityStack.getTopActivity();
        }
        if(activity == null){
            CC.a(cc.i(),
                    CCResult.a("activity required"));
            return false;
        }
        switch (cc.c()) {
            case "getTitleView":
                return getTitleView(cc, activity);
            case "setTitleName":
                return setTitleName(cc, activity);
            default:
                break;
        }
        CC.a(cc.i(),
                CCResult.a("action not supported!"));
        return false;
    }

    private boolean setTitleName(CC cc, Activity activity) {
        CommonTitle titleView = cc.a("titleView", null);
        String titleName;
        if(titleView == null  || (titleName = cc.a("titleName", null)) == null){
            CC.a(cc.i(),
                    CCResult.a(""));
        } else {
            titleView.setTitleName(titleName);
            CC.a(cc.i(),
                    CCResult.b());
        }
        return false;
    }

    private boolean getTitleView(CC cc, Activity activity) {
        CommonTitle titleView = new CommonTitle(activity);
        String titleName = cc.a("titleName", "");
        Integer bgColor = cc.a("titleBgColor", null);
        if (bgColor != null) {
            titleView.setBgColor(bgColor);
        }
        titleView.setTitleName(titleName);
        CCResult result = CCResult.b("titleView", titleView);
        result.d("titleBgColor", titleView.getBackgroundColor());
        CC.a(cc.i(), result);
        return false;
    }

    @Override
    public Boolean shouldActionRunOnMainThread(String action, CC cc) {
        return true;
    }
}
