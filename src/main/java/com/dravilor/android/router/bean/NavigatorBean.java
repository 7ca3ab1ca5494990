/*
 * Routing parameters for opening a page, filled as public fields and read by the router. The
 * params and statistics fields are held as untyped objects. Each has a typed getter and a raw JSON
 * getter that work the same way: the value is serialized to JSON with GsonHelper, and the typed
 * getter then parses that text into the requested class. PageType collects the page-name strings a
 * route can carry.
 */
package com.dravilor.android.router.bean;

import com.dravilor.mobile.json.GsonHelper;

/**
 * 路由跳转参数
 *
 */
public class NavigatorBean {

    /**
     * 页面名称，例如"user"标识用户相关的界面
     */
    public String page;
    /**
     * 别名映射名称，例如"partnerList"标识合作伙伴界面
     */
    public String alias;
    /**
     * 页面所带的参数，使用JSON Object形式
     */
    public Object params;
    /**
     * 页面标题
     */
    public String title;
    /**
     * 页面的统计信息
     */
    public Object statistics;
    /**
     * 页面头部信息
     */
    public String header;
    /**
     * 是否可分享
     */
    public String isShare;
    /**
     * 是否需要帮助
     */
    public String isHelp;
    /**
     * 页面的url
     */
    public String url;

    /**
     * 解析参数里面的params
     * @param clazz 传进来的目标对象
     * @param <T> 模板代表的类型
     * @return 返回解析出来的对象
     */
    public <T> T getParams(Class<T> clazz) {
        // The typed result comes from a JSON round trip rather than a direct cast. Whatever object
        // params holds, such as a parsed map, is first written to JSON. That text is then read
        // back into clazz, so field names in params must match those of clazz.
        Object target = null;
        // If params is null, or serialization yields null, the method returns null without calling
        // the parser.
        if(params != null) {
            String paramsStr = GsonHelper.getInstance().toJsonAs(params,Object.class);
            if(paramsStr != null) {
                target = GsonHelper.getInstance().fromJsonClass(clazz,paramsStr);
            }
        }
        // The cast is unchecked, but target can only be null or the object fromJsonClass built for
        // clazz.
        return (T)target;
    }

    /**
     * 获取NavigatorBean中params的纯json字符串
     *
     */
    public String getParamsJsonString(){
        // This gives the same JSON text that getParams parses, or null when params is null. It
        // lets callers pass params on as a string without choosing a type.
        String paramsStr = null;
        if(params != null){
            paramsStr = GsonHelper.getInstance().toJsonAs(params,Object.class);
        }
        return paramsStr;
    }

    /**
     * 解析参数里面的statistics
     * @param clazz 传进来的目标对象
     * @param <T> 模板代表的类型
     * @return 返回解析出来的对象
     */
    public <T> T getStatistics(Class<T> clazz) {
        // This works the same way as getParams, applied to statistics: a JSON round trip into
        // clazz, with null returned when statistics or its JSON form is null.
        Object target = null;
        if(statistics != null) {
            String statisticsStr = GsonHelper.getInstance().toJsonAs(statistics,Object.class);
            if(statisticsStr != null) {
                target = GsonHelper.getInstance().fromJsonClass(clazz,statisticsStr);
            }
        }
        return (T)target;
    }
    /**
     * 获取NavigatorBean中statistics的纯json字符串
     *
     */
    public String getStatisticsJsonString(){
        // This returns the JSON form of statistics, or null when there is none.
        String statisticsStr = null;
        if(statistics != null){
            statisticsStr = GsonHelper.getInstance().toJsonAs(statistics,Object.class);
        }
        return statisticsStr;
    }

    /**
     * 页面名称
     */
    public interface PageType {
        //首页
        String PAGE_Main = "main";
        public static final String PAGE_TrainingProjectSupportItem = "trainingProjectSupportItem";
        //投资培训项目详情页
        public static final String PAGE_TrainingProjectDetail = "trainingProjectDetail";
        //投资培训订单详情页
        public static final String PAGE_TrainingOrderDetail = "trainingOrderDetail";

        //打开 合作协议、投资人服务协议、担保协议
        public static final String PAGE_TrainingContract= "trainingContract";
        //h5
        String PAGE_HFIVE = "h5";
        //orderlist
        String PAGE_DEAL_LIST = "dealList";
        //projectPublic
        String PAGE_PROJECT_PUBLIC = "projectPublic";
        //消息详情
        String PAGE_NOTICE_DETAIL = "noticedetail";
        //绑定银行卡
        String PAGE_BIND_CARD = "bindCard";
        //银行卡列表
        String PAGE_BANKCARD_LIST = "cardList";
        //余额
        String PAGE_DEPOSITORY = "depository";
        //提现
        String PAGE_WITHDRAW = "takeMoney";
        //充值
        String PAGE_REHCARGE = "saveMoney";
        //设置支付密码
        String PAGE_PWD_PAY_SET = "pwdPaySet";
        //实名认证
        String PAGE_REAl_NAME_AUTH = "authentication";
        //身份认证结果页
        String PAGE_AUTH_RESULT = "authResult";
        //帮助页
        String PAGE_HELP = "help";
        //weex页
        String PAGE_WEEX = "weex";
        /** 开通红利+ */
        String PAGE_BONUSAUTH = "bonusAuth";

        /**
         * 账号与安全设置
         */
        public static final String PAGE_ACCOUNT_SAFE = "accountSafe";
        /**
         * 绑定邮箱
         */
        public static final String PAGE_BindEmail = "bindEmail";
        /**
         * 对话页面
         */
        public static final String PAGE_CONVERSATION = "conversation";
        /**
         * 用户主页
         */
        public static final String PAGE_USER_HOME = "userHomePage";

        /** 支持项 */
        public static final String PAGE_SUPPORT_ITEM = "support";
        /**
         * 个人、企业身份信息-修改
         */
        public static final String PAGE_MODIFY_PERSONAL_INFO= "modifyPersonalnfo";
        /**
         * 物流管理
         */
        public static final String PAGE_LOGISTICS_MNG = "expManage";
        /**
         * 订单详情-出版印刷
         */
        public static final String PAGE_MALL_ORDER_DETAIL = "mallOrderDetail";
        /**
         * 项目详情
         */
        public static final String PAGE_PROJECT_DETAIL = "projectDetail";
        /**
         * 项目详情 发布众筹信息 项目概况编辑
         */
        public static final String PAGE_PROJECT_NEWS_PUBLISH= "projectNewsPublish";
        /**
         * 收货地址管理
         */
        public static final String PAGE_RECEIVE_ADDRESS_MANAGE = "receiveAddressManage";
    }

}
