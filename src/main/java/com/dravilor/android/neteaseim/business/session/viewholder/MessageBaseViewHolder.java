/*
 * Builds and fills one chat row. create inflates the shared row, nests the subclass layout from
 * getLayoutId inside the content frame, and sets padding, bubble background and click handling
 * before calling initViews. bind then stores the message, sets the time and either hides or fills
 * avatar, name and failure marker before calling bindData. create must run before bind and view(),
 * because both rely on the views it stores; subclasses fill the body only in initViews and
 * bindData.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.team.helper.TeamHelper;
import com.dravilor.android.neteaseim.common.ui.imageview.HeadImageView;
import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;
import com.dravilor.android.neteaseim.common.util.sys.TimeFormatter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 一条消息的显示：公共部分（头像、昵称、时间、发送状态）与由子类填充的内容区
 */
public abstract class MessageBaseViewHolder {
    protected final RecyclerMessageAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    // 内容区
    protected View bodyView;
    // 发送状态
    protected View statusView;

    private HeadImageView avatarView;
    private TextView nameView;
    private TextView timeView;

    public MessageBaseViewHolder(RecyclerMessageAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.getContext();
    }

    /**
     * Layout inflated into the content frame. It must fit inside a FrameLayout parent.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void bindData();

    /**
     * 点击内容区
     */
    protected void openFile() {
    }

    /**
     * 居中显示、不带头像的消息（提示、通知）
     */
    protected boolean isMiddleItem() {
        return false;
    }

    /**
     * 内容区是否带气泡背景
     */
    protected boolean isBubbleEnabled() {
        return true;
    }

    // 条目上下留白（像素）
    protected int getTopOffset() {
        // Converts 8 dp to pixels and truncates. For example, density 2.0 gives 16 px and density
        // 1.5 gives 12 px.
        return (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    protected int getBottomOffset() {
        return getTopOffset();
    }

    protected View view(int id) {
        return view.findViewById(id);
    }

    public View create(ViewGroup parent) {
        // Inflates without attaching, so the adapter's parent stays in charge of adding the row.
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        bodyView = view.findViewById(R.id.message_item_content);
        statusView = view.findViewById(R.id.message_item_alert);
        avatarView = (HeadImageView) view.findViewById(R.id.message_item_portrait);
        nameView = (TextView) view.findViewById(R.id.message_item_nickname);
        timeView = (TextView) view.findViewById(R.id.message_item_time);
        // Attaches the subclass layout directly to the content frame. The cast requires that
        // message_item_content is a FrameLayout.
        LayoutInflater.from(context).inflate(getLayoutId(), (FrameLayout) bodyView, true);
        // Keeps the layout's left and right padding and replaces only top and bottom with the
        // subclass offsets.
        view.setPadding(view.getPaddingLeft(), getTopOffset(), view.getPaddingRight(), getBottomOffset());
        if (isBubbleEnabled()) {
            bodyView.setBackgroundResource(R.drawable.chat_message_bubble);
        }
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile();
            }
        });
        // Runs after the subclass layout is in place, so view() calls inside initViews can find
        // its views.
        initViews();
        return view;
    }

    public void bind(IMMessage message) {
        this.message = message;
        timeView.setText(TimeFormatter.formatTime(message.getTime()));
        // Each branch sets every header view's visibility, so a row bound again shows nothing left
        // over from its previous message.
        if (isMiddleItem()) {
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.loadBuddyAvatar(message.getFromAccount());
            // The sender name appears only on incoming team messages. Outgoing and one-to-one
            // messages hide it.
            boolean showName = message.getSessionType() == SessionTypeEnum.Team && message.getDirect() == MsgDirectionEnum.In;
            nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
            if (showName) {
                nameView.setText(TeamHelper.getTeamMemberDisplayName(message.getSessionId(), message.getFromAccount()));
            }
            statusView.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        }
        // Subclass content is filled last, after message and header are set.
        bindData();
    }
}
