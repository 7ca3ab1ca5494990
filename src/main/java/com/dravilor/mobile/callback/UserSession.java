/*
 * Keeps the signed-in user's profile and a set of app settings in local key-value storage, one
 * string key per value. Reads go through LocalDataStore getters, each with its own default. Single
 * writes use LocalDataStore.put. Saving or clearing the user goes through one CC call to the
 * localData component with action put, carrying each key as a param. saveUser serializes the
 * UserBean to json and hands it to saveUserFields, which stores that json along with the separate
 * fields; getUserBean parses the json back. Optional string fields are written only when
 * non-empty, so stored values survive a partial update.
 */
package com.dravilor.mobile.callback;

import android.content.Context;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.dravilor.android.basic.global.LocalDataStore;
import com.dravilor.mobile.json.GsonHelper;
import com.dravilor.mobile.model.bean.UserBean;

/**
 * 本地用户状态数据管理
 * 基于LocalDataStore封装
 */
public class UserSession {
    private static final String SESSION_DATA_KEY = "SessionData";

    /**
     * These strings are the stored key names. Changing one makes previously saved values
     * unreadable under the new name.
     */
    private static final String UID_KEY = "uid";
    private static final String NICK_KEY = "nick";
    private static final String HEADER_KEY = "header";
    private static final String PHONE_KEY = "phone";
    private static final String EMAIL_KEY = "email";
    private static final String USERNAME_KEY = "username";
    private static final String USER_LEVEL_KEY = "userLevel";
    private static final String TOKEN_KEY = "token";
    private static final String LOGIN_RESULT_KEY = "loginResult";
    private static final String MALL_USER_CARD_LEVEL_KEY = "mall_userCardLevel";
    private static final String MALL_USER_TAG_KEY = "mall_userTag";
    private static final String COMMON_CONFIG_KEY = "commonconfig";
    private static final String HOME_FRAGMENT_TYPE_KEY = "homefragmenttype2";
    private static final String CURRENT_ENV_TYPE_KEY = "currentEnvType";
    private static final String CURRENT_IM_ENV_TYPE_KEY = "currentIMEnvType";
    private static final String CURRENT_WEEX_HOST_KEY = "currentWeexHost";
    private static final String AUTO_PLAY_VIDEO_KEY = "autoPlayVideo";
    private static final String LAST_LOGIN_TYPE_KEY = "key_last_login_type";
    private static final String PROTOCOL_AGREED_KEY = "key_protocol_is_agree";
    private static final String TEST_LOGIN_NO_CODE_KEY = "key_test_login_no_code";
    private static final String TEST_PERFORMANCE_DETECTION_KEY = "key_test_performance_detection";
    private static final String API_TIMEOUT_KEY = "apiTimeout";
    private static final String MALL_FIRST_V2_KEY = "mall_is_first_v2";
    private static final String CITY_KEY = "city";
    private static final String MALL_FIRST_IN_SHOP_IN_DIST_KEY = "mall_is_first_in_shop_in_dist";
    private static final String MALL_FIRST_IN_SHOP_IN_MINE_KEY = "mall_is_first_in_shop_in_mine";

    /**
     * 判断当前用户登陆态
     *
     * @return 用户登陆
     */
    public static boolean isLoggedIn() {
        // Login state depends only on the uid key being non-null. A stored empty string would
        // still count as logged in.
        return LocalDataStore.getString(UID_KEY, null) != null;
    }

    public static void setUid(String uid) {
        LocalDataStore.put(UID_KEY, uid);
    }

    public static String getUid() {
        return LocalDataStore.getString(UID_KEY, null);
    }

    public static void setNick(String nick) {
        LocalDataStore.put(NICK_KEY, nick);
    }

    public static String getNick() {
        return LocalDataStore.getString(NICK_KEY, null);
    }

    public static void setHeader(String header) {
        LocalDataStore.put(HEADER_KEY, header);
    }

    public static String getHeader() {
        return LocalDataStore.getString(HEADER_KEY, null);
    }

    public static String getPhone() {
        return LocalDataStore.getString(PHONE_KEY, null);
    }

    public static String getEmail() {
        return LocalDataStore.getString(EMAIL_KEY, null);
    }

    public static String getUsername() {
        return LocalDataStore.getString(USERNAME_KEY, null);
    }

    public static String getUserLevel() {
        return LocalDataStore.getString(USER_LEVEL_KEY, null);
    }

    public static String getToken() {
        return LocalDataStore.getString(TOKEN_KEY, null);
    }

    public static String getLoginResult() {
        return LocalDataStore.getString(LOGIN_RESULT_KEY, null);
    }

    /**
     * 清除当前用户信息
     */
    public static void clearSession() {
        // Only the listed keys are reset. Phone and email stay stored. The login result json is
        // reset too, so getUserBean returns null after this call.
        CC.obtainBuilder("localData").setActionName("put").addParam(UID_KEY, null).
                addParam(USER_LEVEL_KEY, null).addParam(TOKEN_KEY, null).addParam(HEADER_KEY, null)
                .addParam(NICK_KEY, null).addParam(USERNAME_KEY, null).
                addParam(MALL_USER_CARD_LEVEL_KEY, null).
                addParam(MALL_USER_TAG_KEY, null).addParam(LOGIN_RESULT_KEY, null).build().call();
    }

    /**
     * 获取用户对象
     */
    public static UserBean getUserBean() {
        // Returns null when nothing is stored, when the stored string is empty, or when parsing
        // fails. Parse errors are printed and not rethrown.
        String jsonStr = LocalDataStore.getString(LOGIN_RESULT_KEY, null);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return GsonHelper.getInstance().fromJsonClassOrThrow(UserBean.class, jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 保存用户信息，并将用户对象序列化后作为登录结果保存
     */
    public static void saveUser(UserBean user) {
        // A null user is ignored and nothing is written.
        if (user == null) {
            return;
        }
        GsonHelper gsonHelper = GsonHelper.getInstance();
        // Serialized as UserBean, so getUserBean can read the same shape back.
        String loginResult = gsonHelper.toJsonAs(user, UserBean.class);
        saveUserFields(user, loginResult);
    }

    /**
     * 保存用户信息各字段及登录结果json
     */
    public static void saveUserFields(UserBean user, String loginResult) {
        if (user == null) {
            return;
        }
        // The uid is added even when it is null. Optional strings below are added only when
        // non-empty, so their earlier stored values remain.
        String uid = user.getId();
        String nick = user.getNick();
        String header = user.getHeader();
        String level = user.getUserLevel();
        String token = user.getToken();
        String phone = user.getPhone();
        String username = user.getUsername();
        int cardLevel = user.getCardLevel();
        long tag = user.getTag();

        // All values are collected on one builder and written by the single call at the end.
        CC.Builder ccp = CC.obtainBuilder("localData").setActionName("put");
        ccp.addParam(UID_KEY, uid);
        if (!TextUtils.isEmpty(nick)) {
            ccp.addParam(NICK_KEY, nick);
        }
        if (!TextUtils.isEmpty(header)) {
            ccp.addParam(HEADER_KEY, header);
        }
        if (!TextUtils.isEmpty(level)) {
            ccp.addParam(USER_LEVEL_KEY, level);
        }
        if (!TextUtils.isEmpty(token)) {
            ccp.addParam(TOKEN_KEY, token);
        }
        if (!TextUtils.isEmpty(phone)) {
            ccp.addParam(PHONE_KEY, phone);
        }
        if (!TextUtils.isEmpty(username)) {
            ccp.addParam(USERNAME_KEY, username);
        }
        if (!TextUtils.isEmpty(loginResult)) {
            ccp.addParam(LOGIN_RESULT_KEY, loginResult);
        }
        // The card level and tag are always written, including 0 values, unlike the optional
        // strings.
        ccp.addParam(MALL_USER_CARD_LEVEL_KEY, cardLevel);
        ccp.addParam(MALL_USER_TAG_KEY, tag);
        ccp.build().call();
    }

    public static void saveUserInfo(String nick, String header, String userLevel) {
        CC.Builder ccp = CC.obtainBuilder("localData").setActionName("put");
        if (!TextUtils.isEmpty(nick)) {
            ccp.addParam(NICK_KEY, nick);
        }
        if (!TextUtils.isEmpty(header)) {
            ccp.addParam(HEADER_KEY, header);
        }
        // Unlike nick and header, the user level is always written, as an empty string when
        // missing.
        ccp.addParam(USER_LEVEL_KEY, TextUtils.isEmpty(userLevel) ? "" : userLevel);
        ccp.build().call();
    }

    /**
     * 保存用户手机号和邮箱
     *
     * @param phone
     * @param email
     */
    public static void saveContact(String phone, String email) {
        CC.Builder ccp = CC.obtainBuilder("localData").setActionName("put");
        if (!TextUtils.isEmpty(phone)) {
            ccp.addParam(PHONE_KEY, phone);
        }
        if (!TextUtils.isEmpty(email)) {
            ccp.addParam(EMAIL_KEY, email);
        }
        // The call runs even when both values are empty and no params were added.
        ccp.build().call();
    }

    public static void setCommonConfig(String result) {
        // An empty or null config is ignored and the previous value is kept.
        if (!TextUtils.isEmpty(result)) {
            LocalDataStore.put(COMMON_CONFIG_KEY, result);
        }
    }


    public static String getCommonConfig() {
        return LocalDataStore.getString(COMMON_CONFIG_KEY, null);
    }

    /**
     * 保存
     *
     * @param fragmentType
     */
    public static void setHomeFragmentType(String fragmentType) {
        LocalDataStore.put(HOME_FRAGMENT_TYPE_KEY, fragmentType);
    }

    /**
     * 获取
     */
    public static String getHomeFragmentType() {
        // Returns "-1" when no type has been saved.
        return LocalDataStore.getString(HOME_FRAGMENT_TYPE_KEY, "-1");
    }

    /**
     * Works with any caller-supplied key, so callers must keep the same key for set and get.
     */
    public static void setFlag(String key, boolean flag) {
        LocalDataStore.put(key, flag);
    }

    public static boolean getFlag(String key, boolean defaultFlag) {
        return LocalDataStore.getBoolean(key, defaultFlag);
    }


    /**
     * 设置环境类型
     */
    public static void setEnvType(int envType) {
        LocalDataStore.put(CURRENT_ENV_TYPE_KEY, envType);
    }

    public static int getEnvType() {
        // Defaults to 0 when never set, and getImEnvType does the same.
        return LocalDataStore.getInt(CURRENT_ENV_TYPE_KEY, 0);
    }

    public static void setImEnvType(int imEnvType) {
        LocalDataStore.put(CURRENT_IM_ENV_TYPE_KEY, imEnvType);
    }

    public static int getImEnvType() {
        return LocalDataStore.getInt(CURRENT_IM_ENV_TYPE_KEY, 0);
    }

    public static void setApiTimeout(String timeoutStr) {
        LocalDataStore.put(API_TIMEOUT_KEY, timeoutStr);
    }

    public static String getApiTimeout() {
        // Returns an empty string, not null, when unset.
        return LocalDataStore.getString(API_TIMEOUT_KEY, "");
    }

    public static void setAutoPlayVideo(boolean autoPlayVideos) {
        LocalDataStore.put(AUTO_PLAY_VIDEO_KEY, autoPlayVideos);
    }

    public static boolean isAutoPlayVideo() {
        // Autoplay is on until it is explicitly turned off.
        return LocalDataStore.getBoolean(AUTO_PLAY_VIDEO_KEY, true);
    }

    public static void setWeexHost(String weexHost) {
        LocalDataStore.put(CURRENT_WEEX_HOST_KEY, weexHost);
    }

    public static String getWeexHost() {
        return LocalDataStore.getString(CURRENT_WEEX_HOST_KEY, "");
    }

    public static void setLastLoginType(String loginType) {
        LocalDataStore.put(LAST_LOGIN_TYPE_KEY, loginType);
    }

    public static String getLastLoginType() {
        return LocalDataStore.getString(LAST_LOGIN_TYPE_KEY, "");
    }

    public static void setProtocolAgreed(boolean isAgreed) {
        LocalDataStore.put(PROTOCOL_AGREED_KEY, isAgreed);
    }

    public static boolean isProtocolAgreed() {
        // Returns false until agreement is saved.
        return LocalDataStore.getBoolean(PROTOCOL_AGREED_KEY, false);
    }

    public static void setTestLoginNoCode(boolean isTestNoCode) {
        LocalDataStore.put(TEST_LOGIN_NO_CODE_KEY, isTestNoCode);
    }

    public static boolean isTestLoginNoCode() {
        return LocalDataStore.getBoolean(TEST_LOGIN_NO_CODE_KEY, false);
    }

    public static void setTestPerformanceDetection(boolean isTestPerformanceDetection) {
        LocalDataStore.put(TEST_PERFORMANCE_DETECTION_KEY, isTestPerformanceDetection);
    }

    public static boolean isTestPerformanceDetection(Context context) {
        // The context argument isn't used.
        return LocalDataStore.getBoolean(TEST_PERFORMANCE_DETECTION_KEY, false);
    }

    public static int getUserCardLevel() {
        // Returns -1 only when no card level was ever saved, since saveUserFields always writes
        // one. getUserTag does the same for the tag.
        return LocalDataStore.getInt(MALL_USER_CARD_LEVEL_KEY, -1);
    }

    public static long getUserTag() {
        return LocalDataStore.getLong(MALL_USER_TAG_KEY, -1);
    }

    public static boolean isFirstV2() {
        // These first-time flags read true until their setter stores false. The two shop flags
        // below work the same way.
        return LocalDataStore.getBoolean(MALL_FIRST_V2_KEY, true);
    }

    public static void setFirstV2(boolean isFirstV2) {
        LocalDataStore.put(MALL_FIRST_V2_KEY, isFirstV2);
    }

    public static String getCity() {
        return LocalDataStore.getString(CITY_KEY, null);
    }

    public static void setCity(String city) {
        // An empty or null city is ignored, keeping the previous value.
        if (TextUtils.isEmpty(city)) {
            return;
        }
        LocalDataStore.put(CITY_KEY, city);
    }

    public static boolean isFirstInShopInMine() {
        return LocalDataStore.getBoolean(MALL_FIRST_IN_SHOP_IN_MINE_KEY, true);
    }

    public static void setFirstInShopInMine(boolean isFirstInShopInMine) {
        LocalDataStore.put(MALL_FIRST_IN_SHOP_IN_MINE_KEY, isFirstInShopInMine);
    }

    public static boolean isFirstInShopInDist() {
        return LocalDataStore.getBoolean(MALL_FIRST_IN_SHOP_IN_DIST_KEY, true);
    }

    public static void setFirstInShopInDist(boolean isFirstInShopInDist) {
        LocalDataStore.put(MALL_FIRST_IN_SHOP_IN_DIST_KEY, isFirstInShopInDist);
    }

}
