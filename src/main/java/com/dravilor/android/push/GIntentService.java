/*
 * Receives callbacks from the push SDK's intent service and reacts to each kind. Pass-through
 * payloads are acknowledged and then forwarded to the app settings. A new client id triggers the
 * default tag setup in PushHelper. Command results are routed by action code to handlers that only
 * log them. Each result handler turns the SDK's string code into a string resource and logs the
 * sn, code and resolved text; codes it does not list fall back to an unknown-exception message.
 */
package com.dravilor.android.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.dravilor.android.R;
import com.dravilor.common.base.GlobalHolder;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GIntentService extends GTIntentService {

    private static final String TAG = "GetuiSdkDemo";

    private static int counter = 0;

    public GIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 透传消息的处理
        if (msg != null) {
            byte[] payload = msg.getPayload();
            String taskId = msg.getTaskId();
            String messageId = msg.getMessageId();
            // Feedback is sent as soon as the message arrives, before the payload is checked, so a
            // message with a null payload is still acknowledged with its taskId, its messageId and
            // the fixed value 90001.
            PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
            if (null != payload) {
                // new String(byte[]) decodes the payload with the platform default charset; the
                // resulting text goes to the settings object's handlePushMessage.
                String payloadData = new String(payload);
                GlobalHolder.getInstance().getSettings().handlePushMessage(payloadData);

            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Default tags are applied here because PushHelper.setDefaultTags is meant to run once a
        // cid is available, and this callback fires each time one is reported.
        Log.e(TAG, "onReceiveClientId -> clientid = " + clientid);
        PushHelper.setDefaultTags(context);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // Each branch casts to the message subclass that matches its action code. Actions other
        // than the four listed are dropped after the log line above.
        int action = cmdMessage.getAction();

        // 10009: 设置标签, 10010: 绑定别名, 10011: 解绑别名, 10006: 回执
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // Starting from the unknown-exception text means any code missing from the switch still
        // resolves to a readable message.
        int text = R.string.add_tag_unknown_exception;
        // The code must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. Codes not listed, such as 20007, keep the default. For example,
        // code "20003" selects add_tag_error_repeat.
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            // 20005 maps explicitly to the same text as the default.
            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        // getResources() comes from the Service's own Context, so the text is resolved in the
        // device locale before it is logged.
        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        // Follows the same pattern as the tag handler, but with the 30001 to 30008 alias codes.
        // For example, "30005" selects bind_alias_error_cid_lost, while "30009" keeps
        // bind_alias_unknown_exception.
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30004:
                text = R.string.bind_alias_unknown_exception;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        // Uses the same 30001 to 30008 code table as binding, only with the unbind_alias string
        // resources; a non-numeric code throws here as well.
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30004:
                text = R.string.unbind_alias_unknown_exception;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }


    /**
     * 记录回执结果
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMessage) {
        // These feedback fields are read only for logging; nothing is stored or sent back.
        String appid = feedbackCmdMessage.getAppid();
        String taskid = feedbackCmdMessage.getTaskId();
        String actionid = feedbackCmdMessage.getActionId();
        String result = feedbackCmdMessage.getResult();
        long timestamp = feedbackCmdMessage.getTimeStamp();
        String cid = feedbackCmdMessage.getClientId();


        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
