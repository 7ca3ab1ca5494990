/*
 * A process-wide static holder for the IM interface layer. init stores the application context,
 * the notification settings and an image loader, and restores the last account from
 * ImAccountStore. The class hands out single shared helpers. Some query the NetEase SDK directly
 * for teams, members and user info; others keep small in-memory maps for chat-room members,
 * aliases and listener lists. Team listeners are wrapped in SDK Observer objects stored per
 * listener, so the same listener can later be replaced or unregistered. ImLoginManager keeps the
 * account here up to date through setAccount.
 */
package com.dravilor.android.neteaseim;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dravilor.android.neteaseim.api.callback.TeamMembersCallback;
import com.dravilor.android.neteaseim.init.model.contact.AccountChangeListener;
import com.dravilor.android.neteaseim.init.model.team.TeamMemberChangeListener;
import com.dravilor.android.neteaseim.manager.chatroom.listener.ChatRoomMemberListener;
import com.dravilor.android.neteaseim.settings.IMAccount;
import com.dravilor.android.neteaseim.settings.ImAccountStore;
import com.dravilor.android.neteaseim.support.glide.ImageLoaderKit;
import com.dravilor.android.neteaseim.userinfo.UserInfoLoader;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云信界面层的入口：账号、群、用户资料与聊天室成员的提供者和观察者
 */
public class NimManager {
    /**
     * The application context set by init. It is null before init, which NeteaseImComponent
     * checks.
     */
    private static Context context;
    /**
     * Stored by init along with the notification icon and colour. Nothing in this class reads
     * these values back.
     */
    private static Class<? extends Activity> entranceActivity;
    private static int notificationIcon;
    private static int notificationColor;
    /**
     * The current IM account. setAccount keeps it in step with IMAccount.
     */
    private static String account;
    /**
     * Created by init; getImageLoader returns null until then.
     */
    private static ImageLoaderKit imageLoader;

    /**
     * Each helper is created once with the class, and its getter always returns that same
     * instance.
     */
    private static final TeamProvider teamProvider = new TeamProvider();
    private static final TeamChangedObservable teamChangedObservable = new TeamChangedObservable();
    private static final TeamObserver teamObserver = new TeamObserver();
    private static final ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static final ContactProvider contactProvider = new ContactProvider();
    private static final DefaultUserInfoLoader userInfoProvider = new DefaultUserInfoLoader();
    private static final ChatRoomMemberProvider chatRoomMemberProvider = new ChatRoomMemberProvider();
    private static final MemberObserver memberObserver = new MemberObserver();

    /**
     * 初始化：记住点通知后进入的界面和通知的图标、颜色，恢复上次登录的账号
     */
    public static void init(Context appContext, Class<? extends Activity> mainActivity, int icon, int color) {
        // Only the application context is kept, so an activity passed as appContext is not
        // retained.
        context = appContext.getApplicationContext();
        entranceActivity = mainActivity;
        notificationIcon = icon;
        notificationColor = color;
        imageLoader = new ImageLoaderKit(context);
        // An account that is already set, for example by a login that finished earlier, is kept.
        // Otherwise the stored account is restored, and it may be null.
        if (TextUtils.isEmpty(account)) {
            setAccount(ImAccountStore.getAccount());
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String imAccount) {
        // Updates both this field and IMAccount. ImLoginManager also sets IMAccount directly, so
        // the two agree in either order.
        account = imAccount;
        IMAccount.setAccount(imAccount);
    }

    public static String getAccount() {
        return account;
    }

    /**
     * Reads the same field as getAccount.
     */
    public static String getCurrentAccount() {
        return account;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    /**
     * Returns the same TeamProvider as getTeamProvider, not the SDK's TeamService.
     */
    public static TeamProvider getTeamService() {
        return teamProvider;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    public static TeamObserver getTeamObserver() {
        return teamObserver;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    public static UserInfoLoader<UserInfo> getUserInfoProvider() {
        return userInfoProvider;
    }

    public static ImageLoaderKit getImageLoader() {
        return imageLoader;
    }

    public static ChatRoomMemberProvider getChatRoomMemberProvider() {
        return chatRoomMemberProvider;
    }

    public static MemberObserver getMemberObserver() {
        return memberObserver;
    }

    /**
     * 进入聊天室成功后记下自己在聊天室中的成员信息
     */
    public static void initChatRoom(EnterChatRoomResultData data, boolean notifyIn) {
        // If the result has no member, nothing is cached and no one is notified.
        ChatRoomMember member = data.getMember();
        if (member != null) {
            chatRoomMemberProvider.put(member);
            // notifyIn passes this member to every registered ChatRoomMemberListener.
            if (notifyIn) {
                memberObserver.notifyIn(member);
            }
        }
    }

    public static void clearChatRoom(String roomId) {
        // Drops every cached member whose key is this room id followed by a slash.
        chatRoomMemberProvider.clear(roomId);
    }

    /**
     * 群资料与群成员，同步查询走本地缓存，异步查询走云信服务
     */
    public static class TeamProvider {
        public Team getTeamById(String teamId) {
            // getTeam and queryTeam both delegate to this blocking query, and it can return null.
            return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        }

        public Team getTeam(String teamId) {
            return getTeamById(teamId);
        }

        public Team queryTeam(String teamId) {
            return getTeamById(teamId);
        }

        public void fetchTeamById(String teamId, final TeamMembersCallback<Team> callback) {
            // The result arrives through the Callback adapter below, which reports success with
            // code 200.
            NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new Callback<Team>(callback));
        }

        public void queryTeamAsync(String teamId, TeamMembersCallback<Team> callback) {
            fetchTeamById(teamId, callback);
        }

        public TeamMember getTeamMember(String teamId, String account) {
            return NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
        }

        public TeamMember queryTeamMember(String teamId, String account) {
            return getTeamMember(teamId, account);
        }

        public void fetchTeamMember(String teamId, String account, TeamMembersCallback<TeamMember> callback) {
            // Despite its callback-style signature, this runs synchronously: the member is looked
            // up and the callback is invoked before the method returns. The callback must not be
            // null here.
            TeamMember member = getTeamMember(teamId, account);
            // Reports code 200 when the member is found and 404 when it is not.
            callback.onResult(member != null, member, member != null ? 200 : 404);
        }

        public void fetchTeamMembers(String teamId, TeamMembersCallback<List<TeamMember>> callback) {
            NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new Callback<List<TeamMember>>(callback));
        }

        public void queryTeamMembersAsync(String teamId, TeamMembersCallback<List<TeamMember>> callback) {
            fetchTeamMembers(teamId, callback);
        }
    }

    /**
     * Converts SDK RequestCallback results for TeamMembersCallback. Success gives (true, result,
     * 200), a failure gives (false, null, SDK code), and an exception gives (false, null, 1000). A
     * null callback drops the result.
     */
    private static class Callback<T> implements RequestCallback<T> {
        private final TeamMembersCallback<T> callback;

        Callback(TeamMembersCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(T result) {
            if (callback != null) callback.onResult(true, result, 200);
        }

        @Override
        public void onFailed(int code) {
            if (callback != null) callback.onResult(false, null, code);
        }

        @Override
        public void onException(Throwable exception) {
            if (callback != null) callback.onResult(false, null, 1000);
        }
    }

    /**
     * 把云信的群与群成员变动转给界面的观察者
     */
    public static class TeamChangedObservable {
        /**
         * Maps each listener to the SDK observer created for it. Team listeners and member
         * listeners share this one map.
         */
        private final Map<Object, Observer<?>> observers = new HashMap<>();

        public synchronized void registerTeamObserver(final com.dravilor.android.neteaseim.init.model.team.TeamChangeListener listener, boolean register) {
            // Any earlier observer for this listener is removed and unsubscribed first.
            // Registering twice therefore keeps one subscription, and unregistering an unknown
            // listener does nothing.
            Observer<List<Team>> observer = (Observer<List<Team>>) observers.remove(listener);
            if (observer != null) {
                NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(observer, false);
            }
            if (register) {
                observer = new Observer<List<Team>>() {
                    @Override
                    public void onEvent(List<Team> teams) {
                        // A single changed team goes to onTeamUpdated. Any other count, including
                        // zero, goes to onTeamsUpdated.
                        if (teams.size() == 1) {
                            listener.onTeamUpdated(teams.get(0));
                        } else {
                            listener.onTeamsUpdated(teams);
                        }
                    }
                };
                observers.put(listener, observer);
                NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(observer, true);
            }
        }

        public synchronized void registerTeamMemberObserver(final TeamMemberChangeListener listener, boolean register) {
            // Works the same way as registerTeamObserver, but subscribes to member updates instead
            // of team updates.
            Observer<List<TeamMember>> observer = (Observer<List<TeamMember>>) observers.remove(listener);
            if (observer != null) {
                NIMClient.getService(TeamServiceObserver.class).observeMemberUpdate(observer, false);
            }
            if (register) {
                observer = new Observer<List<TeamMember>>() {
                    @Override
                    public void onEvent(List<TeamMember> members) {
                        // Every member update is delivered as onTeamMembersAdded, whatever kind of
                        // change it was.
                        listener.onTeamMembersAdded(members);
                    }
                };
                observers.put(listener, observer);
                NIMClient.getService(TeamServiceObserver.class).observeMemberUpdate(observer, true);
            }
        }
    }

    /**
     * Uses the same replace-then-register scheme as TeamChangedObservable, for the other
     * TeamChangeListener type, with its own map.
     */
    public static class TeamObserver {
        private final Map<Object, Observer<List<Team>>> observers = new HashMap<>();

        public synchronized void observeTeamChange(final com.dravilor.android.neteaseim.core.support.observer.TeamChangeListener listener, boolean register) {
            Observer<List<Team>> observer = observers.remove(listener);
            if (observer != null) {
                NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(observer, false);
            }
            if (register) {
                observer = new Observer<List<Team>>() {
                    @Override
                    public void onEvent(List<Team> teams) {
                        // One team goes to onTeamChanged; any other count goes to onTeamsChanged.
                        if (teams.size() == 1) {
                            listener.onTeamChanged(teams.get(0));
                        } else {
                            listener.onTeamsChanged(teams);
                        }
                    }
                };
                observers.put(listener, observer);
                NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(observer, true);
            }
        }
    }

    /**
     * 没有好友关系链，联系人变动只在本地分发
     */
    public static class ContactChangedObservable {
        /**
         * Keeps registration order. Registering the same listener twice adds it twice, and each
         * unregister removes one occurrence.
         */
        private final List<AccountChangeListener> listeners = new ArrayList<>();

        public synchronized void registerContactObserver(AccountChangeListener listener, boolean register) {
            if (register) {
                listeners.add(listener);
            } else {
                listeners.remove(listener);
            }
        }

    }

    public static class ContactProvider {
        private final Map<String, String> aliases = new HashMap<>();

        public String getAlias(String account) {
            return aliases.get(account);
        }

    }

    private static class DefaultUserInfoLoader implements UserInfoLoader<UserInfo> {
        @Override
        public UserInfo getUserInfo(String account) {
            // Each lookup goes straight to the SDK's UserService, and nothing is cached in this
            // class.
            return NIMClient.getService(UserService.class).getUserInfo(account);
        }

        @Override
        public List<UserInfo> getUserInfoList(List<String> accounts) {
            List<UserInfo> list = new ArrayList<>();
            // Accounts with no info are skipped, so the result can be shorter than the input and
            // its positions need not match.
            for (String a : accounts) {
                UserInfo info = getUserInfo(a);
                if (info != null) list.add(info);
            }
            return list;
        }

        @Override
        public void getUserInfoAsync(String account, TeamMembersCallback<UserInfo> callback) {
            // Runs synchronously and reports code 200 when info is found, 404 when it is not. The
            // callback must not be null.
            UserInfo info = getUserInfo(account);
            callback.onResult(info != null, info, info != null ? 200 : 404);
        }

        @Override
        public void getUserInfoListAsync(List<String> accounts, TeamMembersCallback<List<UserInfo>> callback) {
            // Always reports success, even when no account had info and the list is empty.
            callback.onResult(true, getUserInfoList(accounts), 200);
        }
    }

    public static class ChatRoomMemberProvider {
        /**
         * Keyed by room id and account joined with a slash, for example "r1/alice".
         */
        private final Map<String, ChatRoomMember> members = new HashMap<>();

        public synchronized ChatRoomMember getChatRoomMember(String roomId, String account) {
            // Returns null for any member that initChatRoom never cached.
            return members.get(roomId + "/" + account);
        }

        synchronized void put(ChatRoomMember member) {
            // A second entry for the same room and account replaces the first.
            members.put(member.getRoomId() + "/" + member.getAccount(), member);
        }

        synchronized void clear(String roomId) {
            // Loops over a copy of the keys so entries can be removed during the loop. With the
            // slash, clearing room "r1" removes "r1/alice" but not "r10/alice".
            for (String key : new ArrayList<>(members.keySet())) {
                if (key.startsWith(roomId + "/")) members.remove(key);
            }
        }
    }

    public static class MemberObserver {
        /**
         * Keeps registration order and allows duplicates, like the contact listener list.
         */
        private final List<ChatRoomMemberListener> listeners = new ArrayList<>();

        public synchronized void observeMember(ChatRoomMemberListener listener, boolean register) {
            if (register) {
                listeners.add(listener);
            } else {
                listeners.remove(listener);
            }
        }

        synchronized void notifyIn(ChatRoomMember member) {
            // Works on a copy of the list, so a listener that unregisters during its callback does
            // not disturb the loop.
            for (ChatRoomMemberListener l : new ArrayList<>(listeners)) {
                l.onMemberIn(member);
            }
        }
    }
}
