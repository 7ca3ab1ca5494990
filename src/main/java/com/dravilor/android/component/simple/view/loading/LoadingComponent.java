/*
 * CC component that shows, fails or hides a LoadingView overlay in an activity. onCall takes the
 * activity from the call's context, or else the top of the activity stack, and dispatches on the
 * action name. Each handler finds the first LoadingView among the container's direct children. If
 * none is found it creates and attaches one, except when finishing, then sets its state and sends
 * a success result. A missing activity or an unknown action gets an error result instead.
 */
package com.dravilor.android.component.simple.view.loading;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.component.R;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;

/** 加载Component 可以自适应
 */
public class LoadingComponent implements IComponent {

    @Override
    public String getName() {
        // Callers reach this component with CC.obtainBuilder("loading").
        return "loading";
    }

    @Override
    public boolean onCall(CC cc) {

        String actionName = cc.getActionName();

        Activity activity = AppUtils.getActivity(cc.getContext());
        if (null == activity) {
            activity = ActivityStack.getTopActivity();
        }

        String reason = "activity required";

        if (null != activity) {
            // A switch on a String throws NullPointerException when the action name is null.
            switch (actionName) {
                case "showLoading":
                    return showLoading(cc, activity);
                case "showLoadFailed":
                    return showLoadFailed(cc, activity);
                case "showLoadFinished":
                    return showLoadFinished(cc, activity);
                default:
                    reason = "action not supported!";
            }
        }
        // Reached with "activity required" when no activity was found, or "action not supported!"
        // for an unknown action.
        CC.sendCCResult(cc.getCallId(), CCResult.error(reason));
        // Returning false tells CC the result has already been sent synchronously; each handler
        // sends its result before returning.
        return false;
    }

    /** 设置展示loading 并初始化一些设置
     * @param cc CC组件
     * @param activity 页面活动
     * @return false
     */
    private boolean showLoading(CC cc, Activity activity) {

        String loadingStr;

        LoadingView loadingView = findOrCreateLoadingView(cc, activity, true);

        if (null != loadingView) {
            // The optional "notice" parameter replaces the default loading text.
            loadingStr = (String) cc.getParamItem("notice", null);
            loadingStr = null == loadingStr ? activity.getString(R.string.ksv_loading) : loadingStr;
            loadingView.setLoadingStr(loadingStr);

            Boolean loadingHasBg = cc.getParamItem("loadingHasBg", false);
            loadingView.setLoadingHasBg(loadingHasBg);

            loadingView.showLoading();
        }

        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean showLoadFailed(CC cc, Activity activity) {

        LoadingView loadingView = findOrCreateLoadingView(cc, activity, true);
        if (null != loadingView) {
            loadingView.showLoadFailed();
        }

        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**查找到view后（已经初始化设置一些属性），或 创建并添加进入父容器 并返回
     * @param cc CC
     * @param activity Activity
     * @param required  是否不存在需要创建
     * @return LoadingView
     */
    @Nullable
    private LoadingView findOrCreateLoadingView(CC cc, Activity activity, boolean required) {
        // The optional "container" must be a ViewGroup. Otherwise the activity's content frame is
        // used.
        ViewGroup root = (ViewGroup) cc.getParamItem("container", null);

        //若上层未传递父容器 使用Activity 的 content 容器
        if (null == root) {
            root = (ViewGroup) activity.findViewById(android.R.id.content);
        }

        int childCount = root.getChildCount();
        LoadingView loadingView = null;
        // Only direct children are searched and the first match is used. Repeated calls therefore
        // reuse one view, which keeps the reload callback it got when it was created.
        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            if (child instanceof LoadingView) {
                loadingView = (LoadingView) child;
                break;
            }
        }
        if (null == loadingView && required) {
            loadingView = createLoadingView(cc, activity);

            // Added as the last child, so it draws above its siblings.
            root.addView(loadingView);

            // The parent assigned default layout params in addView; they are widened here so the
            // overlay fills the container.
            ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();

            if (null != layoutParams) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        return loadingView;
    }

    @NonNull
    private LoadingView createLoadingView(CC cc, Activity activity) {

        // Read only when the view is created. Reload fires the named component action only if both
        // names are non-empty.
        final String callbackComponentName = (String) cc.getParamItem("callbackComponentName");

        final String callbackActionName =  (String) cc.getParamItem("callbackActionName");

        LoadingView loadingView = new LoadingView(activity);
        loadingView.setReloadListener(new LoadingView.ReloadListener() {
            @Override
            public void onReload() {
                if (!TextUtils.isEmpty(callbackComponentName) && !TextUtils.isEmpty(callbackActionName)) {
                    CC.obtainBuilder(callbackComponentName).setActionName(callbackActionName).build().callAsync();
                }
            }
        });
        return loadingView;
    }

    private boolean showLoadFinished(CC cc, Activity activity) {

        // Finishing never creates a view. If none exists, nothing changes, but a success result is
        // still sent.
        LoadingView loadingView = findOrCreateLoadingView(cc, activity, false);
        if (null != loadingView) {
            loadingView.showLoadFinished();
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
}
