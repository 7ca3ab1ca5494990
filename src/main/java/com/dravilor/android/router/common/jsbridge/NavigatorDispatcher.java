/*
 * Turns a JSON navigation request into a NavigatorBean and routes it, by its page field, to a
 * Navigator screen or a CC component call. navigate deserializes the request with GsonHelper and
 * hands the bean to dispatch. dispatch compares page against each known name in turn. Most
 * branches read their arguments from the nested params JSON string, parsed again with org.json,
 * and one also reads the statistics string. A branch either opens one page or, when a required
 * field is missing, does nothing. JSON errors inside a branch are printed and dropped, and no
 * state is kept between calls.
 */
package com.dravilor.android.router.common.jsbridge;

import android.content.Intent;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonSyntaxException;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.router.R;
import com.dravilor.android.router.bean.NavigatorBean;
import com.dravilor.android.router.bean.ParamsWithPid;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.mobile.json.GsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理type=weex情况的WEEX页面的统一处理器
 * <p>
 * 参数说明：</br>
 * - 使用params进行传对象传递 </br>
 * - 使用alias进行页面路由的指定 </br>
 * - 使用url进行远程的weex.jsbundle的访问，回调 </br>
 */
public class NavigatorDispatcher {


    /**
     * Entry point for the bridge. A JSON syntax error in jsonStr is printed and the request is
     * dropped, so no page opens.
     */
    public static void navigate(String jsonStr) {
        try {
            NavigatorBean navigatorBean = GsonHelper.getInstance().fromJsonClass(NavigatorBean.class, jsonStr);
            dispatch(navigatorBean);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * The names are tested in order. The earlier names match case-sensitively with equals, while
     * later ones such as noticedetail, conversation, bonusAuth or accountSafe use
     * equalsIgnoreCase. A null or empty page, or any name not listed, falls through all branches
     * and opens nothing.
     */
    private static void dispatch(NavigatorBean bean) {
        String type = bean.page;
        String url = bean.url;
        String title = bean.title;
        String header = bean.header;

        // The full bean is logged only in debug builds.
        if (Config.isDebug()) {
            Logger.error("Weex页面调用：进入 " + bean.toString());
        }
        if (!TextUtils.isEmpty(type)) {
            if ("weex".equals(type)) {//WEEX页面
                // url wins over alias. If both are set, the alias is ignored and null is passed in
                // its place; if neither is set, nothing opens.
                if (url != null) {//打开WEEX页面
                    Navigator.openWeexWithData(url, title, header, null, bean.getParamsJsonString());
                } else if (bean.alias != null) {//打开Native页
                    // url is known to be null here, so the page is selected by the alias alone.
                    Navigator.openWeexWithData(url, title, header, bean.alias, bean.getParamsJsonString());
                }
            } else if ("".equals(type)) {//web页面
                String isHelp = bean.isHelp;
                // isShare is true only for the exact string "1"; null or any other value gives
                // false.
                boolean isShare = "1".equals(bean.isShare);
                // The help flag short-circuits before params are read, so any subtype or shareInfo
                // is ignored for help pages.
                if ("1".equals(isHelp)) {//web帮助页面
                    Navigator.openHelp(url);
                    return;
                }
                try {
                    String jsonStr = bean.getParamsJsonString();
                    if (jsonStr != null) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            String subType = jsonObject.optString("type");
                            //分享
                            JSONObject shareInfo = jsonObject.optJSONObject("shareInfo");
                            ShareInforBean shareData = null;

                            // The share bundle is built before the subtype is checked, so the
                            // plain-share branch below can receive it. It stays null when params
                            // has no shareInfo object.
                            if (shareInfo != null) {
                                String shareImg = shareInfo.optString("shareImg");
                                String shareTitle = shareInfo.optString("shareTitle");
                                String shareContent = shareInfo.optString("shareContent");
                                String shareUrl = shareInfo.optString("shareUrl");

                                //分享的数据包
                                if (!TextUtils.isEmpty(shareImg)) {
                                    // When an image URL is given, -1 is passed as the drawable id.
                                    // Otherwise the launcher icon is passed as the picture to
                                    // share.
                                    shareData = new ShareInforBean(shareImg, null, -1, shareTitle + "", shareUrl, shareContent);
                                } else {
                                    shareData = new ShareInforBean(shareImg, null, R.drawable.ic_launcher, shareTitle + "", shareUrl, shareContent);
                                }
                            }
                            // Subtypes are checked in this order, and each match returns. Only
                            // when none of the named subtypes match does the presence of shareInfo
                            // decide between the full share page and the fallback below.
                            if ("youzan".equals(subType)) {//web页面
                                Navigator.openYouzanShop(url);
                                return;
                            } else if ("".equals(subType)) {//web页面
                                Navigator.openShareUrl(url, header, isShare, shareData);
                                return;
                            } else if ("file".equals(subType)) {//web页面
                                String projectPrefix = jsonObject.optString("projectAbbreviation");
                                Navigator.openWaterMarkWeb(url, header, title, projectPrefix);
                                return;
                            } else if (shareInfo != null) {//web+分享页面
                                String shareImg = shareInfo.optString("shareImg");
                                String shareTitle = shareInfo.optString("shareTitle");
                                String shareContent = shareInfo.optString("shareContent");
                                String shareUrl = shareInfo.optString("shareUrl");
                                //分享的数据包
                                Navigator.openShareUrlFull(url, header, isShare, !TextUtils.isEmpty(shareImg) ? new ShareInforBean(shareImg, null, -1, shareTitle + "", shareUrl, shareContent) : new ShareInforBean(shareImg, null, R.drawable.ic_launcher, shareTitle + "", shareUrl, shareContent), title);
                                return;
                            }
                        }
                    }
                    // This is the fallback when params is null, or when the subtype is unmatched
                    // and there is no shareInfo. The page opens with the title but without share
                    // data.
                    Navigator.openShareUrlFull(url, header, isShare, null, title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("takeMoney".equals(type)) {//钱包取钱
                try {
                    String jsonStr = bean.getParamsJsonString();
                    if (jsonStr != null) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            // optInt defaults to -1, so a missing or non-numeric type opens
                            // nothing. Only 0 and 1 lead to a page.
                            int subType = jsonObject.optInt("type", -1);
                            if (subType == 0) {//微信取款
                                Navigator.openWithdrawCash();
                            } else if (subType == 1) {//银行卡取款
                                Navigator.openWithdrawBank();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("saveMoney".equals(type)) {//充值
                Navigator.openAccountRecharge();
            } else if ("projectDetail".equals(type)) {//项目详情
                // A non-empty pid is required. With no pid, or when params cannot be mapped,
                // nothing opens.
                ParamsWithPid projectDetail = bean.getParams(ParamsWithPid.class);
                String statisticsJsonStr = bean.getStatisticsJsonString();
                if (projectDetail != null && !TextUtils.isEmpty(projectDetail.pid)) {
                    // With statistics present, the marker variant receives openfrom and both
                    // levels as strings. optInt defaults to 0, so {"openfrom":"feed","level1":2}
                    // gives "feed", "2" and "0". Malformed statistics JSON opens neither variant.
                    if (!TextUtils.isEmpty(statisticsJsonStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(statisticsJsonStr);
                            if (jsonObject != null) {
                                String openFrom = jsonObject.optString("openfrom");
                                int level1 = jsonObject.optInt("level1");
                                int level2 = jsonObject.optInt("level2");
                                Navigator.openStoryMoreMarker(projectDetail.pid, openFrom, "" + level1, "" + level2);
                            } else {
                                Navigator.openStoryMore(projectDetail.pid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Navigator.openStoryMore(projectDetail.pid);
                    }
                }
            } else if ("dealList".equals(type)) {//账单列表
                Navigator.openBillDetails();
            } else if ("cardList".equals(type)) {//银行限额
                Navigator.openManageCard();
            } else if ("expManage".equals(type)) {//物流管理
                // Both pid-based screens below use the same guard and open nothing without a
                // non-empty pid.
                ParamsWithPid params = bean.getParams(ParamsWithPid.class);
                if (params != null && !TextUtils.isEmpty(params.pid)) {
                    Navigator.openLogistics(params.pid);
                }
            } else if ("projectNewsPublish".equals(type)) {//项目动态编辑
                ParamsWithPid params = bean.getParams(ParamsWithPid.class);
                if (params != null && !TextUtils.isEmpty(params.pid)) {
                    Navigator.openProjectUpdate(params.pid, null);
                }
            } else if ("bindCard".equals(type)) {//绑定银行卡
                Navigator.openBindBankCard(9);
            } else if ("help".equals(type)) {//网页标识
                try {
                    String jsonStr = bean.getParamsJsonString();
                    if (jsonStr != null) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            // The help URL comes from params.url here, not from the bean's
                            // top-level url used by the web help flag above.
                            String helpUrl = jsonObject.optString("url");
                            if (!TextUtils.isEmpty(helpUrl)) {
                                Navigator.openHelp(helpUrl);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("authentication".equals(type)) {//开始实名认证
                Navigator.openBindBankCard(8);
            } else if ("authResult".equals(type)) {//实名认证result
                // FLAG_ACTIVITY_CLEAR_TOP closes activities stacked above an existing instance of
                // the target, and FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity
                // context.
                Navigator.openBindBankCardWithFlags(7, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if ("noticedetail".equalsIgnoreCase(type)) {//众筹详情
                try {
                    String jsonStr = bean.getParamsJsonString();
                    if (jsonStr != null) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String itemId = jsonObject.optString("crowdid");
                        if (!TextUtils.isEmpty(itemId)) {
                            // crowdid is appended directly to the configured crowd_notice H5
                            // address, or to AppConstants.noticeUrl when none is configured. The
                            // base must therefore end exactly where the id belongs.
                            Navigator.openShareUrl(Config.getH5UrlValueOrDefault("crowd_notice", AppConstants.noticeUrl) + "" + itemId, "", false, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("conversation".equalsIgnoreCase(type)) {//启动会话
                try {
                    String jsonStr = bean.getParamsJsonString();
                    if (jsonStr != null) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String itemId = jsonObject.optString("");
                        if (!TextUtils.isEmpty(itemId)) {
                            // The team session is started through the CC component "neteaseim",
                            // action startTeamSession, with the id passed as yxtid.
                            CC.obtainBuilder("neteaseim")
                                    .setActionName("startTeamSession")
                                    .addParam("yxtid", itemId)
                                    .build()
                                    .call();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("receiveAddressManage".equalsIgnoreCase(type)) {//收货地址管理
                Navigator.openAddressManage();
            } else if ("modifyPersonalnfo".equalsIgnoreCase(type)) {//个人资料编辑
                try {
                    String jsonStr = bean.getParamsJsonString();
                    if (jsonStr != null) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String content = jsonObject.optString("content");
                        String field = jsonObject.optString("type");
                        // Only the field name is required. content may be empty and is passed
                        // through as is.
                        if (!TextUtils.isEmpty(field)) {
                            Navigator.openProfileEdit(content, field);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("projectPublic".equalsIgnoreCase(type)) {//项目传播
                try {
                    String jsonStr = bean.getParamsJsonString();
                    if (jsonStr != null) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String itemId = jsonObject.optString("");
                        if (!TextUtils.isEmpty(itemId)) {
                            Navigator.openPublicityItemDetail(itemId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("depository".equalsIgnoreCase(type)) {//绑定存管
                Navigator.openBindBankCard(9);
            } else if ("bindEmail".equals(type)) {//绑定邮箱
                Navigator.openEmailVerify("", 3, null);
            } else if ("trainingProjectDetail".equals(type)) {//新手项目详情
                Navigator.openTrainingStoryMore();
            } else if ("trainingOrderDetail".equals(type)) {//新手项目订单详情
                Navigator.openTrainingOrderDetail();
            } else if ("trainingContract".equals(type)) {//打开任务合同
                // The contract address comes from the novice_contract H5 config, with
                // AppConstants.taskContractUrl as the default.
                Navigator.openUrlWithHeader(Config.getH5UrlValueOrDefault("novice_contract", AppConstants.taskContractUrl), "");
            } else if ("main".equals(type)) {//打开首页
                Navigator.openMainTabOnly("home");
            } else if ("support".equals(type)) {//支持项目
                String jsonStr = bean.getParamsJsonString();
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            String pid = jsonObject.optString("pid");
                            // getString throws when itemId is absent, so the catch below swallows
                            // it and nothing opens even when pid is present.
                            String posid = jsonObject.getString("itemId");
                            if (!TextUtils.isEmpty(pid)) {
                                Navigator.openSupportItem(pid, posid);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("bonusAuth".equalsIgnoreCase(type)) {//开始实名认证领取优惠卷
                Navigator.openBindBankCard(11);
            } else if ("userHomePage".equalsIgnoreCase(type)) {//跳转到用户主页
                String jsonStr = bean.getParamsJsonString();
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            String userId = jsonObject.optString("userId");
                            String iscreator = jsonObject.optString("isCreator");
                            // userId is required. Without it, this branch opens nothing.
                            if (!TextUtils.isEmpty(userId)) {
                                Navigator.openCommunityHome(userId, null, false, "".equals(iscreator));
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("pwdPaySet".equalsIgnoreCase(type)) {//支付密码设置
                Navigator.openSetPayPassword();
            } else if ("mallOrderDetail".equalsIgnoreCase(type)) {//订单详情
                String jsonStr = bean.getParamsJsonString();
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            String tradeNo = jsonObject.optString("tradeNo");
                            // A tradeNo is required to open the order detail.
                            if (!TextUtils.isEmpty(tradeNo)) {
                                Navigator.openMallOrderDetail(tradeNo);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("accountSafe".equalsIgnoreCase(type)) {//跳转设置
                Navigator.openAccountSafety();
            }
        }
    }
}
