/*
 * Searches one session's messages for a keyword typed into a text box. start passes the session id
 * and type through the intent. onCreate reads them back, binds the adapter to the shared results
 * list and runs search on every text change. Each search clears the results, queries up to 1000
 * messages older than now, and keeps those whose text content contains the trimmed keyword. A
 * sequence counter discards answers from searches that a later keystroke has replaced.
 */
package com.dravilor.android.neteaseim.business.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.api.options.NimToolBarOptions;
import com.dravilor.android.neteaseim.common.activity.UI;
import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 在一个会话的消息中按关键字查找
 */
public class SearchMessageActivity extends UI {
    private static final String EXTRA_SESSION_ID = "session_id";
    private static final String EXTRA_SESSION_TYPE = "session_type";
    /**
     * Upper limit per query, so matches are only looked for among the newest 1000 messages before
     * the anchor.
     */
    private static final int SEARCH_COUNT = 1000;

    private String sessionId;
    private SessionTypeEnum sessionType;
    private final List<IMMessage> results = new ArrayList<>();
    private RecyclerMessageAdapter adapter;
    /**
     * Incremented by each search. A callback whose captured seq no longer equals this belongs to
     * an outdated keyword.
     */
    private int searchSeq;

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, SearchMessageActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_search_message_activity);
        NimToolBarOptions options = new NimToolBarOptions();
        options.titleResId = R.string.search_message;
        setToolBar(options);

        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        // The type travels as a Serializable extra, matching putExtra in start.
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);

        RecyclerView listView = findView(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerMessageAdapter(this, results);
        listView.setAdapter(adapter);

        EditText searchText = findView(R.id.search_message_et);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces counts as empty and just clears the
                // list.
                search(s.toString().trim());
            }
        });
    }

    private void search(final String keyword) {
        // Example: typing "a" and then "ab" gives seq 1 and then 2; when the answer for "a"
        // arrives, 1 != 2 and it is dropped.
        final int seq = ++searchSeq;
        // Results are cleared before the empty check, so an empty box also empties the list.
        results.clear();
        if (TextUtils.isEmpty(keyword)) {
            adapter.notifyDataSetChanged();
            return;
        }
        // The anchor is an empty message stamped 1 ms after now, so querying older from it
        // includes messages stamped in the current millisecond.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis() + 1);
        // QUERY_OLD walks back from the anchor, and true requests ascending order, so matches
        // appear oldest first.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, SEARCH_COUNT, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        if (seq != searchSeq) {
                            return;
                        }
                        for (IMMessage m : messages) {
                            // Only non-null content is tested, and contains is case-sensitive, so
                            // "Hi" does not match a keyword of "hi".
                            if (m.getContent() != null && m.getContent().contains(keyword)) {
                                results.add(m);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }
}
