/*
 * Routes component calls by action name to player SDK setup, live push, playback and roadshow
 * screens, reading every input from named cc parameters. Push and playback both build a
 * BaseLiveParams subclass, fill it through fillLiveParams with ten shared room, project and user
 * fields, and send it as the "data" extra of an intent built by CCUtil.createNavigateIntent.
 * Initialisation and playback both use the SDKOptions held on the NeteaseLiveManager singleton.
 * Push first asks for microphone and camera permissions on the main thread, and the permission
 * outcome decides whether startLiveStreaming runs, the request is repeated or the call fails.
 */
package com.dravilor.android;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.CCUtil;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.neteaselive.LiveStreamingActivity;
import com.dravilor.android.neteaselive.NeteaseLiveManager;
import com.dravilor.android.player.activity.LiveActivity;
import com.dravilor.android.player.activity.ShortVideoActivity;
import com.dravilor.android.player.activity.VodActivity;
import com.dravilor.android.roadshow.live.LiveInfoShowActivity;
import com.dravilor.android.roadshow.manger.ManagerLiveInfoActivity;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.model.bean.LiveInfoBean;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Exposes the live-streaming SDK to other components through action names matched exactly, case
 * included. Handlers that return false call CC.sendCCResult with cc.getCallId() before returning.
 * Handlers that return true pass cc.getCallId() on as the "callId" extra; startLiveWithPermissions
 * also calls CC.sendCCResult when streaming cannot start.
 */
public class NeteaseLiveComponent implements IComponent {

    private static final String TAG = "NeteaseliveComponent";


    @Override
    public String getName() {
        // Name that other modules use to address this component through CC.
        return "neteaselive";
    }

    @Override
    public boolean onCall(final CC cc) {
        String actionName = cc.getActionName();
        // A switch on a String calls hashCode on it, so a null action name throws
        // NullPointerException here instead of reaching handleUnknownAction.
        switch (actionName){
            case "action_start_init":
                //初始化直播SDK
                return initPlayerManager(cc);
            case "livestreamingactivity":
                return startLiveWithPermissions(cc);
            case "liveplayingactivity":
                return playLive(cc);
            case "liveRoadShowActivity":
                return showLiveRoadShow(cc);
            case "liveRoadShowManagerActivity":
                return showRoadShowManager(cc);
            default:
                return handleUnknownAction(cc);
        }
    }

    private boolean initPlayerManager(CC cc) {
        // The manager is initialised before its sdkOptions field is read on the next line, so
        // PlayerManager receives whatever options the singleton holds after init.
        NeteaseLiveManager.getInstance().init(cc.getContext());
        PlayerManager.init(cc.getContext(), NeteaseLiveManager.getInstance().sdkOptions);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean startLiveStreaming(CC cc) {
        Context context = cc.getContext();
        // A null or empty push address shows a toast and reports success, not an error, so the
        // caller cannot tell this case from a started stream by the result alone.
        String liveAddress = cc.getParamItem("livestreamingurl");
        if (TextUtils.isEmpty(liveAddress)){
            ToastUtil.showShortToastTextUncached(context, "直播地址有误");
            CC.sendCCResult(cc.getCallId(), CCResult.success());
            return false;
        }
        LiveStreamConfig liveConfig = new LiveStreamConfig();
        liveConfig.pushAddress = liveAddress;
        // fillLiveParams returns the object it was given, so the cast back to LiveStreamConfig
        // always matches.
        liveConfig = (LiveStreamConfig) fillLiveParams(cc, liveConfig);

        Intent intent = CCUtil.createNavigateIntent(cc, LiveStreamingActivity.class);
        intent.putExtra("data", liveConfig);
        // The call stays open, because this method returns true without sending a result and
        // passes the call id on to LiveStreamingActivity. The return value is ignored when
        // startLiveWithPermissions calls this method.
        intent.putExtra("callId", cc.getCallId());
        context.startActivity(intent);
        return true;
    }

    /**
     * 开始直播
     */
    private boolean startLiveWithPermissions(final CC cc) {
        // Falls back to the top of ActivityStack when no Activity can be found from cc.getContext().
        Activity currentActivity = AppUtils.getActivity(cc.getContext());
        if (null == currentActivity) {
            currentActivity = ActivityStack.currentActivity();
        }
        // Only a FragmentActivity is given to RxPermissions. Any other activity, or none at all,
        // goes straight to startLiveStreaming without a permission request.
        if (currentActivity instanceof FragmentActivity) {
            final FragmentActivity fragmentActivity = (FragmentActivity) currentActivity;
            // Posting to the main looper means RxPermissions and the dialogs are created on the UI
            // thread, whichever thread onCall ran on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // requestEachCombined emits one Permission for both permissions. It is granted
                    // only when both are granted, and shouldShowRequestPermissionRationale is set
                    // when a denied permission can still be asked for again.
                    new RxPermissions(fragmentActivity)
                            .requestEachCombined(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Permission>() {

                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                startLiveStreaming(cc);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Each permission is checked again so the message names only those
                                // still missing. For example, with the camera granted and audio
                                // denied, only the audio clause is appended.
                                String permissionSting = "应用需要";
                                if (ActivityCompat.checkSelfPermission(fragmentActivity, Manifest.permission.RECORD_AUDIO)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    permissionSting += "录音" + "权限，";
                                }
                                if (ActivityCompat.checkSelfPermission(fragmentActivity, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    permissionSting += "相机" + "权限，";
                                }
                                permissionSting += "否则可能无法正常运行！";
                                // 用户拒绝时，再次申请
                                new SingleButtonDialog.Builder(fragmentActivity).setTitle("提示").setContent(permissionSting)
                                        .setCancelable(false).setContentGravity(Gravity.CENTER).setCallback(new FullScreenDialog.DialogListener() {
                                    @Override
                                    public void onDismiss() {
                                    }

                                    @Override
                                    public void onHideClick(DialogFragment fragment) {
                                        fragment.dismiss();
                                        // The retry re-enters this method with the same cc. The
                                        // request can repeat until the user grants both
                                        // permissions or denies them for good, and no result is
                                        // sent on this branch.
                                        startLiveWithPermissions(cc);
                                    }
                                }).show();
                            } else {
                                // Reached when a denied permission can no longer be requested, so
                                // the dialog can only direct the user to system settings.
                                String permissionSting = "没有";
                                if (ActivityCompat.checkSelfPermission(fragmentActivity, Manifest.permission.RECORD_AUDIO)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    permissionSting += "录音" + "权限，";
                                }
                                if (ActivityCompat.checkSelfPermission(fragmentActivity, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    permissionSting += "相机" + "权限，";
                                }
                                permissionSting += "部分功能无法使用，需要进入手机系统设置页面申请！";
                                // 用户勾选了不再询问
                                // 提示用户手动打开权限
                                new SingleButtonDialog.Builder(fragmentActivity).setTitle("提示").setContent(permissionSting)
                                        .setCancelable(false).setContentGravity(Gravity.CENTER).setCallback(new FullScreenDialog.DialogListener() {
                                    @Override
                                    public void onDismiss() {

                                    }

                                    @Override
                                    public void onHideClick(DialogFragment fragment) {
                                        fragment.dismiss();
                                        // On this path the only result is an error, and the
                                        // current activity is finished after the dialog closes.
                                        CC.sendCCResult(cc.getCallId(), CCResult.error("permission denied"));
                                        fragmentActivity.finish();
                                    }
                                }).show();
                            }
                        }
                    });
                }
            });
        }else {
            startLiveStreaming(cc);
        }
        // Returns true on every path. The result comes later, either from the activity that
        // receives the "callId" extra or from the denial dialog.
        return true;
    }

    /**
     * 听直播
     */
    private boolean playLive(CC cc) {
        Context context = cc.getContext();
        String liveAddress = cc.getParamItem("liveplayingurl");
        if (TextUtils.isEmpty(liveAddress)) {
            ToastUtil.showShortToastTextUncached(context, "播放地址错误");
            CC.sendCCResult(cc.getCallId(), CCResult.success());
            return false;
        }
        // Defaults apply when the keys are absent: "livestream" for the media type and "software"
        // for the decode type.
        String mediaType = cc.getParamItem("mediaType", "livestream");
        String decodeType = cc.getParamItem("decodeType", "software");
        SDKOptions sdkOptions = NeteaseLiveManager.getInstance().sdkOptions;
        // Dynamic loading counts only when a dynamicLoadingConfig exists and enables it. Playback
        // is then refused until NELivePlayer reports the native libraries ready, and that refusal
        // is still reported as success.
        boolean isDynamicLoading = sdkOptions.dynamicLoadingConfig != null && sdkOptions.dynamicLoadingConfig.isDynamicLoading;
        if (isDynamicLoading && !NELivePlayer.isDynamicLoadReady()) {
            Toast.makeText(context, "请等待加载so文件", Toast.LENGTH_LONG).show();
            CC.sendCCResult(cc.getCallId(), CCResult.success());
            return false;
        }
        LivePlayParams livePlayParams = new LivePlayParams();
        livePlayParams.decodeType = decodeType;
        livePlayParams.mediaType = mediaType;
        livePlayParams.playUrl = liveAddress;
        livePlayParams = (LivePlayParams) fillLiveParams(cc, livePlayParams);
        // mediaType is compared ignoring case. "LiveStream" opens LiveActivity and "videoOnDemand"
        // opens VodActivity, while any other value, such as "shortvideo", keeps
        // ShortVideoActivity. The value is stored in livePlayParams with its case as given.
        Class<? extends Activity> cls = ShortVideoActivity.class;
        if ("livestream".equalsIgnoreCase(mediaType)) {
            // 直播
            cls = LiveActivity.class;
        } else if ("videoondemand".equalsIgnoreCase(mediaType)) {
            // 点播
            cls = VodActivity.class;
        }

        Intent intent = CCUtil.createNavigateIntent(cc, cls);
        intent.putExtra("data", livePlayParams);
        // No "callId" extra is added, because this method reports the result itself.
        context.startActivity(intent);
        // Reported with the same CCResult.success() as the two early exits above, after the activity has
        // been started.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * 直播中的项目路演
     */
    private boolean showLiveRoadShow(CC cc) {
        Context context = cc.getContext();
        Intent intent = CCUtil.createNavigateIntent(cc, LiveInfoShowActivity.class);
        // The cast selects the String overload of putExtra for the project id.
        intent.putExtra("projectId", (String)cc.getParamItem("livestreamingpid"));
        context.startActivity(intent);
        // Success is reported as soon as the activity is started.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * 项目路演管理页面
     */
    private boolean showRoadShowManager(CC cc) {
        Context context = cc.getContext();
        Intent intent = CCUtil.createNavigateIntent(cc, ManagerLiveInfoActivity.class);
        LiveInfoBean.Data liveInfo = cc.getParamItem("liveInfoData");
        String userRole = cc.getParamItem("userRole");
        // The value is cast to Integer and unboxed, so a missing or non-Integer "isPause" throws
        // before any extra is set or the activity is started.
        int isPause = (Integer) cc.getParamItem("isPause");
        String projectPic = cc.getParamItem("liveinfoprojectpic");
        intent.putExtra("liveInfo", liveInfo);
        intent.putExtra("userRole", userRole);
        intent.putExtra("isPause", isPause);
        intent.putExtra("projectPic", projectPic);
        intent.putExtra("callId", cc.getCallId());

        context.startActivity(intent);
        // Returns true with no CC.sendCCResult call; cc.getCallId() goes out as the "callId" extra.
        return true;
    }


    private boolean handleUnknownAction(CC cc) {
        // The error text includes the action name, which helps callers find a misspelled or
        // wrongly cased action.
        CC.sendCCResult(cc.getCallId(), CCResult.error("no action found for:" + cc.getActionName()));
        return false;
    }

    /**
     * 填充直播相关的通用信息
     */
    private BaseLiveParams fillLiveParams(CC cc, BaseLiveParams params){
        // Each field is set to whatever getParamItem returns for its key, so any value already on
        // params is replaced. "livestreamingpid" and "liveinfoprojectpic" are also read directly
        // by the two roadshow handlers.
        String roomId = cc.getParamItem("livestreamingroomid");
        String pid = cc.getParamItem("livestreamingpid");
        String channelId = cc.getParamItem("liveschannelid");
        String pName = cc.getParamItem("livestreamingpname");
        String liveRoomPic = cc.getParamItem("livestreaminglivepic");
        String projectPic = cc.getParamItem("liveinfoprojectpic");
        String liveRoomName = cc.getParamItem("livestreaminglivename");
        String liveRoomUserName = cc.getParamItem("livestreamingliveusername");
        String liveRoomUserPic = cc.getParamItem("livestreamingliveuserpic");
        String roleOfMe = cc.getParamItem("livecurrentuserrole");

        params.roomId = roomId;
        params.projectId = pid;
        params.channelId = channelId;
        params.projectName = pName;
        params.livePic = liveRoomPic;
        params.projectPic = projectPic;
        params.liveName = liveRoomName;
        params.liveUserName = liveRoomUserName;
        params.liveUserPic = liveRoomUserPic;
        params.currentUserRole = roleOfMe;
        return params;
    }
}
