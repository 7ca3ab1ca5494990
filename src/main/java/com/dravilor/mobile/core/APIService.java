/*
 * Declares the app's HTTP endpoints as one Retrofit service interface, covering wallet and
 * deposit, project and mall orders, group chats, projects and comments, user accounts, live
 * sessions and training. Retrofit builds the implementation at runtime, and each method returns an
 * RxJava Observable of the response type it declares. Arguments become query pairs through @Query
 * or @QueryMap, or a request body through @Body JsonObject, which callers assemble themselves. The
 * interface holds no state and enforces no call order, so any sequencing, such as fetching a check
 * code before a password change, is left to the callers.
 */
package com.dravilor.mobile.core;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.dravilor.android.component.network.core.DataOrResultResponse;
import com.dravilor.common.bean.CommonConfig;
import com.dravilor.mobile.model.bean.AddressBean;
import com.dravilor.mobile.model.bean.AdvertBean;
import com.dravilor.mobile.model.bean.BankCardListBean;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.BillDetailBean;
import com.dravilor.mobile.model.bean.BindCardBean;
import com.dravilor.mobile.model.bean.ChooseCityListBean;
import com.dravilor.mobile.model.bean.CommentBean;
import com.dravilor.mobile.model.bean.CrowdBean;
import com.dravilor.mobile.model.bean.CrowdMemberListBean;
import com.dravilor.mobile.model.bean.CrowdNoticeBean;
import com.dravilor.mobile.model.bean.DeviceBean;
import com.dravilor.mobile.model.bean.FindSubjectAndHotCityBean;
import com.dravilor.mobile.model.bean.FindSubjectBean;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;
import com.dravilor.mobile.model.bean.HotCityAndWordBean;
import com.dravilor.mobile.model.bean.LiveInfoBean;
import com.dravilor.mobile.model.bean.LiveInfoOneData;
import com.dravilor.mobile.model.bean.LiveRoleBean;
import com.dravilor.mobile.model.bean.LogisticsOrderBean;
import com.dravilor.mobile.model.bean.LogisticsStatusBean;
import com.dravilor.mobile.model.bean.LotteryResultBean;
import com.dravilor.mobile.model.bean.MaillOrderListItemBean;
import com.dravilor.mobile.model.bean.MallHomeLabelList;
import com.dravilor.mobile.model.bean.MallOrderDetailBean;
import com.dravilor.mobile.model.bean.MallOrderRefundReasonBean;
import com.dravilor.mobile.model.bean.NewOrderBean;
import com.dravilor.mobile.model.bean.NewOrderDetailBean;
import com.dravilor.mobile.model.bean.OrderBean;
import com.dravilor.mobile.model.bean.ProjectOrderBuyBean;
import com.dravilor.mobile.model.bean.ProjectOrderDetailBean;
import com.dravilor.mobile.model.bean.ProjectPublicityBean;
import com.dravilor.mobile.model.bean.ProjectPublicityDetailBean;
import com.dravilor.mobile.model.bean.ProjectQuestionBean;
import com.dravilor.mobile.model.bean.ProjectUpdateBean;
import com.dravilor.mobile.model.bean.QiniuTokenBean;
import com.dravilor.mobile.model.bean.QuestionBean;
import com.dravilor.mobile.model.bean.RoadShowBean;
import com.dravilor.mobile.model.bean.RoadShowInfoBean;
import com.dravilor.mobile.model.bean.ShareBean;
import com.dravilor.mobile.model.bean.ShoppingOrderBean;
import com.dravilor.mobile.model.bean.ShoppingOrderItemBean;
import com.dravilor.mobile.model.bean.StoriesBean;
import com.dravilor.mobile.model.bean.StoryBaseInfoBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.bean.UpdateAppBean;
import com.dravilor.mobile.model.bean.UpdateTrackNumberBean;
import com.dravilor.mobile.model.bean.UrlBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.bean.WalletBean;
import com.dravilor.mobile.model.bean.mall_category.GoodsBean;
import com.dravilor.mobile.model.bean.mall_category.GoodsGuideBean;
import com.dravilor.mobile.model.bean.mall_category.MallCategoryBean;
import com.dravilor.mobile.model.bean.training.TrainShowItem;
import com.dravilor.mobile.model.bean.training.TrainShowTips;
import com.dravilor.mobile.model.response.AddMemberResp;
import com.dravilor.mobile.model.response.BankCardInfos;
import com.dravilor.mobile.model.response.BaseResponse;
import com.dravilor.mobile.model.response.BbsCountResponse;
import com.dravilor.mobile.model.response.BbsResponse;
import com.dravilor.mobile.model.response.BetaRule2Response;
import com.dravilor.mobile.model.response.BetaRuleResponse;
import com.dravilor.mobile.model.response.CommentsResponse;
import com.dravilor.mobile.model.response.CrowdResultsResponse;
import com.dravilor.mobile.model.response.DrpSellFlagResponse;
import com.dravilor.mobile.model.response.EcommerceGroupResponse;
import com.dravilor.mobile.model.response.EvaluateResponse;
import com.dravilor.mobile.model.response.FindGroupListResp;
import com.dravilor.mobile.model.response.FreeSharePayResponse;
import com.dravilor.mobile.model.response.HXHistoryResp;
import com.dravilor.mobile.model.response.ItemOderBuyResponse;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.MallCategoryGoodsResponse;
import com.dravilor.mobile.model.response.MallGoodItem;
import com.dravilor.mobile.model.response.MallGoodList;
import com.dravilor.mobile.model.response.MallHome;
import com.dravilor.mobile.model.response.MyCrowdResponse;
import com.dravilor.mobile.model.response.NoticeAdInfoResponse;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.QiniuTokenResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.model.response.SearchResponse;
import com.dravilor.mobile.model.response.SelectPayMethodResponse;
import com.dravilor.mobile.model.response.SellerInfoResponse;
import com.dravilor.mobile.model.response.SupportItemResponse;
import com.dravilor.mobile.model.response.TagResponse;
import com.dravilor.mobile.model.response.TaskPointDetailResponse;
import com.dravilor.mobile.model.response.TaskPointResponse;
import com.dravilor.mobile.model.response.UserEvaluateResponse;
import com.dravilor.mobile.model.response.YxGroupMemberListResp;
import com.dravilor.mobile.model.response.YxGroupMemberRoleResp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface APIService {

    /**
     * Takes no arguments and parses the reply directly into WalletBean, with no ResultResponse
     * wrapper around it.
     */
    @GET(value = "crowdfundingservice2/deposit/account/info")
    Observable<WalletBean> depositAccountInfo();

    /**
     * Paged fetch: page and pagesize are ints and always go out, while groupid is omitted when
     * null, so a null groupid requests the list without that filter.
     */
    @GET(value = "crowdfundingservice2/item/group/list/online")
    Observable<EcommerceGroupResponse> getEcommerceGroupList(@Query(value = "page") int page,
                                                     @Query(value = "pagesize") int pagesize,
                                                     @Query(value = "groupid") String groupid);

    /**
     * Same response type as getEcommerceGroupList but takes no paging or group arguments.
     */
    @GET(value = "crowdfundingservice2/item/group/all")
    Observable<EcommerceGroupResponse> getEcommerceGroupAll();

    /**
     * The project ID is sent under the lower-case key pid.
     */
    @GET(value = "crowdfundingservice2/project/item/v2")
    Observable<SupportItemResponse> getSupportItemList(@Query(value = "pid") String pId);

    /**
     * The whole order payload is the caller's JsonObject. getDepositPayOrder below returns the
     * same response type from a different path.
     */
    @POST(value = "crowdfundingservice2/pay/order")
    Observable<ProjectOderPayResponse> getPayOrder(@Body JsonObject jsonObject);

    /**
     * Reply wraps an Integer count. A null shareUserId leaves the key out.
     */
    @GET(value = "crowdfundingservice2/mall/shopcart/getCount")
    Observable<DataOrResultResponse<Integer>> getShoppingCartNum(@Query("shareUserId") String shareUserId);


    //获取服务器当前时间
    @GET(value = "crowdfundingservice2/tool/servertime")
    Observable<ResultResponse<String>> getServerTime();

    //加入项目群
    @GET(value = "crowdfundingservice2/crowd/yx/joinCrowd")
    Observable<BaseResponse> joinGroup(@Query(value = "crowdId") String crowdId);

    //项目群的成员列表
    @GET(value = "crowdfundingservice2/crowd/yx/member/list")
    Observable<YxGroupMemberListResp> getGroupMemberList(@Query(value = "crowdId") String id);

    //获取项目群某成员的权限
    @GET(value = "crowdfundingservice2/crowd/yx/role/info")
    Observable<YxGroupMemberRoleResp> getGroupMemberRole(@Query(value = "yxtid") String yxtid, @Query(value = "pid") String pid);

    //修改项目群信息
    @POST(value = "crowdfundingservice2/crowd/yx/updateCrowdInfo")
    Observable<BaseResponse> updateGroupInfo(@Body JsonObject jsonObject);

    //邀请成员加入项目群
    @GET(value = "crowdfundingservice2/crowd/yx/add/member")
    Observable<AddMemberResp> addMember(@Query(value = "projectId") String projectId);

    //邀请成员加入项目群
    @POST(value = "crowdfundingservice2/crowd/yx/invite/member")
    Observable<BaseResponse> inviteMember(@Query(value = "yxtid") String yxtid, @Query(value = "phone") String phone);

    //删除项目群某成员
    @DELETE(value = "crowdfundingservice2/crowd/yx/deleteMember")
    Observable<BaseResponse> deleteMember(@Query(value = "yxtid") String yxtid);

    //设置为项目群管理员
    @PUT(value = "crowdfundingservice2/crowd/yx/setadmin")
    Observable<BaseResponse> setGroupMemberAdmin(@Body JsonObject jsonObject);

    //取消项目群管理员
    @POST(value = "crowdfundingservice2/crowd/yx/unset/admin")
    Observable<BaseResponse> setGroupMemberUnAdmin(@Body JsonObject jsonObject);

    //设置项目群禁言
    @POST(value = "crowdfundingservice2/crowd/yx/setgag")
    Observable<BaseResponse> setGroupMemberGag(@Body JsonObject jsonObject);

    //设置项目群不禁言
    @POST(value = "crowdfundingservice2/crowd/yx/setnogag")
    Observable<BaseResponse> setGroupMemberUnGag(@Body JsonObject jsonObject);

    //将某成员踢出项目群
    @HTTP(method = "DELETE", path = "crowdfundingservice2/crowd/yx/kickmember", hasBody = true)
    Observable<BaseResponse> kickGroupMember(@Body JsonObject jsonObject);

    //判断群成员是否已进群
    @GET(value = "crowdfundingservice2/crowd/join/check")
    Observable<BaseResponse> checkJoinCrowd(@Query(value = "pid") String pid);

    /**
     * Posts a caller-built JSON body and expects a String payload inside ResultResponse.
     */
    @POST(value = "crowdfundingservice2/deposit/auth/bindcard/verifycode")
    Observable<ResultResponse<String>> depositAuthBindcardVerifyCode(@Body JsonObject jsonObject);

    /**
     * Shares ProjectOderPayResponse with getPayOrder; only the path under deposit/ differs.
     */
    @POST(value = "crowdfundingservice2/deposit/order")
    Observable<ProjectOderPayResponse> getDepositPayOrder(@Body JsonObject jsonObject);

    /**
     * Sends timestamp as a query pair and the JSON payload as the body in the same POST. Both must
     * be supplied by the caller, and a null timestamp is simply omitted.
     */
    @POST(value = "crowdfundingservice2/pay/rechargel")
    Observable<BindCardBean> getLianlianInfo(@Query(value = "timestamp") String timestamp,
                                     @Body JsonObject jsonObject);

    /**
     * Same query keys and response type as getProjectOrderDetail below; only the trailing /new in
     * the path differs, so callers choose the server variant by picking the method.
     */
    @GET(value = "crowdfundingservice2/projectorder/detail/new")
    Observable<ResultResponse<ProjectOrderDetailBean>> getOrderDetail(@Query(value = "type") String type,
                                                              @Query(value = "id") String id);


    /**
     * The type and id values go out under type and id; the path lacks the /new suffix used by
     * getOrderDetail.
     */
    @GET(value = "crowdfundingservice2/projectorder/detail")
    Observable<ResultResponse<ProjectOrderDetailBean>> getProjectOrderDetail(@Query(value = "type") String type,
                                                                     @Query(value = "id") String id);

    /**
     * The Java parameter all is sent under the key ispartner. This method hits list/v1, while
     * getOrderList below hits the unversioned list with identical query keys.
     */
    @GET(value = "crowdfundingservice2/projectorder/list/v1")
    Observable<ResultsResponse<ShoppingOrderItemBean>> getNewOrderList(@Query(value = "page") int page,
                                                               @Query(value = "pagesize") int pagesize,
                                                               @Query(value = "status") String status,
                                                               @Query(value = "ispartner") String all);

    /**
     * Mirrors getNewOrderList parameter for parameter, so swapping the two only changes which
     * server path is called.
     */
    @GET(value = "crowdfundingservice2/projectorder/list")
    Observable<ResultsResponse<ShoppingOrderItemBean>> getOrderList(@Query(value = "page") int page,
                                                            @Query(value = "pagesize") int pagesize,
                                                            @Query(value = "status") String status,
                                                            @Query(value = "ispartner") String all);

    @POST(value = "crowdfundingservice2/pay/ordercancel")
    Observable<ResultResponse<String>> cancelOrder(@Query(value = "id") String orderId);

    /**
     * The refund request is entirely described by the caller's JSON body.
     */
    @POST(value = "crowdfundingservice2/pay/orderrefund")
    Observable<ResultResponse<String>> askForRefund(@Body JsonObject jsonObject);

    @DELETE(value = "crowdfundingservice2/pay/orderdelete")
    public Observable<ResultResponse<String>> deleteProjectOrder(@Query(value = "id") String orderId, @Query(value = "type") String type);

    /**
     * supportItemId is sent as supportitem_id and projectId as project_id. Both are Strings, so
     * swapping the arguments at a call site still compiles and sends each ID under the other's key.
     */
    @GET(value = "crowdfundingservice2/projectorder/trackinfo/list/originator")
    Observable<ResultsResponse<LogisticsOrderBean>> getLogisticsList(@Query(value = "page") int page,
                                                             @Query(value = "pagesize") int pagesize,
                                                             @Query(value = "supportitem_id") String supportItemId,
                                                             @Query(value = "project_id") String projectId);

    /**
     * Both id and company are needed to identify the shipment; either left null is dropped from
     * the query.
     */
    @GET(value = "crowdfundingservice2/user/trackingInfo")
    Observable<ResultResponse<LogisticsStatusBean>> getOrderTrackingDetail(@Query(value = "id") String id,
                                                                   @Query(value = "company") String company);

    /**
     * A PUT whose fields come only from the JSON body.
     */
    @PUT(value = "crowdfundingservice2/user/modify")
    Observable<ResultResponse<String>> modifyUserInfo(@Body JsonObject jsonObject);

    /**
     * Same query keys as the project order lists above (page, pagesize, status, ispartner) but
     * under item/order/list/buyer/new.
     */
    @GET(value = "crowdfundingservice2/item/order/list/buyer/new")
    Observable<ResultsResponse<ShoppingOrderItemBean>> getShoppingOrderList(@Query(value = "page") int page,
                                                                    @Query(value = "pagesize") int pagesize,
                                                                    @Query(value = "status") String status,
                                                                    @Query(value = "ispartner") String ispartner);

    /**
     * Posts tracking data and parses an UpdateTrackNumberBean payload back.
     */
    @POST(value = "crowdfundingservice2/projectorder/trackinfo/add")
    Observable<ResultResponse<UpdateTrackNumberBean>> updateTrackingInfo(@Body JsonObject jsonObject);

    /**
     * Paged with int page and pagesize, so both always go out.
     */
    @GET(value = "crowdfundingservice2/discovery/4.0/home/more/roadshow")
    Observable<ResultResponse<StoriesBean>> getMoreRoadshow(@Query(value = "page") int page, @Query(value = "pagesize") int pagesize);

    /**
     * Wraps CommonConfig, a type from the common.bean package rather than this module's model
     * package.
     */
    @GET(value = "crowdfundingservice2/common/config")
    Observable<ResultResponse<CommonConfig>> getCommonConfiguration();

    /**
     * No arguments; the reply is parsed straight into BankCardInfos.
     */
    @GET(value = "crowdfundingservice2/tool/getAllBankInfo")
    Observable<BankCardInfos> getAllBankInfo();

    /**
     * Returns BankCardListBean without a wrapper type.
     */
    @GET(value = "crowdfundingservice2/user/bankcardl")
    Observable<BankCardListBean> getNewUserBankcardList();

    /**
     * isV3 is a String, so passing null drops it entirely instead of sending a default.
     */
    @GET(value = "crowdfundingservice2/user/crowd")
    Observable<MyCrowdResponse> getMyCrowdList(@Query(value = "isV3") String isV3);

    /**
     * String keys left null are omitted, while page and pagesize always go out.
     */
    @GET(value = "crowdfundingservice2/crowd/list")
    Observable<ResultsResponse<CrowdBean>> getCrowdList(@Query(value = "page") int page,
                                                @Query(value = "pagesize") int pagesize,
                                                @Query(value = "tagid") String tagid,
                                                @Query(value = "hxid") String hxid,
                                                @Query(value = "pid") String pid,
                                                @Query(value = "isV3") String isV3);
    /**
     * The Java parameter crowdId is sent under the key cid, while hxid and pid keep their names.
     * Each of the three is dropped when null.
     */
    @GET(value = "crowdfundingservice2/crowd/role/info")
    Observable<CrowdResultsResponse> getCrowdRoleInfoV3(@Query(value = "cid") String crowdId,
                                  @Query(value = "hxid") String hxid,
                                  @Query(value = "pid") String pid);

    //加入众讨群
    @POST(value = "crowdfundingservice2/crowd/joinCrowd")
    Observable<ResultResponse<String>> joinCrowd(@Query(value = "crowdId") String crowdId);


    //加入群
    @POST(value = "crowdfundingservice2/crowd/addMember")
    Observable<ResultResponse<CrowdBean>> userAddCrowd(@Query(value = "projectId") String id);

    //评论帖子
    @POST(value = "crowdfundingservice2/project/comments/commit")
    Observable<ResultsResponse<CommentBean>> reply(@Body JsonObject jsonObject);

    /**
     * The comment ID goes out under comments_id.
     */
    @GET(value = "crowdfundingservice2/project/comments/id")
    Observable<ResultsResponse<CommentBean>> getCommentDetail(@Query(value = "comments_id") String id);

    /**
     * Overloads the group deleteMember(String) declared above. Java picks this one when an int and
     * a String are passed, and isForce, being an int, is always included.
     */
    @DELETE(value = "crowdfundingservice2/crowd/deleteMember")
    Observable<ResultResponse<String>> deleteMember(@Query(value = "isForce") int isForce,
                                            @Query(value = "crowdId") String crowdId);

    /**
     * Paged list for a project and crowd. projectId and crowdId keep their camel-case keys, unlike
     * the pid and cid keys used elsewhere.
     */
    @GET(value = "crowdfundingservice2/project/newsandpublish")
    Observable<ResultsResponse<ProjectUpdateBean>> projectNewsAndPublicshList(@Query(value = "page") int page,
                                                                      @Query(value = "pagesize") int pagesize,
                                                                      @Query(value = "projectId") String projectId,
                                                                      @Query(value = "crowdId") String crowdId);

    /**
     * Add, delete and update of project questions all go out as POSTs with the details in the JSON
     * body. Only the path tells them apart.
     */
    @POST(value = "crowdfundingservice2/project/addProjectQuestion")
    Observable<ResultResponse<String>> addProjectQuestion(@Body JsonObject jsonObject);

    @POST(value = "crowdfundingservice2/project/deleteProjectQuestion")
    Observable<ResultResponse<String>> deleteProjectQuestion(@Body JsonObject jsonObject);

    /**
     * Same request shape as addProjectQuestion; the body decides which question changes.
     */
    @POST(value = "crowdfundingservice2/project/updateProjectQuestion")
    Observable<ResultResponse<String>> updateProjectQuestion(@Body JsonObject jsonObject);

    //会话历史记录
    @GET(value = "crowdfundingservice2/crowd/chat/history")
    Observable<HXHistoryResp> getHxHistory(@Query(value = "page") int page,
                                          @Query(value = "pagesize") int pagesize,
                                          @Query(value = "chatId") String chatId,
                                          @Query(value = "type") String type);

    //获取头条信息
    @GET(value = "crowdfundingservice2/crowd/crowdnoticelist")
    Observable<ResultsResponse<CrowdNoticeBean>> crowdnoticelist(@Query(value = "page") int page,
                                                         @Query(value = "pagesize") int pagesize,
                                                         @Query(value = "crowdId") String crowdId);

    //用户对项目点赞、取消赞
    @POST(value = "crowdfundingservice2/like/operate")
    Observable<ResultResponse<String>> likeOperate(@Query(value = "project_id") String projectId,
                                           @Query(value = "action") int action);

    //用户自己删除评论
    @DELETE(value = "crowdfundingservice2/project/comments/delete")
    Observable<ResultResponse<String>> deleteComment(@Query(value = "id") String id);

    //取消管理员角色
    @POST(value = "crowdfundingservice2/crowd/unset/admin")
    Observable<ResultResponse<String>> cancelAdmin(@Body JsonObject jsonObject);

    //将某成员踢出项目群
    @DELETE(value = "crowdfundingservice2/crowd/kickmember")
    Observable<ResultResponse<String>> kickmember(@Query(value = "cid") String cid,
                                          @Query(value = "uid") String uid);

    /**
     * The Java parameter id is sent under disclosure_id.
     */
    @GET(value = "crowdfundingservice2/project/getDisclosure")
    Observable<ResultResponse<ProjectPublicityDetailBean>> getDisclosure(@Query(value = "disclosure_id") String id);

    //设置某成员聊天禁言
    @POST(value = "crowdfundingservice2/crowd/setgag")
    Observable<ResultResponse<String>> setGagCrowdMember(@Query(value = "userId") String userId,
                                                 @Query(value = "crowdId") String crowdId);

    //设置某成员聊天不禁言
    @POST(value = "crowdfundingservice2/crowd/setnogag")
    Observable<ResultResponse<String>> setNoGagCrowdMember(@Query(value = "userId") String userId,
                                                   @Query(value = "crowdId") String crowdId);

    //设置管理员
    @PUT(value = "crowdfundingservice2/crowd/setadmin")
    Observable<ResultResponse<String>> setAdmin(@Body JsonObject jsonObject);

    //邀请好友成为合伙人
    @POST(value = "crowdfundingservice2/crowd/invite/member")
    Observable<ResultResponse<String>> invitePartnerMember(@Query(value = "crowdId") String crowdId,
                                                   @Query(value = "phone") String phone);

    //邀请好友注册
    @POST(value = "crowdfundingservice2/crowd/send/regist/message")
    Observable<ResultResponse<String>> inviteUserRegister(@Query(value = "crowdId") String crowdId,
                                                  @Query(value = "phone") String phone);

    /**
     * The project ID is sent under the plain key id.
     */
    @GET(value = "crowdfundingservice2/project/base/info")
    Observable<ResultResponse<StoryBaseInfoBean>> getStoryBaseInfor(@Query(value = "id") String id);


    /**
     * Reply is a list of bare Strings.
     */
    @GET(value = "crowdfundingservice2/search/hot")
    Observable<ResultsResponse<String>> getSearchHot();

    /**
     * Despite the method name, the path is search/citys and the payload is ChooseCityListBean.
     */
    @GET(value = "crowdfundingservice2/search/citys")
    Observable<ResultResponse<ChooseCityListBean>> getHotAreaList();

    /**
     * Fetches the v3 tag list with no arguments.
     */
    @GET(value = "crowdfundingservice2/project/tag/list/v3")
    Observable<TagResponse> getProjectTagList();

    /**
     * getSplashAdInfo and getSysNotice share NoticeAdInfoResponse and differ only in the last path
     * segment.
     */
    @GET(value = "crowdfundingservice2/advert/online/splashscreen")
    Observable<NoticeAdInfoResponse> getSplashAdInfo();

    /**
     * Parsed the same way as getSplashAdInfo.
     */
    @GET(value = "crowdfundingservice2/advert/online/sysnotice")
    Observable<NoticeAdInfoResponse> getSysNotice();

    @DELETE(value = "crowdfundingservice2/item/order/delete")
    Observable<ResultResponse<String>> deleteShoppingOrder(@Query(value = "id") String id);

    /**
     * Reply is a list of Strings from the admin/auth path.
     */
    @GET(value = "crowdfundingservice2/admin/auth/partnerinfo")
    Observable<ResultsResponse<String>> getAuthenticationOptions();

    /**
     * Submits authentication data as a JSON body to the same admin/auth base as
     * getAuthenticationOptions.
     */
    @POST(value = "crowdfundingservice2/admin/auth")
    Observable<ResultResponse<String>> userAuth(@Body JsonObject jsonObject);

    /**
     * Combines a type query pair with a JSON body in one POST. A null type drops the key while the
     * body is still sent.
     */
    @POST(value = "crowdfundingservice2/crowd/addCrowdNotice")
    Observable<ResultResponse<String>> addCrowdNotice(@Query("type") String type,
                                      @Body JsonObject jsonObject);

    /**
     * Same shape as addCrowdNotice, with type in the URL and the ordering data in the body.
     */
    @POST(value = "crowdfundingservice2/crowd/sort/crowdnotice")
    Observable<ResultResponse<String>> sortCrowdNotice(@Query("type") String type,
                                      @Body JsonObject jsonObject);

    /**
     * Deletes by POST with only the id query pair, so Retrofit sends an empty body.
     */
    @POST(value = "crowdfundingservice2/crowd/delete/crowdnotice")
    Observable<ResultResponse<String>> deleteCrowdNotice(@Query("id") String id);

    /**
     * Targets crowd/updateCrowdInfo, while updateGroupInfo above targets crowd/yx/updateCrowdInfo
     * with the same body-only shape.
     */
    @POST(value = "crowdfundingservice2/crowd/updateCrowdInfo")
    Observable<ResultResponse<String>> updateCrowdInfo(@Body JsonObject jsonObject);

    /**
     * Needs both a timestamp query pair and a JSON body; getCheckCode and shouldUserCheck below
     * use the same pairing.
     */
    @POST(value = "crowdfundingservice2/user/verifycode")
    Observable<ResultResponse<String>> getVerifycode(@Query("timestamp") String timestamp,
                                             @Body JsonObject jsonObject);

    /**
     * Paged update list filtered by uid and pid, either of which is omitted when null.
     */
    @GET(value = "crowdfundingservice2/project/update/list")
    Observable<ResultsResponse<ProjectUpdateBean>> projectUpdateList(@Query(value = "page") int page,
                                                             @Query(value = "pagesize") int pagesize,
                                                             @Query(value = "uid") String uid,
                                                             @Query(value = "pid") String pid);

    /**
     * The key is sent exactly as project_Id with a capital I. Query names are case-sensitive and
     * Retrofit does not normalize them, so this key is distinct from the project_id used
     * elsewhere. The projectId value goes out under it.
     */
    @GET(value = "crowdfundingservice2/project/getprojectquestion")
    Observable<ResultsResponse<ProjectQuestionBean>> getProjectQuestion(@Query(value = "project_Id") String projectId);

    /**
     * Returns the plain BaseResponse, with no typed payload.
     */
    @GET(value = "crowdfundingservice2/comment/isExists")
    Observable<BaseResponse> getCommentIsExist(@Query(value = "commentId") String commentId);

    /**
     * Address list, save and delete share the user/address base; list and delete use the same path
     * with GET and DELETE.
     */
    @GET(value = "crowdfundingservice2/user/address")
    Observable<ResultsResponse<AddressBean>> getUserAddressList();

    /**
     * Saving posts the full address as JSON, and the reply carries only a String.
     */
    @POST(value = "crowdfundingservice2/user/address/save")
    Observable<ResultResponse<String>> userAddressSave(@Body JsonObject jsonObject);

    @DELETE(value = "crowdfundingservice2/user/address")
    Observable<ResultResponse<String>> deleteUserAddress(@Query(value = "id") @NonNull String id);

    /**
     * An unbind action issued as a GET, with the account type sent under third_account_type.
     */
    @GET(value = "crowdfundingservice2/user/unbindThirdAccount")
    Observable<ResultResponse<String>> underbindThirdAccount(@Query(value = "third_account_type") String third_account_type);

    /**
     * Posts the caller's JSON body and expects a String payload back.
     */
    @POST(value = "crowdfundingservice2/user/bindinfo")
    Observable<ResultResponse<String>> bindUserImportantInfo(@Body JsonObject jsonObject);


    /**
     * A null position omits the key and requests the list unfiltered.
     */
    @GET(value = "crowdfundingservice2/advert/list")
    Observable<ResultsResponse<AdvertBean>> getAdvert(@Query(value = "position") String position);

    /**
     * The Java parameter projectId is sent under pid.
     */
    @GET(value = "crowdfundingservice2/project/recommend/list")
    Observable<ResultsResponse<StoryBean>> getRecommandProjectList(@Query(value = "pid") String projectId);

    /**
     * The Java parameter crowdId is sent under id, not crowdId.
     */
    @GET(value = "crowdfundingservice2/crowd/member/list")
    Observable<ResultResponse<CrowdMemberListBean>> getCrowdMemberList(@Query(value = "id") String crowdId);

    /**
     * Returns only a BaseResponse, so the answer is carried by whatever status BaseResponse holds.
     */
    @POST(value = "crowdfundingservice2/crowdfunding/orderNew/canSubrogation")
    Observable<BaseResponse> canSubrogation(@Body JsonObject jsonObject);

    /**
     * getBaseUser, getUserInfo, getUserDetail and getUserAuthInfo all parse into UserBean and
     * differ by path; only getUserInfo takes an argument, the uid.
     */
    @GET(value = "crowdfundingservice2/user/getBaseUser")
    Observable<ResultResponse<UserBean>> getBaseUser();

    /**
     * The category ID is sent under id.
     */
    @GET(value = "crowdfundingservice2/mall/home/category/page")
    Observable<ResultResponse<MallCategoryBean>> getMallCategoryData(@Query(value = "id") String id);

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root. Any path prefix in
     * the base URL is dropped here, while the relative paths elsewhere keep it.
     */
    @GET(value = "/crowdfundingservice2/user/evaluationResultDetail")
    Observable<EvaluateResponse> getEvaluateResultDetail();

    /**
     * The product ID goes out under productId.
     */
    @GET(value = "crowdfundingservice2/question/verifyUserEvaluationResult")
    Observable<UserEvaluateResponse> getVerifyUserEvaluateResult(@Query(value = "productId") String productId);

    /**
     * Posts a caller-built JSON body and parses SelectPayMethodResponse from the reply.
     */
    @POST(value = "crowdfundingservice2/pay/reorder")
    Observable<SelectPayMethodResponse> postPayReorder(@Body JsonObject jsonObject);

    /**
     * Reads search/hotwords, which is separate from the search/hot path used by getSearchHot.
     */
    @GET(value = "crowdfundingservice2/search/hotwords")
    Observable<ResultResponse<HotCityAndWordBean>> getSearchHotCityAndWord();

    /**
     * Sends the tag as tagId with a capital I. Query keys are case-sensitive, so this differs from
     * the tagid key used by getCrowdList and getProjectList.
     */
    @GET(value = "crowdfundingservice2/discovery/project/list/6.0")
    Observable<ResultsResponse<StoryBean>> getProjectListV6(@Query(value = "page") int page,
                                                    @Query(value = "pagesize") int pageSize,
                                                    @Query(value = "tagId") String tagId);

    /**
     * Takes no arguments and parses the reply into TaskPointResponse; getTaskPointDetail reads the
     * per-task details.
     */
    @GET(value = " /crowdfundingservice2/point/taskPoint")
    Observable<TaskPointResponse> getTaskPoint();
    /**
     * Training tips are wrapped in ResultResponse<TrainShowTips>.
     */
    @GET(value = "crowdfundingservice2/training/show/tips")
    Observable<ResultResponse<TrainShowTips>> getTrainingShowTips();

    // 获取商城分类商品数据
    @GET(value = "/crowdfundingservice2/mall/item/list")
    Observable<MallCategoryGoodsResponse<GoodsBean>> getMallCategoryGoods(@Query(value = "page") int page,
                                                                  @Query(value = "pagesize") int pageSize,
                                                                  @Query(value = "labelId") String labelId,
                                                                  @Query(value = "cityId") String cityId);

    /**
     * 获取首页导购数据
     *
     * @param page
     * @param pageSize
     */
    @GET(value = "crowdfundingservice2/mall/page/list")
    Observable<MallCategoryGoodsResponse<GoodsGuideBean>> getMallCategoryGoodsGuide(@Query(value = "page") int page,
                                                                            @Query(value = "pageSize") int pageSize,
                                                                            @Query(value = "labelId") String labelId);

    // 获取首页二级标签
    @GET(value = "crowdfundingservice2/mall/label/list")
    Observable<DataOrResultResponse<MallHomeLabelList>> getMallHomeLabelList(@Query("type") int type);

    // 获取首页商品数据
    @GET(value = "/crowdfundingservice2/mall/item/list")
    Observable<MallCategoryGoodsResponse<MallGoodItem>> getMallHomeGoods(@Query(value = "page") int page,
                                                                 @Query(value = "pagesize") int pageSize,
                                                                 @Query(value = "labelId") String labelId,
                                                                 @Query(value = "cityId") String cityId);

    // 获取首页轮播图
    @GET(value = "crowdfundingservice2/mall/home/user/banner")
    Observable<ResultsResponse<MallHome.HomeTop>> getMallHomeUserBanner();

    /**
     * Parses the mall home payload straight into MallHome, whose nested HomeTop type is also used
     * by getMallHomeUserBanner above.
     */
    @GET(value = "crowdfundingservice2/mall/home/1.0")
    Observable<MallHome> getMallHome();

    // 商城搜索商品接口
    @GET(value = "crowdfundingservice2/mall/item/search")
    Observable<MallGoodList> searchMallItem(@Query(value = "page") int page,
                                    @Query(value = "pageSize") int pageSize,
                                    @Query(value = "keyword") String keyword);

    /**
     * The item ID is sent under itemId.
     */
    @GET(value = "crowdfundingservice2/mall/item/sellerinfo")
    Observable<SellerInfoResponse> getMallItemSellerInfo(@Query("itemId") String itemId);

    /**
     * Takes no arguments and returns DrpSellFlagResponse without a wrapper.
     */
    @GET(value = "crowdfundingservice2/mall/getUserDrpSellFlag")
    Observable<DrpSellFlagResponse> getUserDrpSellFlag();


    /**
     * The path segment is 6.0 even though the method is named V4; the payload type is
     * HomeDataV4Bean.
     */
    @GET(value = "crowdfundingservice2/discovery/6.0/home")
    Observable<ResultResponse<HomeDataV4Bean>> getHomeDiscoveryInfoV4();

    /**
     * The response type is generic over FindSubjectBean, so the converter needs that type argument
     * to parse the subject entries.
     */
    @GET(value = "crowdfundingservice2/search/discover")
    Observable<FindSubjectAndHotCityBean<FindSubjectBean>> getSearchDiscover();
    /**
     * getBetaRule and getBetaRule2 take the same type key but hit beta/rule and beta/rule/2.0,
     * each with its own response class.
     */
    @GET(value = "crowdfundingservice2/tool/beta/rule")
    Observable<BetaRuleResponse> getBetaRule(@Query("type") String type);
    /**
     * Only the /2.0 suffix and the BetaRule2Response type differ from getBetaRule.
     */
    @GET(value = "crowdfundingservice2/tool/beta/rule/2.0")
    Observable<BetaRule2Response> getBetaRule2(@Query("type") String type);
    /**
     * The Java parameter pageSize is sent as lower-case pagesize; the path is project/publish even
     * though the method is named getDisclosureList.
     */
    @GET(value = "crowdfundingservice2/project/publish")
    Observable<ResultsResponse<ProjectPublicityBean>> getDisclosureList(@Query("page") int page,
                                                                @Query("pagesize") int pageSize,
                                                                @Query("projectId") String projectId);

    /**
     * Six optional String keys; each null argument is left out. For example, getToolStat("7",
     * null, null, null, "p1", "view") sends uid=7&project_id=p1&type=view, in parameter order.
     */
    @GET(value = "crowdfundingservice2/tool/stat")
    Observable<ResultResponse<String>> getToolStat(@Query(value = "uid") String uid,
                                           @Query(value = "start_time") String start_time,
                                           @Query(value = "end_time") String end_time,
                                           @Query(value = "duration") String duration,
                                           @Query(value = "project_id") String project_id,
                                           @Query(value = "type") String type);
@GET(value = "crowdfundingservice2/tool/stat")
    Observable<ResultResponse<String>> getToolStatEx(@QueryMap Map<String, String> mQueryParam);

    /**
     * Saving live info returns LiveInfoOneData, while getLiveInfo below returns LiveInfoBean for
     * the same project.
     */
    @POST(value = "crowdfundingservice2/live/save")
    Observable<LiveInfoOneData> postLiveInfo(@Body JsonObject jsonObject);


    /**
     * The Java parameter pId is sent under projectId.
     */
    @GET(value = "crowdfundingservice2/live/role")
    Observable<LiveRoleBean> getLiveRoleInfo(@Query(value = "projectId") String pId);


    /**
     * updateLiveStatus, updateLiveIsForbidden and deleteLiveInfo all post a JSON body and return a
     * plain BaseResponse; only the path selects the action.
     */
    @POST(value = "crowdfundingservice2/live/show")
    Observable<BaseResponse> updateLiveStatus(@Body JsonObject jsonObject);


    /**
     * Posts to live/pauseorresume, with the details in the JSON body.
     */
    @POST(value = "crowdfundingservice2/live/pauseorresume")
    Observable<BaseResponse> updateLiveIsForbidden(@Body JsonObject jsonObject);



    /**
     * Deletion is a POST with a body, not an HTTP DELETE.
     */
    @POST(value = "crowdfundingservice2/live/delete")
    Observable<BaseResponse> deleteLiveInfo(@Body JsonObject jsonObject);

    /**
     * A null projectId drops the key and requests the list without a project filter.
     */
    @GET(value = "crowdfundingservice2/live/list")
    Observable<LiveInfoBean> getLiveInfo(@Query(value = "projectId") String projectId);



    /**
     * The training endpoints below take no arguments and differ in path and payload type.
     */
    @GET(value = "crowdfundingservice2/training/share/link")
    Observable<ResultResponse<ShareBean>> getTrainingShareLink();

    /**
     * Payload type is TrainShowItem.
     */
    @GET(value = "crowdfundingservice2/training/isshow")
    Observable<ResultResponse<TrainShowItem>> getTrainingIsShow();

    /**
     * Payload is a Boolean inside ResultResponse.
     */
    @GET(value = "crowdfundingservice2/training/pay/full")
    Observable<ResultResponse<Boolean>> getTrainingPayFull();

    /**
     * Payload is a String.
     */
    @GET(value = "crowdfundingservice2/training/support")
    Observable<ResultResponse<String>> getTrainingSupport();

    /**
     * Takes no arguments and returns TaskPointDetailResponse.
     */
    @GET(value = " /crowdfundingservice2/point/task")
    Observable<TaskPointDetailResponse> getTaskPointDetail();

    /**
     * quantity is an int, so it is always sent; the reply is a list of QiniuTokenBean.
     */
    @GET(value = "crowdfundingservice2/tool/qiniu/token")
    Observable<ResultsResponse<QiniuTokenBean>> getQiniuTokens(@Query(value = "quantity") int quantity);


    /**
     * The key is all lower case, projectid, which is distinct from projectId.
     */
    @GET(value = "crowdfundingservice2/project/roadshow/info")
    Observable<ResultResponse<RoadShowBean>> getRoadShow(@Query(value = "projectid") String projectid);

    /**
     * A single POST path handles both add and update of road show info; the body decides which
     * applies.
     */
    @POST(value = "crowdfundingservice2/project/roadshow/addorUpdate")
    Observable<BaseResponse> addOrUpdateRoadShowInfo(@Body JsonObject jsonObject);

    /**
     * The cid key identifies what is looked up.
     */
    @GET(value = "crowdfundingservice2/project/get/roadshow")
    Observable<ResultResponse<RoadShowInfoBean>> getRoadShowInfo(@Query(value = "cid") String cid);

    /**
     * The Java parameter project_id is sent under the key id, and supportitemid keeps its own
     * name.
     */
    @GET(value = "crowdfundingservice2/project/lottery/list")
    Observable<ResultResponse<LotteryResultBean>> getLotteryResult(@Query(value = "id") String project_id,
                                                           @Query(value = "supportitemid") String supportitemid);

    /**
     * Unlike getQiniuTokens, this takes no quantity and returns QiniuTokenResponse from the crowd/
     * path.
     */
    @GET(value = "crowdfundingservice2/crowd/getQINiuToken")
    Observable<QiniuTokenResponse> getQINiuToken();

    /**
     * The payload is a bare Integer inside ResultResponse.
     */
    @GET(value = "crowdfundingservice2/crowd/type")
    Observable<ResultResponse<Integer>> getIMType();

    /**
     * getItemOrderbuy, payOrderFree and itemOrderPay each post a caller-built body and have their
     * own response class.
     */
    @POST(value = "crowdfundingservice2/item/order/buy")
    Observable<ItemOderBuyResponse> getItemOrderbuy(@Body JsonObject jsonObject);

    /**
     * Returns FreeSharePayResponse.
     */
    @POST(value = "crowdfundingservice2/pay/order/free")
    Observable<FreeSharePayResponse> payOrderFree(@Body JsonObject jsonObject);

    /**
     * mallOrderPayV2 also returns ItemOderPayResponse, so both calls can be handled by the same
     * response code.
     */
    @POST(value = "crowdfundingservice2/item/order/pay")
    Observable<ItemOderPayResponse> itemOrderPay(@Body JsonObject jsonObject);

    /**
     * The order is identified by orderNo.
     */
    @GET(value = "crowdfundingservice2/mall/order/v2/detail")
    Observable<ResultResponse<MallOrderDetailBean>> getMallOrderDetail(@Query("orderNo") String orderNo);

    /**
     * Sends page size as pagesize, lower case. The payload is a single MaillOrderListItemBean
     * inside ResultResponse rather than a ResultsResponse list.
     */
    @GET(value = "crowdfundingservice2/mall/order/v2/list")
    Observable<ResultResponse<MaillOrderListItemBean>> getMallOrderList(@Query("page") int page,
                                                          @Query("pagesize") int pageSize,
                                                          @Query(value = "status") String status);

    /**
     * Reuses SupportItemResponse, the same type getSupportItemList returns.
     */
    @GET(value = "crowdfundingservice2/training/project/return")
    Observable<SupportItemResponse> getTrainingProjectReturn();

    /**
     * Reuses CrowdResultsResponse, the same type as getCrowdRoleInfoV3.
     */
    @GET(value = "crowdfundingservice2/training/crowd/info")
    Observable<CrowdResultsResponse> getTrainingCrowdInfo();

    /**
     * Reuses ProjectOrderDetailBean inside ResultResponse, as the project order detail calls do.
     */
    @GET(value = "crowdfundingservice2/training/order/detail")
    Observable<ResultResponse<ProjectOrderDetailBean>> getTrainingOrderDetail();

    /**
     * 创建订单前先检测是否能购买
     *
     * @param jsonObject
     */
    @POST(value= "crowdfundingservice2/mall/order/checkReturn")
    Observable<ResultsResponse<MallOrderRefundReasonBean>> getMallOrderCheckReturn(@Body JsonObject jsonObject);

    /**
     * 创建订单
     *
     * @param jsonObject
     */
    @POST(value= "crowdfundingservice2/mall/order/v2/pay")
    Observable<ItemOderPayResponse> mallOrderPayV2(@Body JsonObject jsonObject);

    /**
     * 退款统一接口
     *
     * @param jsonObject
     */
    @POST(value= "crowdfundingservice2/mall/order/refund")
    Observable<ResultResponse<String>> mallOrderRefund(@Body JsonObject jsonObject);

    /**
     * Posts device data and parses a DeviceBean payload back.
     */
    @POST(value= "crowdfundingservice2/tool/save/device")
    Observable<ResultResponse<DeviceBean>> changeDeviceInfo(@Body JsonObject jsonObject);

    /**
     * Confirm and v2 cancel each post a JSON body naming the order and return a String payload.
     */
    @POST(value= "crowdfundingservice2/mall/order/confirm")
    Observable<ResultResponse<String>> mallOrderConfirm(@Body JsonObject jsonObject);

    /**
     * Posts to the v2 cancel path; cancelOrder above is a separate endpoint that takes the order
     * id in the query instead.
     */
    @POST(value= "crowdfundingservice2/mall/order/v2/cancel")
    Observable<ResultResponse<String>> cancelV2MallOrder(@Body JsonObject jsonObject);

    /**
     * Paged history with optional id and type keys, dropped when null.
     */
    @GET(value = "crowdfundingservice2/user/account/history")
    Observable<ResultsResponse<OrderBean>> getUserAccountHistoryList(@Query("page") int page,
                                                             @Query("pagesize") int pageSize,
                                                             @Query(value = "id") String id,
                                                             @Query(value = "type") String type);

    /**
     * The template code goes out under templateCode; the reply is a list of QuestionBean.
     */
    @GET(value = "crowdfundingservice2/tool/MessageTemplate/code")
    Observable<ResultsResponse<QuestionBean>> getMessageTemplate(@Query("templateCode") String templateCode);


    /**
     * Shares MallOrderRefundReasonBean with getMallOrderCheckReturn but takes no arguments.
     */
    @GET(value = "crowdfundingservice2/mall/order/refundReason")
    Observable<ResultsResponse<MallOrderRefundReasonBean>> getMallOrderRefundReason();

    /**
     * The Java parameter time is sent as timestamp, beside the JSON body.
     */
    @POST(value= "crowdfundingservice2/user/v2/getCheckCode")
    Observable<ResultResponse<String>> getCheckCode(@Query(value = "timestamp") String time, @Body JsonObject jsonObject);

    /**
     * Same timestamp-plus-body shape as getCheckCode, posted to user/check.
     */
    @POST(value= "crowdfundingservice2/user/check")
    Observable<ResultResponse<String>> shouldUserCheck(@Query(value = "timestamp") String time,@Body JsonObject jsonObject);

    /**
     * Takes only a body, so any check code has to be a field inside the JSON.
     */
    @POST(value= "crowdfundingservice2/user/updatePasswordByCheckCode")
    Observable<ResultResponse<String>> updatePasswordByCheckCode(@Body JsonObject jsonObject);

    /**
     * Same body-only shape as updatePasswordByCheckCode, on the pay-password path.
     */
    @POST(value= "crowdfundingservice2/user/updatePayPasswordByCheckCode")
    Observable<ResultResponse<String>> updatePayPasswordByCheckCode(@Body JsonObject jsonObject);

    /**
     * The only one of the UserBean getters that takes a uid.
     */
    @GET(value = "crowdfundingservice2/user/info")
    Observable<ResultResponse<UserBean>> getUserInfo(@Query(value = "uid") String uid);

    /**
     * Body-only POST returning a String payload.
     */
    @POST(value= "crowdfundingservice2/user/updateMobile")
    Observable<ResultResponse<String>> updateMobile(@Body JsonObject jsonObject);

    /**
     * Takes no arguments.
     */
    @GET(value = "crowdfundingservice2/user/detail")
    Observable<ResultResponse<UserBean>> getUserDetail();

    /**
     * updatePassword, updateNick and updatePayPassword share one request shape and differ by path.
     */
    @POST(value= "crowdfundingservice2/user/updatePassword")
    Observable<ResultResponse<String>> updatePassword(@Body JsonObject jsonObject);

    /**
     * The new nickname travels in the JSON body.
     */
    @POST(value= "crowdfundingservice2/user/updateNick")
    Observable<ResultResponse<String>> updateNick(@Body JsonObject jsonObject);

    /**
     * Posts to the pay-password path rather than the login-password path.
     */
    @POST(value= "crowdfundingservice2/user/updatePayPassword")
    Observable<ResultResponse<String>> updatePayPassword(@Body JsonObject jsonObject);

    /**
     * Returns BindCardBean, the same type getLianlianInfo returns, without a timestamp parameter.
     */
    @POST(value = "crowdfundingservice2/deposit/recharge")
    Observable<BindCardBean> depositRecharge(@Body JsonObject jsonObject);

    /**
     * Posts to pay/withdrawl, while depositWithDraw below posts to deposit/withdraw with the same
     * request and response shape.
     */
    @POST(value = "crowdfundingservice2/pay/withdrawl")
    Observable<ResultResponse<String>> withdrawNew(@Body JsonObject jsonObject);

    /**
     * Posts the new card details as a JSON body.
     */
    @POST(value = "crowdfundingservice2/deposit/bankcard/change")
    Observable<ResultResponse<String>> depositBankcardChange(@Body JsonObject jsonObject);

    /**
     * Withdraws through the deposit path; compare withdrawNew above.
     */
    @POST(value = "crowdfundingservice2/deposit/withdraw")
    Observable<ResultResponse<String>> depositWithDraw(@Body JsonObject jsonObject);

    /**
     * Body-only POST on the v2 bind-card path.
     */
    @POST(value = "crowdfundingservice2/deposit/auth/bindcard/v2")
    Observable<ResultResponse<String>> realNameAutoAndBindCardV2(@Body JsonObject jsonObject);

    /**
     * Separate from getCheckCode: this one takes no timestamp and posts under deposit/.
     */
    @POST(value ="crowdfundingservice2/deposit/getCheckCode")
    Observable<ResultResponse<String>> getDepositCheckCode(@Body JsonObject jsonObject);

    /**
     * Unbinds by POST with a body, while deleteBankcard below unbinds by GET with userbankid.
     */
    @POST(value= "crowdfundingservice2/deposit/bankcard/unbind")
    Observable<ResultResponse<String>> depositUnbindBankcard(@Body JsonObject jsonObject);

    /**
     * 设置提醒
     */
    @POST(value= "crowdfundingservice2/user/save/remind")
    Observable<ResultResponse<String>> gearAppointmentRemind(@Body JsonObject jsonObject);

     /**
      * The reply is a list of BankcardBean inside ResultsResponse.
      */
     @POST(value = "crowdfundingservice2/user/newLianCard")
    Observable<ResultsResponse<BankcardBean>> newLianCard(@Body JsonObject jsonObject);

    /*
     * 修改支持者的用户信息
     */
    @POST(value = "crowdfundingservice2/pay/update/supportloginfo")
    Observable<ResultResponse<String>> changeOrderInfo(@Body JsonObject jsonObject);

    /**
     * A read issued as POST, with the order selection in the JSON body.
     */
    @POST(value = "crowdfundingservice2/crowdfunding/orderNew/detail")
    Observable<ResultResponse<NewOrderDetailBean>> getNew1OrderDetail(@Body JsonObject jsonObject);

    /**
     * Also a POST read; the payload is a single NewOrderBean rather than a list wrapper.
     */
    @POST(value = "crowdfundingservice2/crowdfunding/orderNew/list")
    Observable<ResultResponse<NewOrderBean>> getNew1OrderList(@Body JsonObject jsonObject);


    /**
     * Returns only BaseResponse.
     */
    @POST(value = "crowdfundingservice2/comment/discuss/add")
    Observable<BaseResponse> postTopicComment(@Body JsonObject jsonObject);

    /**
     * query and type go out under those keys; page and pagesize are always included.
     */
    @GET(value = "crowdfundingservice2/search/common")
    Observable<SearchResponse> getSearchCommon(@Query(value = "page") int page,
                                       @Query(value = "pagesize") int pagesize,
                                       @Query(value = "query") String query,
                                       @Query(value = "type") String type);

    /*余额查看*/
    @GET(value = "crowdfundingservice2/user/account/detail")
    Observable<ResultsResponse<BillDetailBean>> billDetail(@Query(value = "page") int page,
                                                   @Query(value = "pagesize") int pagesize);

    /**
     * A GET that unbinds, with the bank card ID under userbankid.
     */
    @GET(value = "crowdfundingservice2/pay/unbindCard")
    Observable<ResultResponse<String>> deleteBankcard(@Query(value = "userbankid") String userbankid);

    /**
     * Query keys come from the map as given, so a null key or value is rejected instead of
     * dropped.
     */
    @GET(value = "crowdfundingservice2/crowd/yx/list")
    Observable<FindGroupListResp> findGroupList(@QueryMap Map<String, String> queryParam);

    /**
     * Takes no arguments and parses a UrlBean payload.
     */
    @GET(value = "crowdfundingservice2/tool/jumpurl")
    Observable<ResultResponse<UrlBean>> getH5UrlConfiguration();

    /**
     * getProjectBbs and getProjectBbsCount take the same projectId key but use different paths and
     * response classes.
     */
    @GET(value = "crowdfundingservice2/bbs/get/project")
    Observable<BbsResponse> getProjectBbs(@Query(value = "projectId") String projectId);

    /**
     * Reads the posts path and parses BbsCountResponse.
     */
    @GET(value = "crowdfundingservice2/bbs/get/project/posts")
    Observable<BbsCountResponse> getProjectBbsCount(@Query(value = "projectId") String projectId);

    /**
     * The two ints are always sent, and each of the six String filters is dropped when null. For
     * example, getProjectList(1, 10, null, null, null, "3", null, "hot") sends
     * page=1&pagesize=10&tagid=3&sort=hot.
     */
    @GET(value = "crowdfundingservice2/project/list")
    Observable<ResultsResponse<StoryBean>> getProjectList(@Query(value = "page") int page,
                                                  @Query(value = "pagesize") int pagesize,
                                                  @Query(value = "recommend") String recommend,
                                                  @Query(value = "markerid") String markerid,
                                                  @Query(value = "area") String area,
                                                  @Query(value = "tagid") String tagid,
                                                  @Query(value = "progress") String progress,
                                                  @Query(value = "sort") String sort);

    /**
     * The response type ResultResponse is used without a type argument, so the payload's Java type
     * is not fixed here. The share type goes out as sharetype.
     */
    @GET(value = "crowdfundingservice2/project/shareurl")
    Observable<ResultResponse> getProjectShareUrl(@Query(value = "pid") String pid,
                                          @Query(value = "sharetype") String shareType,
                                          @Query(value = "u") String u);

    /**
     * Detail lookup by id for the item/order path.
     */
    @GET(value = "crowdfundingservice2/item/order/detail")
    Observable<ResultResponse<ShoppingOrderBean>> getShoppingOrderDetail(@Query(value = "id") String id);

    /**
     * Paged comments for a project, sent as project_id; the reply is
     * CommentsResponse<CommentBean>.
     */
    @GET(value = "crowdfundingservice2/project/comments/list")
    Observable<CommentsResponse<CommentBean>> getStoryComments(@Query(value = "page") int page,
                                                       @Query(value = "pagesize") int pagesize,
                                                       @Query(value = "project_id") String projectId);

    /**
     * Detail lookup by id; the payload is StoryBean.
     */
    @GET(value = "crowdfundingservice2/project/detail")
    Observable<ResultResponse<StoryBean>> getStoryDetail(@Query(value = "id") String id);

    /**
     * The active argument is sent as active and dropped when null.
     */
    @GET(value = "crowdfundingservice2/tool/apppack")
    Observable<ResultResponse<UpdateAppBean>> getUpdateAppInfo(@Query(value = "active") String active);

    /**
     * Takes no arguments.
     */
    @GET(value = "crowdfundingservice2/user/auth/base/info")
    Observable<ResultResponse<UserBean>> getUserAuthInfo();

    @GET(value = "crowdfundingservice2/user/list")
    Observable<ResultsResponse<UserBean>> getUserList(@Query(value = "page") int page,
                                              @Query(value = "pagesize") int pagesize,
                                              @Query(value = "tagid") String tagid,
                                              @Query(value = "nick") @NonNull String nick);

    /**
     * Paged and filtered by uid, type and ispartner, each dropped when null.
     */
    @GET(value = "crowdfundingservice2/user/project")
    Observable<ResultsResponse<StoryBean>> getUserProjectList(@Query(value = "page") int page,
                                                      @Query(value = "pagesize") int pagesize,
                                                      @Query(value = "uid") String uid,
                                                      @Query(value = "type") String type,
                                                      @Query(value = "ispartner") String ispartner);

    /**
     * The login endpoints below each post a JSON body and return UserBean inside ResultResponse.
     */
    @POST(value = "crowdfundingservice2/user/loginByPassword")
    Observable<ResultResponse<UserBean>> login3(@Body JsonObject jsonObject);

    /**
     * Shares its request and response shape with login3.
     */
    @POST(value = "crowdfundingservice2/user/loginOrRegister")
    Observable<ResultResponse<UserBean>> loginOrRegister(@Body JsonObject jsonObject);

    /**
     * Returns ProjectOrderBuyBean.
     */
    @POST(value = "crowdfundingservice2/projectorder/buy")
    Observable<ResultResponse<ProjectOrderBuyBean>> postProjectOrderBuy(@Body JsonObject jsonObject);

    /**
     * Posts the report as a JSON body.
     */
    @POST(value = "crowdfundingservice2/user/tipoff")
    Observable<ResultResponse<String>> reportUserOrCrowd(@Body JsonObject jsonObject);

    /**
     * Body-only POST returning a String payload.
     */
    @POST(value = "crowdfundingservice2/user/resetPassword")
    Observable<ResultResponse<String>> resetLoginPassword(@Body JsonObject jsonObject);

    /**
     * Posts to item/order/refund, while mallOrderRefund posts to mall/order/refund.
     */
    @POST(value = "crowdfundingservice2/item/order/refund")
    Observable<ResultResponse<String>> shoppingOrderRefund(@Body JsonObject jsonObject);

    /**
     * thirdLogin and thirdLoginBindMobile post to separate paths but return the same type.
     */
    @POST(value = "crowdfundingservice2/user/loginByThreeId")
    Observable<ResultResponse<UserBean>> thirdLogin(@Body JsonObject jsonObject);

    /**
     * Returns UserBean, like thirdLogin.
     */
    @POST(value = "crowdfundingservice2/user/loginByThreeIdBindMobile")
    Observable<ResultResponse<UserBean>> thirdLoginBindMobile(@Body JsonObject jsonObject);

    /**
     * Returns only BaseResponse.
     */
    @POST(value = "crowdfundingservice2/common/track/content")
    Observable<BaseResponse> trackContent(@Body JsonObject jsonObject);
}
