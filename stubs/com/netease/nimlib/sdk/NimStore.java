// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The in-process state behind every stand-in service. */
public class NimStore {
    private static final NimStore INSTANCE = new NimStore();

    public static NimStore get() {
        return INSTANCE;
    }

    public String account;
    public final List<IMMessage> messages = new ArrayList<>();
    public final Map<String, Team> teams = new LinkedHashMap<>();
    public final Map<String, List<TeamMember>> teamMembers = new LinkedHashMap<>();
    public final Map<String, NimUserInfo> users = new LinkedHashMap<>();

    public final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    public final List<Observer<List<Team>>> teamUpdateObservers = new ArrayList<>();
    public final List<Observer<List<TeamMember>>> memberUpdateObservers = new ArrayList<>();

    public static <T> void register(List<T> list, T observer, boolean register) {
        synchronized (list) {
            if (register) {
                if (!list.contains(observer)) list.add(observer);
            } else {
                list.remove(observer);
            }
        }
    }

    public static <T> void notify(List<Observer<T>> list, T event) {
        List<Observer<T>> copy;
        synchronized (list) {
            copy = new ArrayList<>(list);
        }
        for (Observer<T> o : copy) {
            o.onEvent(event);
        }
    }

    /** Keeps the message and hands it to the receive observers, as the server would echo it. */
    public void deliver(IMMessage message, boolean notifyObservers) {
        synchronized (messages) {
            messages.add(message);
        }
        if (notifyObservers) {
            notify(receiveObservers, Arrays.asList(message));
        }
    }

    /** A team is known once asked for: the stand-in has no server to sync teams from. */
    public synchronized Team team(String id) {
        if (id == null) return null;
        Team team = teams.get(id);
        if (team == null) {
            team = new Team(id);
            team.setName(id);
            team.setCreator(account);
            teams.put(id, team);
            List<TeamMember> members = new ArrayList<>();
            if (account != null) {
                members.add(new TeamMember(id, account, account != null ? com.netease.nimlib.sdk.team.constant.TeamMemberType.Owner : null));
            }
            teamMembers.put(id, members);
        }
        return team;
    }

    public synchronized List<TeamMember> members(String teamId) {
        team(teamId);
        return teamMembers.get(teamId);
    }

    public synchronized TeamMember member(String teamId, String account) {
        for (TeamMember m : members(teamId)) {
            if (m.getAccount().equals(account)) return m;
        }
        return null;
    }
}
