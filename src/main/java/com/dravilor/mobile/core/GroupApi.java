/*
 * Static wrappers for group and chat endpoints: each builds request parameters from its arguments,
 * as a query map or a Gson JsonObject body, obtains the service from the shared ApiClient, and
 * passes the resulting Observable with the callback to ApiClient.request. The returned
 * DisposableObserver is what the caller disposes to stop receiving the result.
 */
package com.dravilor.mobile.core;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.model.response.AddMemberResp;
import com.dravilor.mobile.model.response.BaseResponse;
import com.dravilor.mobile.model.response.FindGroupListResp;
import com.dravilor.mobile.model.response.HXHistoryResp;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.YxGroupMemberListResp;
import com.dravilor.mobile.model.response.YxGroupMemberRoleResp;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class GroupApi {
    /**
     * Captured once when the class loads; it is the same singleton that ApiClient.getInstance
     * returns elsewhere.
     */
    private static ApiClient apiClient = ApiClient.getInstance();

    public static DisposableObserver findGroupList2(String tagid, String yxtId, String pid, String page, String pagesize, ResultCallback<FindGroupListResp> callback) {
        // Only non-empty arguments are put, since TextUtils.isEmpty is true for both null and an
        // empty string; for example page "1" with pagesize "" sends only page=1.
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(tagid))
            param.put("tagid", tagid);
        if (!TextUtils.isEmpty(yxtId))
            param.put("yxtid", yxtId);
        if (!TextUtils.isEmpty(pid))
            param.put("pid", pid);
        if (!TextUtils.isEmpty(page))
            param.put("page", page);
        if (!TextUtils.isEmpty(pagesize))
            param.put("pagesize", pagesize);

        // Keys that were skipped are absent from the map rather than sent as empty values.
        return apiClient.request(apiClient.getApiService().findGroupList(param), callback);
    }

    /**
     * 邀请成员
     */
    public static DisposableObserver inviteMember2(String yxtId, String mobiles, ResultCallback<BaseResponse> callback) {
        return apiClient.request(apiClient.getApiService().inviteMember(yxtId, mobiles), callback);
    }

    /**
     * 添加群成员
     */
    public static DisposableObserver addMember2(String projectId, ResultCallback<AddMemberResp> callback) {
        return apiClient.request(apiClient.getApiService().addMember(projectId), callback);
    }

    /**
     * 删除成员
     */
    public static DisposableObserver deleteMember3(String yxtId, ResultCallback<BaseResponse> callback) {
        return apiClient.request(apiClient.getApiService().deleteMember(yxtId), callback);
    }

    /**
     * 获取群成员列表
     */
    public static DisposableObserver getGroupMemberList2(String yxtId, ResultCallback<YxGroupMemberListResp> callback) {
        return apiClient.request(apiClient.getApiService().getGroupMemberList(yxtId), callback);
    }

    /**
     * 获取群成员角色
     */
    public static DisposableObserver getGroupMemberRole2(String yxtId, String yxUserId, ResultCallback<YxGroupMemberRoleResp> callback) {
        return apiClient.request(apiClient.getApiService().getGroupMemberRole(yxtId, yxUserId), callback);
    }

    //禁言
    public static DisposableObserver muteMember(String userId, String yxtId, ResultCallback<BaseResponse> callback) {
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(yxtId)) param.addProperty("userId", userId);
        if (!ValidationUtil.isBlank(yxtId)) param.addProperty("yxtid", yxtId);
        // Posts the JSON body to setGroupMemberGag; the body holds only the properties whose
        // guards passed.
        return apiClient.request(apiClient.getApiService().setGroupMemberGag(param), callback);
    }

    //解除禁言
    public static DisposableObserver unmuteMember(String userId, String yxtId, ResultCallback<BaseResponse> callback) {
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(yxtId)) param.addProperty("userId", userId);
        if (!ValidationUtil.isBlank(yxtId)) param.addProperty("yxtid", yxtId);
        // Same body shape as muteMember, sent to setGroupMemberUnGag instead.
        return apiClient.request(apiClient.getApiService().setGroupMemberUnGag(param), callback);
    }

    //设置管理员
    public static DisposableObserver makeAdmin(String uid, String yxtId, ResultCallback<BaseResponse> callback) {
        // Unlike the mute calls, the member key in this body is uid rather than userId.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(yxtId)) param.addProperty("uid", uid);
        if (!ValidationUtil.isBlank(yxtId)) param.addProperty("yxtid", yxtId);
        return apiClient.request(apiClient.getApiService().setGroupMemberAdmin(param), callback);
    }

    //取消管理员
    public static DisposableObserver removeAdmin(String uid, String yxtId, ResultCallback<BaseResponse> callback) {
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(yxtId)) param.addProperty("uid", uid);
        if (!ValidationUtil.isBlank(yxtId)) param.addProperty("yxtid", yxtId);
        // Mirrors the makeAdmin body and posts it to setGroupMemberUnAdmin.
        return apiClient.request(apiClient.getApiService().setGroupMemberUnAdmin(param), callback);
    }

    //踢人退群
    public static DisposableObserver kickMember(String uid, String yxtId, String reason, ResultCallback<BaseResponse> callback) {
        // Each of the three fields is checked on its own, so a blank reason is simply left out
        // while uid and yxtid are still sent.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(uid)) param.addProperty("uid", uid);
        if (!ValidationUtil.isBlank(yxtId)) param.addProperty("yxtid", yxtId);
        if (!ValidationUtil.isBlank(reason)) param.addProperty("reason", reason);
        return apiClient.request(apiClient.getApiService().kickGroupMember(param), callback);
    }

    //更新群信息
    public static DisposableObserver updateGroupInfo2(String id, String name, String description, String mobilePic, String header, ResultCallback<BaseResponse> callback) {
        // Every field is optional: only non-blank values are included, so passing just a new name
        // sends a body with that one property, plus the id entry when id is non-blank.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(id)) param.addProperty("", id);
        if (!ValidationUtil.isBlank(name)) param.addProperty("name", name);
        if (!ValidationUtil.isBlank(description)) param.addProperty("description", description);
        if (!ValidationUtil.isBlank(mobilePic)) param.addProperty("mobileHomePic", mobilePic);
        if (!ValidationUtil.isBlank(header)) param.addProperty("header", header);
        return apiClient.request(apiClient.getApiService().updateGroupInfo(param), callback);
    }

    /**
     * 用户加入群聊
     */
    public static DisposableObserver joinGroup2(String crowdId, ResultCallback<BaseResponse> callback) {
        return apiClient.request(apiClient.getApiService().joinGroup(crowdId), callback);
    }


    /**
     * query member of group
     */
    public static DisposableObserver checkJoinCrowd2(String yxtId, ResultCallback<ResultResponse<Integer>> callback) {
        return apiClient.request(apiClient.getApiService().checkJoinCrowd(yxtId), callback);
    }

    public static DisposableObserver getImType(ResultCallback<ResultResponse<Integer>> callback) {
        return apiClient.request(apiClient.getApiService().getIMType(), callback);
    }

    public static DisposableObserver getHxHistory2(int page, String chatId, String type, ResultCallback<HXHistoryResp> callback) {
        // Page size is fixed at 10; page is passed as given, so callers advance it themselves for
        // each further page.
        return apiClient.request(apiClient.getApiService().getHxHistory(page, 10, chatId, type), callback);
    }

    public static DisposableObserver postTopicComment2(String project_id, String content, String parentId, ResultCallback<BaseResponse> callback) {
        // Unlike the other body builders, there are no blank checks here: all three properties are
        // always added, and a null argument is stored as a JSON null member.
        JsonObject param = new JsonObject();
        param.addProperty("project_id", project_id);
        param.addProperty("content", content);
        param.addProperty("parentId", parentId);
        return apiClient.request(apiClient.getApiService().postTopicComment(param), callback);
    }

}
