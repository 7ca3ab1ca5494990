/*
 * Screen that shows the history of one chat. A static start method packs the chat id and type into
 * the Intent. initData reads them back and hands them to a HxHistoryFragment placed in the
 * placeholder container, which does all the loading. The activity itself only fills in the title
 * bar and wires the back icon.
 */
package com.dravilor.android.neteaseim.dravilor.hxhistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.router.base.BFragmentActivity;

public class HxHistoryActivity extends BFragmentActivity {
    private ImageView backIcon;
    private TextView titleText;

    /**
     * 聊天类型
     */
    private final static String CHAT_TYPE_EXTRA = "chatType";

    /**
     * 聊天ID
     */
    private final static String CHAT_ID_EXTRA = "chatId";

    public String chatId, chatType;

    /**
     * Either argument may be null; the extra is then stored as null and the fragment receives null
     * too.
     */
    public static void start(Activity activity, String chatId, String chatType) {
        Intent intent = new Intent(activity, HxHistoryActivity.class);
        intent.putExtra(CHAT_ID_EXTRA, chatId);
        intent.putExtra(CHAT_TYPE_EXTRA, chatType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_activity_hx_history;
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
        titleText.setText("历史记录");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        chatId = getIntent().getStringExtra(CHAT_ID_EXTRA);
        chatType = getIntent().getStringExtra(CHAT_TYPE_EXTRA);

        replaceFragment(R.id.placeholder, (HxHistoryFragment) HxHistoryFragment.newInstance(chatId, chatType));
    }

    @Override
    protected void initListeners() {
        // backIcon must already have been set by initViews here, or this call throws
        // NullPointerException.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
