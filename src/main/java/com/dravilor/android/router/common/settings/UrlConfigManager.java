/*
 * Holds the shared common configuration and loads the table of web page addresses. getConfig
 * builds the configuration on first use from JSON kept in UserSession and caches it in memory.
 * fetchUrls requests the address table and copies each non-empty entry into a static field of
 * AppConstants. Code elsewhere then reads those fields directly. refresh is a shortcut that
 * reloads only the addresses. An entry the server leaves out or returns blank keeps whatever value
 * its field held before.
 */
package com.dravilor.android.router.common.settings;

import android.text.TextUtils;

import com.dravilor.common.base.AppConstants;
import com.dravilor.common.bean.CommonConfig;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.json.GsonHelper;
import com.dravilor.mobile.model.bean.UrlBean;
import com.dravilor.mobile.model.response.ResultResponse;

public class UrlConfigManager {
    /**
     * Result listener with a success path carrying the configuration and a failure path carrying a
     * code and message; it is the parameter type of fetchConfig.
     */
    public interface ConfigCallback {
        void onConfigLoaded(CommonConfig config);

        void onConfigError(String code, String message);
    }

    /**
     * Created eagerly at class load, so every caller of getInstance shares one cache.
     */
    private static final UrlConfigManager instance = new UrlConfigManager();

    public static UrlConfigManager getInstance() {
        return instance;
    }

    /**
     * In-memory cache that stays null until stored JSON parses successfully.
     */
    private CommonConfig config;

    private UrlConfigManager() {
    }

    /**
     * Reloads the address table only; the cached configuration is left as it is.
     */
    public void refresh() {
        fetchUrls();
    }

    /**
     * On the first call, parses the JSON saved in UserSession; an empty string skips parsing. A
     * parse exception is printed and leaves the cache null. If it is still null, the method calls
     * fetchConfig and returns null for this call. Once the cache is set, later calls return the
     * same object and never reread the session.
     */
    public CommonConfig getConfig() {
        if (config == null) {
            String commonConfig = UserSession.getCommonConfig();
            try {
                if (!TextUtils.isEmpty(commonConfig)) {
                    config = GsonHelper.getInstance().fromJsonClassOrThrow(CommonConfig.class, commonConfig);
                }
            } catch (Exception e) {

                // Caught so that malformed stored JSON produces a null result instead of an
                // exception for the caller.
                e.printStackTrace();

            }
        }
        if (config == null) {
            // The callback is null, so any result is not handed back to this caller.
            fetchConfig(null);
        }
        return config;
    }

    public void fetchConfig(final ConfigCallback callback) {
    }

    /**
     * Every assignment is guarded by an emptiness check, so a partial table updates only the keys
     * it carries. Nothing runs on error or finish, so a failed request leaves every field at its
     * previous value.
     */
    public void fetchUrls() {
        MainHttp.getH5UrlConfiguration2(new ResultCallback<ResultResponse<UrlBean>>() {
            @Override
            public void onSuccess(ResultResponse<UrlBean> resultResponse) {
                UrlBean urlBean = resultResponse.getResult();
                if (!TextUtils.isEmpty(urlBean.new_guide)) {
                    AppConstants.wanzhuanUrl = urlBean.new_guide;
                }
                if (!TextUtils.isEmpty(urlBean.about_us)) {
                    AppConstants.aboutUrl = urlBean.about_us;
                }
                if (!TextUtils.isEmpty(urlBean.share_app)) {
                    AppConstants.recommendUrl = urlBean.share_app;
                }
                if (!TextUtils.isEmpty(urlBean.user_agreement)) {
                    // Target field names such as supportPost68E8Url do not follow the source keys;
                    // the key-to-field pairing is defined only by these statements.
                    AppConstants.supportPost68E8Url = urlBean.user_agreement;
                }
                if (!TextUtils.isEmpty(urlBean.privacy_agreement)) {
                    AppConstants.supportPost6C52Url = urlBean.privacy_agreement;
                }
                if (!TextUtils.isEmpty(urlBean.bank_quota_explain)) {
                    AppConstants.quotaUrl = urlBean.bank_quota_explain;
                }
                if (!TextUtils.isEmpty(urlBean.feedback)) {
                    AppConstants.feedbackUrl = urlBean.feedback;
                }
                if (!TextUtils.isEmpty(urlBean.h5_project_detail)) {
                    // These four entries, and only these, get a trailing slash: a server value of
                    // abc is stored as abc/.
                    AppConstants.projectDetailUrl = urlBean.h5_project_detail + "/";
                }
                if (!TextUtils.isEmpty(urlBean.native_project_detail2)) {
                    AppConstants.contentUrl = urlBean.native_project_detail2 + "/";
                }
                if (!TextUtils.isEmpty(urlBean.crowd_notice)) {
                    AppConstants.noticeUrl = urlBean.crowd_notice + "/";
                }
                if (!TextUtils.isEmpty(urlBean.project_update)) {
                    AppConstants.updateUrl = urlBean.project_update + "/";
                }
                if (!TextUtils.isEmpty(urlBean.sponsor_contract)) {
                    // Appending an empty string leaves these three values exactly as received.
                    AppConstants.contractAUrl = urlBean.sponsor_contract + "";
                }
                if (!TextUtils.isEmpty(urlBean.partner_contract)) {
                    AppConstants.contractBUrl = urlBean.partner_contract + "";
                }
                if (!TextUtils.isEmpty(urlBean.guarantee_contract)) {
                    AppConstants.contractCUrl = urlBean.guarantee_contract + "";
                }
                if (!TextUtils.isEmpty(urlBean.help_center)) {
                    // From here on, each value is copied unchanged into its field.
                    AppConstants.supportBaseUrl = urlBean.help_center;
                }
                if (!TextUtils.isEmpty(urlBean.all_question)) {
                    AppConstants.helperUrl = urlBean.all_question;
                }
                if (!TextUtils.isEmpty(urlBean.pay_protocol)) {
                    AppConstants.appPayServiceUrl = urlBean.pay_protocol;
                }
                if (!TextUtils.isEmpty(urlBean.third_pay_protocol)) {
                    AppConstants.thirdPayServiceUrl = urlBean.third_pay_protocol;
                }
                if (!TextUtils.isEmpty(urlBean.auth_realname)) {
                    AppConstants.howToUrl = urlBean.auth_realname;
                }
                if (!TextUtils.isEmpty(urlBean.change_bank_card)) {
                    AppConstants.guide15Url = urlBean.change_bank_card;
                }
                if (!TextUtils.isEmpty(urlBean.wechat_explain)) {
                    AppConstants.weixinUrl = urlBean.wechat_explain;
                }
                if (!TextUtils.isEmpty(urlBean.bank_quota_explain)) {
                    // bank_quota_explain is read a second time here, so quotaUrl and
                    // supportPost6A19Url end up holding the same value.
                    AppConstants.supportPost6A19Url = urlBean.bank_quota_explain;
                }
                if (!TextUtils.isEmpty(urlBean.sponsor_project_process)) {
                    AppConstants.organiserVerifiedUrl = urlBean.sponsor_project_process;
                }
                if (!TextUtils.isEmpty(urlBean.lottery_rule)) {
                    AppConstants.guide27Url = urlBean.lottery_rule;
                }
                if (!TextUtils.isEmpty(urlBean.refund_explain)) {
                    AppConstants.guide23Url = urlBean.refund_explain;
                }
                if (!TextUtils.isEmpty(urlBean.join_us)) {
                    // Assignments are independent, so the order of these blocks does not change
                    // the outcome except where two blocks write the same field, which none of them
                    // do.
                    AppConstants.joinUsUrl = urlBean.join_us;
                }
                if (!TextUtils.isEmpty(urlBean.mywallet)) {
                    AppConstants.myWalletUrl = urlBean.mywallet;
                }
                if (!TextUtils.isEmpty(urlBean.recharge_explain)) {
                    AppConstants.rechargeCashoutUrl = urlBean.recharge_explain;
                }
                if (!TextUtils.isEmpty(urlBean.withdraw_explain)) {
                    AppConstants.guide12Url = urlBean.withdraw_explain;
                }
                if (!TextUtils.isEmpty(urlBean.more_top_info)) {
                    AppConstants.topInfoUrl = urlBean.more_top_info;
                }
                if (!TextUtils.isEmpty(urlBean.bindcard_questions)) {
                    AppConstants.bindCardListUrl = urlBean.bindcard_questions;
                }
                if (!TextUtils.isEmpty(urlBean.novice_project_detail)) {
                    AppConstants.taskDetailUrl = urlBean.novice_project_detail;
                }
                if (!TextUtils.isEmpty(urlBean.novice_contract)) {
                    AppConstants.taskContractUrl = urlBean.novice_contract;
                }
                if (!TextUtils.isEmpty(urlBean.my_score)) {
                    AppConstants.pointUrl = urlBean.my_score;
                }
                if (!TextUtils.isEmpty(urlBean.screenshot_share)) {
                    AppConstants.shotQrcodeUrl = urlBean.screenshot_share;
                }
                if (!TextUtils.isEmpty(urlBean.mall_page_detail)) {
                    AppConstants.activityListUrl = urlBean.mall_page_detail;
                }
                if (!TextUtils.isEmpty(urlBean.mall_item_detail)) {
                    AppConstants.goodsDetailUrl = urlBean.mall_item_detail;
                }
                if (!TextUtils.isEmpty(urlBean.mall_score_mypage)) {
                    AppConstants.coinUrl = urlBean.mall_score_mypage;
                }
                if (!TextUtils.isEmpty(urlBean.mall_score_readme)) {
                    AppConstants.userGradeUrl = urlBean.mall_score_readme;
                }
                if (!TextUtils.isEmpty(urlBean.mall_coupon_index)) {
                    AppConstants.consumeUrl = urlBean.mall_coupon_index;
                }
                if (!TextUtils.isEmpty(urlBean.mall_city_page_detail)) {
                    AppConstants.cityUrl = urlBean.mall_city_page_detail;
                }
                if (!TextUtils.isEmpty(urlBean.bbs_project_detail)) {
                    AppConstants.projectUrl = urlBean.bbs_project_detail;
                }
                if (!TextUtils.isEmpty(urlBean.bbs_post_detail)) {
                    AppConstants.communityDetailUrl = urlBean.bbs_post_detail;
                }
                // The last two source keys use camelCase. The first keeps its name in
                // AppConstants; the second is stored under a differently named field.
                if (!TextUtils.isEmpty(urlBean.myShopUrl)) {
                    AppConstants.myShopUrl = urlBean.myShopUrl;
                }
                if (!TextUtils.isEmpty(urlBean.distributionIntrUrl)) {
                    AppConstants.featuredActivityUrl = urlBean.distributionIntrUrl;
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }
}
