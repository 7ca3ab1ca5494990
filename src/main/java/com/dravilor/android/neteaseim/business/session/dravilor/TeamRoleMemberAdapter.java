/*
 * Lists members for quick private chat as rows of avatar and name. The current user's row, matched
 * by account id ignoring case, shows a fixed self label instead of a nickname. Tapping a row
 * reports the member to the listener, together with whether its role equals the customer service
 * value.
 */
package com.dravilor.android.neteaseim.business.session.dravilor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.team.model.TeamExtension;
import com.dravilor.android.neteaseim.common.ui.imageview.HeadImageView;

import java.util.List;

/**
 * 快速私聊的成员列表（群主、项目客服）
 */
public class TeamRoleMemberAdapter extends RecyclerView.Adapter<TeamRoleMemberAdapter.Holder> {
    public interface OnMemberClickListener {
        void onMemberClick(TeamExtension.DirectChatMember member, boolean isCustomerChat);
    }

    // 项目客服的角色值
    private static final int ROLE_CUSTOMER_SERVICE = 1;

    private final Context context;
    private final List<TeamExtension.DirectChatMember> members;
    /**
     * The current user's account; while it is null, no row is labelled as self.
     */
    private String uid;
    private OnMemberClickListener listener;

    public TeamRoleMemberAdapter(Context context, List<TeamExtension.DirectChatMember> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * This takes effect on the next bind only, because no refresh is triggered; rows already shown
     * keep their label until rebound.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The listener is read at click time, so it can be set after rows are bound; with no listener,
     * taps do nothing.
     */
    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.nim_item_quick_single_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TeamExtension.DirectChatMember member = members.get(position);
        holder.avatar.loadAvatar(member.getHeader());
        // equalsIgnoreCase makes account ids that differ only in letter case count as the same
        // user.
        boolean isSelf = uid != null && uid.equalsIgnoreCase(member.getAccid());
        holder.name.setText(isSelf ? context.getString(R.string.nim_quick_chat_self) : member.getNick());
        // A new listener is set on each bind because recycled views show different members; it
        // captures the member for this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMemberClick(member, member.getRole() == ROLE_CUSTOMER_SERVICE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return members == null ? 0 : members.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final HeadImageView avatar;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            avatar = (HeadImageView) itemView.findViewById(R.id.quick_single_chat_avatar);
            name = (TextView) itemView.findViewById(R.id.quick_single_chat_name);
        }
    }
}
