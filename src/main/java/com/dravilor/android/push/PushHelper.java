/*
 * Wraps the push SDK's PushManager singleton. A lifecycle hook initializes the SDK and registers
 * GIntentService when an activity resumes. setDefaultTags labels the device after a client id
 * arrives, and the alias methods pass straight through to the SDK. Every call here hands
 * PushManager the application context rather than the context it was given.
 */
package com.dravilor.android.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;

/**
 * 推送帮助类
 */
public class PushHelper {


    /**
     * 使用application 注册一个监听activity生命周期的接口
     * 在onActivityResumed中去初始化推送
     */
    public static void registerLifecycle(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // This runs on every resume of any activity, so initialize and
                // registerPushIntentService are called repeatedly over the app's life rather than
                // once.
                PushManager.getInstance().initialize(application.getApplicationContext(), GPushService.class);
                registerPushService(application.getApplicationContext());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 注册推送服务
     */
    public static void registerPushService(Context context) {
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GIntentService.class);
    }

    //设置默认标签, 在获取到cid后调用.
    public static void setDefaultTags(Context context) {
        // 标签数组
        Tag[] tags = new Tag[2];
        // The first tag is the fixed name "android" and the second is the channel returned by
        // AppUtils.getChannel. A fresh Tag is created for the second so that each array slot keeps
        // its own name.
        Tag tag = new Tag();
        tag.setName("android");
        tags[0] = tag;
        tag = new Tag();
        //区别渠道
        tag.setName(AppUtils.getChannel(context));
        tags[1] = tag;

        //每次设置标签都使用一个唯一的sn
        int code = PushManager.getInstance().setTag(context.getApplicationContext(), tags, "" + System.currentTimeMillis());
        // Codes follow the same table as GIntentService.handleSetTagResult, but with inline text
        // instead of string resources; unlisted codes keep this default.
        String text = "设置标签失败,未知异常";
        switch (code) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }
        // The outcome is logged at error level whatever the code, success included.
        Logger.error("" + text);
    }

    public static void bindAlias(Context context, String userId) {
        PushManager.getInstance().bindAlias(context.getApplicationContext(), userId);
        //绑定别名结果回调在GIntentService的onReceiveCommandResult中
    }

    /**
     * asyncMode is passed unchanged to PushManager.unBindAlias; the result comes back in
     * GIntentService.onReceiveCommandResult as action 10011.
     */
    public static void unbindAlias(Context context, String userid, boolean asyncMode) {
        PushManager.getInstance().unBindAlias(context.getApplicationContext(), userid, asyncMode);
    }


    /**
     * Plain string constants holding activity simple names; interface fields are implicitly public
     * static final.
     */
    public interface ActivityNames {
        String URL_ACTIVITY = "UrlActivity";
        String PROJECT_ORDER_DETAIL_ACTIVITY = "ProjectOrderDetailActivity";
        String STORY_MORE_ACTIVITY = "StoryMoreActivity";
        String WEEX_ACTIVITY = "WeexActivity";
        String CONTRACT_ACTIVITY = "ContractActivity";
        String COMMENT_DETAIL_ACTIVITY = "CommentDetailActivity";
        String URL_ACTIVITY_UPDATE = "UrlActivity_update";
        String BILL_DETAILS_ACTIVITY = "BillDetailsActivity";
        String PROJECT_PUBLICITY_ITEM_DETAIL_ACTIVITY = "ProjectPublicityItemDetailActivity";
    }


}
