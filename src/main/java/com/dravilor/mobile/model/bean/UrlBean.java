/*
 * Holds many String values in public fields of a serializable object with no methods, so they are
 * read and written directly. Every field starts null until assigned, so a reader must handle a
 * missing value. Field names mix snake_case and camelCase, and any mapping by name has to use them
 * exactly as written.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class UrlBean implements Serializable {
    public String mall_score_readme;    //积分说明
    public String mall_score_mypage;   //我的积分
    public String mall_coupon_index;   //我的优惠券
    public String about_us;           //关于我们
    /**
     * Fields without an inline comment are still plain strings; their purpose is carried only by
     * the name.
     */
    public String my_score;
    public String join_us;
    public String guarantee_contract;
    public String sponsor_contract;
    public String novice_contract;
    public String partner_contract;
    public String share_app;
    public String screenshot_share;
    public String mywallet;
    public String change_bank_card;
    public String recharge_explain;
    public String refund_explain;
    public String withdraw_explain;
    public String help_center;
    public String feedback;
    public String all_question;
    public String bindcard_questions;
    public String wechat_explain;
    public String auth_realname;
    public String official;
    public String mobile_official;
    public String project_update; //项目更新页
    public String crowd_notice;//众筹公告
    public String new_guide;//新手指南
    public String sponsor_manual;//发起人手册
    public String sponsor_project_process;
    public String partner_manual;//合作人手册
    public String pay_protocol;//支付相关协议
    public String third_pay_protocol;//新版支付相关协议
    public String lottery_rule;//抽奖规则
    public String privacy_agreement;
    public String user_agreement;//用户协议
    public String more_top_info;//更多里面头部信息
    public String distributionIntrUrl;//分销介绍

    /**
     * Each field from here on is independent of the others, and nothing in this class checks the
     * format of its value.
     */
    public String h5_project_detail;//H5项目详情链接
    public String mall_page_detail;//商品详情
    public String mall_city_page_detail;// 某个商品在城市的详情
    public String native_project_detail2;//原生项目详情
    public String bank_quota_explain;
    public String mall_item_detail; //商品详情页面
    public String novice_project_detail;//新手专区项目详情
    public String bbs_index;//论坛
    public String bbs_post_detail;//帖子详情
    public String bbs_project_detail;
    public String myShopUrl;
}
