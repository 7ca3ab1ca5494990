/*
 * Runs a live-stream room screen and joins the room's chat room alongside it. initRoom first runs
 * initViews, which copies roomId from roomInfo when roomInfo is set. Only a non-null roomId leads
 * to observer registration and an asynchronous enter request, shown behind a cancelable progress
 * dialog. A successful enter binds the message fragment. While shouldJoinRoom is true, every
 * member join or exit then refreshes the online-user count through the main-thread handler.
 * Leaving goes through exitRoom, which exits the chat room, clears the cached room state and
 * finishes; live-status requests are held in a CompositeDisposable that onDestroy disposes.
 */
package com.dravilor.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.neteaseim.manager.chatroom.listener.ChatRoomMemberListener;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.business.chatroom.fragment.ChatRoomMessageFragment;
import com.dravilor.android.neteaseim.business.team.helper.TeamExtensionParser;
import com.dravilor.android.neteaseim.business.team.model.TeamMemberRoleExtension;
import com.dravilor.android.neteaseim.common.util.log.LogUtil;
import com.dravilor.android.neteaseim.common.ui.dialog.DialogHelper;
import com.dravilor.android.neteaselive.R;
import com.dravilor.android.router.common.share.SharePopup2;
import com.dravilor.android.router.linkedme.DeepLinksHelper;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.StatusBarUtil;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.BaseResponse;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public class LiveBaseRoomActivity extends AppCompatActivity {
    public static final String TAG = "LiveBaseRoomActivity";

    /**
     * Room parameters. initViews copies roomId and the role from it, and enterChatRoom, the share
     * click and both live-status requests read its fields directly, so it must be non-null by the
     * time those run.
     */
    protected BaseLiveParams roomInfo;
    /**
     * Null means the room has no chat room: initRoom hides the message container, and onDestroy
     * and onBackPressed skip the exit. The status observer also drops events for any other room by
     * comparing against it.
     */
    protected String roomId;
    /**
     * Parsed from roomInfo.currentUserRole in initViews and handed to the message fragment when it
     * is bound.
     */
    protected TeamMemberRoleExtension teamRoleExtension;
    /**
     * Set by bindMessageFragment only after a successful enter; stays null before that or when the
     * layout has no such fragment, and back presses and activity results then skip it.
     */
    private ChatRoomMessageFragment messageFragment;
    /**
     * Set true after a successful enter when shouldJoinRoom is true, and reset in onDestroy.
     */
    protected boolean roomJoined;

    // state
    private boolean chatRoomEntered = false;
    /**
     * Pending enter request, non-null only between enterChatRoom and clearEnterState. The dialog's
     * cancel listener therefore aborts and finishes only while a request is still outstanding.
     */
    private AbortableFuture<EnterChatRoomResultData> enterFuture;
    public static final String EXTRA_CALL_ID = "callId";
    /**
     * Read from the launching intent in setContentView, so it stays null until a layout is set.
     */
    protected String callId;
    /**
     * At most one is shown at a time: requestRoomAction and reportAndExit dismiss the previous one
     * before showing a new one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Same object as this, captured in onCreate for use inside the anonymous callbacks; null
     * before onCreate.
     */
    private Activity activity;
    /**
     * Created lazily by addDisposable and disposed in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarUtil.setDefaultStatusBar(this);  //设置状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // screenBrightness is a 0 to 1 fraction, so 0.7 sets 70% for this window only. The
        // attributes must be written back with setAttributes to take effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = 0.7f;
        getWindow().setAttributes(params);
        // Read here rather than in onCreate, so callId is available only once a layout has been
        // set.
        callId = getIntent().getStringExtra(EXTRA_CALL_ID);
    }

    /**
     * initViews must run first because it assigns roomId from roomInfo. Without a roomId, no
     * observers are registered and no enter request is made.
     */
    protected void initRoom() {
        initViews();

        if (roomId != null) {
            registerObservers(true);
            enterChatRoom();
        } else {
            findViewById(R.id.message_fragment_container).setVisibility(View.GONE);
        }
    }

    /**
     * Written by refreshOnlineCountTask and assigned in initViews, so the task must not run before
     * initViews.
     */
    TextView onlineUserCountView;

    /**
     * The share button may be absent from a layout, hence its null check. The close button,
     * avatar, name and room-name views are used without such a check.
     */
    protected void initViews() {
        onlineUserCountView = findViewById(R.id.live_online_user_count);
        View liveShareBtn = findViewById(R.id.live_share_btn);

        if (liveShareBtn != null) {
            liveShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // roomInfo is read at click time, not at bind time.
                    shareLive(v, roomInfo.projectId, roomInfo.projectName, roomInfo.livePic, roomInfo.liveName);
                }
            });
        }
        findViewById(R.id.live_camera_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCameraClose does nothing in this class, so the close button's effect comes
                // only from an override.
                onCameraClose();
            }
        });

        SimpleDraweeView userAvatar = findViewById(R.id.live_user_avatar);
        TextView userName = findViewById(R.id.live_user_name);
        TextView roomName = findViewById(R.id.live_room_name);

        if (roomInfo != null) {
            // roomId follows roomInfo only when roomInfo is set; otherwise any roomId assigned
            // earlier is kept.
            roomId = roomInfo.roomId;
            ImageLoader2.displayImage(roomInfo.liveUserPic, userAvatar, R.drawable.default_avater);
            // Empty names leave the layout's default text unchanged.
            if (!TextUtils.isEmpty(roomInfo.liveUserName)) {
                userName.setText(roomInfo.liveUserName);
            }
            if (!TextUtils.isEmpty(roomInfo.liveName)) {
                roomName.setText(roomInfo.liveName);
            }

            teamRoleExtension = TeamExtensionParser.parseRoleExtension(roomInfo.currentUserRole);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is found by id rather than added in code, so results are forwarded to it by
        // hand.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every request added through addDisposable.
        releaseDisposables();
        roomJoined = false;
        // Observers are unregistered with the same shouldJoinRoom answer used at registration.
        // exitRoom then leaves the chat room, clears its cache and finishes.
        if (roomId != null) {
            registerObservers(false);
            exitRoom();
        }

        // Drops any queued refreshOnlineCountTask so none runs after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    protected void hideKeyboard(IBinder token) {
        // A null token or a missing input service is a no-op. HIDE_NOT_ALWAYS leaves a keyboard
        // that was forced open.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The message fragment gets the first chance to consume back; default handling runs only
        // if it returns false.
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
        // With a roomId set, exitRoom leaves the chat room and finishes the activity after the
        // handling above.
        if (roomId != null) {
            exitRoom();
        }
    }

    // 开始登陆聊天室
    private void enterChatRoom() {
        // The dialog stays up until clearEnterState. Outside touches are disabled, so only a
        // cancel such as the back key aborts the pending enter and finishes.
        DialogHelper.showProgressDialog(this, null, "", true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (enterFuture != null) {
                    enterFuture.abort();
                    clearEnterState();
                    finish();
                }
            }
        }).setCanceledOnTouchOutside(false);

        // Reset so that an UNLOGIN status during this attempt is not reported as losing an already
        // entered room.
        chatRoomEntered = false;
        final EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setExtension(TeamExtensionParser.buildEnterExtension(roomInfo.currentUserRole));

        // The future is kept so that the dialog's cancel can abort it.
        enterFuture = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
        enterFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // Every outcome first clears the future and dismisses the progress dialog.
                clearEnterState();

                // The room is cached in NimManager before the fragment is bound, and
                // chatRoomEntered turns true only after binding.
                NimManager.initChatRoom(result, false);
                bindMessageFragment();
                chatRoomEntered = true;
                // The first count refresh is posted only for joining rooms, matching the member
                // listener registered in registerObservers.
                if (shouldJoinRoom()) {
                    roomJoined = true;
                    handler.post(refreshOnlineCountTask);
                }
            }

            @Override
            public void onFailed(int code) {
                clearEnterState();

                Toast toast;
                // Codes 13003 and 404 get fixed messages, and any other code is shown raw. Every
                // failure finishes the activity.
                if (code == 13003) {
                    toast = Toast.makeText(activity, "你已被拉入黑名单，不能再进入", Toast.LENGTH_SHORT);
                } else if (code == 404) {
                    toast = Toast.makeText(activity, "聊天室不存在", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(activity, "enter chat room failed, code=" + code, Toast.LENGTH_SHORT);
                }
                toast.show();
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                clearEnterState();
                Toast.makeText(activity, "enter chat room exception, e=" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Each run issues one fetchRoomInfo with a fresh callback, so lastOnlineCount starts at -1 on
     * every run. A count of 0 or more always differs from it and is shown.
     */
    Runnable refreshOnlineCountTask = new Runnable() {
        @Override
        public void run() {
            NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId)
                    .setCallback(new RequestCallback<ChatRoomInfo>() {
                        int lastOnlineCount = -1;

                        @Override
                        public void onSuccess(ChatRoomInfo result) {
                            updateOnlineCount(result);
                        }

                        // Failed or thrown fetches leave the shown count as it was.
                        @Override
                        public void onFailed(int code) {

                        }

                        @Override
                        public void onException(Throwable exception) {

                        }

                        public void updateOnlineCount(ChatRoomInfo result) {
                            int onlineCount = result.getOnlineUserCount();
                            if (onlineCount != lastOnlineCount) {
                                // For example, a count of 12 is formatted into
                                // live_online_user_count, and the view, possibly hidden until now,
                                // is made visible.
                                onlineUserCountView.setText(getString(R.string.live_online_user_count, onlineCount));
                                onlineUserCountView.setVisibility(View.VISIBLE);

                            }
                        }
                    });
        }
    };
    /**
     * Built while the activity is constructed on the main thread, so posted refresh tasks start
     * there.
     */
    private Handler handler = new Handler();

    /**
     * Every member join or exit triggers a fresh count fetch. It is registered only when
     * shouldJoinRoom is true.
     */
    ChatRoomMemberListener memberListener = new ChatRoomMemberListener() {
        @Override
        public void onMemberIn(ChatRoomMember chatRoomMember) {
            handler.post(refreshOnlineCountTask);
        }

        @Override
        public void onMemberExit(ChatRoomMember chatRoomMember) {
            handler.post(refreshOnlineCountTask);
        }
    };

    /**
     * 在线状态
     */
    private Observer<ChatRoomStatusChangeData> roomStatusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData statusChange) {
            // Events for any room other than roomId are ignored.
            if (!statusChange.roomId.equals(roomId)) {
                return;
            }

            if (statusChange.status == StatusCode.CONNECTING || statusChange.status == StatusCode.LOGINING) {
                // Sets the text of the progress dialog managed by DialogHelper while the
                // connection is re-established.
                DialogHelper.setMessage("连接中...");    //聊天室登录状态显示
            } else if (statusChange.status == StatusCode.LOGINED) {
                // 已处理
            } else if (statusChange.status == StatusCode.UNLOGIN) {
                // UNLOGIN after a successful enter means the room was lost, so the enter error
                // code is shown and logged. Before that, the enter callback reports failures.
                if (chatRoomEntered) {
                    int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
                    Toast.makeText(activity, "getEnterErrorCode=" + errorCode, Toast.LENGTH_LONG).show();
                    LogUtil.error(TAG, "chat room enter error code:" + errorCode);
                }
            } else if (statusChange.status == StatusCode.NET_BROKEN) {
                Toast.makeText(activity, R.string.net_broken, Toast.LENGTH_SHORT).show();
            }
            // Logs every status that passes the room check, including those with no branch above.
            LogUtil.info(TAG, "chat room online status changed to " + statusChange.status.name());
        }
    };

    /**
     * 被踢出
     */
    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            // This default message covers every reason except the two checked below. Each kick-out
            // then clears the room and finishes through closeRoom, without calling exitChatRoom.
            String text = "用户状态异常，您可以尝试重新进入直播间";
            ChatRoomKickOutEvent.ChatRoomKickOutReason reason = event.getReason();
            if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN) {
                text = "您的账号已在其他设备进入直播间，请重新尝试";
            } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
                text = "您已被管理员踢出直播间";
            }

            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            closeRoom();
        }
    };

    /**
     * The same method registers (true) and unregisters (false). Both calls must therefore see the
     * same shouldJoinRoom answer to keep the member listener paired.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(roomStatusObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        if (shouldJoinRoom()) {
            NimManager.getMemberObserver().observeMember(memberListener, register);
        }
    }

    /**
     * Leaves the chat room before clearing the cached room and finishing.
     */
    private void exitRoom() {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        closeRoom();
    }

    public void closeRoom() {
        NimManager.clearChatRoom(roomId);
        finish();
    }

    /**
     * Looks the fragment up in the layout by id. If it is absent, neither init nor onEnterRoom
     * runs and messageFragment stays null.
     */
    private void bindMessageFragment() {
        // 聊天室聊天消息
        messageFragment = (ChatRoomMessageFragment) getSupportFragmentManager()
                .findFragmentById(R.id.chat_room_message_fragment);
        if (messageFragment != null) {
            messageFragment.init(roomId, teamRoleExtension, shouldJoinRoom());
        } else {
            // fragment 尚未就绪时跳过绑定
            return;
        }
        // Runs only after init has given the fragment its room, role and join flag.
        messageFragment.onEnterRoom();
    }

    /**
     * Called first on every enter outcome and on dialog cancel.
     */
    private void clearEnterState() {
        enterFuture = null;
        DialogHelper.dismissProgressDialog();
    }

    /**
     * Sends action 0 to 2 for roomInfo.channelId behind a loading dialog. Errors are toasted and
     * success ignores the body. In onFinish, action 2 runs onBackPressed (which, with a roomId,
     * also exits the chat room) before the dialog is dismissed.
     */
    protected void requestRoomAction(@IntRange(from = 0, to = 2) final int action) {

        if (loadingDialog != null) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(activity, "请稍等");

        // Registered so that onDestroy disposes it.
        addDisposable(MainHttp.updateLiveStatus2(roomInfo.channelId, action, new ResultCallback<BaseResponse>() {

            @Override
            public void onError(String code, String msg) {
                ToastUtil.show(activity, msg);
            }

            @Override
            public void onSuccess(BaseResponse result) {

            }

            @Override
            public void onFinish() {
                if (action == 2) {
                    onBackPressed();
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }));
    }

    protected void reportAndExit() {

        if (loadingDialog != null) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(activity, "请稍等");

        // The activity finishes in onFinish. The error and success handlers are empty, so the
        // outcome of the request does not change that.
        addDisposable(MainHttp.updateLiveIsForbidden2(roomInfo.channelId, roomInfo.projectId, 2, new ResultCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                finish();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onSuccess(BaseResponse result) {

            }
        }));
    }

    /**
     * Creates a share link for shareId asynchronously, then shows the share popup anchored at v.
     * The title comes from String.format, so a null projectTitle is written as "null" in it.
     */
    private void shareLive(final View v, final String shareId, String projectTitle, final String coverImage, final String liveDesc) {
        final String title = String.format("%s项目正在直播", projectTitle);

        DeepLinksHelper.createPushLink(activity, shareId, "wechat", title, new com.microquation.linkedme.android.callback.LMLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, com.microquation.linkedme.android.referral.LMError linkedmeError) {
                if (linkedmeError == null) {
                    // Without a cover image, the launcher icon resource is used. With one, the
                    // image URL is used and -1 is passed as the resource.
                    ShareInforBean shareInforBean = TextUtils.isEmpty(coverImage) ?
                            new ShareInforBean(null, null, R.drawable.ic_launcher, title, url, liveDesc) :
                            new ShareInforBean(coverImage, null, -1, title, url, liveDesc);

                    new SharePopup2(activity).setShareInfo(shareInforBean)
                            .includeWeixin(true)
                            .showAt(v);
                } else {
                    // Any link error shows a failure toast, and no popup is shown.
                    ToastUtil.show(activity, "分享失败");
                }
            }
        });
    }

    /**
     * Hook for the close button; a no-op in this class.
     */
    protected void onCameraClose() {

    }

    /**
     * The container is kept after dispose. CompositeDisposable disposes anything added to it
     * afterwards right away.
     */
    public void releaseDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Null is ignored, and the container is created on the first add.
     */
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null) {
            if (disposables == null) {
                disposables = new io.reactivex.disposables.CompositeDisposable();
            }
            disposables.add(disposable);
        }
    }

    /**
     * Always true here. Its answer decides member observation, the first count refresh, roomJoined
     * and the join flag given to the message fragment, so an override should return the same value
     * each time.
     */
    public boolean shouldJoinRoom() {
        return true;
    }
}
