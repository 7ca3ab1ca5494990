package com.dravilor.android.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.mobile.model.bean.StoryBean;

public class StoryMoreComponent implements IComponent {
    @Override
    public String getName() {
        return "storyMore";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.c();
        String callId = cc.i();
        switch (actionName) {
            case "openStoryMore":
                handleOpenStoryMore(cc);
                break;
            default:
                CC.a(callId, CCResult.a("actionName is not supported!"));
                return false;
        }
        return false;
    }

    private boolean handleOpenStoryMore(final CC cc) {
        CCResult cc2 = CC.a("login").b().a("loginRequired").d().u();
        if (cc2.d()) {
            cc2 = CCResult.b();
            startStoryMoreActivity(cc);

        }
        CC.a(cc.i(), cc2);
        return false;
    }

    private void startStoryMoreActivity(final CC cc) {
        //先获取到我们设置参数
        final String sid = (String) cc.c("storyId");
        final Context context = cc.b();
        final Intent intent = new Intent(context, StoryMoreActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("storyId", (String) cc.c("storyId"));
        intent.putExtra("openfrom", (String) cc.c("openfrom"));
        intent.putExtra("level1", (String) cc.c("level1"));
        intent.putExtra("lever2", (String) cc.c("lever2"));
        intent.putExtra("markerid", (String) cc.c("markerid"));
        intent.putExtra("storyBean", (StoryBean) cc.c("storyBean"));
        intent.addFlags(cc.a("flag", Integer.valueOf(0)).intValue());
        //从cc组件中获取我们传入的sharedView
        if (cc.c("shareview") != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //获取到sharedView后转换成ActivityOptionsCompat实例
                    ActivityOptionsCompat compat = (ActivityOptionsCompat) cc.c("shareview");
                    if (compat != null) {
                        //通过ActivityOptionsCompat#toBundle转换成context#startActivity需要Bundle类型参数
                        context.startActivity(intent, compat.toBundle());
                    }

                }
            });
        } else {
            context.startActivity(intent);
        }
    }
}
