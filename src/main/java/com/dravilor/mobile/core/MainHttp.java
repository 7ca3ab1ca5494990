/*
 * Wraps the app's backend HTTP API in static methods. Each public method turns its arguments into
 * a Gson JsonObject body or plain call arguments, gets the call from
 * requestManager.getApiService(), and passes it with the caller's callback to
 * requestManager.request. It returns the resulting DisposableObserver so the caller can dispose of
 * it. Optional body fields are left out when empty or blank, so the server sees a missing key
 * rather than an empty string. Two pieces of static state are shared by all methods: the single
 * ApiClient and the mutable pageSize used by most paged lists. The one multi-step flow is
 * checkUserAndSendCode, which can chain a pre-check, a captcha dialog and the code request.
 */
package com.dravilor.mobile.core;

import android.app.Activity;
import android.support.annotation.IntRange;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dravilor.android.component.network.core.DataOrResultResponse;
import com.dravilor.common.bean.CommonConfig;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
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
import com.dravilor.mobile.model.response.FreeSharePayResponse;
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
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;

/**
 * 主http服务
 */
public class MainHttp {

    /**
     * The single client shared by every method. It is fetched once in the static block, and each
     * call uses it twice: getApiService() builds the call and request() subscribes the callback.
     * Any configuration this one instance holds therefore applies to all requests made through
     * this class.
     */
    private static ApiClient requestManager;
    /**
     * Page size sent by most paged list methods, read at the moment each request is built. It is
     * public, static and mutable, so changing it changes every later request that reads it, such
     * as searchCommon or getNew1OrderList2. getUserProjectList2, getMallCategoryGoods2,
     * getMallHomeGoods2 and getMallCategoryGoodsGuide send a literal 10 instead.
     * getEcommerceGroupList2 and searchMallItem2 take their own pageSize parameter, which hides
     * this field.
     */
    public static int pageSize = 10;
    /**
     * checkUserAndSendCode compares its type argument with this value. A type equal to 1 goes
     * through the user pre-check and possibly a captcha before a code is requested; any other type
     * requests the code at once.
     */
    private static final int checkUserType = 1;//请求服务器判断用户类型的用户验证码类别

    static {
        // Runs once when the class is first loaded, before any static method can run, so
        // requestManager is already set when any request method is called.
        requestManager = ApiClient.getInstance();
    }

    /**
     * 登录获取token
     */
    public static DisposableObserver loginByPassword(String username, String password, final ResultCallback<ResultResponse<UserBean>> callback) {
        // username and password are each left out when null or empty, so a blank input reaches the
        // login3 call as a missing key rather than an empty value; the body may end up as {} if
        // both are empty.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(username)) {
            param.addProperty("username", username);
        }
        if (!TextUtils.isEmpty(password)) {
            param.addProperty("password", password);
        }
        return requestManager.request(requestManager.getApiService().login3(param), callback);
    }

    /**
     * 获得用户基本信息
     *
     * @param callback 返回参数 ResultResponse<UserBean>
     */
    public static DisposableObserver getUserDetail2(final ResultCallback<ResultResponse<UserBean>> callback) {
        // Takes no arguments. The call is created and subscribed at once, and the caller can
        // dispose the returned observer to stop receiving the user bean.
        return requestManager.request(requestManager.getApiService().getUserDetail(), callback);
    }

    /**
     * 获取用户认证信息
     *
     * @param callback 返回参数 ResultResponse<UserBean>
     */
    public static DisposableObserver getUserAuthInfo2(final ResultCallback<ResultResponse<UserBean>> callback) {
        // Same shape as getUserDetail2 but built from getUserAuthInfo; the callback receives the
        // result wrapped in ResultResponse<UserBean>.
        return requestManager.request(requestManager.getApiService().getUserAuthInfo(), callback);
    }

    /**
     * 校验验证码并登陆
     *
     * @param mobile    手机号
     * @param checkCode 验证码
     * @param callback  返回参数 ResultResponse<UserBean>
     */
    public static DisposableObserver loginOrRegister2(String mobile, String checkCode, int lobType, final ResultCallback<ResultResponse<UserBean>> callback) {
        // mobile and checkCode are optional keys, but lobType is added without any check, so a
        // value of 0 is still sent as "lobType": 0.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(mobile)) {
            param.addProperty("mobile", mobile);
        }
        if (!TextUtils.isEmpty(checkCode)) {
            param.addProperty("checkCode", checkCode);
        }
        param.addProperty("lobType", lobType);

        return requestManager.request(requestManager.getApiService().loginOrRegister(param), callback);
    }

    /**
     * 检查用户是否存在，如果存在，发送并获取验证码
     *
     * @param username 手机号
     * @param type     验证码的类型 1：重设密码， 2：注册新用户
     * @param callback
     * @return 返回结果  ResultResponse<String>
     */
    public static DisposableObserver checkUserAndSendCode(final String username, final int type, final ResultCallback<ResultResponse<String>> callback) {
        // 只有该类型需要先校验用户，错误码1005时弹出图形验证码
        if (type == checkUserType) {
            // Type 1 starts with a pre-check request that carries a timestamp. It is formatted in
            // the device's default time zone with a 24-hour clock (HH), so a call at 14:05:09
            // sends 14:05:09 in the time part, not 02:05:09.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // Pre-check body; username is left out when null or empty.
            JsonObject param = new JsonObject();
            if (!TextUtils.isEmpty(username)) {
                param.addProperty("username", username);
            }
            // The caller's callback is wrapped instead of passed on, because this first request
            // only decides which step comes next. The observer returned to the caller belongs to
            // this pre-check alone. Disposing it does not cancel a code request or captcha that
            // the wrapper starts later.
            return requestManager.request(requestManager.getApiService().shouldUserCheck(time, param), new ResultCallback<ResultResponse<String>>() {
                @Override
                public void onSuccess(ResultResponse<String> result) {
                    // A successful pre-check goes straight to requestCheckCode with null ticket
                    // and randStr, and the caller's callback receives that second request's
                    // result. The observer returned by requestCheckCode is not kept here.
                    requestCheckCode(username, type, null, null, callback);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // Error code "1005" is not passed to the caller as an error. A captcha dialog
                    // opens with a retry count of 0, and the caller hears back only when the
                    // captcha path ends.
                    if ("1005".equals(errorCode)) {
                        showCaptchaDialog(0, username, type, callback);
                    } else {
                        // Any other error code is forwarded unchanged. onFinish is called by hand
                        // because the wrapper's own onFinish is empty.
                        callback.onError(errorCode, errorMsg);
                        callback.onFinish();
                    }
                }

                // Left empty so the caller's onFinish does not fire when the pre-check ends. In
                // the success and "1005" paths, the follow-up request or the captcha listener is
                // what finishes the caller.
                @Override
                public void onFinish() {
                }
            });
        } else {
            // Types other than 1 skip the pre-check and the captcha. Here the returned observer is
            // the code request itself, so disposing it cancels the request.
            return requestCheckCode(username, type, null, null, callback);
        }
    }

    /**
     * Shows the captcha dialog over the activity on top of ActivityStack, so it needs a live
     * activity and a thread where a dialog can be shown. retryCount counts reopens and starts at 0
     * from checkUserAndSendCode.
     */
    private static void showCaptchaDialog(final int retryCount, final String username, final int type, final ResultCallback<ResultResponse<String>> callback) {
        Activity activity = ActivityStack.getTopActivity();
        // With no activity to attach the dialog to, the flow ends: the caller gets onFinish with
        // neither onSuccess nor onError.
        if (activity == null) {
            callback.onFinish();
            return;
        }
        // Nothing is sent until the dialog reports back. The code request is made from inside this
        // listener, once the user has finished with the dialog.
        TCaptchaDialog captchaDialog = new TCaptchaDialog(activity, "YOUR_TCAPTCHA_APP_ID", new TCaptchaVerifyListener() {
            @Override
            public void onVerifyCallback(JSONObject jsonObject) {
                // A null result returns here without calling any method on the callback.
                if (null == jsonObject) {
                    return;
                } else {
                    // The ret value decides the path: 0 sends the code request with the captcha
                    // proof, -1001 may reopen the dialog once, and any other value ends the flow.
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        // The ticket and the value read under "randstr" are passed to
                        // requestCheckCode with the original username and type; requestCheckCode
                        // sends the latter under the key "randStr".
                        String ticket = jsonObject.optString("ticket");
                        String randStr = jsonObject.optString("randstr");
                        requestCheckCode(username, type, ticket, randStr, callback);
                        return;
                    } else if (ret == -1001) {
                        // 只重试一次
                        if (retryCount < 1) {
                            // On the first -1001, retryCount goes from 0 to 1 and a new dialog
                            // opens. A second -1001 arrives with retryCount 1, fails the check and
                            // falls through to onFinish, so one call shows at most two dialogs.
                            showCaptchaDialog(retryCount + 1, username, type, callback);
                            return;
                        }
                    }
                    // Reached for any ret other than 0 or -1001, and for -1001 once the single
                    // retry is used up; the caller is finished without onSuccess or onError.
                    callback.onFinish();
                }
            }
        }, null);
        captchaDialog.show();
    }

    /**
     * 请求发送验证码
     *
     * @param username 手机号
     * @param type     验证码的类型 1：重设密码， 2：注册新用户
     * @param callback
     * @return 返回结果  ResultResponse<String>
     */
    private static DisposableObserver requestCheckCode(String username, int type, String ticket, String randStr, final ResultCallback<ResultResponse<String>> callback) {
        // Shared by three paths: the direct path for types other than 1, the pre-check success
        // path, and the captcha path. ticket and randStr are non-null only on the captcha path,
        // and each is left out of the body when null or empty.
        JsonObject param = new JsonObject();

        if (!TextUtils.isEmpty(username)) {
            param.addProperty("username", username);
        }
        // Type 0 is treated as absent and no "type" key is sent. Any non-zero value, such as 1 or
        // 2 from the Javadoc, is sent as a number.
        if (type != 0) {
            param.addProperty("type", type);
        }
        if (!TextUtils.isEmpty(ticket)) {
            param.addProperty("ticket", ticket);
        }
        if (!TextUtils.isEmpty(randStr)) {
            param.addProperty("randStr", randStr);
        }
        // The timestamp is taken when this request is built. On the captcha path that is when the
        // user finished the dialog, not when checkUserAndSendCode was called.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return requestManager.request(requestManager.getApiService().getCheckCode(time, param), callback);
    }

    /**
     * 发送保证金验证码
     *
     * @param mobile
     * @param callback
     * @return ResultResponse<String>
     */
    public static DisposableObserver sendDepositCheckCode(String mobile, final ResultCallback<ResultResponse<String>> callback) {
        // The body carries mobile only when it is non-empty, and getDepositCheckCode receives that
        // body as its only argument.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(mobile)) {
            param.addProperty("mobile", mobile);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
        return requestManager.request(requestManager.getApiService().getDepositCheckCode(param), callback);
    }

    /**
     * 获取项目标签模板
     *
     * @param callback TagResponse
     */
    public static DisposableObserver getProjectTagList2(final ResultCallback<TagResponse> callback) {
        // No arguments; the tag template list comes back as a TagResponse.
        return requestManager.request(requestManager.getApiService().getProjectTagList(), callback);
    }

    /**
     * 获取广告
     *
     * @param position
     * @param callback ResultsResponse<AdvertBean>
     */
    public static DisposableObserver getAdvert2(final String position, final ResultCallback<ResultsResponse<AdvertBean>> callback) {
        // position is passed to getAdvert unchanged, with no emptiness check, so null or ""
        // reaches the service call as given.
        return requestManager.request(requestManager.getApiService().getAdvert(position), callback);
    }

    /**
     * 获取common配置信息
     *
     * @param callback ResultResponse<CommonConfig>
     */
    public static DisposableObserver getCommonConfiguration2(final ResultCallback<ResultResponse<CommonConfig>> callback) {
        // No arguments; the configuration arrives as ResultResponse<CommonConfig>.
        return requestManager.request(requestManager.getApiService().getCommonConfiguration(), callback);
    }

    /**
     * 获取所有儲蓄卡信息
     *
     * @param callback BankCardInfos
     */
    public static DisposableObserver getAllBankInfo2(final ResultCallback<BankCardInfos> callback) {
        // No arguments; the bank list arrives as a BankCardInfos response.
        return requestManager.request(requestManager.getApiService().getAllBankInfo(), callback);
    }

    /**
     * 获取h5url配置信息
     *
     * @param callback ResultResponse<UrlBean>
     */
    public static DisposableObserver getH5UrlConfiguration2(final ResultCallback<ResultResponse<UrlBean>> callback) {
        // No arguments; the H5 URL set arrives as ResultResponse<UrlBean>.
        return requestManager.request(requestManager.getApiService().getH5UrlConfiguration(), callback);
    }

    /**
     * 搜索
     *
     * @param startPage
     * @param keyword
     * @param searchType
     * @param callback  SearchResponse
     */
    public static DisposableObserver searchCommon(int startPage, String keyword, String searchType, final ResultCallback<SearchResponse> callback) {
        // Sends startPage as given together with the shared pageSize, so with pageSize at 10 each
        // page asks for 10 results. keyword and searchType are forwarded even when null or empty.
        return requestManager.request(requestManager.getApiService().getSearchCommon(startPage, pageSize, keyword, searchType), callback);
    }

    /**
     * 搜索热词
     *
     * @param callback ResultsResponse<String>
     */
    public static DisposableObserver getSearchHot2(final ResultCallback<ResultsResponse<String>> callback) {
        // No arguments; the hot words come back as a list of strings in ResultsResponse.
        return requestManager.request(requestManager.getApiService().getSearchHot(), callback);
    }

    /**
     * 请求热门搜索关键词和热门地区
     */
    public static DisposableObserver getSearchHotCityAndWord2(ResultCallback<ResultResponse<HotCityAndWordBean>> callback) {
        // No arguments; the hot keywords and hot areas come back together in one
        // HotCityAndWordBean.
        return requestManager.request(requestManager.getApiService().getSearchHotCityAndWord(), callback);
    }

    /**
     * 请求所有区域列表 带首字母
     */
    public static DisposableObserver getHotAreaList2(ResultCallback<ResultResponse<ChooseCityListBean>> callback) {
        // No arguments; the full area list comes back as ChooseCityListBean.
        return requestManager.request(requestManager.getApiService().getHotAreaList(), callback);
    }

    /**
     * 获取发现列表
     */
    public static DisposableObserver getSearchDiscover2(ResultCallback<FindSubjectAndHotCityBean<FindSubjectBean>> callback) {
        // No arguments; the discover data comes back as
        // FindSubjectAndHotCityBean<FindSubjectBean>.
        return requestManager.request(requestManager.getApiService().getSearchDiscover(), callback);
    }

    /**
     * 获取服务器时间
     */
    public static DisposableObserver getServerTime2(final ResultCallback<ResultResponse<String>> callback) {
        // No arguments; the server time arrives as a string inside ResultResponse.
        return requestManager.request(requestManager.getApiService().getServerTime(), callback);
    }

    /**
     * 获取消息通知模版
     *
     * @param type     (1 背题通知)
     * @param callback
     * @return List<QuestionBean>
     */
    public static DisposableObserver getMessageTemplate2(String type, final ResultCallback<ResultsResponse<QuestionBean>> callback) {
        // type is a string forwarded unchanged, "1" per the Javadoc, and the templates come back
        // as a list of QuestionBean.
        return requestManager.request(requestManager.getApiService().getMessageTemplate(type), callback);
    }

    /**
     * 根据登录用户版本ID获取最新app版本信息
     */
    public static DisposableObserver getUpdateAppInfo2(String active, final ResultCallback<ResultResponse<UpdateAppBean>> callback) {
        // active is forwarded unchanged, with no check for null or empty.
        return requestManager.request(requestManager.getApiService().getUpdateAppInfo(active), callback);
    }

    /**
     * 获取系统启动页参数
     */
    public static DisposableObserver getSplashAdInfo2(final ResultCallback<NoticeAdInfoResponse> callback) {
        // No arguments; the splash page data arrives as NoticeAdInfoResponse, the same type
        // getSysNotice2 uses.
        return requestManager.request(requestManager.getApiService().getSplashAdInfo(), callback);
    }

    /**
     * 获取系统公告
     */
    public static DisposableObserver getSysNotice2(final ResultCallback<NoticeAdInfoResponse> callback) {
        // No arguments; shares the NoticeAdInfoResponse type with getSplashAdInfo2 but uses a
        // different service call.
        return requestManager.request(requestManager.getApiService().getSysNotice(), callback);
    }


    /**
     * 获取七牛token
     *
     * @param callback
     */
    public static DisposableObserver getQiniuToken(ResultCallback<QiniuTokenResponse> callback) {
        // Single-token form; getQiniuTokens2 asks for several tokens at once.
        return requestManager.request(requestManager.getApiService().getQINiuToken(), callback);
    }


    /**
     * 获取运营统计接口
     *
     * @param tel      用户手机号
     * @param event    PID,H细分
     * @param page     一级页面id
     * @param source   二级页面id
     * @param result   三级页面id(如果是H细分，则为H细分子事件id)
     * @param platform 来源终端
     * @param callback
     * @return
     */
    public static DisposableObserver reportToolStat(String tel, String event, String page, String source, String result, String platform, ResultCallback<ResultResponse<String>> callback) {
        // getToolStat takes tel last, after platform, although it is the first parameter here; the
        // other five keep their order. None of the six strings is checked, so nulls are forwarded
        // as they are.
        return requestManager.request(requestManager.getApiService().getToolStat(event, page, source, result, platform, tel), callback);
    }

    /**
     * 获取运营统计接口
     * mapParams
     * event	String	是	Example: PID,H细分
     * page	String	是	Example: 一级页面id
     * source	String	否	Example: 二级页面id
     * result	String	否	Example: 三级页面id(如果是H细分，则为H细分子事件id)
     * platform	String	是	Example: 来源终端
     * tel	String	否	Example: 用户手机号
     * extra 额外参数传json
     */
    public static DisposableObserver reportToolStatEx(Map<String, String> mapParams, ResultCallback<ResultResponse<String>> callback) {
        // The whole map is passed on as the request parameters, with the keys listed in the
        // Javadoc. Nothing is added, removed or checked here, so the caller must supply the
        // required entries.
        return requestManager.request(requestManager.getApiService().getToolStatEx(mapParams), callback);
    }

    /**
     * 获取多个七牛图片token
     *
     * @param num      图片个数
     * @param callback
     * @return List<QiniuTokenBean>
     */
    public static DisposableObserver getQiniuTokens2(final int num, final ResultCallback<ResultsResponse<QiniuTokenBean>> callback) {
        // num is forwarded as given; zero or a negative count is not rejected here.
        return requestManager.request(requestManager.getApiService().getQiniuTokens(num), callback);
    }

    /**
     * 修改密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param callback    修改密码
     * @return ResultResponse<String>
     */
    public static DisposableObserver updatePassword2(String oldPassword, String newPassword, final ResultCallback<ResultResponse<String>> callback) {
        // oldPassword is tested with TextUtils.isEmpty and newPassword with
        // ValidationUtil.isBlank; each key is left out when its own check reports it empty or
        // blank.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(oldPassword)) {
            param.addProperty("oldPassword", oldPassword);
        }
        if (!ValidationUtil.isBlank(newPassword)) {
            param.addProperty("newPassword", newPassword);
        }
        return requestManager.request(requestManager.getApiService().updatePassword(param), callback);
    }

    /**
     * 验证码方式修改密码
     *
     * @param checkCode   验证码
     * @param newPassword 新密码
     * @return ResultResponse<String>
     */
    public static DisposableObserver updatePasswordByCheckCode2(String checkCode, String newPassword, final ResultCallback<ResultResponse<String>> callback) {
        // Both keys are optional; an empty checkCode or newPassword is left out instead of being
        // sent as "".
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(checkCode)) {
            param.addProperty("checkCode", checkCode);
        }
        if (!TextUtils.isEmpty(newPassword)) {
            param.addProperty("newPassword", newPassword);
        }
        return requestManager.request(requestManager.getApiService().updatePasswordByCheckCode(param), callback);
    }

    /**
     * 修改支付密码
     *
     * @param oldPayPassword 老密码
     * @param newPayPassword 新密码
     * @return ResultResponse<String>
     */
    public static DisposableObserver updatePayPassword2(String oldPayPassword, String newPayPassword, final ResultCallback<ResultResponse<String>> callback) {
        // Same shape as updatePassword2, but the keys are oldPayPassword and newPayPassword, and
        // both use TextUtils.isEmpty.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(oldPayPassword)) {
            param.addProperty("oldPayPassword", oldPayPassword);
        }
        if (!TextUtils.isEmpty(newPayPassword)) {
            param.addProperty("newPayPassword", newPayPassword);
        }
        return requestManager.request(requestManager.getApiService().updatePayPassword(param), callback);
    }

    /**
     * 验证码修改支付密码
     *
     * @param checkCode      验证码
     * @param newPayPassword 新的密码
     * @return ResultResponse<String>
     */
    public static DisposableObserver updatePayPasswordByCheckCode2(String checkCode, String newPayPassword, final ResultCallback<ResultResponse<String>> callback) {
        // Like updatePasswordByCheckCode2 but with the key newPayPassword and the
        // updatePayPasswordByCheckCode call.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(checkCode)) {
            param.addProperty("checkCode", checkCode);
        }
        if (!TextUtils.isEmpty(newPayPassword)) {
            param.addProperty("newPayPassword", newPayPassword);
        }
        return requestManager.request(requestManager.getApiService().updatePayPasswordByCheckCode(param), callback);
    }

    /**
     * 重设登陆密码
     *
     * @param mobile      用户手机号
     * @param checkCode   验证码
     * @param newPassword 新的密码
     * @return ResultResponse<String>
     */
    public static DisposableObserver resetLoginPassword2(String mobile, String checkCode, String newPassword, final ResultCallback<ResultResponse<String>> callback) {
        // Sends mobile, checkCode and newPassword, each only when non-empty; no login session
        // value is added here, since the mobile number is part of the body.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(mobile)) {
            param.addProperty("mobile", mobile);
        }
        if (!TextUtils.isEmpty(checkCode)) {
            param.addProperty("checkCode", checkCode);
        }
        if (!TextUtils.isEmpty(newPassword)) {
            param.addProperty("newPassword", newPassword);
        }
        return requestManager.request(requestManager.getApiService().resetLoginPassword(param), callback);
    }

    /**
     * 修改相关信息
     *
     * @param nickname 用户昵称
     * @return ResultResponse<String>
     */
    public static DisposableObserver updateNick2(String nickname, ResultCallback<ResultResponse<String>> callback) {
        // The nickname goes under the key "nick", not "nickname". An empty nickname leaves the
        // body as {}.
        JsonObject params = new JsonObject();
        if (!TextUtils.isEmpty(nickname)) {
            params.addProperty("nick", nickname);
        }
        return requestManager.request(requestManager.getApiService().updateNick(params), callback);
    }

    /**
     * 获得用户信息 七牛,网易云信等信息
     *
     * @param callback ResultResponse<UserBean>
     */
    public static DisposableObserver getBaseUser2(final ResultCallback<ResultResponse<UserBean>> callback) {
        // No arguments; returns the user bean in ResultResponse, like getUserDetail2, but through
        // getBaseUser.
        return requestManager.request(requestManager.getApiService().getBaseUser(), callback);
    }

    /**
     * 修改设备相关信息
     *
     * @param id         主键
     * @param osName     手机系统(Android,IOS)
     * @param brand      手机品牌(三星,小米等)
     * @param deviceKey  设备key
     * @param osVersion  操作系统版本号
     * @param appVersion APP版本号
     * @param model      手机型号
     * @param callback   返回参数 ResultResponse<DeviceBean>
     */
    public static DisposableObserver changeDeviceInfo2(String id, String osName, String brand, String deviceKey, String osVersion, String appVersion, String model, final ResultCallback<ResultResponse<DeviceBean>> callback) {
        // Each device field is added only when ValidationUtil.isBlank says it is not blank, so
        // callers can send a partial update. id is sent as a string under "id", and a blank id
        // leaves that key out.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            param.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(osName)) {
            param.addProperty("osName", osName);
        }
        if (!ValidationUtil.isBlank(brand)) {
            param.addProperty("brand", brand);
        }
        if (!ValidationUtil.isBlank(deviceKey)) {
            param.addProperty("deviceKey", deviceKey);
        }
        if (!ValidationUtil.isBlank(osVersion)) {
            param.addProperty("osVersion", osVersion);
        }
        if (!ValidationUtil.isBlank(appVersion)) {
            param.addProperty("appVersion", appVersion);
        }
        if (!ValidationUtil.isBlank(model)) {
            param.addProperty("model", model);
        }
        return requestManager.request(requestManager.getApiService().changeDeviceInfo(param), callback);
    }

    /*
     *@param threeId 第三方授权唯一标识
     *@param loginType 授权类型 0：QQ ；1：微信 ；2：微博
     *@param threeNick 第三方昵称
     *@param callback
     */
    public static DisposableObserver thirdLogin2(String loginType, String threeId, String threeNick, ResultCallback<ResultResponse<UserBean>> callback) {
        // Parameter order is loginType then threeId, the reverse of thirdLoginBindMobile2, which
        // takes threeId first. Swapped arguments would be sent under each other's keys with no
        // error here. loginType stays a string such as "1" rather than a number.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(threeId)) {
            param.addProperty("threeId", threeId);
        }
        if (!ValidationUtil.isBlank(loginType)) {
            //授权类型 0：QQ ；1：微信 ；2：微博
            param.addProperty("loginType", loginType);
        }
        if (!ValidationUtil.isBlank(threeNick)) {
            param.addProperty("threeNick", threeNick);
        }
        return requestManager.request(requestManager.getApiService().thirdLogin(param), callback);
    }

    /*
     *@param threeId 第三方授权唯一标识
     *@param loginType 授权类型 0：QQ ；1：微信 ；2：微博
     *@param threeNick 第三方昵称
     *@param mobile   手机号
     *@param checkCode   验证码
     *@param callback
     */
    public static DisposableObserver thirdLoginBindMobile2(String threeId, String loginType, String threeNick, String mobile, String checkCode, int lobType, ResultCallback<ResultResponse<UserBean>> callback) {
        // Adds mobile and checkCode to the same third-party keys as thirdLogin2. lobType is added
        // without a check, as in loginOrRegister2, so 0 is sent.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(threeId)) {
            param.addProperty("threeId", threeId);
        }
        if (!ValidationUtil.isBlank(loginType)) {
            //授权类型 0：QQ ；1：微信 ；2：微博
            param.addProperty("loginType", loginType);
        }
        if (!ValidationUtil.isBlank(threeNick)) {
            param.addProperty("threeNick", threeNick);
        }
        if (!ValidationUtil.isBlank(mobile)) {
            param.addProperty("mobile", mobile);
        }
        if (!ValidationUtil.isBlank(checkCode)) {
            param.addProperty("checkCode", checkCode);
        }
        param.addProperty("lobType", lobType);
        return requestManager.request(requestManager.getApiService().thirdLoginBindMobile(param), callback);
    }

    /**
     * The body carries newTel under "mobile" and newVerifycode under "checkCode", each omitted
     * when blank.
     */
    public static DisposableObserver updateMobile2(String tel, String verifycode, String newTel, String newVerifycode, final ResultCallback<ResultResponse<String>> resultCallback) {
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(newTel)) {
            param.addProperty("mobile", newTel);
        }
        if (!ValidationUtil.isBlank(newVerifycode)) {
            param.addProperty("checkCode", newVerifycode);
        }
        return requestManager.request(requestManager.getApiService().updateMobile(param), resultCallback);
    }

    /**
     * 获取用户列表
     *
     * @param startPage 页码
     * @param tagId     获取用户分账是传null  其余的分用户类型传值
     * @param type      获取用户分账传 （profession、parttimeJob、entrepreneur） ，获取用户列表传null
     * @param callback  ResultsResponse<UserBean>
     */
    public static DisposableObserver getUserList2(int startPage, String tagId, String type, final ResultCallback<ResultsResponse<UserBean>> callback) {
        // tagId and type go to getUserList as given, nulls included. Per the Javadoc, which one is
        // null depends on whether the call is for a list or for split accounts.
        return requestManager.request(requestManager.getApiService().getUserList(startPage, pageSize, tagId, type), callback);
    }

    /**
     * 获取用户信息
     *
     * @param userId   用户id
     * @param callback ResultResponse<UserBean>
     */
    public static DisposableObserver getUserInfo2(String userId, final ResultCallback<ResultResponse<UserBean>> callback) {
        // userId is forwarded unchanged to getUserInfo.
        return requestManager.request(requestManager.getApiService().getUserInfo(userId), callback);
    }

    /**
     * 发送验证码；
     *
     * @param phone_or_mobile 手机号
     * @param callback        返回参数 ResultResponse<String>
     */
    public static DisposableObserver getVerifyCode(String phone_or_mobile, final ResultCallback<ResultResponse<String>> callback) {
        // The key is "phone_or_mobile" in snake case, unlike most bodies here. The call also
        // receives a 24-hour timestamp taken when the request is built.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(phone_or_mobile)) {
            param.addProperty("phone_or_mobile", phone_or_mobile);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return requestManager.request(requestManager.getApiService().getVerifycode(time, param), callback);
    }

    /**
     * @param username   用户名/手机号/邮箱/微信号
     * @param verifycode 验证码，当更新密码和手机时候必传
     * @param info       用户名/用户邮箱/用户手机号/微信号
     * @param type       绑定类型
     * @param callback   返回参数 ResultResponse<String>
     */
    public static DisposableObserver bindUserImportantInfo2(String username, String verifycode, String info, String type, String password, String nickName, String wxOpenid, String wxUnionid, final ResultCallback<ResultResponse<String>> callback) {
        // Each field is added when not blank; nickName is sent under "nick" and verifycode under
        // "verifycode".
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(verifycode)) {
            param.addProperty("verifycode", verifycode);
        }
        if (!ValidationUtil.isBlank(info)) {
            param.addProperty("info", info);
        }
        if (!ValidationUtil.isBlank(type)) {
            param.addProperty("type", type);
            // The WeChat id keys are added inside the type branch, so they are sent only when type
            // is exactly "6". For any other type, including a blank one, wxOpenid and wxUnionid
            // are dropped even when set.
            if ("6".equals(type)) {//绑定类型微信时
                if (!TextUtils.isEmpty(wxOpenid)) {
                    param.addProperty("wxOpenid", wxOpenid);
                }
                if (!TextUtils.isEmpty(wxUnionid)) {
                    param.addProperty("wxUnionid", wxUnionid);
                }
            }
        }
        if (!ValidationUtil.isBlank(password)) {
            param.addProperty("password", password);
        }
        if (!ValidationUtil.isBlank(nickName)) {
            param.addProperty("nick", nickName);
        }
        return requestManager.request(requestManager.getApiService().bindUserImportantInfo(param), callback);
    }

    /**
     * 更新用户基本信息,不能修改用户名
     *
     * @param oldPassword     修改密码是必传
     * @param password        修改密码是必传
     * @param paypassword     修改支付密码是必传
     * @param nick            修改昵称是必传
     * @param header          修改头像是必传
     * @param introduction    修改简介是必传
     * @param homePic         修改主页大图是必传
     * @param tradeid         修改行业策划传ID
     * @param jobid           修改职业是必传
     * @param educationid     修改学历是必传
     * @param areaid          修改地区是必传
     * @param sex             修改性别是必传
     * @param mobileHomePic   修改手机大图是必传
     * @param nickWx,nickQq,  nickWb是用第三方登录返回唯一id来存
     * @param wechat          微信号
     * @param successListener UnauthorizedListener<ResultResponse<String>>
     */
    public static DisposableObserver modifyUserInfo2(String oldPassword, String password, String paypassword, String nick, String header,
                                    String introduction, String homePic, String tradeid, String jobid, String educationid,
                                    String areaid, String sex, String mobileHomePic, String nickWx, String nickQq,
                                    String nickWb, String wechat,
                                    UnauthorizedListener<ResultResponse<String>> successListener) {
        // Builds a partial update: a field reported blank is left out, so the server receives only
        // the fields the caller set. Several keys differ from the parameter names: oldPassword
        // goes as "oldpassword", tradeid as "trade", jobid as "job", educationid as "education"
        // and areaid as "area". The result goes to an UnauthorizedListener, not a ResultCallback.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(oldPassword)) {
            param.addProperty("oldpassword", oldPassword);
        }
        if (!ValidationUtil.isBlank(password)) {
            param.addProperty("password", password);
        }
        if (!ValidationUtil.isBlank(paypassword)) {
            param.addProperty("paypassword", paypassword);
        }
        if (!ValidationUtil.isBlank(nick)) {
            param.addProperty("nick", nick);
        }
        if (!ValidationUtil.isBlank(header)) {
            param.addProperty("header", header);
        }
        // introduction is tested only against null, so an empty string is still sent as
        // "introduction": "". Every other field here drops a blank value.
        if (introduction != null) {
            param.addProperty("introduction", introduction);
        }
        if (!ValidationUtil.isBlank(homePic)) {
            param.addProperty("homePic", homePic);
        }
        if (!ValidationUtil.isBlank(tradeid)) {
            //用户行业策划
            param.addProperty("trade", tradeid);
        }
        if (!ValidationUtil.isBlank(jobid)) {
            param.addProperty("job", jobid);
        }
        if (!ValidationUtil.isBlank(educationid)) {
            param.addProperty("education", educationid);
        }
        if (!ValidationUtil.isBlank(areaid)) {
            param.addProperty("area", areaid);
        }
        if (!ValidationUtil.isBlank(sex)) {
            param.addProperty("sex", sex);
        }
        if (!ValidationUtil.isBlank(mobileHomePic)) {
            param.addProperty("mobileHomePic", mobileHomePic);
        }
        if (!ValidationUtil.isBlank(nickWx)) {
            param.addProperty("nickWx", nickWx);//微信
        }
        if (!ValidationUtil.isBlank(nickQq)) {
            param.addProperty("nickQq", nickQq);//QQ
        }
        if (!ValidationUtil.isBlank(nickWb)) {
            param.addProperty("nickWb", nickWb);//微博
        }
        if (!ValidationUtil.isBlank(wechat)) {
            param.addProperty("wechat", wechat);//微信号
        }
        // The body goes to modifyUserInfo and the result to successListener.
        return requestManager.request(requestManager.getApiService().modifyUserInfo(param), successListener);
    }

    /**
     * 新接口获取用户银行卡列表
     *
     * @param successListener
     */
    public static DisposableObserver getNewUserBankcardList2(ResultCallback<BankCardListBean> successListener) {
        // No arguments; the card list arrives as a BankCardListBean, not wrapped in
        // ResultResponse.
        return requestManager.request(requestManager.getApiService().getNewUserBankcardList(), successListener);
    }

    /**
     * 获取订单详情
     *
     * @param orderId   : 订单id
     * @param orderType ： 订单状态。 不填则查询所有订单。 “-1”: 无支持单 “0”： 待付款支持单 “1”：已付款支持单 “2”： 申请退款支持单 “3”： 退款成功支持单 “4”： 退款失败支持单
     * @param callback
     */
    public static DisposableObserver getOrderDetail2(final String orderId, final String orderType, final ResultCallback<ResultResponse<ProjectOrderDetailBean>> callback) {
        // orderType is forwarded as given; per the Javadoc, null asks for orders of every state.
        return requestManager.request(requestManager.getApiService().getOrderDetail(orderId, orderType), callback);
    }

    /**
     * 查询物流详情
     *
     * @return
     */
    public static DisposableObserver getOrderTrackingDetail2(final String trackingNumber, final String company, final ResultCallback<ResultResponse<LogisticsStatusBean>> callback) {
        // trackingNumber and company are forwarded unchecked, and the status arrives as
        // LogisticsStatusBean.
        return requestManager.request(requestManager.getApiService().getOrderTrackingDetail(trackingNumber, company), callback);
    }

    /**
     * 更新物流单号
     *
     * @param orderId
     * @param trackingNumber
     * @param resultCallback
     * @return
     */
    public static DisposableObserver updateTrackingInfo2(String orderId, String trackingNumber, final ResultCallback<ResultResponse<UpdateTrackNumberBean>> resultCallback) {
        // orderId is sent under "id"; a blank orderId or trackingNumber leaves its key out.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(orderId)) {
            param.addProperty("id", orderId);
        }
        if (!ValidationUtil.isBlank(trackingNumber)) {
            param.addProperty("trackingNumber", trackingNumber);
        }
        return requestManager.request(requestManager.getApiService().updateTrackingInfo(param), resultCallback);
    }

    /**
     * 获取用户对账明细列表
     *
     * @param startPage 页码（默认为1）
     * @param type      收支类型， ‘ 0’收入， ‘1’ 支出
     * @param date      时间  'week', 'month', 'quarter', 'year' , 默认 'month'
     * @param callback  ResultsResponse<OrderBean>
     */
    public static DisposableObserver getUserAccountHistoryList2(int startPage, String type, String date, final ResultCallback<ResultsResponse<OrderBean>> callback) {
        // getUserAccountHistoryList takes date before type, the reverse of this method's order,
        // and the two values are swapped into place here. Both go through unchecked, together with
        // the shared pageSize.
        return requestManager.request(requestManager.getApiService().getUserAccountHistoryList(startPage, pageSize, date, type), callback);
    }

    /**
     * 获取用户地址列表
     */
    public static DisposableObserver getUserAddressList2(final ResultCallback<ResultsResponse<AddressBean>> callback) {
        // No arguments; the addresses arrive as a list of AddressBean.
        return requestManager.request(requestManager.getApiService().getUserAddressList(), callback);
    }

    /**
     * 新增或修改地址信息
     *
     * @param addressId 新建时为空，修改时必选
     * @param name
     * @param tel
     * @param addr
     * @param isdefault 1 默认 0 非默认
     * @param callback  String
     */
    public static DisposableObserver saveUserAddress(String addressId, String name, String tel, String addr, String isdefault, String province, String city, String county, final ResultCallback<ResultResponse<String>> callback) {
        // addressId goes under "id"; a blank addressId sends no id, which per the Javadoc is the
        // create case. province, city and county are sent separately from addr.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(addressId)) {
            param.addProperty("id", addressId);
        }
        if (!ValidationUtil.isBlank(name)) {
            param.addProperty("name", name);
        }
        if (!ValidationUtil.isBlank(tel)) {
            param.addProperty("tel", tel);
        }
        if (!ValidationUtil.isBlank(addr)) {
            param.addProperty("addr", addr);
        }
        // isdefault is sent only when it is exactly "1" or "0". Values such as "true", "", or null
        // leave the key out.
        if ("1".equals(isdefault) || "0".equals(isdefault)) {
            param.addProperty("isdefault", isdefault);
        }
        if (!ValidationUtil.isBlank(province)) {
            param.addProperty("province", province);
        }
        if (!ValidationUtil.isBlank(city)) {
            param.addProperty("city", city);
        }
        if (!ValidationUtil.isBlank(county)) {
            param.addProperty("county", county);
        }
        return requestManager.request(requestManager.getApiService().userAddressSave(param), callback);
    }


    /**
     * 删除地址
     *
     * @param id
     * @param callback
     * @return
     */
    public static DisposableObserver deleteUserAddress2(String id, final ResultCallback<ResultResponse<String>> callback) {
        // id is passed to deleteUserAddress directly rather than in a JSON body.
        return requestManager.request(requestManager.getApiService().deleteUserAddress(id), callback);
    }

    /**
     * 获取用户的项目.user/projectlist
     *
     * @param startPage
     * @param uid
     * @param type
     * @param isPartner
     * @param callback
     * @return ResultsResponse<StoryBean>
     */
    public static DisposableObserver getUserProjectList2(int startPage, String uid, String type, String isPartner, final ResultCallback<ResultsResponse<StoryBean>> callback) {
        // Sends a literal page size of 10 instead of the shared pageSize, so changing that field
        // does not change this list. uid, type and isPartner are forwarded unchecked.
        return requestManager.request(requestManager.getApiService().getUserProjectList(startPage, 10, uid, type, isPartner), callback);
    }

    /**
     * 获取带修改物流单号订单和已填写物流单号订单
     *
     * @param startPage
     * @param projectId
     * @param supportItemId
     * @param callback  ResultsResponse<LogisticsOrderBean></>
     */
    public static DisposableObserver getLogisticsList2(int startPage, String projectId, String supportItemId, final ResultCallback<ResultsResponse<LogisticsOrderBean>> callback) {
        // getLogisticsList takes supportItemId before projectId, the reverse of this method's parameters.
        return requestManager.request(requestManager.getApiService().getLogisticsList(startPage, pageSize, supportItemId, projectId), callback);
    }


    /**
     * 我的众筹圈列表
     *
     * @return
     */
    public static DisposableObserver getMyCrowdList2(final ResultCallback<MyCrowdResponse> callback) {
        // Sends the fixed string "1" to getMyCrowdList; callers cannot change it.
        return requestManager.request(requestManager.getApiService().getMyCrowdList("1"), callback);
    }


    /**
     * 举报用户或众筹圈
     *
     * @param toId          用户或者用户支持的众筹圈
     * @param reportType    类型（1:举报圈主，2:某个用户在众筹圈的刷屏）如果是1代表填写用户id；如果是2代表填写五个截屏图片的url地址以逗号隔开
     * @param type          普通用户或者是圈主举报（u：普通用户，c：圈主）
     * @param reportContent 1. 举报圈主，填的圈描述；2.某个用户的刷屏，填写微信号。
     * @return 返回参数 ResultResponse<String>
     */
    public static DisposableObserver reportUserOrCrowd2(String toId, String reportType, String type, String reportContent, final ResultCallback<ResultResponse<String>> callback) {
        // Each of the four keys is added only when not blank; if all four are reported blank the
        // body is {}. The if statements have no braces, so each covers only the addProperty line
        // under it.
        JsonObject params = new JsonObject();
        if (!ValidationUtil.isBlank(toId))
            params.addProperty("toId", toId);
        if (!ValidationUtil.isBlank(reportType))
            params.addProperty("reportType", reportType);
        if (!ValidationUtil.isBlank(type))
            params.addProperty("type", type);
        if (!ValidationUtil.isBlank(reportContent))
            params.addProperty("reportContent", reportContent);
        return requestManager.request(requestManager.getApiService().reportUserOrCrowd(params), callback);
    }

    /**
     * 绑定银行卡
     *
     * @param realName
     * @param cardNo
     * @param idCardNo
     * @param mobile
     * @param successListener
     */
    public static DisposableObserver bindNewBankCard(String realName, String cardNo, String idCardNo, String mobile, final UnauthorizedListener<ResultsResponse<BankcardBean>>
            successListener) {
        // The four fields go into one body for newLianCard, each only when not blank. The response
        // is a list of BankcardBean delivered to an UnauthorizedListener.
        JsonObject jsonObject = new JsonObject();
        if (!ValidationUtil.isBlank(realName)) {
            jsonObject.addProperty("realName", realName);
        }
        if (!ValidationUtil.isBlank(cardNo)) {
            jsonObject.addProperty("cardNo", cardNo);
        }
        if (!ValidationUtil.isBlank(idCardNo)) {
            jsonObject.addProperty("idCardNo", idCardNo);
        }
        if (!ValidationUtil.isBlank(mobile)) {
            jsonObject.addProperty("mobile", mobile);
        }
        return requestManager.request(requestManager.getApiService().newLianCard(jsonObject), successListener);
    }

    /**
     * 获取账户明细列表
     *
     * @param startPage
     * @param successListener
     */
    public static DisposableObserver getBillDetail(int startPage, ResultCallback<ResultsResponse<BillDetailBean>> successListener) {
        // Sends startPage and the shared pageSize to billDetail.
        return requestManager.request(requestManager.getApiService().billDetail(startPage, pageSize), successListener);
    }

    /**
     * 获取连连支付的mch_info信息
     *
     * @param id             订单Id
     * @param payType        支付方式
     * @param cost           金额
     * @param userBankCardId 用户银行卡id
     * @param callback
     */
    public static DisposableObserver getLianlianPayInfo(String id, String payType, String cost, String userBankCardId, final
    ResultCallback<BindCardBean> callback) {

        // payType goes under "pay_type" in snake case while the other keys stay camel case; cost
        // is a string and is sent as text.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            param.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(payType)) {
            param.addProperty("pay_type", payType);
        }
        if (!ValidationUtil.isBlank(cost)) {
            param.addProperty("cost", cost);
        }
        if (!ValidationUtil.isBlank(userBankCardId)) {
            param.addProperty("userBankCardId", userBankCardId);
        }
        // The timestamp uses the same 24-hour format as the code requests and is passed separately
        // from the body.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return requestManager.request(requestManager.getApiService().getLianlianInfo(time, param), callback);
    }

    /**
     * 删除银行卡
     *
     * @param id
     * @return
     */
    public static DisposableObserver deleteBankcard2(String id, ResultCallback<ResultResponse<String>> successListener) {
        // id is passed to deleteBankcard directly, not in a JSON body.
        return requestManager.request(requestManager.getApiService().deleteBankcard(id), successListener);
    }

    /**
     * 解绑第三方账号（1新浪微博，2微信，3QQ）
     *
     * @param type
     * @param successListener
     */
    public static DisposableObserver unbindThirdAccount(String type, ResultCallback<ResultResponse<String>> successListener) {
        // type is forwarded as a string; the Javadoc lists 1, 2 and 3 as the account kinds.
        return requestManager.request(requestManager.getApiService().underbindThirdAccount(type), successListener);
    }

    /**
     * 档位预约设置
     *
     * @param projectId
     * @param supportitemId
     * @param successListener
     */
    public static DisposableObserver setAppointmentRemind(String projectId, String supportitemId, ResultCallback<ResultResponse<String>> successListener) {
        // The keys are "projectId" and "supportitemId" with a lowercase i, copied from the
        // parameter names; either is left out when blank.
        JsonObject jsonObject = new JsonObject();
        if (!ValidationUtil.isBlank(projectId)) {
            jsonObject.addProperty("projectId", projectId);
        }
        if (!ValidationUtil.isBlank(supportitemId)) {
            jsonObject.addProperty("supportitemId", supportitemId);
        }
        return requestManager.request(requestManager.getApiService().gearAppointmentRemind(jsonObject), successListener);
    }

    /**
     * 搜索页面获取项目列表
     *
     * @param startPage
     * @param recommend
     * @param markerId
     * @param area
     * @param tagId
     * @param progress
     * @param sort
     * @param callback
     * @return ResultsResponse<StoryBean>
     */
    public static DisposableObserver getProjectList2(int startPage, String recommend, String markerId, String area, String tagId,
                                    String progress, String sort,
                                    final ResultCallback<ResultsResponse<StoryBean>> callback) {
        // Every filter is forwarded unchanged, nulls included, together with startPage and the
        // shared pageSize, so an unset filter reaches the service as null.
        return requestManager.request(requestManager.getApiService().getProjectList(startPage, pageSize, recommend, markerId, area,
                tagId, progress, sort), callback);
    }

    /**
     * 获取首页项目分页列表
     *
     * @param startPage
     * @param tag
     * @param callback
     * @return ResultsResponse<StoryBean>
     */
    public static DisposableObserver getProjectListV62(int startPage, String tag, final ResultCallback<ResultsResponse<StoryBean>> callback) {
        // Sends startPage, the shared pageSize and tag to getProjectListV6.
        return requestManager.request(requestManager.getApiService().getProjectListV6(startPage, pageSize, tag), callback);
    }

    /**
     * 根据项目ID获取项目详情
     *
     * @param id       项目ID
     * @param callback 返回数据ResultResponse<StoryBean>
     */
    public static DisposableObserver getStoryDetail2(String id, final ResultCallback<ResultResponse<StoryBean>> callback) {
        // id is forwarded to getStoryDetail; the full project comes back as StoryBean.
        return requestManager.request(requestManager.getApiService().getStoryDetail(id), callback);
    }

    /**
     * 根据项目ID获取项目基本信息
     *
     * @param id
     * @param callback
     * @return ResultResponse<StoryBaseInfoBean>
     */
    public static DisposableObserver getStoryBaseInfo(String id, final ResultCallback<ResultResponse<StoryBaseInfoBean>> callback) {
        // Uses getStoryBaseInfor, which returns the lighter StoryBaseInfoBean instead of the full
        // StoryBean.
        return requestManager.request(requestManager.getApiService().getStoryBaseInfor(id), callback);
    }

    /**
     * 根据roadshow ID获取roadshow
     *
     * @param id
     * @param callback
     * @return ResultResponse<RoadShowBean>
     */
    public static DisposableObserver getRoadShow2(String id, final ResultCallback<ResultResponse<RoadShowBean>> callback) {
        // id is forwarded to getRoadShow; the result arrives as RoadShowBean.
        return requestManager.request(requestManager.getApiService().getRoadShow(id), callback);
    }

    /**
     * 获取推荐项目列表
     *
     * @param callback 返回数据为 ResultsResponse<StoryBean>
     */
    public static DisposableObserver getRecommendProjectList(String projectId, final ResultCallback<ResultsResponse<StoryBean>> callback) {
        // projectId is forwarded to getRecommandProjectList; the list arrives as StoryBean items.
        return requestManager.request(requestManager.getApiService().getRecommandProjectList(projectId), callback);
    }

    /**
     * 获取项目评论列表
     *
     * @param startPage
     * @param id
     * @param callback
     * @return CommentsResponse<CommentBean>
     */
    public static DisposableObserver getStoryComments2(int startPage, String id, final ResultCallback<CommentsResponse<CommentBean>> callback) {
        // Sends startPage, the shared pageSize and the project id; comments arrive as
        // CommentsResponse<CommentBean>.
        return requestManager.request(requestManager.getApiService().getStoryComments(startPage, pageSize, id), callback);
    }

    /**
     * 获取档位列表
     *
     * @param projectId 项目ID
     * @param callback  返回格式为SupportItemResponse
     */
    public static DisposableObserver getSupportItemList2(String projectId, final ResultCallback<SupportItemResponse> callback) {
        // projectId is forwarded; the support items arrive in SupportItemResponse.
        return requestManager.request(requestManager.getApiService().getSupportItemList(projectId), callback);
    }

    /**
     * 回复评论
     *
     * @param projectId
     * @param content
     * @param toUserId
     * @param toUsername
     * @param parentId
     * @param callback
     * @return ResultsResponse<CommentBean>
     */
    public static DisposableObserver replyComment(String projectId, String content, String toUserId, String toUsername, String parentId, final ResultCallback<ResultsResponse<CommentBean>> callback) {
        // Key names mix styles: projectId is sent as "project_id", toUserId as "to_id" and
        // toUsername as "to_user", while parentId stays "parentId". Each is left out when blank.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(projectId)) {
            param.addProperty("project_id", projectId);
        }
        if (!ValidationUtil.isBlank(content)) {
            param.addProperty("content", content);
        }
        if (!ValidationUtil.isBlank(toUserId)) {
            param.addProperty("to_id", toUserId);
        }
        if (!ValidationUtil.isBlank(toUsername)) {
            param.addProperty("to_user", toUsername);
        }
        if (!ValidationUtil.isBlank(parentId)) {
            param.addProperty("parentId", parentId);
        }
        // "version" is set to "2" on every reply, whatever the arguments are.
        param.addProperty("version", "2");
        return requestManager.request(requestManager.getApiService().reply(param), callback);
    }

    /**
     * 删除评论
     *
     * @param id
     * @param callback
     * @return String
     */
    public static DisposableObserver deleteComment2(String id, final ResultCallback<ResultResponse<String>> callback) {
        // id is passed to deleteComment directly.
        return requestManager.request(requestManager.getApiService().deleteComment(id), callback);
    }

    /**
     * 点赞类型(s:项目;e:评论;r:众筹圈;v：虚拟众筹圈；c：众筹圈提问; u:发现者;t:故事)
     *
     * @param targetId
     * @param targetType
     * @param callback
     * @return String
     */
    public static DisposableObserver likeOperate2(String targetId, int targetType, final ResultCallback<ResultResponse<String>> callback) {
        // targetId and the int targetType are forwarded as they are.
        return requestManager.request(requestManager.getApiService().likeOperate(targetId, targetType), callback);
    }

    /**
     * 获取项目动态列表
     *
     * @param startPage
     * @param id
     * @param callback
     * @return
     */
    public static DisposableObserver getProjectUpdateList(int startPage, String id, String tag, final ResultCallback<ResultsResponse<ProjectUpdateBean>>
            callback) {
        // Sends startPage, the shared pageSize, id and tag to projectUpdateList; items are
        // ProjectUpdateBean.
        return requestManager.request(requestManager.getApiService().projectUpdateList(startPage, pageSize, id, tag), callback);
    }

    /**
     * 获取项目通知公告列表
     *
     * @param startPage
     * @param id
     * @param callback
     * @return
     */
    public static DisposableObserver getProjectNewsAndPublishList(int startPage, String id, String tag, final ResultCallback<ResultsResponse<ProjectUpdateBean>>
            callback) {
        // Same arguments and item type as getProjectUpdateList, but built on
        // projectNewsAndPublicshList.
        return requestManager.request(requestManager.getApiService().projectNewsAndPublicshList(startPage, pageSize, id, tag), callback);
    }

    /**
     * 事件触发器获取回复列表
     *
     * @param targetId
     * @param callback
     * @return
     */
    public static DisposableObserver getCommentDetail2(String targetId, final ResultCallback<ResultsResponse<CommentBean>> callback) {
        // targetId is forwarded; the replies arrive as a list of CommentBean.
        return requestManager.request(requestManager.getApiService().getCommentDetail(targetId), callback);
    }

    /**
     * 获取公示和抽取列表
     *
     * @param startPage
     * @param projectId
     * @param callback
     * @return
     */
    public static DisposableObserver getDisclosureList2(int startPage, String projectId, final ResultCallback<ResultsResponse<ProjectPublicityBean>>
            callback) {
        // Sends startPage, the shared pageSize and projectId; items are ProjectPublicityBean.
        return requestManager.request(requestManager.getApiService().getDisclosureList(startPage, pageSize, projectId), callback);

    }

    /**
     * 获取抽奖结果
     *
     * @param projectId
     * @param lotteryId
     * @param callback
     * @return
     */
    public static DisposableObserver getLotteryResult2(String projectId, String lotteryId, final ResultCallback<ResultResponse<LotteryResultBean>>
            callback) {
        // projectId and lotteryId are forwarded in that order.
        return requestManager.request(requestManager.getApiService().getLotteryResult(projectId, lotteryId), callback);
    }

    /**
     * 获取公示详情
     *
     * @param id
     * @param callback
     * @return
     */
    public static DisposableObserver getDisclosure2(String id, final ResultCallback<ResultResponse<ProjectPublicityDetailBean>> callback) {
        // id is forwarded; the detail arrives as ProjectPublicityDetailBean.
        return requestManager.request(requestManager.getApiService().getDisclosure(id), callback);
    }

    /**
     * 获取项目问题列表
     *
     * @param projectId
     * @param callback
     * @return
     */
    public static DisposableObserver getProjectQuestion2(String projectId, final ResultCallback<ResultsResponse<ProjectQuestionBean>> callback) {
        // projectId is forwarded; questions arrive as a list of ProjectQuestionBean.
        return requestManager.request(requestManager.getApiService().getProjectQuestion(projectId), callback);
    }

    /**
     * 新增项目问题
     *
     * @param projectId
     * @param questionCotent
     * @param answerCotent
     * @param resultCallback
     */
    public static DisposableObserver addProjectQuestion2(String projectId, String questionCotent, String answerCotent, final ResultCallback<ResultResponse<String>> resultCallback) {
        // The keys keep the spelling "questionCotent" and "answerCotent", so renaming them would
        // change what is sent. Blank values are left out.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(projectId)) {
            param.addProperty("projectId", projectId);
        }
        if (!ValidationUtil.isBlank(questionCotent)) {
            param.addProperty("questionCotent", questionCotent);
        }
        if (!ValidationUtil.isBlank(answerCotent)) {
            param.addProperty("answerCotent", answerCotent);
        }
        // "sort" is fixed at "1" for every question added here; callers cannot set it.
        param.addProperty("sort", "1");
        return requestManager.request(requestManager.getApiService().addProjectQuestion(param), resultCallback);
    }

    /**
     * 更新项目问题
     *
     * @param id
     * @param projectId
     * @param questionCotent
     * @param answerCotent
     * @param resultCallback
     */
    public static DisposableObserver updateProjectQuestion2(String id, String projectId, String questionCotent, String answerCotent, final ResultCallback<ResultResponse<String>> resultCallback) {
        // id names the question to update, and projectId is added after the text fields. Blank
        // values are left out.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            param.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(questionCotent)) {
            param.addProperty("questionCotent", questionCotent);
        }
        if (!ValidationUtil.isBlank(answerCotent)) {
            param.addProperty("answerCotent", answerCotent);
        }
        if (!ValidationUtil.isBlank(projectId)) {
            param.addProperty("projectId", projectId);
        }
        // Uses the same fixed "sort" of "1" as addProjectQuestion2.
        param.addProperty("sort", "1");
        return requestManager.request(requestManager.getApiService().updateProjectQuestion(param), resultCallback);
    }

    /**
     * 删除项目问题
     *
     * @param id
     * @param resultCallback
     */
    public static DisposableObserver deleteProjectQuestion2(String id, final ResultCallback<ResultResponse<String>> resultCallback) {
        // The id goes in a JSON body, not as a call argument as in most deletes here; a blank id
        // sends {}.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            param.addProperty("id", id);
        }
        return requestManager.request(requestManager.getApiService().deleteProjectQuestion(param), resultCallback);
    }

    /**
     * 点扶持: 点击 "参与项目"
     *
     * @param projectId     项目id
     * @param supportItemId 档位id
     * @param cost          购买档位所需的钱
     * @param parentId      分享人的id
     * @param callback      返回 ResultResponse<ProjectOrderBuyBean>
     */
    public static DisposableObserver postProjectOrderBuy2(String projectId, String supportItemId, String cost, String parentId, final ResultCallback<ResultResponse<ProjectOrderBuyBean>> callback) {
        // cost is a string here and is sent as JSON text, unlike payProjectOrder, where cost is a
        // float. parentId is left out when empty.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(projectId)) {
            param.addProperty("projectId", projectId);
        }

        if (!TextUtils.isEmpty(supportItemId)) {
            param.addProperty("supportItemId", supportItemId);
        }

        if (!TextUtils.isEmpty(cost)) {
            param.addProperty("cost", cost);
        }

        if (!TextUtils.isEmpty(parentId)) {
            param.addProperty("parentId", parentId);
        }
        return requestManager.request(requestManager.getApiService().postProjectOrderBuy(param), callback);
    }

    /**
     * orderId goes into the body under "id", and the payment choices come back as
     * SelectPayMethodResponse.
     */
    public static DisposableObserver postPayReorder2(String orderId, final ResultCallback<SelectPayMethodResponse> callback) {
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(orderId)) {
            param.addProperty("id", orderId);
        }
        return requestManager.request(requestManager.getApiService().postPayReorder(param), callback);
    }

    /**
     * 进入支付页面（商城订单）
     *
     * @param itemId
     * @param skuId
     * @param num
     * @param resultCallback
     */
    public static DisposableObserver getItemOrderBuy(long itemId, long skuId, int num, ResultCallback<ItemOderBuyResponse> resultCallback) {
        // itemId is sent only when above 0, and num only when above 0. skuId is sent when 0 or
        // more, so a skuId of 0 is included while -1 leaves the key out.
        JsonObject param = new JsonObject();
        if (itemId > 0) {
            param.addProperty("itemId", itemId);
        }
        if (skuId >= 0) {
            param.addProperty("skuId", skuId);
        }
        if (num > 0) {
            param.addProperty("num", num);
        }
        return requestManager.request(requestManager.getApiService().getItemOrderbuy(param), resultCallback);
    }

    /**
     * 商品支付，余额支付
     *
     * @param orderId
     * @param payType
     * @param bindCard
     * @param itemId
     * @param skuId
     * @param num
     * @param addrId
     * @param wechat
     * @param remark
     * @param resultCallback
     */
    public static DisposableObserver itemOrderPay2(String orderId, String payType, String bindCard, long itemId, long skuId, int num, String addrId, String wechat, String remark, ResultCallback<ItemOderPayResponse> resultCallback) {
        // bindCard is sent as "bindCardId" and addrId as "addressId". itemId, skuId and num follow
        // the same numeric rules as getItemOrderBuy.
        JsonObject jsonObject = new JsonObject();
        if (!ValidationUtil.isBlank(orderId)) {
            jsonObject.addProperty("orderId", orderId);
        }
        if (!ValidationUtil.isBlank(payType)) {
            jsonObject.addProperty("payType", payType);
            // When payType is "3", a "tag" of "32" is added too; this tag is not sent for any
            // other payType.
            if ("3".equals(payType)) {
                jsonObject.addProperty("tag", "32");
            }
        }
        if (!ValidationUtil.isBlank(bindCard)) {
            jsonObject.addProperty("bindCardId", bindCard);
        }
        if (itemId > 0) {
            jsonObject.addProperty("itemId", itemId);
        }
        if (skuId >= 0) {
            jsonObject.addProperty("skuId", skuId);
        }
        if (num > 0) {
            jsonObject.addProperty("num", num);
        }
        if (!ValidationUtil.isBlank(addrId)) {
            jsonObject.addProperty("addressId", addrId);
        }
        if (!ValidationUtil.isBlank(wechat)) {
            jsonObject.addProperty("wechat", wechat);
        }
        if (!ValidationUtil.isBlank(remark)) {
            jsonObject.addProperty("remark", remark);
        }
        return requestManager.request(requestManager.getApiService().itemOrderPay(jsonObject), resultCallback);
    }

    /**
     * 获取商城订单的详情
     *
     * @param orderId
     * @param resultCallback
     * @return
     */
    public static DisposableObserver getShoppingOrderDetail2(String orderId, final ResultCallback<ResultResponse<ShoppingOrderBean>> resultCallback) {
        // orderId is forwarded to getShoppingOrderDetail.
        return requestManager.request(requestManager.getApiService().getShoppingOrderDetail(orderId), resultCallback);
    }

    /**
     * 获取商城订单列表
     *
     * @param callback
     * @param status   查询方式 1-3 day 4-6 month 7 other
     * @param state    0 未付款 1 已付款 2 已取消 3 已发货
     * @return
     */
    public static DisposableObserver getShoppingOrderList2(String status, String state, int startPage, final ResultCallback<ResultsResponse<ShoppingOrderItemBean>>
            callback) {
        // status and state are forwarded with startPage and the shared pageSize; the Javadoc gives
        // their ranges.
        return requestManager.request(requestManager.getApiService().getShoppingOrderList(startPage, pageSize, status, state), callback);
    }

    /**
     * 获取商城订单列表
     *
     * @param callback
     * @param status   查询方式 1-3 day 4-6 month 7 other
     * @param state    0 未付款 1 已付款 2 已取消 3 已发货
     * @return
     */
    public static DisposableObserver getOrderList2(String status, String state, int startPage, final ResultCallback<ResultsResponse<ShoppingOrderItemBean>>
            callback) {
        // Same arguments and item type as getShoppingOrderList2, but built on getOrderList.
        return requestManager.request(requestManager.getApiService().getOrderList(startPage, pageSize, status, state), callback);
    }

    /**
     * 获取商城及项目订单列表
     *
     * @param callback
     * @param status   查询方式 1-3 day 4-6 month 7 other
     * @param state    0 未付款 1 已付款 2 已取消 3 已发货
     * @return
     */
    public static DisposableObserver getNewOrderList2(String status, String state, int startPage, final ResultCallback<ResultsResponse<ShoppingOrderItemBean>>
            callback) {
        // Same arguments and item type again, built on getNewOrderList.
        return requestManager.request(requestManager.getApiService().getNewOrderList(startPage, pageSize, status, state), callback);
    }


    /**
     * 获取项目订单列表
     */
    public static DisposableObserver getNew1OrderList2(int type,
                                      int isRefund,
                                      int page,
                                      ResultCallback<ResultResponse<NewOrderBean>> callback) {
        // All four keys are set with no checks, pageSize included from the shared field. For
        // example, type 1, isRefund 0 and page 2 with pageSize 10 give
        // {"type":1,"isRefund":0,"pageSize":10,"page":2}.
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("isRefund", isRefund);
        body.addProperty("pageSize", pageSize);
        body.addProperty("page", page);
        return requestManager.request(requestManager.getApiService().getNew1OrderList(body), callback);
    }

    /**
     * 获取项目订单详情
     */
    public static DisposableObserver getNew1OrderDetail2(int orderId,
                                        ResultCallback<ResultResponse<NewOrderDetailBean>> callback) {
        // orderId is an int and is added without a check, so 0 is sent as well.
        JsonObject body = new JsonObject();
        body.addProperty("orderId", orderId);
        return requestManager.request(requestManager.getApiService().getNew1OrderDetail(body), callback);
    }


    /**
     * 获取附近众筹圈列表
     *
     * @param startPage
     * @param query
     * @param sort
     * @param tag
     * @param callback
     * @return ResultsResponse<CrowdBean>
     */
    public static DisposableObserver getCrowdList2(int startPage, String query, String sort, String tag, final ResultCallback<ResultsResponse<CrowdBean>>
            callback) {
        // A fixed "1" is passed as the last argument after tag, alongside startPage, the shared
        // pageSize, query and sort.
        return requestManager.request(requestManager.getApiService().getCrowdList(startPage, pageSize, query, sort, tag, "1"), callback);
    }

    /**
     * 获取众筹圈成员列表
     *
     * @param id
     * @param callback
     * @return ResultResponse<CrowdMemberListBean>
     */
    public static DisposableObserver getCrowdMemberList2(String id, final ResultCallback<ResultResponse<CrowdMemberListBean>> callback) {
        // id is forwarded to getCrowdMemberList.
        return requestManager.request(requestManager.getApiService().getCrowdMemberList(id), callback);
    }

    /**
     * 根据Id获取附近业务圈
     *
     * @param id 附近业务圈ID
     * @return ResultResponse<CrowdBean>
     * @method userAddCrowd
     */
    public static DisposableObserver userAddCrowd2(String id, final ResultCallback<ResultResponse<CrowdBean>> callback) {
        // id is forwarded to userAddCrowd, and a CrowdBean comes back.
        return requestManager.request(requestManager.getApiService().userAddCrowd(id), callback);
    }

    /**
     * 踢出用户
     *
     * @param uid      被删除用户的id
     * @param callback
     * @return ResultResponse<String>
     */
    public static DisposableObserver deleteMember2(String uid, final ResultCallback<ResultResponse<String>> callback) {
        // A fixed 0 is passed ahead of uid, so the caller supplies only the user id.
        return requestManager.request(requestManager.getApiService().deleteMember(0, uid), callback);
    }

    /**
     * 禁言
     *
     * @param cid      圈子id
     * @param uid      被禁言用户的id
     * @param callback
     * @return ResultResponse<String>
     */
    public static DisposableObserver setGagCrowdMember2(String cid, String uid, final ResultCallback<ResultResponse<String>> callback) {
        // The Javadoc lists cid before uid, but setGagCrowdMember receives uid first and cid
        // second; setNoGagCrowdMember2 uses the same order.
        return requestManager.request(requestManager.getApiService().setGagCrowdMember(uid, cid), callback);
    }

    /**
     * 解禁
     *
     * @param cid      圈子id
     * @param uid      被解禁用户的id
     * @param callback
     * @return ResultResponse<String>
     */
    public static DisposableObserver setNoGagCrowdMember2(String cid, String uid, final ResultCallback<ResultResponse<String>> callback) {
        // Reorders the arguments the same way as setGagCrowdMember2: uid, then cid.
        return requestManager.request(requestManager.getApiService().setNoGagCrowdMember(uid, cid), callback);
    }

    /**
     * 邀请合伙人
     *
     * @param ci        众筹圈id
     * @param userId    邀请对象的id
     * @param callback  返回参数 ResultResponse<String>
     */
    public static DisposableObserver invitePartnerMember2(String ci, String userId, final ResultCallback<ResultResponse<String>> callback) {
        // ci and userId are forwarded in the same order as this method's parameters.
        return requestManager.request(requestManager.getApiService().invitePartnerMember(ci, userId), callback);
    }

    /**
     * 一键邀请未注册用户
     *
     * @param ci        众筹圈id
     * @param mobileArr 邀请对象的手机号(多个逗号分隔)
     * @param callback  返回参数 ResultResponse<String>
     */
    public static DisposableObserver inviteUserRegister2(String ci, String mobileArr, final ResultCallback<ResultResponse<String>> callback) {
        // mobileArr is sent as one comma-separated string; it is not split or checked here.
        return requestManager.request(requestManager.getApiService().inviteUserRegister(ci, mobileArr), callback);
    }

    /**
     * 获取我的众筹圈详情
     *
     * @param cid      众筹圈id
     * @param hxid     环信群id
     * @param callback 返回CrowdResultsResponse
     */
    public static DisposableObserver getCrowdRoleInfoV32(String cid, String hxid, String projectId, final ResultCallback<CrowdResultsResponse> callback) {
        // cid, hxid and projectId are forwarded as given.
        return requestManager.request(requestManager.getApiService().getCrowdRoleInfoV3(cid, hxid, projectId), callback);
    }

    /**
     * 设置为管理员
     *
     * @param cid          众筹圈ID
     * @param uid          用户ID
     * @param successLister
     */
    public static DisposableObserver setAdmin2(String cid, String uid, final ResultCallback<ResultResponse<String>> successLister) {
        // Same body as cancelAdmin2, cid and uid each left out when blank; only the service call
        // differs.
        JsonObject params = new JsonObject();
        if (!ValidationUtil.isBlank(cid)) {
            params.addProperty("cid", cid);
        }
        if (!ValidationUtil.isBlank(uid)) {
            params.addProperty("uid", uid);
        }
        return requestManager.request(requestManager.getApiService().setAdmin(params), successLister);
    }

    /**
     * 取消管理员
     *
     * @param cid          众筹圈ID
     * @param uid          用户ID
     * @param successLister
     */
    public static DisposableObserver cancelAdmin2(String cid, String uid, final ResultCallback<ResultResponse<String>> successLister) {
        // Identical body to setAdmin2, sent to cancelAdmin instead.
        JsonObject params = new JsonObject();
        if (!ValidationUtil.isBlank(cid)) {
            params.addProperty("cid", cid);
        }
        if (!ValidationUtil.isBlank(uid)) {
            params.addProperty("uid", uid);
        }
        return requestManager.request(requestManager.getApiService().cancelAdmin(params), successLister);
    }

    /**
     * 踢出成员
     *
     * @param cid          众筹圈id
     * @param uid          用户Id
     * @param successLister
     */
    public static DisposableObserver kickMember(String cid, String uid, final ResultCallback<ResultResponse<String>> successLister) {
        // Unlike deleteMember2, this passes the crowd id and user id as call arguments, not a
        // fixed 0 and uid.
        return requestManager.request(requestManager.getApiService().kickmember(cid, uid), successLister);
    }

    /**
     * 搜索结果加入众筹圈
     *
     * @param cid
     * @param successListener
     */
    public static DisposableObserver joinCrowd2(String cid, final ResultCallback<ResultResponse<String>> successListener) {
        // cid is forwarded to joinCrowd.
        return requestManager.request(requestManager.getApiService().joinCrowd(cid), successListener);
    }

    /**
     * 修改圈信息
     *
     * @param id           圈id
     * @param name         圈头
     * @param description  圈描述
     * @param mobileHomePic 封面图
     * @param header       头像
     * @param callback
     * @return String
     */
    public static DisposableObserver updateCrowdInfo2(String id, String name, String description,
                                     String mobileHomePic, String header, final ResultCallback<ResultResponse<String>> callback) {
        // Partial update of a crowd: each blank field is left out, so only the fields the caller
        // sets are sent.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            param.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(name)) {
            param.addProperty("name", name);
        }
        if (!ValidationUtil.isBlank(description)) {
            param.addProperty("description", description);
        }
        if (!ValidationUtil.isBlank(mobileHomePic)) {
            param.addProperty("mobileHomePic", mobileHomePic);
        }
        if (!ValidationUtil.isBlank(header)) {
            param.addProperty("header", header);
        }
        return requestManager.request(requestManager.getApiService().updateCrowdInfo(param), callback);
    }

    /**
     * 众筹记录
     *
     * @param startPage
     * @param crowdId    众筹圈id
     * @param successLister
     */
    public static DisposableObserver getCrowdNoticeList(int startPage, String crowdId, final ResultCallback<ResultsResponse<CrowdNoticeBean>> successLister) {
        // Sends startPage, the shared pageSize and crowdId to crowdnoticelist.
        return requestManager.request(requestManager.getApiService().crowdnoticelist(startPage, pageSize, crowdId), successLister);
    }

    /**
     * 众筹记录
     *
     * @param addOrUpdate    修改新增0；新增1',
     * @param userId         用户Id
     * @param crowId         众筹圈Id
     * @param notice         内容
     * @param successListener
     */
    public static DisposableObserver addCrowdNotice2(String addOrUpdate, String userId, String crowId, String notice, final ResultCallback<ResultResponse<String>> successListener) {
        // addOrUpdate goes to the service as its own argument and is not placed in the body.
        // crowId is sent under the key "crowdId".
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(userId)) {
            param.addProperty("userId", userId);
        }
        if (!ValidationUtil.isBlank(crowId)) {
            param.addProperty("crowdId", crowId);
        }
        if (!ValidationUtil.isBlank(notice)) {
            param.addProperty("notice", notice);
        }
        return requestManager.request(requestManager.getApiService().addCrowdNotice(addOrUpdate, param), successListener);
    }

    /**
     * 众筹记录
     *
     * @param addOrUpdate    置顶&取消置顶 saveTop	置顶=1,正常=0
     * @param id             唯一ID
     * @param crowId         众筹圈Id
     * @param successListener
     */
    public static DisposableObserver sortCrowdNotice2(String addOrUpdate, String id, String crowId, final ResultCallback<ResultResponse<String>> successListener) {
        // Same split as addCrowdNotice2: the top flag addOrUpdate is a separate argument, and the
        // body holds id and "crowdId".
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            param.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(crowId)) {
            param.addProperty("crowdId", crowId);
        }
        return requestManager.request(requestManager.getApiService().sortCrowdNotice(addOrUpdate, param), successListener);
    }

    /**
     * 众筹记录删除
     *
     * @param id
     * @param successListener
     */
    public static DisposableObserver deleteCrowdNotice2(String id, final ResultCallback<ResultResponse<String>> successListener) {
        // id is forwarded to deleteCrowdNotice directly.
        return requestManager.request(requestManager.getApiService().deleteCrowdNotice(id), successListener);
    }

    /**
     * 项目支付下单(new)
     *
     * @param pay_type      支付方式
     * @param account_pay   是否可以选择余额支付。0：代表不可以；1：代表可以。
     * @param password      支付密码(如果有，余额下单时穿具体密码，没有传空。)
     * @param project_id
     * @param supportitem_id
     * @param area_id
     * @param cost
     * @param num
     * @param gift_cost
     * @param express_cost
     * @param realname
     * @param mobile
     * @param identifyno
     * @param addr
     * @param wechat
     * @param showname
     * @param remark
     * @param id
     * @param parentid
     * @param userBankCardId
     */
    public static DisposableObserver<UnauthorizedCallback<ProjectOderPayResponse>> payProjectOrder(
            String pay_type, int account_pay, String password,
            String project_id, String supportitem_id,
            String area_id, float cost, int num, float gift_cost, float express_cost,
            String realname, String mobile, String identifyno, String addr,
            String wechat, int showname, String remark,
            String id, String parentid, String userBankCardId,
            UnauthorizedCallback<ProjectOderPayResponse> successListener) {
        // Builds the project pay order; each optional string is left out when blank.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(pay_type)) {
            param.addProperty("pay_type", pay_type);
            // For pay_type "3" a "tag" of "32" is added; getDepositPayOrder2 and itemOrderPay2
            // apply the same rule.
            if ("3".equals(pay_type)) {
                param.addProperty("tag", "32");
            }
        }
        // account_pay is sent only when it is 0 or 1; any other value, such as -1, sends no key.
        if (1 == account_pay || 0 == account_pay) {//只能传此两个数
            param.addProperty("account_pay", account_pay);
        }
        if (!ValidationUtil.isBlank(password)) {
            param.addProperty("password", password);
        }
        if (!ValidationUtil.isBlank(project_id)) {
            param.addProperty("project_id", project_id);
        }
        if (!ValidationUtil.isBlank(supportitem_id)) {
            param.addProperty("supportitem_id", supportitem_id);
        }
        if (!ValidationUtil.isBlank(area_id)) {
            param.addProperty("area_id", area_id);
        }
        // cost, gift_cost and express_cost are floats sent as JSON numbers, each only when above
        // 0f. An order with cost 0 therefore sends no "cost" key at all.
        if (cost > 0f) {
            param.addProperty("cost", cost);
        }
        if (num > 0) {
            param.addProperty("num", num);
        }
        if (gift_cost > 0f) {
            param.addProperty("gift_cost", gift_cost);
        }
        if (express_cost > 0f) {
            param.addProperty("express_cost", express_cost);
        }
        if (!ValidationUtil.isBlank(realname)) {
            param.addProperty("realname", realname);
        }
        if (!ValidationUtil.isBlank(mobile)) {
            param.addProperty("mobile", mobile);
        }
        if (!ValidationUtil.isBlank(identifyno)) {
            param.addProperty("identifyno", identifyno);
        }
        if (!ValidationUtil.isBlank(addr)) {
            param.addProperty("addr", addr);
        }
        if (!ValidationUtil.isBlank(wechat)) {
            param.addProperty("wechat", wechat);
        }
        // showname follows the same 0-or-1 rule as account_pay; other values are dropped.
        if (1 == showname || 0 == showname) {
            param.addProperty("showname", showname);
        }
        if (!ValidationUtil.isBlank(remark)) {
            param.addProperty("remark", remark);
        }
        if (!ValidationUtil.isBlank(id)) {
            param.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(parentid)) {
            param.addProperty("parentid", parentid);
        }
        if (!ValidationUtil.isBlank(userBankCardId)) {
            param.addProperty("userBankCardId", userBankCardId);
        }

        // Unlike the other methods here, the return type names the callback type it carries,
        // DisposableObserver<UnauthorizedCallback<ProjectOderPayResponse>>.
        return requestManager.request(requestManager.getApiService().getPayOrder(param), successListener);
    }

    /**
     * 取消订单
     *
     * @param orderId
     * @param successListener
     */
    public static DisposableObserver cancelOrder2(String orderId, final ResultCallback<ResultResponse<String>> successListener) {
        // orderId is passed to cancelOrder directly.
        return requestManager.request(requestManager.getApiService().cancelOrder(orderId), successListener);
    }

    /**
     * 提现
     *
     * @param id
     * @param amount
     * @param verifycode
     * @param successListener
     */
    public static DisposableObserver withdrawNew2(String id, String amount, String verifycode, final ResultCallback<ResultResponse<String>> successListener) {
        // Sends id, amount and verifycode, each only when not blank; amount stays a string.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            param.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(amount)) {
            param.addProperty("amount", amount);
        }
        if (!ValidationUtil.isBlank(verifycode)) {
            param.addProperty("verifycode", verifycode);
        }
        return requestManager.request(requestManager.getApiService().withdrawNew(param), successListener);
    }

    /**
     * 项目订单申请退款
     *
     * @param id
     * @param contentIdx
     * @param contentOther
     * @param successListener
     */
    public static DisposableObserver askForRefund2(String id, String contentIdx, String contentOther, final ResultCallback<ResultResponse<String>> successListener) {
        // contentIdx is sent under "content" and contentOther under "contentMore". Joining with ""
        // leaves each string unchanged.
        JsonObject params = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            params.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(contentIdx)) {
            params.addProperty("content", "" + contentIdx);
        }
        if (!ValidationUtil.isBlank(contentOther)) {
            params.addProperty("contentMore", "" + contentOther);
        }
        return requestManager.request(requestManager.getApiService().askForRefund(params), successListener);
    }

    /**
     * 商城订单申请退款
     *
     * @param id
     * @param contentIdx
     * @param contentOther
     * @param successListener
     */
    public static DisposableObserver shoppingOrderRefund2(String id, String contentIdx, String contentOther, final ResultCallback<ResultResponse<String>> successListener) {
        // Same keys and rules as askForRefund2, but sent to shoppingOrderRefund.
        JsonObject params = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            params.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(contentIdx)) {
            params.addProperty("content", "" + contentIdx);
        }
        if (!ValidationUtil.isBlank(contentOther)) {
            params.addProperty("contentMore", "" + contentOther);
        }
        return requestManager.request(requestManager.getApiService().shoppingOrderRefund(params), successListener);
    }


    /**
     * 删除订单
     *
     * @param id          订单编号
     * @param type
     * @param successListener
     */
    public static DisposableObserver deleteProjectOrder2(String id, String type, final ResultCallback<ResultResponse<String>> successListener) {
        // id and type are forwarded to deleteProjectOrder as call arguments.
        return requestManager.request(requestManager.getApiService().deleteProjectOrder(id, type), successListener);
    }

    /**
     * 删除订单
     *
     * @param id
     * @param successListener
     */
    public static DisposableObserver deleteShoppingOrder2(String id, final ResultCallback<ResultResponse<String>> successListener) {
        // id alone is forwarded to deleteShoppingOrder.
        return requestManager.request(requestManager.getApiService().deleteShoppingOrder(id), successListener);
    }

    /**
     * 修改订单信息
     *
     * @param orderId
     * @param realname
     * @param mobile
     * @param address
     * @param wechat
     * @param remark
     * @param successListener
     */
    public static DisposableObserver changeOrderInfo2(String orderId, String realname, String mobile, String address, String wechat, String remark, final ResultCallback<ResultResponse<String>> successListener) {
        // orderId is sent as "id" and address as "addr"; the other keys match their parameters.
        // Blank values are left out.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(orderId)) {
            param.addProperty("id", orderId);
        }
        if (!ValidationUtil.isBlank(realname)) {
            param.addProperty("realname", realname);
        }
        if (!ValidationUtil.isBlank(mobile)) {
            param.addProperty("mobile", mobile);
        }
        if (!ValidationUtil.isBlank(address)) {
            param.addProperty("addr", address);
        }
        if (!ValidationUtil.isBlank(wechat)) {
            param.addProperty("wechat", wechat);
        }
        if (!ValidationUtil.isBlank(remark)) {
            param.addProperty("remark", remark);
        }
        return requestManager.request(requestManager.getApiService().changeOrderInfo(param), successListener);
    }

    /**
     * 点击"我要分享"
     *
     * @param projectId
     * @param supportitemId
     * @param areaid
     * @param realname
     * @param mobile
     * @param identifyno
     * @param addr
     * @param wechat
     * @param remark
     */
    public static DisposableObserver payOrderFree2(String projectId, String supportitemId, String areaid, String realname, String mobile, String identifyno, String addr, String wechat, String remark, final ResultCallback<FreeSharePayResponse> successListener) {
        // The camel-case parameters become snake-case keys: "project_id", "supportitem_id" and
        // "area_id". No cost or pay type is sent, and the result is a FreeSharePayResponse.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(projectId)) {
            param.addProperty("project_id", projectId);
        }
        if (!ValidationUtil.isBlank(supportitemId)) {
            param.addProperty("supportitem_id", supportitemId);
        }
        if (!ValidationUtil.isBlank(areaid)) {
            param.addProperty("area_id", areaid);
        }
        if (!ValidationUtil.isBlank(realname)) {
            param.addProperty("realname", realname);
        }
        if (!ValidationUtil.isBlank(mobile)) {
            param.addProperty("mobile", mobile);
        }
        if (!ValidationUtil.isBlank(identifyno)) {
            param.addProperty("identifyno", identifyno);
        }
        if (!ValidationUtil.isBlank(addr)) {
            param.addProperty("addr", addr);
        }
        if (!ValidationUtil.isBlank(wechat)) {
            param.addProperty("wechat", wechat);
        }
        if (!ValidationUtil.isBlank(remark)) {
            param.addProperty("remark", remark);
        }
        return requestManager.request(requestManager.getApiService().payOrderFree(param), successListener);
    }

    /**
     * 用户实名认证
     *
     * @param identityNo            身份证号
     * @param mobile                手机号
     * @param realname              真实姓名
     * @param wechatNo              微信号
     * @param verifycode
     * @param partnerAuthentitation 是否同时申请成为合伙人(0：不申请/1：申请)
     * @param successListener
     */
    public static DisposableObserver userAuth2(String identityNo, String mobile, String realname, String wechatNo, String verifycode, String partnerAuthentitation, final ResultCallback<ResultResponse<String>> successListener) {
        // partnerAuthentitation is a string, "0" or "1" per the Javadoc, and is sent only when not
        // blank. Every other field uses the same not-blank rule.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(identityNo)) {
            param.addProperty("identityNo", identityNo);
        }
        if (!ValidationUtil.isBlank(mobile)) {
            param.addProperty("mobile", mobile);
        }
        if (!ValidationUtil.isBlank(realname)) {
            param.addProperty("realname", realname);
        }
        if (!ValidationUtil.isBlank(wechatNo)) {
            param.addProperty("wechatNo", wechatNo);
        }
        if (!ValidationUtil.isBlank(verifycode)) {
            param.addProperty("verifycode", verifycode);
        }
        if (!ValidationUtil.isBlank(partnerAuthentitation)) {
            param.addProperty("partnerAuthentitation", partnerAuthentitation);
        }
        return requestManager.request(requestManager.getApiService().userAuth(param), successListener);
    }

    /**
     * 获取认证选项
     *
     * @return ResultsResponse<String>
     */
    public static DisposableObserver getAuthenticationOptions2(final ResultCallback<ResultsResponse<String>> callback) {
        JsonObject params = new JsonObject();
        // getAuthenticationOptions takes no arguments, so the request carries nothing from the
        // caller.
        return requestManager.request(requestManager.getApiService().getAuthenticationOptions(), callback);
    }

    /**
     * 充值
     */
    public static DisposableObserver depositRecharge2(String id, String payType, String cost, String userBankCardId, final ResultCallback<BindCardBean> callback) {
        // Uses the same keys as getLianlianPayInfo, with payType under "pay_type", but no
        // timestamp argument, and targets depositRecharge.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            param.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(payType)) {
            param.addProperty("pay_type", payType);
        }
        if (!ValidationUtil.isBlank(cost)) {
            param.addProperty("cost", cost);
        }
        if (!ValidationUtil.isBlank(userBankCardId)) {
            param.addProperty("userBankCardId", userBankCardId);
        }
        return requestManager.request(requestManager.getApiService().depositRecharge(param), callback);
    }

    /**
     * 保证金下单，获取订单id和mch_id
     *
     * @param pay_type
     * @param account_pay
     * @param password
     * @param project_id
     * @param cost
     * @param parentid
     * @param bankCardId
     * @param userName
     * @param mobile
     * @param addr
     */
    public static DisposableObserver getDepositPayOrder2(String pay_type, int account_pay, String password,
                                        String project_id, float cost,
                                        String parentid, String bankCardId, String userName, String mobile, String addr, final ResultCallback<ProjectOderPayResponse> successListener) {
        // pay_type, the "3"-to-tag rule, the 0-or-1 rule for account_pay and the cost > 0f rule
        // all match payProjectOrder. bankCardId is sent as "userBankCardId" and userName as
        // "realname".
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(pay_type)) {
            param.addProperty("pay_type", pay_type);
            if ("3".equals(pay_type)) {
                param.addProperty("tag", "32");
            }
        }
        if (1 == account_pay || 0 == account_pay) {//只能传此两个数
            param.addProperty("account_pay", account_pay);
        }
        if (!ValidationUtil.isBlank(password)) {
            param.addProperty("password", password);
        }
        if (!ValidationUtil.isBlank(project_id)) {
            param.addProperty("project_id", project_id);
        }
        if (cost > 0f) {
            param.addProperty("cost", cost);
        }
        if (!ValidationUtil.isBlank(parentid)) {
            param.addProperty("parentid", parentid);
        }
        if (!ValidationUtil.isBlank(bankCardId)) {
            param.addProperty("userBankCardId", bankCardId);
        }
        if (!ValidationUtil.isBlank(userName)) {
            param.addProperty("realname", userName);
        }
        if (!ValidationUtil.isBlank(mobile)) {
            param.addProperty("mobile", mobile);
        }
        if (!ValidationUtil.isBlank(addr)) {
            param.addProperty("addr", addr);
        }
        return requestManager.request(requestManager.getApiService().getDepositPayOrder(param), successListener);
    }

    /**
     * 提现
     *
     * @param id         ：银行卡id
     * @param amount     ：提现金额
     * @param verifycode ：验证码
     */
    public static DisposableObserver depositWithDraw2(String id, String amount, String verifycode, final ResultCallback<ResultResponse<String>> successListener) {
        // Same body shape as withdrawNew2, with id, amount and verifycode each left out when
        // blank, but sent to depositWithDraw.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(id)) {
            param.addProperty("id", id);
        }
        if (!ValidationUtil.isBlank(amount)) {
            param.addProperty("amount", amount);
        }
        if (!ValidationUtil.isBlank(verifycode)) {
            param.addProperty("verifycode", verifycode);
        }
        return requestManager.request(requestManager.getApiService().depositWithDraw(param), successListener);

    }

    /**
     * 保证金银行卡更换（换卡流程第一步）
     *
     * @param username ：姓名
     * @param cardno   ：银行卡号
     * @param idcardno ：身份证号
     * @param mobile   ：手机号
     */

    public static DisposableObserver depositBankcardChange2(String username, String cardno, String idcardno, String mobile, final ResultCallback<ResultResponse<String>> successListener) {
        // The keys are all lowercase: "username", "cardno", "idcardno", "mobile"; each is left out
        // when blank.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(username)) {
            param.addProperty("username", username);
        }
        if (!ValidationUtil.isBlank(cardno)) {
            param.addProperty("cardno", cardno);
        }
        if (!ValidationUtil.isBlank(idcardno)) {
            param.addProperty("idcardno", idcardno);
        }
        if (!ValidationUtil.isBlank(mobile)) {
            param.addProperty("mobile", mobile);
        }
        return requestManager.request(requestManager.getApiService().depositBankcardChange(param), successListener);
    }


    /**
     * 实名认证，绑卡接口（绑卡v2）
     *
     * @param username  ：姓名
     * @param cardno    ：银行卡号
     * @param idcardno  ：身份证号
     * @param mobile    ：手机号
     * @param email     ：邮箱(选填）
     * @param verifycode：验证码
     * @param verifychannel   ：验证渠道
     */
    public static DisposableObserver realNameAutoAndBindCardV22(String username, String cardno, String idcardno, String mobile,
                                               String email, String verifycode, String verifychannel, final ResultCallback<ResultResponse<String>> successListener) {
        // Same identity keys as depositBankcardChange2, plus an optional "email" and the
        // "verifycode" and "verifychannel" fields; any blank value is left out.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(username)) {
            param.addProperty("username", username);
        }
        if (!ValidationUtil.isBlank(cardno)) {
            param.addProperty("cardno", cardno);
        }
        if (!ValidationUtil.isBlank(mobile)) {
            param.addProperty("mobile", mobile);
        }
        if (!ValidationUtil.isBlank(idcardno)) {
            param.addProperty("idcardno", idcardno);
        }
        if (!ValidationUtil.isBlank(email)) {
            param.addProperty("email", email);
        }

        if (!ValidationUtil.isBlank(verifycode)) {
            param.addProperty("verifycode", verifycode);
        }
        if (!ValidationUtil.isBlank(verifychannel)) {
            param.addProperty("verifychannel", verifychannel);
        }

        return requestManager.request(requestManager.getApiService().realNameAutoAndBindCardV2(param), successListener);

    }

    /**
     * 发送绑卡验证码-发送账户信息拿到验证码
     *
     * @param username ：姓名
     * @param cardno   ：银行卡号
     * @param idcardno ：身份证号
     * @param mobile   ：手机号
     */
    public static DisposableObserver depositAuthBindcardVerifyCode2(String username, String cardno, String idcardno, String mobile, final ResultCallback<ResultResponse<String>> successListener) {
        // Same four keys and rules as depositBankcardChange2; only the service call differs.
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(username)) {
            param.addProperty("username", username);
        }
        if (!ValidationUtil.isBlank(cardno)) {
            param.addProperty("cardno", cardno);
        }
        if (!ValidationUtil.isBlank(idcardno)) {
            param.addProperty("idcardno", idcardno);
        }
        if (!ValidationUtil.isBlank(mobile)) {
            param.addProperty("mobile", mobile);
        }
        return requestManager.request(requestManager.getApiService().depositAuthBindcardVerifyCode(param), successListener);
    }

    /**
     * 解绑银行卡
     *
     * @param paypass ：支付密码
     */
    public static DisposableObserver depositUnbindBankcard2(String paypass, final ResultCallback<ResultResponse<String>> successListener) {
        // paypass is sent under the camel-case key "payPass".
        JsonObject param = new JsonObject();
        if (!ValidationUtil.isBlank(paypass)) {
            param.addProperty("payPass", paypass);
        }
        return requestManager.request(requestManager.getApiService().depositUnbindBankcard(param), successListener);

    }


    /**
     * 钱包账户详情
     */
    public static DisposableObserver depositAccountInfo2(final ResultCallback<WalletBean> successListener) {
        // No arguments; the wallet arrives as WalletBean.
        return requestManager.request(requestManager.getApiService().depositAccountInfo(), successListener);
    }

    /**
     * 获取所有电商企业
     */
    public static DisposableObserver getEcommerceGroupAll2(final ResultCallback<EcommerceGroupResponse> callback) {
        // No arguments; same response type as getEcommerceGroupList2.
        return requestManager.request(requestManager.getApiService().getEcommerceGroupAll(), callback);
    }

    /**
     * 获取电商企业
     *
     * @param startPage 页码
     * @param pageSize  页面数量
     * @param keyword   关键词(根据企业名称模糊搜索)
     * @param callback
     * @return
     */
    public static DisposableObserver getEcommerceGroupList2(int startPage, int pageSize, String keyword, final ResultCallback<EcommerceGroupResponse> callback) {
        // The pageSize parameter hides the shared field, so the caller's value is sent instead of
        // MainHttp.pageSize.
        return requestManager.request(requestManager.getApiService().getEcommerceGroupList(startPage, pageSize, keyword), callback);
    }

    //新增或修改路演
    public static DisposableObserver addOrUpdateRoadShowInfo2(String crowdId, String date, String startTime, String endTime, String url, String address, ResultCallback<BaseResponse> callback) {
        // date is sent under "startDate"; the other keys match their parameters, and each is left
        // out when empty.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(crowdId)) {
            param.addProperty("crowdId", crowdId);
        }
        if (!TextUtils.isEmpty(date)) {
            param.addProperty("startDate", date);
        }
        if (!TextUtils.isEmpty(startTime)) {
            param.addProperty("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            param.addProperty("endTime", endTime);
        }
        if (!TextUtils.isEmpty(url)) {
            param.addProperty("url", url);
        }
        if (!TextUtils.isEmpty(address)) {
            param.addProperty("address", address);
        }
        return requestManager.request(requestManager.getApiService().addOrUpdateRoadShowInfo(param), callback);
    }

    //获取路演
    public static DisposableObserver getRoadShowInfo2(String crowdId, ResultCallback<ResultResponse<RoadShowInfoBean>> callback) {
        // crowdId is forwarded to getRoadShowInfo.
        return requestManager.request(requestManager.getApiService().getRoadShowInfo(crowdId), callback);
    }


    /**
     * 获取发现页面返回的数据
     */
    public static DisposableObserver getHomeDiscoveryInfoV42(final ResultCallback<ResultResponse<HomeDataV4Bean>> callback) {
        // No arguments; the discover page data arrives as HomeDataV4Bean.
        return requestManager.request(requestManager.getApiService().getHomeDiscoveryInfoV4(), callback);
    }

    /**
     * 首页更多路演
     *
     * @param startPage 页码
     * @param callback
     * @return
     */
    public static DisposableObserver getMoreRoadshow2(int startPage, final ResultCallback<ResultResponse<StoriesBean>> callback) {
        // Sends startPage and the shared pageSize to getMoreRoadshow.
        return requestManager.request(requestManager.getApiService().getMoreRoadshow(startPage, pageSize), callback);
    }

    /**
     * 根据类型获取测试规则（测试等级   时尚测试规则  专注测试规则 ）
     *
     * @param type     :type:类型0，测试等级 1，时尚测试规则 2，专注测试规则
     * @param callback
     * @return
     */
    public static DisposableObserver getBetaRule3(String type, final ResultCallback<BetaRuleResponse> callback) {
        // type is a string; per the Javadoc, 0 to 2 select which rule set comes back.
        return requestManager.request(requestManager.getApiService().getBetaRule(type), callback);
    }

    /**
     * 根据类型获取测试规则（测试等级   时尚测试规则  专注测试规则   填写测试补充条款）
     *
     * @param type     :0测试等级 1时尚测试 2：专注测试 3：补充条款
     * @param callback
     * @return
     */

    public static DisposableObserver getBetaRule22(String type, final ResultCallback<BetaRule2Response> callback) {
        // Same idea as getBetaRule3 with type 3 added per the Javadoc; the result is
        // BetaRule2Response.
        return requestManager.request(requestManager.getApiService().getBetaRule2(type), callback);
    }

    /**
     * 获取用户测试等级和时尚专注测试结果
     */
    public static DisposableObserver getVerifyUserEvaluateResult2(String userId, final ResultCallback<UserEvaluateResponse> callback) {
        // userId is forwarded to getVerifyUserEvaluateResult.
        return requestManager.request(requestManager.getApiService().getVerifyUserEvaluateResult(userId), callback);
    }

    /**
     * 获取最新评价信息
     */
    public static DisposableObserver getEvaluateResultDetail2(final ResultCallback<EvaluateResponse> callback) {
        // No arguments; returns EvaluateResponse.
        return requestManager.request(requestManager.getApiService().getEvaluateResultDetail(), callback);
    }

    /**
     * 获取任务积分信息
     */
    public static DisposableObserver getTaskPoint2(final ResultCallback<TaskPointResponse> callback) {
        // No arguments; returns TaskPointResponse.
        return requestManager.request(requestManager.getApiService().getTaskPoint(), callback);
    }

    /**
     * 获取任务积分明细信息
     */
    public static DisposableObserver getTaskPointDetail2(final ResultCallback<TaskPointDetailResponse> callback) {
        // No arguments; returns TaskPointDetailResponse.
        return requestManager.request(requestManager.getApiService().getTaskPointDetail(), callback);
    }

    /*-------------------------我要参加培训-----------------------------*/

    /**
     * 是否填写培训报名表
     */
    public static DisposableObserver getTrainingIsShow2(final ResultCallback<ResultResponse<TrainShowItem>> callback) {
        // No arguments; the answer arrives as TrainShowItem.
        return requestManager.request(requestManager.getApiService().getTrainingIsShow(), callback);
    }

    /**
     * 获取是否有扶持项目
     */
    public static DisposableObserver getTrainingSupport2(final ResultCallback<ResultResponse<String>> callback) {
        // No arguments; the result is a string in ResultResponse.
        return requestManager.request(requestManager.getApiService().getTrainingSupport(), callback);
    }

    /**
     * 获取是否可参加培训
     */
    public static DisposableObserver getTrainingPayFull2(final ResultCallback<ResultResponse<Boolean>> callback) {
        // No arguments; the answer arrives as a Boolean in ResultResponse.
        return requestManager.request(requestManager.getApiService().getTrainingPayFull(), callback);
    }

    /**
     * 获取培训圈信息
     */
    public static DisposableObserver getTrainingCrowdInfo2(final ResultCallback<CrowdResultsResponse> callback) {
        // No arguments; shares CrowdResultsResponse with getCrowdRoleInfoV32.
        return requestManager.request(requestManager.getApiService().getTrainingCrowdInfo(), callback);
    }

    /**
     * 获取原来培训支持单详情
     */
    public static DisposableObserver getTrainingOrderDetail2(final ResultCallback<ResultResponse<ProjectOrderDetailBean>> callback) {
        // No arguments; shares ProjectOrderDetailBean with getOrderDetail2.
        return requestManager.request(requestManager.getApiService().getTrainingOrderDetail(), callback);
    }

    /**
     * 获取培训档位
     */
    public static DisposableObserver getTrainingProjectReturn2(final ResultCallback<SupportItemResponse> callback) {
        // No arguments; shares SupportItemResponse with getSupportItemList2.
        return requestManager.request(requestManager.getApiService().getTrainingProjectReturn(), callback);
    }

    /**
     * 获取培训分享扶持链接
     */
    public static DisposableObserver getTrainingShareLink2(final ResultCallback<ResultResponse<ShareBean>> callback) {
        // No arguments; the link comes back as ShareBean.
        return requestManager.request(requestManager.getApiService().getTrainingShareLink(), callback);
    }

    /**
     * 获取培训提示文案展示
     */
    public static DisposableObserver getTrainingShowTips2(final ResultCallback<ResultResponse<TrainShowTips>> callback) {
        // No arguments; the text comes back as TrainShowTips.
        return requestManager.request(requestManager.getApiService().getTrainingShowTips(), callback);
    }

    /*-------------------------项目详情分享-----------------------------*/

    /**
     * 获取项目分享链接
     */
    public static DisposableObserver getProjectShareUrl2(String projectId, String platform, String payOrderId, final ResultCallback<ResultResponse<String>> callback) {
        // projectId, platform and payOrderId are forwarded unchecked; the link comes back as a
        // string.
        return requestManager.request(requestManager.getApiService().getProjectShareUrl(projectId, platform, payOrderId), callback);
    }

    /*--------------------------!评论---------------------------------*/
    /**
     * 其它位置跳转评论区的接口
     */
    public static DisposableObserver getCommentIsExist2(String commentId, final ResultCallback<BaseResponse> callback) {
        // commentId is forwarded; only BaseResponse comes back.
        return requestManager.request(requestManager.getApiService().getCommentIsExist(commentId), callback);
    }

    /**
     * 记录内容跳转参数
     */
    public static DisposableObserver trackContent2(String content, final ResultCallback<BaseResponse> callback) {
        JsonObject param = new JsonObject();
        // content is added with no emptiness check, unlike most bodies in this class, so the key
        // is present whatever the caller passes.
        param.addProperty("content", content);
        return requestManager.request(requestManager.getApiService().trackContent(param), callback);
    }

    /**************************商城******************************/

    /**
     * 商城热推标签
     */
    public static DisposableObserver getMallHomeLabelList2(int page, ResultCallback<DataOrResultResponse<MallHomeLabelList>> callback) {
        // Only page is sent; the page size is not set here.
        return requestManager.request(requestManager.getApiService().getMallHomeLabelList(page), callback);
    }

    /**
     * 获取购物车数字
     */
    public static DisposableObserver getShoppingCartNum2(ResultCallback<DataOrResultResponse<Integer>> callback) {
        // Passes the fixed string "0" to getShoppingCartNum, and the count comes back as an
        // Integer.
        return requestManager.request(requestManager.getApiService().getShoppingCartNum("0"), callback);
    }

    /**
     * 获取商城分类详情
     */
    public static DisposableObserver getMallCategoryData2(String parentId, ResultCallback<ResultResponse<MallCategoryBean>> callback) {
        // parentId is forwarded to getMallCategoryData.
        return requestManager.request(requestManager.getApiService().getMallCategoryData(parentId), callback);
    }

    /**
     * 获取商城分类商品
     */
    public static DisposableObserver getMallCategoryGoods2(int page, String parentId, String orderByPrice, ResultCallback<MallCategoryGoodsResponse<GoodsBean>> callback) {
        // Uses a literal 10 instead of the shared pageSize; parentId and orderByPrice are
        // forwarded unchecked.
        return requestManager.request(requestManager.getApiService().getMallCategoryGoods(page, 10, parentId, orderByPrice), callback);
    }

    /**
     * 获取商城主页商品推荐
     */
    public static DisposableObserver getMallHomeGoods2(int page, String labelId, String orderType, ResultCallback<MallCategoryGoodsResponse<MallGoodItem>> callback) {
        // Uses a literal 10 instead of the shared pageSize; labelId and orderType are forwarded
        // unchecked.
        return requestManager.request(requestManager.getApiService().getMallHomeGoods(page, 10, labelId, orderType), callback);
    }

    /**
     * 获取分类下商品
     */
    @GET("crowdfundingservice2/mall/page/list")
    public static DisposableObserver getMallCategoryGoodsGuide(int page, String categoryId, ResultCallback<MallCategoryGoodsResponse<GoodsGuideBean>> callback) {
        // Uses a literal 10 as the page size together with page and categoryId.
        return requestManager.request(requestManager.getApiService().getMallCategoryGoodsGuide(page, 10, categoryId), callback);
    }


    /**
     * 商城首页
     */
    public static DisposableObserver getMallHome2(final ResultCallback<MallHome> callback) {
        // No arguments; the mall home data arrives as MallHome.
        return requestManager.request(requestManager.getApiService().getMallHome(), callback);
    }

    /**
     * 商城商品搜索
     */
    public static DisposableObserver searchMallItem2(int page, int pageSize, String keyword, ResultCallback<MallGoodList> callback) {
        // The pageSize parameter hides the shared field, as in getEcommerceGroupList2.
        return requestManager.request(requestManager.getApiService().searchMallItem(page, pageSize, keyword), callback);
    }

    /**
     * 获得商城订单详情
     */
    public static DisposableObserver getMallOrderDetail2(String orderPNo, ResultCallback<ResultResponse<MallOrderDetailBean>> callback) {
        // orderPNo is forwarded to getMallOrderDetail.
        return requestManager.request(requestManager.getApiService().getMallOrderDetail(orderPNo), callback);
    }


    /**
     * 商城订单支付（余额、微信、银行卡）
     */
    public static DisposableObserver mallOrderPay(String orderPNo, String payType, String password, ResultCallback<ItemOderPayResponse> callback) {
        // Sends orderPNo, payType and password to mallOrderPayV2, each only when not blank. Unlike
        // itemOrderPay2, no "tag" is added for payType "3".
        JsonObject jsonObject = new JsonObject();
        if (!ValidationUtil.isBlank(orderPNo)) {
            jsonObject.addProperty("orderPNo", orderPNo);
        }
        if (!ValidationUtil.isBlank(payType)) {
            jsonObject.addProperty("payType", payType);
        }
        if (!ValidationUtil.isBlank(password)) {
            jsonObject.addProperty("password", password);
        }
        return requestManager.request(requestManager.getApiService().mallOrderPayV2(jsonObject), callback);
    }

    /**
     * 取消商城订单
     */
    public static DisposableObserver cancelV2MallOrder2(String orderNo, ResultCallback<ResultResponse<String>> callback) {
        // The orderNo parameter is sent under the key "orderPNo".
        JsonObject jsonObject = new JsonObject();
        if (!ValidationUtil.isBlank(orderNo)) {
            jsonObject.addProperty("orderPNo", orderNo);
        }
        return requestManager.request(requestManager.getApiService().cancelV2MallOrder(jsonObject), callback);
    }

    /**
     * 商城订单收货确认
     */
    public static DisposableObserver mallOrderConfirm2(String couponId, ResultCallback<ResultResponse<String>> callback) {
        // The couponId parameter is sent under the key "orderNo".
        JsonObject jsonObject = new JsonObject();
        if (!ValidationUtil.isBlank(couponId)) {
            jsonObject.addProperty("orderNo", couponId);
        }
        return requestManager.request(requestManager.getApiService().mallOrderConfirm(jsonObject), callback);
    }

    /**
     * 获取商城订单退款原因
     */
    public static DisposableObserver getMallOrderRefundReason2(ResultCallback<ResultsResponse<MallOrderRefundReasonBean>> callback) {
        // No arguments; the reasons arrive as a list of MallOrderRefundReasonBean.
        return requestManager.request(requestManager.getApiService().getMallOrderRefundReason(), callback);
    }

    /**
     * 获取商城订单检查是否退货
     */
    public static DisposableObserver getMallOrderCheckReturn2(String couponId, String orderNo, String skuId, ResultCallback<ResultsResponse<MallOrderRefundReasonBean>> callback) {
        // couponId and orderNo use ValidationUtil.isBlank, while skuId uses TextUtils.isEmpty;
        // each key is left out when its check says so.
        JsonObject jsonObject = new JsonObject();
        if (!ValidationUtil.isBlank(couponId)) {
            jsonObject.addProperty("couponId", couponId);
        }
        if (!ValidationUtil.isBlank(orderNo)) {
            jsonObject.addProperty("orderNo", orderNo);
        }
        if (!TextUtils.isEmpty(skuId)) {
            jsonObject.addProperty("skuId", skuId);
        }
        return requestManager.request(requestManager.getApiService().getMallOrderCheckReturn(jsonObject), callback);
    }

    /**
     * 商城订单申请退款
     */
    public static DisposableObserver mallOrderRefund2(String couponId, String orderNo, String reason, String skuId, final UnauthorizedListener<ResultResponse<String>> callback) {
        // Same keys and checks as getMallOrderCheckReturn2 plus "reason". The result goes to an
        // UnauthorizedListener, not a ResultCallback.
        JsonObject jsonObject = new JsonObject();
        if (!ValidationUtil.isBlank(couponId)) {
            jsonObject.addProperty("couponId", couponId);
        }
        if (!ValidationUtil.isBlank(orderNo)) {
            jsonObject.addProperty("orderNo", orderNo);
        }
        if (!ValidationUtil.isBlank(reason)) {
            jsonObject.addProperty("reason", reason);
        }
        if (!TextUtils.isEmpty(skuId)) {
            jsonObject.addProperty("skuId", skuId);
        }
        return requestManager.request(requestManager.getApiService().mallOrderRefund(jsonObject), callback);
    }

    /**
     * 获取商城订单列表
     */
    public static DisposableObserver getMallOrderList2(int page, String status, ResultCallback<ResultResponse<MaillOrderListItemBean>> callback) {
        // Sends page, the shared pageSize and status to getMallOrderList.
        return requestManager.request(requestManager.getApiService().getMallOrderList(page, pageSize, status), callback);
    }

    /**
     * 获取商品卖家信息（客服）
     */
    public static DisposableObserver getMallItemSellerInfo2(String itemId, final ResultCallback<SellerInfoResponse> callback) {
        // itemId is forwarded; the seller data arrives as SellerInfoResponse.
        return requestManager.request(requestManager.getApiService().getMallItemSellerInfo(itemId), callback);
    }


    /**********************************直播***********************************************/
    /**
     * 保存直播信息
     * id	直播Id
     * projectId	项目Id
     * picUrl	圈封面
     * showName	直播名称
     * startTime	开始时间
     * endTime	结束时间
     * shortUrl	视频流地址
     * address	直播地址
     */
    public static DisposableObserver postLiveInfo2(String id, String projectId, String picUrl, String showName, long startTime, long endTime, String shortUrl, String address, ResultCallback<LiveInfoOneData> callback) {
        // String fields are left out when empty. startTime and endTime are longs sent only when
        // above 0, so a value of 0 leaves that key out.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(id)) {
            param.addProperty("id", id);
        }
        if (!TextUtils.isEmpty(projectId)) {
            param.addProperty("projectId", projectId);
        }
        if (!TextUtils.isEmpty(picUrl)) {
            param.addProperty("picUrl", picUrl);
        }
        if (!TextUtils.isEmpty(showName)) {
            param.addProperty("showName", showName);
        }
        if (startTime > 0) {
            param.addProperty("startTime", startTime);
        }
        if (endTime > 0) {
            param.addProperty("endTime", endTime);
        }
        if (!TextUtils.isEmpty(shortUrl)) {
            param.addProperty("shortUrl", shortUrl);
        }
        if (!TextUtils.isEmpty(address)) {
            param.addProperty("address", address);
        }
        return requestManager.request(requestManager.getApiService().postLiveInfo(param), callback);
    }

    /**
     * 删除直播信息
     *
     * @param liveInfoId 直播ID
     */
    public static DisposableObserver deleteLiveInfo2(String liveInfoId, ResultCallback<BaseResponse> callback) {
        // liveInfoId is sent under "id"; an empty id sends {}.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(liveInfoId)) {
            param.addProperty("id", liveInfoId);
        }
        return requestManager.request(requestManager.getApiService().deleteLiveInfo(param), callback);
    }

    /**
     * 获取直播信息
     *
     * @param crowdId 众筹圈Id
     */
    public static DisposableObserver getLiveInfo2(String crowdId, ResultCallback<LiveInfoBean> callback) {
        // crowdId is forwarded; the result is LiveInfoBean.
        return requestManager.request(requestManager.getApiService().getLiveInfo(crowdId), callback);
    }

    /**
     * 更新直播中状态
     */
    public static DisposableObserver updateLiveStatus2(String cid, @IntRange(from = 0, to = 2) int showStatus, ResultCallback<BaseResponse> callback) {
        // showStatus is added with no check. @IntRange is a lint annotation and is not enforced at
        // runtime, so a value such as 3 would still be sent.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(cid)) {
            param.addProperty("cid", cid);
        }
        param.addProperty("showStatus", showStatus);
        return requestManager.request(requestManager.getApiService().updateLiveStatus(param), callback);
    }

    /**
     * 获取直播权限根据圈子cid
     */
    public static DisposableObserver getLiveRoleInfo(String cid, ResultCallback<LiveRoleBean> callback) {
        // cid is forwarded; the permission data arrives as LiveRoleBean.
        return requestManager.request(requestManager.getApiService().getLiveRoleInfo(cid), callback);
    }

    /**
     * 是否禁言
     */
    public static DisposableObserver updateLiveIsForbidden2(String cid, String bbsId, @IntRange(from = 1, to = 2)int status, ResultCallback<BaseResponse> callback) {
        // bbsId is sent under the key "projectId". status is added with no check; like showStatus
        // above, its @IntRange of 1 to 2 is not enforced at runtime.
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(cid)) {
            param.addProperty("cid", cid);
        }
        if (!TextUtils.isEmpty(bbsId)) {
            param.addProperty("projectId", bbsId);
        }
        param.addProperty("status", status);
        return requestManager.request(requestManager.getApiService().updateLiveIsForbidden(param), callback);
    }

    /**
     * 获取直播
     * @param projectId 项目Id
     */
    public static DisposableObserver getProjectBbs2(String projectId,ResultCallback<BbsResponse> callback){
        // projectId is forwarded; the result is BbsResponse.
        return requestManager.request(requestManager.getApiService().getProjectBbs(projectId),callback);
    }

    /**
     * 获取直播数量
     * @param crowdId 直播关联的众筹圈Id
     */
    public static DisposableObserver getProjectBbsCount2(String crowdId,ResultCallback<BbsCountResponse> callback){
        // crowdId is forwarded; the count arrives as BbsCountResponse.
        return requestManager.request(requestManager.getApiService().getProjectBbsCount(crowdId),callback);
    }

    /**
     * 检查是否可以顶替
     * orderId	String	是	Example: 原支持单的订单Id
     * oldOrderId	String	是	Example: 退款支持单的订单Id
     */
    public static DisposableObserver canSubrogation2(String orderId,String oldOrderId,ResultCallback<BaseResponse> callback){
        // orderId and oldOrderId go into the body under their own names, each only when non-empty.
        JsonObject param =new JsonObject();
        if (!TextUtils.isEmpty(orderId)) {
            param.addProperty("orderId", orderId);
        }
        if (!TextUtils.isEmpty(oldOrderId)) {
            param.addProperty("oldOrderId", oldOrderId);
        }
        return requestManager.request(requestManager.getApiService().canSubrogation(param), callback);
    }

    /**
     * 用户商城Banner和展示位
     */
    public static DisposableObserver getMallHomeUserBanner2(ResultCallback<ResultsResponse<MallHome.HomeTop>> callback){
        // No arguments; the banners arrive as a list of MallHome.HomeTop.
        return requestManager.request(requestManager.getApiService().getMallHomeUserBanner(),callback);
    }

    /**
     * 获取用户信息状态-是否是开店大使
     */
    public static DisposableObserver getUserDrpSellFlag2(ResultCallback<DrpSellFlagResponse> callback){
        // No arguments; the flag arrives as DrpSellFlagResponse.
        return requestManager.request(requestManager.getApiService().getUserDrpSellFlag(),callback);
    }
    /**
     * 项目订单详情
     */
    public static DisposableObserver getProjectOrderDetail(String type, String id, final ResultCallback<ResultResponse<ProjectOrderDetailBean>> callback) {
        // type comes before id in both this method and getProjectOrderDetail; the result is
        // ProjectOrderDetailBean.
        return requestManager.request(requestManager.getApiService().getProjectOrderDetail(type, id), callback);
    }
}
