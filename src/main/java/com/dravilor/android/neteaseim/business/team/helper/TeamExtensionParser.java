/*
 * Reads team and member extension data as JSON with one shared Gson and answers role questions
 * from it. parse overloads decode a team's server extension or a member's role from a string or a
 * map, and several extra names forward to them. Role checks look members and teams up through
 * NimManager's team provider. Every parse path returns null on empty or invalid input, and the
 * boolean checks treat null as "no".
 */
package com.dravilor.android.neteaseim.business.team.helper;

import android.text.TextUtils;

import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.business.team.model.TeamExtension;
import com.dravilor.android.neteaseim.business.team.model.TeamMemberRoleExtension;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析群的服务端扩展字段与群成员的角色扩展字段
 */
public class TeamExtensionParser {
    // 进入聊天室时扩展字段中角色的key
    public static final String ENTER_ROLE_KEY = "role";
    private static final Gson gson = new Gson();

    /**
     * 群的 extServer（json）
     */
    public static TeamExtension parse(String extServer) {
        // Null or empty input, or invalid JSON, gives null.
        return fromJson(extServer, TeamExtension.class);
    }

    public static TeamExtension parseTeamExtension(String extServer) {
        return parse(extServer);
    }

    /**
     * 群成员的扩展字段
     */
    public static TeamMemberRoleExtension parse(Map<String, Object> extension) {
        // A null or empty map gives null without calling Gson.
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        try {
            // Goes through a JSON tree to map the key-value pairs onto TeamMemberRoleExtension
            // fields. Values that don't fit make the result null.
            return gson.fromJson(gson.toJsonTree(extension), TeamMemberRoleExtension.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static TeamMemberRoleExtension parseExtension(Map<String, Object> extension) {
        return parse(extension);
    }

    public static TeamMemberRoleExtension parseRoleExtension(Map<String, Object> extension) {
        return parse(extension);
    }

    /**
     * 角色扩展字段（json）
     */
    public static TeamMemberRoleExtension parseExtension(String roleJson) {
        return fromJson(roleJson, TeamMemberRoleExtension.class);
    }

    public static TeamMemberRoleExtension parseRoleExtension(String roleJson) {
        return parseExtension(roleJson);
    }

    /**
     * 该账号在群里是否有管理角色（非普通用户）
     */
    public static boolean parseExtension(String teamId, String account) {
        TeamMember member = NimManager.getTeamProvider().getTeamMember(teamId, account);
        return member != null && isManager(member);
    }

    public static boolean isManager(TeamMember member) {
        // A member whose extension is missing or unparseable counts as not a manager. For example,
        // role 2 gives true and role 0 gives false.
        TeamMemberRoleExtension role = parse(member.getExtension());
        return role != null && role.getRole() != 0;
    }

    public static boolean isCreator(String teamId, String account) {
        Team team = NimManager.getTeamProvider().getTeamById(teamId);
        // Null team or null account gives false. Otherwise the account must equal the team's
        // creator exactly.
        return team != null && account != null && account.equals(team.getCreator());
    }

    /**
     * 项目群即路演群
     */
    public static boolean isRoadShow(TeamExtension extension) {
        // Type 1 counts as a roadshow team. A null extension gives false.
        return extension != null && extension.getType() == 1;
    }

    /**
     * 角色编码，即角色值的字符串形式
     */
    public static String getRoleCode(int role) {
        // For example, role 3 gives "3".
        return String.valueOf(role);
    }

    public static String serializeExtension(TeamMemberRoleExtension extension) {
        // Keeps only the role value and drops the name. The extension must not be null.
        return getRoleCode(extension.getRole());
    }

    /**
     * 进入聊天室时带上的扩展字段：角色值与角色名
     */
    public static Map<String, Object> buildEnterExtension(String roleJson) {
        // Always returns a map. When the JSON is empty or unparseable, the map stays empty instead
        // of being null.
        Map<String, Object> map = new HashMap<>();
        TeamMemberRoleExtension role = parseExtension(roleJson);
        if (role != null) {
            map.put(ENTER_ROLE_KEY, role.getRole());
            map.put("name", role.getName());
        }
        return map;
    }

    private static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
