/*
 * Shows the stored message history of one session, either a peer account or a team id, together
 * with its session type, both passed through the launch intent. onCreate reads the extras and
 * builds a history module with this activity as its listener. It hands that module and the
 * inflated view to a history controller, and later forwards back presses, destruction and activity
 * results to it. For team sessions a crowd id is taken from the team's server extension, and for
 * peer sessions the account itself is used. Once the controller reports that local history has
 * loaded, a link to a second history screen for that crowd id is shown, unless a remote check has
 * cleared the flag.
 */
package com.dravilor.android.neteaseim.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.api.options.NimToolBarOptions;
import com.dravilor.android.neteaseim.business.session.module.SessionHistoryModule;
import com.dravilor.android.neteaseim.business.session.module.SessionMessageListener;
import com.dravilor.android.neteaseim.business.session.module.list.SessionHistoryController;
import com.dravilor.android.neteaseim.business.team.helper.TeamExtensionParser;
import com.dravilor.android.neteaseim.business.team.model.TeamExtension;
import com.dravilor.android.neteaseim.common.activity.ToolBarOptions;
import com.dravilor.android.neteaseim.common.activity.UI;
import com.dravilor.android.neteaseim.dravilor.hxhistory.HxHistoryActivity;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.GroupApi;
import com.dravilor.mobile.model.response.HXHistoryResp;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

public class MessageHistoryActivity extends UI
        implements
        SessionMessageListener {


    /**
     * These keys are shared by launch and readIntentExtras; if they differ, the activity reads a
     * null account and a null session type.
     */
    private static final String EXTRA_ACCOUNT_KEY = "EXTRA_DATA_ACCOUNT";
    private static final String EXTRA_SESSION_TYPE_KEY = "EXTRA_DATA_SESSION_TYPE";

    // 聊天对象帐号或者以群id
    private String account;
    // 会话类型
    private SessionTypeEnum sessionType;
    /**
     * Created in onCreate; the back and destroy handlers call it without a null check, and only
     * onActivityResult guards against null.
     */
    private SessionHistoryController historyController;

    //是否有环信的聊天历史
    private boolean hasHxHistory = true;
    //群聊crowdId
    private String crowdId;

    //环信的聊天历史view
    private TextView hxHistoryView;


    /**
     * 启动聊天历史
     *
     * @param context 上下文
     * @param account 聊天对象帐号，或者以群id
     * @param sessionType 会话类型
     */
    public static void launch(final Context context, final String account,
                              final SessionTypeEnum sessionType) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACCOUNT_KEY, account);
        // The enum goes in as a Serializable extra and is cast back in readIntentExtras.
        intent.putExtra(EXTRA_SESSION_TYPE_KEY, sessionType);
        intent.setClass(context, MessageHistoryActivity.class);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.nim_message_history_activity, null);
        setContentView(view);

        ToolBarOptions options = new NimToolBarOptions();
        options.titleResId = R.string.message_history_query;
        setToolBar(options);

        // Must run before the module is built, because the module receives account and sessionType
        // when it is constructed.
        readIntentExtras();

        // Passing this registers the activity as the module's SessionMessageListener, so the
        // listener methods below are called back by the module.
        SessionHistoryModule module = new SessionHistoryModule(MessageHistoryActivity.this, account, sessionType, this);

        historyController = new SessionHistoryController(module, view, true, true);

        hxHistoryView = (TextView) findViewById(R.id.tv_hx_history_message);

        if (sessionType != null) {
            if (sessionType == SessionTypeEnum.Team){
                String content = "";

                // The team may not be found; a null team, an empty extension string or a null
                // parse result leaves crowdId null, and then the link never shows.
                Team team = NimManager.getTeamProvider().getTeamById(account);
                if (team != null){
                    if (!TextUtils.isEmpty(team.getExtServer())){
                        TeamExtension extension = TeamExtensionParser.parse(team.getExtServer());
                        if (extension != null) {
                            crowdId = extension.getCrowdID();
                        }
                    }
                }
                // A remote request is made only when both the crowd id and the chat type string
                // are non-empty.
                if (!TextUtils.isEmpty(crowdId) && !TextUtils.isEmpty(content)){
                    loadHxHistory(crowdId, content);
                }

            } else if (sessionType == SessionTypeEnum.P2P){
                //获取群id
                String content = "";

                // Peer sessions use the account directly as the crowd id, so the link can show
                // whenever the account is non-empty.
                crowdId = account ;
                if (! TextUtils.isEmpty(crowdId) && !TextUtils.isEmpty(content)){
                    loadHxHistory(crowdId, content);
                }


            }
        }

        historyController.setHistoryLoadListener(new SessionHistoryController.HistoryLoadListener() {
            @Override
            public void onLoaded() {

                // Runs after local history has loaded; if the flag is false or crowdId is empty,
                // the view keeps the visibility set by its layout or by loadHxHistory.
                if (hasHxHistory){
                    if (!TextUtils.isEmpty(crowdId)){
                        hxHistoryView.setVisibility(View.VISIBLE);
                        hxHistoryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the second history screen for the crowd id held at the
                                // moment of the click.
                                HxHistoryActivity.start(MessageHistoryActivity.this, crowdId, "1");
                            }
                        });
                    }
                }


            }
        });

    }






    private void loadHxHistory(String chatId, String chatType){

       // Only onSuccess changes state; errors and completion leave the flag and the view
       // untouched.
       addRequest(GroupApi.getHxHistory2(1, chatId, chatType, new ResultCallback<HXHistoryResp>() {
            @Override
            public void onSuccess(HXHistoryResp response) {
                // For example, a response with one result keeps the flag true, while a null
                // response, a null list or a list of zero results sets it false and hides the
                // link.
                if (response != null && response.getResult() != null && response.getResult().size() > 0){
                    hasHxHistory = true;
                } else {
                    hasHxHistory = false;
                    hxHistoryView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        }));
    }





    @Override
    public boolean isHistorySupported() {
        // Reports history support to the module; interceptMessage returns false for every message,
        // and the remaining listener callbacks do nothing here.
        return true;
    }

    @Override
    public boolean interceptMessage(IMMessage message) {
        return false;
    }

    @Override
    public void onMessageDeleted(IMMessage message) {

    }

    @Override
    public void onHistoryCleared() {

    }

    @Override
    public void onSessionChanged() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The controller is notified after the activity's own back handling has run.
        historyController.onHostBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        historyController.onHostDestroy();
    }

    protected void readIntentExtras() {
        account = getIntent().getStringExtra(EXTRA_ACCOUNT_KEY);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guarded against a null controller, unlike the back and destroy handlers.
        if (historyController != null) {
            historyController.onHostActivityResult(requestCode, resultCode, data);
        }
    }
}
