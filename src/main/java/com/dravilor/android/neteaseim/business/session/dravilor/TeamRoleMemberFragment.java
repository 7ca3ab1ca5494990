/*
 * Lists the team's direct-chat members, parsed from the team's server extension, inside the chat
 * screen's quick-chat panel. TeamMessageActivity calls onTeamUpdated on every team refresh. The
 * first call that yields an extension builds the adapter and the layout, and later calls only
 * update teamId. Tapping a member looks up the current user's role in this team and, depending on
 * it and sometimes on the tapped member's role, opens a one-to-one chat, a community page, or
 * nothing.
 */
package com.dravilor.android.neteaseim.business.session.dravilor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.team.model.TeamExtension;
import com.dravilor.android.neteaseim.business.team.model.TeamMemberRoleExtension;
import com.dravilor.android.neteaseim.business.team.helper.TeamExtensionParser;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.settings.IMSessionRouter;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UserSession;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class TeamRoleMemberFragment extends BFragment {
    /**
     * Set on every team update; onMemberClick uses it to look up team members, so member lookups
     * have no team id until the first update.
     */
    private String teamId;
    private TeamRoleMemberAdapter adapter;

    private RecyclerView recyclerView;

    public static TeamRoleMemberFragment newInstance() {
        TeamRoleMemberFragment fragment = new TeamRoleMemberFragment();
        return fragment;
    }

    public void onTeamUpdated(Team team) {
        teamId = team.getId();

        TeamExtension extension = TeamExtensionParser.parseTeamExtension(team.getExtServer());
        // A null parse result leaves the list unbuilt, and a later update can still build it.
        if (extension != null) {
            setupMemberList(extension.getDirectChatMembers());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_fragment_quicksinglechat_layout;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.quick_single_chat_rv);
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    private void setupMemberList(List<TeamExtension.DirectChatMember> members) {
        // The list is built only once: while an adapter exists, member lists from later updates
        // are ignored.
        if (adapter != null) return;

        adapter = new TeamRoleMemberAdapter(getActivity(), members);
        adapter.setUid(UserSession.getUid());
        // More than two members are laid out in a horizontal row with spacing; two or fewer go in
        // a vertical list with inset dividers.
        if (members.size() > 2) {
            int decoratorWidth = AppUtils.dip2px(getContext(), 20);
            int itemWidth = AppUtils.dip2px(getContext(), 60);
            // For example, if dip2px yields 20 and 60 and screenWidth is 360, then 5 members need
            // 400 ≥ 360, so a fixed 20 gap is used and the row scrolls. For 4 members, 320 < 360
            // takes the else branch.
            boolean isMemberWidthEnough = (decoratorWidth + itemWidth) * members.size() >= screenWidth;
            if (isMemberWidthEnough) {
                recyclerView.addItemDecoration(new SpaceItemDecoration(decoratorWidth));
            } else {
                // This spreads the leftover width over members + 1 gaps, and integer division
                // drops any remainder; for 4 members, (360 − 240) / 5 = 24.
                int decorationWidth = (screenWidth - itemWidth * members.size()) / (members.size() + 1);
                recyclerView.addItemDecoration(new SpaceItemDecoration(decorationWidth));
            }

            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            RecyclerDividerDecoration decoration = new RecyclerDividerDecoration(getActivity(), RecyclerDividerDecoration.VERTICAL);
            decoration.setDivider(getResources().getDrawable(R.drawable.quick_single_chat_divider));
            // This takes effect because the decoration was constructed VERTICAL; the setter
            // ignores other orientations.
            decoration.setVerticalPadding(15, 15);
            recyclerView.addItemDecoration(decoration);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        adapter.setOnMemberClickListener(new TeamRoleMemberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(TeamExtension.DirectChatMember member, boolean isCustomerChat) {
                TeamRoleMemberFragment.this.onMemberClick(member, isCustomerChat);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void onMemberClick(TeamExtension.DirectChatMember member, boolean isCustomerChat) {
        String uid = NimManager.getAccount();
        String nickname = member.getNick();
        String palAccount = member.getAccid();

        // Tapping your own account only shows a toast; the account comparison ignores case.
        if (!TextUtils.isEmpty(palAccount) && uid.equalsIgnoreCase(palAccount)) {
            Toast.makeText(getActivity(), "\u4e0d\u80fd\u548c\u81ea\u5df1\u804a\u5929", Toast.LENGTH_SHORT).show();
        } else {
            TeamMember self = NimManager.getTeamProvider().getTeamMember(teamId, uid);

            // Nothing happens unless the current user is found in this team with a parseable role
            // extension.
            if (self != null && self.getExtension() != null) {
                TeamMemberRoleExtension selfRoleExtension = TeamExtensionParser.parseRoleExtension(self.getExtension());
                if (selfRoleExtension != null) {
                    int selfRole = selfRoleExtension.getRole();
                    // Roles 99 and 1 open a one-to-one chat with any member. For role 0, the
                    // tapped member's role decides: 99 opens the community home, 0 does nothing,
                    // and any other role opens a chat. Any other own role opens the community
                    // page.
                    if (selfRole == 99 || selfRole == 1) {
                        if (getActivity() != null) {
                            IMSessionRouter.openP2PChat(getActivity(), palAccount);
                        }
                    } else if (selfRole == 0) {
                        TeamMember memberInfo = NimManager.getTeamProvider().getTeamMember(teamId, palAccount);
                        if (memberInfo != null) {
                            if (memberInfo.getExtension() != null) {
                                TeamMemberRoleExtension memberRoleExtension = TeamExtensionParser.parseRoleExtension(memberInfo.getExtension());
                                if (memberRoleExtension == null) {
                                    return;
                                }

                                int memberRole = memberRoleExtension.getRole();
                                if (memberRole == 99) {
                                    Navigator.openCommunityHome(palAccount.toUpperCase(), nickname, isCustomerChat, true);
                                } else if (memberRole != 0) {
                                    if (getActivity() != null) {
                                        IMSessionRouter.openP2PChat(getActivity(), palAccount);
                                    }
                                }

                            }
                        }
                    } else {
                        Navigator.openCommunity(palAccount.toUpperCase(), nickname, isCustomerChat);
                    }
                }
            }
        }
    }

    @Override
    protected void initListeners() {
    }
}
