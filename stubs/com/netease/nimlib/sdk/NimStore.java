// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts and messages in memory in this process;
// its teams are those of the run's data folder.
package com.netease.nimlib.sdk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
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
    /** Received messages not read: not of the session being chatted in, nor cleared since. */
    public final List<IMMessage> unread = new ArrayList<>();
    public String chattingAccount;

    public final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    public final List<Observer<List<Team>>> teamUpdateObservers = new ArrayList<>();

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

    /** Logging in syncs the teams: they are read again from the data folder. */
    public synchronized void login(String account) {
        this.account = account;
        teams.clear();
        teamMembers.clear();
    }

    /** Keeps the message and hands it to the receive observers, as the server would echo it. */
    public void deliver(IMMessage message, boolean notifyObservers) {
        synchronized (messages) {
            messages.add(message);
            if (message.getDirect() == MsgDirectionEnum.In && !message.getSessionId().equals(chattingAccount)) {
                unread.add(message);
            }
        }
        if (notifyObservers) {
            notify(receiveObservers, Arrays.asList(message));
        }
    }

    /**
     * The team that the run's data folder (the system property stub.data, set where the server stand-in
     * starts) holds in nim/team/<id>.json: Team's fields and "members", as TeamMember names them.
     * A team the folder doesn't hold is not found (null).
     */
    public synchronized Team team(String id) {
        if (id == null) return null;
        if (!teams.containsKey(id)) {
            teams.put(id, null);
            File file = new File(System.getProperty("stub.data", ""), "nim/team/" + id + ".json");
            if (file.isFile()) load(file, id);
        }
        return teams.get(id);
    }

    private void load(File file, final String id) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Team.class, new InstanceCreator<Team>() {
                    @Override
                    public Team createInstance(Type type) {
                        return new Team(id);
                    }
                })
                .create();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
            teams.put(id, gson.fromJson(data, Team.class));
            teamMembers.put(id, gson.fromJson(data, TeamData.class).members);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private static class TeamData {
        List<TeamMember> members = new ArrayList<>();
    }

    public synchronized List<TeamMember> members(String teamId) {
        return team(teamId) == null ? new ArrayList<TeamMember>() : teamMembers.get(teamId);
    }

    public synchronized TeamMember member(String teamId, String account) {
        for (TeamMember m : members(teamId)) {
            if (m.getAccount().equals(account)) return m;
        }
        return null;
    }
}
