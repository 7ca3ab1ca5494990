/*
 * Configures the LinkedME deep-link SDK and builds short share links for it. initialize picks the
 * debug or release setup from Config.isDebug, turns off immediate routing and registers
 * DeepLinksMiddleActivity as the screen that receives opened links. setEnabled later switches
 * routing on or off, and runs initialize first when no instance exists yet. The KEY_ and TYPE_
 * constants are the control-parameter vocabulary: createPushLink writes them into a link, and
 * DeepLinksMiddleActivity reads them back to choose a screen.
 */
package com.dravilor.android.router.linkedme;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dravilor.android.basic.global.Config;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

/**
 * 深度连接外跳路由跳转初始化
 * {@code
 *      DeepLinksHelper.initialize(this);
 * }
 */

public class DeepLinksHelper {

    /**
     * Keys of the link's control parameters; DeepLinksMiddleActivity looks each one up in the map
     * that LinkProperties.getControlParams returns.
     */
    static final String KEY_TYPE = "type";            // 传值跳转类型
    static final String KEY_ID = "id";                // id主键值
    static final String KEY_ITEM_ID = "itemid";       // itemid主键值
    static final String KEY_URL = "url";              // 若url不为空，则url获取该值
    static final String KEY_SOURCE = "source";
    static final String KEY_ARGS = "args";            // 用于原生传值

    // 首页tab模块
    static final String TYPE_INDEX = "index";                      // 首页tab
    /**
     * Values stored under KEY_TYPE; the middle activity compares them with equalsIgnoreCase, so
     * case in an incoming link does not matter.
     */
    static final String TYPE_PROJECT = "project";                  // 项目页面
    static final String TYPE_ADS = "ads";                          // 广告位跳转
    static final String TYPE_SUPPORT = "support";                  // (众筹)支持商品信息页面
    static final String TYPE_PAYITEM = "payitem";                  // (众筹)支付项目对应商品Item
    static final String TYPE_TOPIC_DETAIL = "topicDetail";        // 话题详情页面
    static final String TYPE_LOTTORY = "lottory";                 // 抽奖项目详情页面
    static final String TYPE_DISCOVER = "discover";               // 发现tab

    // 我的模块
    static final String TYPE_ORDER_LIST = "orderList";            // 订单列表
    static final String TYPE_ORDER_DETAIL = "orderDetail";        // 订单详情
    static final String TYPE_ORDER_DETAIL_YOUZAN = "orderDetailYouzan";        // 有赞订单详情
    static final String TYPE_DEPOSITORY = "depository";           // 账户认证
    static final String TYPE_MALL = "mall";                       // 集市tab
    static final String TYPE_MALL_ORDER_DETAIL = "mallOrderDetail"; // 集市订单详情

    static final String TYPE_WEEX = "weex";                       // (通用)原生路由跳转
    static final String TYPE_PUSH = "push";                       // 推送消息中心

    private static final String TAG = "DeepLinksHelper";

    /**
     * 初始化深度连接
     */
    public static void initialize(Context context) {

        // The debug instance is set up only when Config.isDebug is true; otherwise
        // getInstance(context) alone creates the release instance, which the no-argument
        // getInstance calls below rely on.
        if (Config.isDebug())
            // 测试环境
            LinkedME.getInstance(context).setDebug();
        else
            // 正式环境
            LinkedME.getInstance(context);

        // 默认关闭跳转，手动打开
        LinkedME.getInstance().setImmediate(false);

        // 初始化处理跳转中间页面
        LinkedME.getInstance().setHandleActivity(DeepLinksMiddleActivity.class.getName());

    }

    /**
     * 开启或关闭跳转
     */
    public static void setEnabled(Context context, boolean enable) {
        // The no-argument getInstance is checked for null, so calling setEnabled before initialize
        // still sets the SDK up first.
        if (LinkedME.getInstance() == null) {
            initialize(context);
        }

        LinkedME.getInstance().setImmediate(enable);
    }

    /**
     * 创建推送深度连接
     */
    public static void createPushLink(Context context, String liveCode, String title, String imageUrl, final LMLinkCreateListener callback) {

        // The short link carries title, feature, tag and stage as descriptive properties, and
        // routing data as control parameters.
        LinkProperties linkProperties = new LinkProperties();

        linkProperties.setTitle(title);       // 设置标题
        linkProperties.setFeature("Share");
        linkProperties.addTag("liveStream");
        linkProperties.setStage("Live");
        // 设置数据
        linkProperties.addControlParameter(DeepLinksHelper.KEY_TYPE, DeepLinksHelper.TYPE_PUSH);
        // args可能是不同参数
        JSONObject args_js = new JSONObject();
        // args is serialized to a JSON string under KEY_ARGS; for TYPE_PUSH the middle activity
        // passes that string unchanged to the settings' handlePush.
        args_js.put("type", 17);
        args_js.put("id", liveCode);
        linkProperties.addControlParameter(DeepLinksHelper.KEY_ARGS, args_js.toJSONString());
        LMUniversalObject universalObject = new LMUniversalObject();
        universalObject.setContentImageUrl(imageUrl);
        // Link creation reports back through this listener with either a URL or an error; the
        // caller's callback is optional and is forwarded both results before the outcome is
        // logged.
        universalObject.generateShortUrl(context, linkProperties, new LMLinkCreateListener() {

            @Override
            public void onLinkCreate(String url, com.microquation.linkedme.android.referral.LMError linkedmeError) {
                if (callback != null)
                    callback.onLinkCreate(url, linkedmeError);

                // A null error means success and the URL is logged; otherwise the error's message
                // is logged.
                Log.i(TAG, null == linkedmeError ? "创建深度链接成功：" + url : "创建深度链接失败！失败原因：" + linkedmeError.getMessage());
            }
        });
    }

}
