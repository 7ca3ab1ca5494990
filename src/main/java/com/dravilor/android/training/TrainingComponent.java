/*
 * Exposes the training screens as a CC component named "training". onCall picks an action by name
 * and opens the matching activity. Each launch reports success through CC.sendCCResult before
 * returning false, and an unknown action name gets an error result naming it. The Intent for every
 * screen comes from createIntent, which adds a new-task flag when the caller is not an Activity.
 */
package com.dravilor.android.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

/**
 * 培训模块组件
 */
public class TrainingComponent implements IComponent {
    @Override
    public String getName() {
        return "training";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        // Action names must match exactly; any other name falls through to onActionNotFound.
        switch (actionName) {
            case "toTrainingOrderDetailActivity":
                return startOrderDetailActivity(cc);
            case "toTrainingPayActivity":
                // The request codes 180 and 179 are used only when the caller's context is an
                // Activity that can receive a result.
                return startPayActivity(cc, 180);
            case "toTrainingSupportItemActivity":
                return startSupportItemActivity(cc, 179);
            case "toTrainingStoryMoreActivity":
                return startStoryMoreActivity(cc);
            default:
                break;
        }
        return onActionNotFound(cc);
    }

    private boolean startPayActivity(CC cc, int requestCode) {
        Context context = cc.getContext();
        Intent intent = createIntent(context, TrainingPayActivity.class);
        // The "itemName" parameter is cast to String, so a value of another type throws here. A
        // missing parameter puts a null extra.
        intent.putExtra("itemName", (String) cc.getParamItem("itemName"));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        // Success is reported as soon as the activity is started, not when it finishes.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean startSupportItemActivity(CC cc, int requestCode) {
        Context context = cc.getContext();
        Intent intent = createIntent(context, TrainingSupportItemActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * The story and order-detail screens are always started without a result request.
     */
    private boolean startStoryMoreActivity(CC cc) {
        Context context = cc.getContext();
        Intent intent = createIntent(context, TrainingStoryMoreActivity.class);
        context.startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean startOrderDetailActivity(CC cc) {
        Context context = cc.getContext();
        Intent intent = createIntent(context, TrainingOrderDetailActivity.class);
        context.startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    @NonNull
    private Intent createIntent(Context context, Class<? extends Activity> activityClazz) {
        Intent intent = new Intent(context, activityClazz);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private boolean onActionNotFound(CC cc) {
        // The error message ends with the action name, so an empty or unknown name shows up in the
        // result.
        CC.sendCCResult(cc.getCallId(), CCResult.error("no action found for:" + cc.getActionName()));
        return false;
    }
}
