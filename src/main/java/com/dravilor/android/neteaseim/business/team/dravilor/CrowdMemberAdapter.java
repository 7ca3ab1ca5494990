/*
 * Feeds an expandable list of group members: each group is a TypeUserBean whose type string is the
 * header and whose TeamMember list supplies the rows. For each row, the holder parses the member's
 * extension into a role record. It then shows the name, the real name and mobile when allowed, a
 * mute badge and a role badge. From the viewer's CrowdRole, managerMode and readOnly, it decides
 * whether an operate icon opens an ActionSheet. Sheet choices check the network, then call
 * CrowdMemberActionListener directly or open a kick-reason dialog that calls it. setRole must run
 * before any row binds, because binding dereferences the role without a null check.
 */
package com.dravilor.android.neteaseim.business.team.dravilor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.business.team.helper.TeamExtensionParser;
import com.dravilor.android.neteaseim.business.team.model.TeamMemberRoleExtension;
import com.dravilor.android.neteaseim.business.team.model.TypeUserBean;
import com.dravilor.android.neteaseim.common.ui.imageview.HeadImageView;
import com.dravilor.android.neteaseim.common.util.net.NetworkUtil;
import com.dravilor.android.widget.ActionSheet;
import com.dravilor.common.util.ValidationUtil;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Keeps no copy of member data: groups is read on every count, getter and bind, so replacing the
 * data goes through setGroups, which also redraws.
 */
public class CrowdMemberAdapter extends BaseExpandableListAdapter {

    /**
     * Null until setGroups runs; the counts and getters treat null as an empty list, returning 0
     * or null instead of failing.
     */
    private List<TypeUserBean> groups;

    private Context context;

    /*** 当前用户的群角色：群主、项目客服、系统客服、普通用户 ***/
    private CrowdRole role;

    /*** 管理模式 ***/
    private boolean managerMode;

    /**
     * May stay null, since the one-argument constructor never sets it. Every call site checks it,
     * so without a listener the row taps and sheet choices reach nothing.
     */
    private CrowdMemberActionListener actionListener;

    /**
     * Its effect depends on the viewer's role. For a creator it drops the kick item from the
     * sheet. For a project service it hides the operate icon. In the default branch it is the only
     * case that shows the mute sheet.
     */
    private boolean readOnly;

    public CrowdMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * managerMode is read only in the CREATOR branch, where true hides the operate icon; other
     * roles ignore it.
     */
    public CrowdMemberAdapter(Context context, boolean managerMode, CrowdMemberActionListener actionListener) {
        this.context = context;
        this.managerMode = managerMode;
        this.actionListener = actionListener;
    }

    public void setActionListener(CrowdMemberActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Does not redraw; rows already on screen keep the old role until the next notify, for example
     * the one setGroups triggers.
     */
    public void setRole(CrowdRole role) {
        this.role = role;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public CrowdRole getRole() {
        return role;
    }

    /**
     * Stores the caller's list reference itself, then redraws. Later edits to that list show only
     * after another notify.
     */
    public void setGroups(List<TypeUserBean> groups) {
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the list shows nothing rather than failing before
        // setGroups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups == null) {
            return 0;
        }
        // Assumes groupPosition is in range and each group's user list is non-null.
        return groups.get(groupPosition).getUsers().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object handed to the list view is just the type string, the same text the
        // header shows.
        return getGroupName(groupPosition);
    }

    public String getGroupName(int groupPosition) {
        if (groups == null) {
            return null;
        }
        return groups.get(groupPosition).getType();
    }

    public TeamMember getMember(int groupPosition, int childPosition) {
        if (groups == null) {
            return null;
        }
        return groups.get(groupPosition).getUsers().get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getMember(groupPosition, childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, so the list cannot follow a member across
     * a data change. Child ids repeat across groups: the first child of every group has id 0.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses a recycled header through its tag. bindPosition has an empty body, so only the title
     * changes per group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHeaderViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nim_list_item_ex_group_header, null);
            holder = new GroupHeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHeaderViewHolder) convertView.getTag();
        }
        holder.bindTitle(groupPosition);

        holder.bindPosition(groupPosition);
        return convertView;
    }

    /**
     * Same recycling pattern as the header: the holder lives in the row's tag and bind overwrites
     * all per-member state.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        CrowdMemberViewHolder memberHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nim_item_crowd_member_list, null);
            memberHolder = new CrowdMemberViewHolder(convertView);
            convertView.setTag(memberHolder);
        } else {
            memberHolder = (CrowdMemberViewHolder) convertView.getTag();
        }

        memberHolder.bind(groupPosition, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHeaderViewHolder {
        public TextView titleView;

        GroupHeaderViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.group_header_title_tv);
        }

        public void bindTitle(int groupPosition) {
            TypeUserBean bean = groups.get(groupPosition);
            this.titleView.setText(bean.getType());
        }

        public void bindPosition(int groupPosition) {
        }
    }

    class CrowdMemberViewHolder {
        private RelativeLayout rowLayout;
        public HeadImageView headerView;
        public TextView nameView;
        public TextView mobileView;
        public TextView roleView;
        public TextView muteView;
        public ImageView operateView;

        CrowdMemberViewHolder(View view) {
            rowLayout = (RelativeLayout) view.findViewById(R.id.mng_crowd_row_rl);
            headerView = (HeadImageView) view.findViewById(R.id.mng_crowd_header_iv);
            nameView = (TextView) view.findViewById(R.id.mng_crowd_name_tv);
            mobileView = (TextView) view.findViewById(R.id.mng_crowd_mobile_tv);
            roleView = (TextView) view.findViewById(R.id.mng_crowd_role_tv);
            muteView = (TextView) view.findViewById(R.id.mng_crowd_gag_tv);
            operateView = (ImageView)view.findViewById(R.id.mng_crowd_operate_iv);
        }

        /**
         * The branches below set each view's visibility explicitly, because a recycled row still
         * carries whatever the previous member showed.
         */
        public void bind(int groupPosition, int childPosition) {
            final TeamMember member = groups.get(groupPosition).getUsers().get(childPosition);
            // The parse result may be null. Later checks then hide the role badge, real name and
            // mobile, and the operate-icon logic treats the member like a role-0 member.
            final TeamMemberRoleExtension roleExtension = TeamExtensionParser.parse(member.getExtension());

            headerView.loadBuddyAvatar(member.getAccount());
            // A member with no team nick shows its account. For non-normal
            // viewers, nick "Amy" with real name "Li" shows as "Amy ｜ Li".
            StringBuilder nameTxt = new StringBuilder(TextUtils.isEmpty(member.getTeamNick()) ? member.getAccount() : member.getTeamNick());
            if (roleExtension != null && !TextUtils.isEmpty(roleExtension.getRealname()) && !role.equals(CrowdRole.NORMAL_USER)) {//管理员显示用户实名
                nameTxt.append(" ｜ " + roleExtension.getRealname());
            }
            nameView.setText(nameTxt.toString());

            // The mobile line is shown only to non-normal viewers with a non-empty mobile. With
            // that second line visible the name uses text_normal1; otherwise it uses text_content,
            // and both sizes are applied in pixels.
            if (roleExtension != null && !TextUtils.isEmpty(roleExtension.getMobile()) && !role.equals(CrowdRole.NORMAL_USER)) {//管理员显示用户手机号
                mobileView.setText(roleExtension.getMobile());
                mobileView.setVisibility(View.VISIBLE);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_normal1));
            } else {
                mobileView.setVisibility(View.GONE);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_content));
            }

            if (member.isMute()) {
                muteView.setVisibility(View.VISIBLE);
            } else {
                muteView.setVisibility(View.GONE);
            }

            // The badge needs a non-empty display name. Codes 99 and 1 pick their own backgrounds,
            // code 0 hides the badge even with a name, and any other code falls through to
            // system_kefu_bg.
            if (roleExtension != null && !TextUtils.isEmpty(roleExtension.getName())) {
                roleView.setText(roleExtension.getName());
                roleView.setVisibility(View.VISIBLE);
                if (roleExtension.getRole() == 99) {//超级管理员
                    roleView.setBackgroundResource(R.drawable.super_admin_bg);
                } else if (roleExtension.getRole() == 1) {//项目客服
                    roleView.setBackgroundResource(R.drawable.project_kefu_bg);
                } else if (roleExtension.getRole() == 0) {//普通用户
                    roleView.setVisibility(View.GONE);
                } else {//系统客服
                    roleView.setBackgroundResource(R.drawable.system_kefu_bg);
                }
            } else {
                roleView.setVisibility(View.GONE);
            }

            // Picks the operate icon from the viewer's role. Worked case: viewer CREATOR with
            // managerMode false and a member of role 1 gets a sheet to remove that role, plus kick
            // unless readOnly. A member of role 0 or with no extension gets a sheet to set the
            // role, plus kick. Any other member role hides the icon.
            switch (role) {
                case CREATOR://群主
                    if (!managerMode) {
                        if (roleExtension != null && roleExtension.getRole() == 1) {//群成员是项目客服
                            operateView.setVisibility(View.VISIBLE);
                            operateView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // With readOnly the array has only index 0. The index-1 branch
                                    // below also re-checks readOnly before opening the kick
                                    // dialog.
                                    final String[] items = readOnly ? new String[]{"解除项目客服权限"} : new String[]{"解除项目客服权限", "踢出本群"};
                                    // Casts context to Activity for its fragment manager, so the
                                    // adapter must be built with an Activity context whenever a
                                    // sheet can open.
                                    ActionSheet.createBuilder(context, ((Activity) context).getFragmentManager())
                                            .setCancelButtonTitle("取消").setOtherButtonTitles(items).setItemTextColor(0, Color.parseColor("#E5544E")).setCancelableOnTouchOutside(true).setListener(new ActionSheet.OnSheetActionListener() {
                                        @Override
                                        public void onItemClick(ActionSheet actionSheet, int itemPosition) {
                                            if (itemPosition == 0) {
                                                // The network check runs before every listener call
                                                // or dialog, so an offline tap only shows a toast.
                                                if (!NetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
                                                    Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                if (actionListener != null) {
                                                    actionListener.removeProjectService(member.getAccount(), member.getTeamNick());
                                                }
                                            } else if (itemPosition == 1) {
                                                if (!NetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
                                                    Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                if (!readOnly) {
                                                    showKickDialog(member);
                                                    // The event is logged when the kick dialog opens,
                                                    // whether or not the kick is then confirmed.
                                                    MobclickAgent.onEvent(context, "message_2_5_2_1_4");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean b) {

                                        }
                                    }).show();
                                }
                            });
                        } else if (roleExtension == null || roleExtension.getRole() == 0) {//群成员是普通用户
                            operateView.setVisibility(View.VISIBLE);
                            operateView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Same shape as the remove sheet, but index 0 promotes the
                                    // member through setProjectService.
                                    final String[] items = readOnly ? new String[]{"设为项目客服"} : new String[]{"设为项目客服", "踢出本群"};
                                    ActionSheet.createBuilder(context, ((Activity) context).getFragmentManager())
                                            .setItemTextColor(2, Color.parseColor("#E5544E")).setCancelButtonTitle("取消").setOtherButtonTitles(items).setCancelableOnTouchOutside(true).setListener(new ActionSheet.OnSheetActionListener() {
                                        @Override
                                        public void onItemClick(ActionSheet actionSheet, int itemPosition) {
                                            if (itemPosition == 0) {
                                                if (!NetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
                                                    Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                if (actionListener != null) {
                                                    actionListener.setProjectService(member.getAccount(), member.getTeamNick());
                                                }
                                            } else if (itemPosition == 1) {
                                                if (!NetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
                                                    Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                if (!readOnly) {
                                                    showKickDialog(member);
                                                    MobclickAgent.onEvent(context, "message_2_5_2_1_4");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean b) {

                                        }
                                    }).show();
                                }
                            });
                        } else {
                            operateView.setVisibility(View.GONE);
                        }
                    } else {
                        operateView.setVisibility(View.GONE);
                    }
                    break;
                // A project service acts only on members with no extension or role 0, and only
                // when not readOnly. The single item at index 0 opens the kick dialog.
                case PROJECT_SERVICE://项目客服只能踢出普通用户
                    if (roleExtension == null || roleExtension.getRole() == 0) {//管理普通用户操作
                        if (!readOnly) {
                            operateView.setVisibility(View.VISIBLE);
                            operateView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActionSheet.createBuilder(context, ((Activity) context).getFragmentManager())
                                            .setItemTextColor(1, Color.parseColor("#E5544E")).setCancelButtonTitle("取消").setOtherButtonTitles(new String[]{"踢出本群"}).setCancelableOnTouchOutside(true).setListener(new ActionSheet.OnSheetActionListener() {
                                        @Override
                                        public void onItemClick(ActionSheet actionSheet, int itemPosition) {
                                            if (itemPosition == 0) {
                                                if (!NetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
                                                    Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                showKickDialog(member);
                                                MobclickAgent.onEvent(context, "message_2_5_2_1_4");
                                            }
                                        }

                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean b) {

                                        }
                                    }).show();
                                }
                            });
                        } else {
                            operateView.setVisibility(View.GONE);
                        }
                    } else {
                        operateView.setVisibility(View.GONE);
                    }
                    break;
                case NORMAL_USER://普通用户只能查看群成员，不能做任何操作
                    operateView.setVisibility(View.GONE);
                    break;
                // Among the enum's values, only SYSTEM_SERVICE reaches here. Members whose role
                // code is neither 1 nor 0 get no icon. The rest get the mute sheet only when
                // readOnly is true.
                default:
                    if (roleExtension != null && (roleExtension.getRole() != 1 && roleExtension.getRole() != 0)) {//群成员不是项目客服或普通用户时不显示操作
                        operateView.setVisibility(View.GONE);
                        break;
                    }
                    if (readOnly) {
                        operateView.setVisibility(View.VISIBLE);
                        operateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String actionText;

                                // The label and the action both read member.isMute() at click
                                // time. The member is the object captured at bind, so its state is
                                // what the list held then.
                                actionText = member.isMute() ? "解除禁言" : "禁言";

                                ActionSheet.createBuilder(context, ((Activity) context).getFragmentManager())
                                        .setItemTextColor(1, Color.parseColor("#E5544E")).setCancelButtonTitle("取消").setOtherButtonTitles(new String[]{actionText}).setCancelableOnTouchOutside(true).setListener(new ActionSheet.OnSheetActionListener() {
                                    @Override
                                    public void onItemClick(ActionSheet actionSheet, int itemPosition) {
                                        if (itemPosition == 0) {
                                            if (!NetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
                                                Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (actionListener != null) {
                                                if (member.isMute()) {
                                                    actionListener.unmute(member.getAccount(), member.getTeamNick());
                                                } else {
                                                    actionListener.mute(member.getAccount(), member.getTeamNick());
                                                }
                                            }
                                            // Logged once the network check passes, even when
                                            // actionListener is null.
                                            MobclickAgent.onEvent(context, "message_2_5_2_1_4");
                                        }
                                    }

                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean b) {

                                    }
                                }).show();
                            }
                        });
                    } else {
                        operateView.setVisibility(View.GONE);
                    }
            }
            // Row taps are wired for every role, normal users included. canManage is computed per
            // tap and passed along with the member.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onMemberClick(member,canManage(member));
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh dialog on each call. Only a reason that passes the blank check reaches
     * kickMember; otherwise a toast appears and the dialog stays open for correction.
     */
    private void showKickDialog(final TeamMember member) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.nim_dialog_input_text, null);
        dialogView.findFocus();

        final Dialog dialog = new Dialog(context, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // gravity was set on this same attributes object, so writing lp back applies both the
        // centring and the 0.2 dim.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        final TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title);
        final EditText editText = (EditText) dialogView.findViewById(R.id.dialog_input_text_et);
        TextView numberText = (TextView) dialogView.findViewById(R.id.dialog_text_number_tv);
        numberText.setVisibility(View.GONE);
        titleText.setText("请输入踢出理由");
        editText.setHint("限制100字");
        editText.setSingleLine(false);
        // The length filter enforces the 100-character cap the hint advertises. The counter label
        // stays hidden.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Posted with a 200 ms delay on the current thread's looper, so the keyboard request runs
        // after dialog.show() below has executed and the edit text has taken focus.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
        Button leftButton = (Button) dialogView.findViewById(R.id.dialog_left_button);
        Button rightButton = (Button) dialogView.findViewById(R.id.dialog_right_button);
        // The left button only dismisses; nothing is sent to the listener.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = editText.getEditableText().toString();
                if (!ValidationUtil.isBlank(reason)) {
                    if (actionListener != null) {
                        actionListener.kickMember(member.getAccount(), reason);
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, context.getString(R.string.input_no_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Nobody can manage themselves. Creator, project-service and system-service viewers can manage
     * anyone else. A normal-user viewer gets true only for a member whose extension has a role
     * code other than 0: role 1 gives true, while role 0 or no extension gives false.
     */
    private boolean canManage(TeamMember member) {
        if (TextUtils.equals(member.getAccount(), NimManager.getAccount())) {
            return false;
        }
        if (role.equals(CrowdRole.CREATOR) || role.equals(CrowdRole.PROJECT_SERVICE)) {
            return true;
        }
        if (role.equals(CrowdRole.SYSTEM_SERVICE)) {
            return true;
        }
        if (member.getExtension() != null) {
            TeamMemberRoleExtension roleExtension = TeamExtensionParser.parse(member.getExtension());
            if (roleExtension.getRole() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The viewer's own role, given by setRole. Only three values have a case in bind; the fourth
     * runs its default branch.
     */
    public enum CrowdRole {
        CREATOR,//群主
        PROJECT_SERVICE,//项目客服
        SYSTEM_SERVICE,//系统客服
        NORMAL_USER,//普通用户
    }

    /**
     * Action callbacks carry the account and the member's team nick as name, which may be empty
     * when no nick is set. kickMember carries the typed reason instead.
     */
    public interface CrowdMemberActionListener {

        void onMemberClick(TeamMember member, boolean canManage);

        void kickMember(String account, String reason);

        void setProjectService(String account, String name);

        void removeProjectService(String account, String name);

        void mute(String account, String name);

        void unmute(String account, String name);
    }
}
