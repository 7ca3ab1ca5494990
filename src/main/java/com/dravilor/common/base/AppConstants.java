/*
 * Holds app-wide constants and a set of mutable static page addresses. The addresses start empty
 * and are filled only by initUrls, which joins the configured web host with a fixed page path for
 * each one. It then reads the WeChat AppId and the service phone from general config. Because
 * initUrls reassigns every address from the host, calling it again after other code has replaced
 * addresses puts the host-based defaults back. Several fields share one path, such as quotaUrl,
 * supportPost6A19Url and BANK_QUOTA_EXPLAIN_URL, so they hold equal strings right after initUrls.
 */
package com.dravilor.common.base;

import android.text.TextUtils;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.component.network.NetworkConfig;

import java.util.regex.Pattern;

/**
 * 应用常量和 H5 页面地址。页面地址的默认值由 {@link #initUrls()} 从设置中的网页主机
 * （{@link NetworkConfig#webBaseUrl}）拼出，服务器下发的地址配置（UrlConfigManager）再覆盖它们；
 * 代码里不写死主机地址。
 */
public class AppConstants {

    /** 分享链接里表示分享方式的参数名 */
    public static final String shareTypeKey = "shareType";

    /** 评论消息里链接的样式，命中的文本以 {@link #messagePrivateUrlFormat} 为前缀打开 */
    public static final Pattern urlPattern = Pattern.compile("(https?://[\\w\\-./?%&=#:~+]+)");
    public static final String messagePrivateUrlFormat = "";

    /** 微信开放平台的 AppId（通用配置 wx_app_id） */
    public static String wxAppId = "";
    /** 客服电话（通用配置 service_phone） */
    public static String servicePhone = "";

    /**
     * Each address below is empty until initUrls assigns it.
     */
    public static String wanzhuanUrl = "";
    public static String aboutUrl = "";
    public static String recommendUrl = "";
    public static String supportPost68E8Url = "";
    public static String supportPost6C52Url = "";
    public static String quotaUrl = "";
    public static String feedbackUrl = "";
    public static String projectDetailUrl = "";
    public static String contentUrl = "";
    public static String noticeUrl = "";
    public static String updateUrl = "";
    public static String contractAUrl = "";
    public static String contractBUrl = "";
    public static String contractCUrl = "";
    public static String supportBaseUrl = "";
    public static String helperUrl = "";
    public static String appPayServiceUrl = "";
    public static String thirdPayServiceUrl = "";
    public static String howToUrl = "";
    public static String guide15Url = "";
    public static String weixinUrl = "";
    public static String supportPost6A19Url = "";
    public static String organiserVerifiedUrl = "";
    public static String guide27Url = "";
    public static String guide23Url = "";
    public static String joinUsUrl = "";
    public static String myWalletUrl = "";
    public static String rechargeCashoutUrl = "";
    public static String guide12Url = "";
    public static String topInfoUrl = "";
    public static String bindCardListUrl = "";
    public static String taskDetailUrl = "";
    public static String taskContractUrl = "";
    public static String pointUrl = "";
    public static String shotQrcodeUrl = "";
    public static String activityListUrl = "";
    public static String goodsDetailUrl = "";
    public static String coinUrl = "";
    public static String userGradeUrl = "";
    public static String consumeUrl = "";
    public static String cityUrl = "";
    public static String projectUrl = "";
    public static String communityDetailUrl = "";
    public static String myShopUrl = "";
    public static String featuredActivityUrl = "";
    public static String supportPost68659Url = "";
    public static String editEquityUrl = "";
    public static String partnerContractUrl = "";
    public static String lotteryRuleUrl = "";
    public static String hfBankUrl = "";
    public static String imagesBaseUrl = "";
    /**
     * These upper-case fields repeat paths already given to fields above, such as
     * depository_account for both hfBankUrl and DEPOSITORY_ACCOUNT_URL.
     */
    public static String BANK_QUOTA_EXPLAIN_URL = "";
    public static String WECHAT_EXPLAIN_URL = "";
    public static String REFUND_EXPLAIN_URL = "";
    public static String LOTTERY_RULE_URL = "";
    public static String RIGHTS_TRANSFER_URL = "";
    public static String DEPOSITORY_ACCOUNT_URL = "";

    /** 环境初始化后调用：由设置中的主机拼出各页面地址的默认值 */
    public static void initUrls() {
        // Makes sure the host is loaded before it is read.
        NetworkConfig.initIfNeeded();
        // A null host gives an empty prefix, so each address becomes just its path, for example
        // about_us.
        String webBaseUrl = NetworkConfig.webBaseUrl == null ? "" : NetworkConfig.webBaseUrl;
        // Plain concatenation with no separator. A host ending in a slash gets about_us as its
        // last segment, while a host without one runs straight into the path.
        wanzhuanUrl = webBaseUrl + "new_guide";
        aboutUrl = webBaseUrl + "about_us";
        recommendUrl = webBaseUrl + "share_app";
        supportPost68E8Url = webBaseUrl + "user_agreement";
        supportPost6C52Url = webBaseUrl + "privacy_agreement";
        quotaUrl = webBaseUrl + "bank_quota_explain";
        feedbackUrl = webBaseUrl + "feedback";
        projectDetailUrl = webBaseUrl + "h5_project_detail";
        contentUrl = webBaseUrl + "native_project_detail2";
        // noticeUrl and imagesBaseUrl end with a slash, unlike the other addresses.
        noticeUrl = webBaseUrl + "crowd_notice/";
        updateUrl = webBaseUrl + "project_update";
        contractAUrl = webBaseUrl + "sponsor_contract";
        contractBUrl = webBaseUrl + "partner_contract";
        contractCUrl = webBaseUrl + "guarantee_contract";
        supportBaseUrl = webBaseUrl + "help_center";
        helperUrl = webBaseUrl + "all_question";
        appPayServiceUrl = webBaseUrl + "pay_protocol";
        thirdPayServiceUrl = webBaseUrl + "third_pay_protocol";
        howToUrl = webBaseUrl + "auth_realname";
        guide15Url = webBaseUrl + "change_bank_card";
        weixinUrl = webBaseUrl + "wechat_explain";
        supportPost6A19Url = webBaseUrl + "bank_quota_explain";
        organiserVerifiedUrl = webBaseUrl + "sponsor_project_process";
        guide27Url = webBaseUrl + "lottery_rule";
        guide23Url = webBaseUrl + "refund_explain";
        joinUsUrl = webBaseUrl + "join_us";
        myWalletUrl = webBaseUrl + "mywallet";
        rechargeCashoutUrl = webBaseUrl + "recharge_explain";
        guide12Url = webBaseUrl + "withdraw_explain";
        topInfoUrl = webBaseUrl + "more_top_info";
        bindCardListUrl = webBaseUrl + "bindcard_questions";
        taskDetailUrl = webBaseUrl + "novice_project_detail";
        taskContractUrl = webBaseUrl + "novice_contract";
        pointUrl = webBaseUrl + "my_score";
        shotQrcodeUrl = webBaseUrl + "screenshot_share";
        activityListUrl = webBaseUrl + "mall_page_detail";
        goodsDetailUrl = webBaseUrl + "mall_item_detail";
        coinUrl = webBaseUrl + "mall_score_mypage";
        userGradeUrl = webBaseUrl + "mall_score_readme";
        consumeUrl = webBaseUrl + "mall_coupon_index";
        cityUrl = webBaseUrl + "mall_city_page_detail";
        projectUrl = webBaseUrl + "bbs_project_detail";
        communityDetailUrl = webBaseUrl + "bbs_post_detail";
        myShopUrl = webBaseUrl + "my_shop";
        featuredActivityUrl = webBaseUrl + "distribution_intro";
        supportPost68659Url = webBaseUrl + "partner_explain";
        editEquityUrl = webBaseUrl + "rights_transfer";
        // Same path as contractBUrl.
        partnerContractUrl = webBaseUrl + "partner_contract";
        lotteryRuleUrl = webBaseUrl + "lottery_rule";
        hfBankUrl = webBaseUrl + "depository_account";
        imagesBaseUrl = webBaseUrl + "images/";
        BANK_QUOTA_EXPLAIN_URL = webBaseUrl + "bank_quota_explain";
        WECHAT_EXPLAIN_URL = webBaseUrl + "wechat_explain";
        REFUND_EXPLAIN_URL = webBaseUrl + "refund_explain";
        LOTTERY_RULE_URL = webBaseUrl + "lottery_rule";
        RIGHTS_TRANSFER_URL = webBaseUrl + "rights_transfer";
        DEPOSITORY_ACCOUNT_URL = webBaseUrl + "depository_account";
        // The current value is passed as the default, so a missing key leaves wxAppId as it was.
        String appId = Config.getStringConfigOrDefault("wx_app_id", wxAppId);
        // An empty result is ignored as well, so config cannot blank an AppId that is already set.
        if (!TextUtils.isEmpty(appId)) wxAppId = appId;
        String phone = Config.getStringConfigOrDefault("service_phone", servicePhone);
        // servicePhone follows the same rule as wxAppId.
        if (!TextUtils.isEmpty(phone)) servicePhone = phone;
    }
}
