/*
 * Receives an opened LinkedME deep link, sends the user to a matching screen, then closes itself.
 * The link's properties arrive as an Intent extra, and the control parameter under KEY_TYPE picks
 * a Navigator call, with KEY_ID, KEY_URL or KEY_ARGS supplying its argument. An empty or unmatched
 * type opens nothing. When properties were present, the SDK's session parameters are cleared after
 * routing, and the activity finishes in every case.
 */
package com.dravilor.android.router.linkedme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.GlobalHolder;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

/**
 * 深度连接跳转路由
 */

public class DeepLinksMiddleActivity extends FragmentActivity {

    private final String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both objects are read from extras the SDK puts on the launching Intent; routing only
        // reads linkProperties.
        LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
        LMUniversalObject lmUniversalObject = getIntent().getParcelableExtra("lmUniversalObject");

        if (null != linkProperties) {
            final HashMap<String, String> hashMap_order = linkProperties.getControlParams();
            final String type = hashMap_order.get(DeepLinksHelper.KEY_TYPE);
            // Shared by the branches below, each of which reads it fresh from KEY_ID before use.
            String id;
            if (!TextUtils.isEmpty(type)) {
                if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_INDEX)) {  // 1: 首页
                    Navigator.openMainTab("home", "appLink");

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_PROJECT)) { // 2: 项目页面
                    id = hashMap_order.get(DeepLinksHelper.KEY_ID);
                    if (!TextUtils.isEmpty(id))
                        Navigator.openStoryMoreWithFlagFrom(id, "deeplink", Intent.FLAG_ACTIVITY_NEW_TASK);

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_ADS)) { // 3: 广告连接
                    final String url = hashMap_order.get(DeepLinksHelper.KEY_URL);
                    if (!TextUtils.isEmpty(url))
                        Navigator.openUrl(url);

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_SUPPORT)) { // 4: (众筹)支持商品信息页面
                    id = hashMap_order.get(DeepLinksHelper.KEY_ID);
                    if (!TextUtils.isEmpty(id))
                        Navigator.openSupportItem(id, null);

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_PAYITEM)) { // 5: (众筹)支持商品信息页面
                    id = hashMap_order.get(DeepLinksHelper.KEY_ID);
                    final String itemId = hashMap_order.get(DeepLinksHelper.KEY_ITEM_ID);
                    if (!TextUtils.isEmpty(id)) {
                        Navigator.openSupportItem(id, null);
                    }

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_TOPIC_DETAIL)) { // 6: 话题详情页面
                    id = hashMap_order.get(DeepLinksHelper.KEY_ID);
                    if (!TextUtils.isEmpty(id))
                        Navigator.openWeexWithData(null, "话题详情", "1", DeepLinksHelper.TYPE_TOPIC_DETAIL, "{\"topicId\": \"" + id + "\"}");

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_LOTTORY)) { // 7: 抽奖项目详情页面
                    id = hashMap_order.get(DeepLinksHelper.KEY_ID);
                    final String itemId = hashMap_order.get(DeepLinksHelper.KEY_ITEM_ID);
                    if (!TextUtils.isEmpty(id)) {
                        Navigator.openSupportItem(id, null);
                    }

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_DISCOVER)) { // 8: 发现tab
                    Navigator.openMainTabOnly("find");

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_ORDER_LIST)) { // 9: 订单列表
                    id = hashMap_order.get(DeepLinksHelper.KEY_ID);
                    // With no id, "11" is used, which yields tab position 0 below.
                    if (TextUtils.isEmpty(id)) id = "11";    // 默认项
                    String pos = "1", state = "0";
                    final int flag = Intent.FLAG_ACTIVITY_NEW_TASK;
                    // The first character is the tab and the second a state; for id "21", pos is
                    // "2" and state "1". A one-character id such as "2" makes charAt(1) throw,
                    // which is caught after pos is already set, so state keeps "0".
                    try {
                        pos = String.valueOf(id.charAt(0));
                        state = String.valueOf(id.charAt(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Link tab numbers are shifted to zero-based: "1" becomes "0", "2" becomes
                    // "1", and any other character passes through unchanged.
                    if ("1".equalsIgnoreCase(pos))
                        pos = "0";
                    else if ("2".equalsIgnoreCase(pos))
                        pos = "1";

                    // A non-digit first character such as "a" fails isDigitsOnly and falls back to
                    // tab 0.
                    Navigator.openMallOrderListWithFlags(TextUtils.isDigitsOnly(pos) ? Integer.valueOf(pos) : 0, 0, flag);

                }

                // A second if-chain begins here, so a type is tested against both chains; since
                // every TYPE_ constant differs from the others even ignoring case, at most one
                // branch runs.
                if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_ORDER_DETAIL)) { // 10: 订单详情
                    id = hashMap_order.get(DeepLinksHelper.KEY_ID);
                    if (!TextUtils.isEmpty(id))
                        Navigator.openCrowdOrderDetail(id, "0", Intent.FLAG_ACTIVITY_NEW_TASK);

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_ORDER_DETAIL_YOUZAN)) { // 11: 有赞订单详情
                    id = hashMap_order.get(DeepLinksHelper.KEY_ID);
                    if (!TextUtils.isEmpty(id))
                        Navigator.openYouzanShop(id);

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_DEPOSITORY)) { // 12: 账户认证
                    // Opens the account binding screen regardless of any id in the link.
                    Navigator.openBindBankCard(9);

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_MALL)) { // 13: 集市tab
                    // The mall type opens the same "find" tab as the discover type.
                    Navigator.openMainTabOnly("find");

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_MALL_ORDER_DETAIL)) { // 14: 订单详情
                    id = hashMap_order.get(DeepLinksHelper.KEY_ID);
                    if (!TextUtils.isEmpty(id))
                        Navigator.openMallOrderDetail(id);


                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_WEEX)) { // 15: 原生页面路由
                    final String json = hashMap_order.get(DeepLinksHelper.KEY_ARGS);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // parseObject can return null, for example on blank input, and a
                            // malformed string throws, which the catch below prints and routing
                            // then stops.
                            JSONObject args = JSONObject.parseObject(json);
                            if (null != args) {
                                final String alias = args.getString("alias");
                                String title = args.getString("title");
                                String hideNavigationBar = args.getString("hideNavigationBar");
                                String param = args.getString("param");
                                if (!TextUtils.isEmpty(alias))
                                    Navigator.openWeexWithData(null, title, "1".equalsIgnoreCase(hideNavigationBar) ? "0" : "1", alias, param);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (type.equalsIgnoreCase(DeepLinksHelper.TYPE_PUSH)) { // 16: 推送消息中心项目过来的
                    final String json = hashMap_order.get(DeepLinksHelper.KEY_ARGS);
                    if (!TextUtils.isEmpty(json)) {
                        // Push links hand their raw args JSON to the global settings object, which
                        // does its own routing.
                        GlobalHolder.getInstance().getSettings().handlePush(json);
                    }

                }
            }

            // 处理过，后销毁
            com.microquation.linkedme.android.LinkedME.getInstance().clearSessionParams();
        }
        // Reached whether or not properties arrived; the session clear above runs only inside the
        // properties branch.
        finish();
    }
}
