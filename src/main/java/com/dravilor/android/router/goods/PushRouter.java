/*
 * Turns a received push message into navigation. isRoutableType accepts type codes "0"–"10", "12"
 * and "14"–"17", and route switches on the same codes. Each code maps to a private handler that
 * reads the push id or fields from its info JSON object, then calls a Navigator method, mostly
 * with Intent.FLAG_ACTIVITY_NEW_TASK. Codes outside that set fall through with no action. The
 * stored Context is used only to show a toast and to tag page statistics.
 */
package com.dravilor.android.router.goods;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.model.bean.PushBean;

public class PushRouter {
    private Context context;

    public PushRouter(Context context) {
        this.context = context;
    }

    /**
     * 判断是否可以路由
     *
     * @param pushBean
     * @return
     */
    public boolean isRoutableType(PushBean pushBean) {
        // Codes "11" and "13" are not accepted, and neither is a null bean or a null type. For
        // these numeric strings, equalsIgnoreCase behaves exactly like equals.
        if (pushBean != null) {
            if ("0".equals(pushBean.getType())
                    || "1".equals(pushBean.getType())
                    || "2".equals(pushBean.getType())
                    || "3".equals(pushBean.getType())
                    || "4".equals(pushBean.getType())
                    || "5".equals(pushBean.getType())
                    || "6".equals(pushBean.getType())
                    || "7".equals(pushBean.getType())
                    || "8".equals(pushBean.getType())
                    || "9".equals(pushBean.getType())
                    || "10".equals(pushBean.getType())
                    || "12".equals(pushBean.getType())//权益兑换提醒
                    || "14".equals(pushBean.getType())//别名页面
                    || "15".equals(pushBean.getType())//详情页面
                    || "16".equalsIgnoreCase(pushBean.getType())//TAB页面
            ) {
                return true;
            } else if ("17".equalsIgnoreCase(pushBean.getType())) {
                return true;
            }

        }
        return false;
    }

    public void route(PushBean pushBean) {
        // The type must be non-null, because a switch on a null String throws
        // NullPointerException. Checking isRoutableType first guarantees this.
        if (pushBean == null) return;
        String pushType = pushBean.getType();
        switch (pushType) {
            case "0"://打开APP内新页面
                openPushDetail(pushBean);
                break;
            case "1":
                openNoticeDetail(pushBean);
                break;
            case "2":
                openNoticeList(pushBean);
                break;
            case "3":
                openDetailById(pushBean);
                break;
            case "4":
                openWallet(pushBean);
                break;
            case "5":
                openWalletFromPush(pushBean);
                break;
            case "6":
                openContract(pushBean);
                break;
            case "7":
                openRootProject(pushBean);
                break;
            case "8":
                openProjectUpdate(pushBean);
                break;
            case "9":
                openMainPage(pushBean);
                break;
            case "10":
                openProjectDisclosure(pushBean);
                break;
            case "12":
                openEquityExchangeDetail(pushBean);
                break;
            case "14":
                openAliasPage(pushBean);
                break;
            case "15":
                openDetailPage(pushBean);
                break;
            case "16":
                openTabPage(pushBean);
                break;
            case "17":
                openPageById(pushBean);
                break;
            default:
               break;
        }
    }

    /**
     * 根据id打开页面
     *
     * @param pushBean
     */
    private void openPageById(PushBean pushBean) {
        // Any exception thrown while opening the page is caught and printed, so a bad id does not
        // reach the caller.
        if (pushBean != null) {
            try {
                Navigator.openPageById(pushBean.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void openTabPage(PushBean pushBean) {
        if (pushBean != null) {
            try {
                JSONObject jsonObject = pushBean.getInfo();
                if (jsonObject != null) {
                    // fastjson's getIntValue returns 0 for a missing key, so absent indexes select
                    // tab 0 and sub-tab 0.
                    int titleIndex = jsonObject.getIntValue("titleIndex");
                    int subTitleIndex = jsonObject.getIntValue("subTitleIndex");
                    Navigator.openTabPage(titleIndex, subTitleIndex, Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据id打开详情页面
     *
     * @param pushBean
     */
    private void openDetailPage(PushBean pushBean) {
        if (pushBean == null || TextUtils.isEmpty(pushBean.getId())) {
            return;
        }
        Navigator.openDetailPage(pushBean.getId());
    }

    /**
     * 打开别名页面
     *
     * @param pushBean
     */
    private void openAliasPage(PushBean pushBean) {
        // A push with no info, or an empty alias, opens nothing. Only JSONException is caught
        // here.
        if (pushBean == null) {
            return;
        }
        try {
            JSONObject jsonObject = pushBean.getInfo();
            if (jsonObject != null) {
                String alias = jsonObject.getString("alias");
                String title = jsonObject.getString("title");
                boolean hideNavigationBar = jsonObject.getBooleanValue("hideNavigationBar");
                String param = jsonObject.getString("param");
                if (!TextUtils.isEmpty(alias)) {
                    // The flag is inverted for Navigator: hideNavigationBar true passes "0", and
                    // false or missing passes "1".
                    Navigator.openAliasPage(null, title, hideNavigationBar ? "0" : "1", alias, param);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 打开权益兑换详情
     *
     * @param pushBean
     */
    private void openEquityExchangeDetail(PushBean pushBean) {
        if (pushBean == null) {
            return;
        }
        JSONObject jsonObject = pushBean.getInfo();
        // Both the info object and a non-empty id are required. Otherwise the user sees a toast
        // saying the message has no link, and nothing opens.
        if (jsonObject == null || TextUtils.isEmpty(pushBean.getId())) {
            Toast.makeText(context, "该条消息无跳转链接", Toast.LENGTH_SHORT).show();
            return;
        }
        String detailType = jsonObject.getString("detail_type");

        JSONObject data = new JSONObject();
        try {
            // A missing detail_type defaults to "0". With id "42" and no detail_type, the
            // parameter string becomes {"type":"0","exchangeId":"42"}, passed to the
            // equityApplyDetail alias page.
            data.put("type", TextUtils.isEmpty(detailType) ? "0" : detailType);
            data.put("exchangeId", pushBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Navigator.openAliasPage(null, "权益交换详情", "1", "equityApplyDetail", data.toString());
    }


    /**
     * 打开项目公示详情页面
     *
     * @param pushBean
     */
    private void openProjectDisclosure(PushBean pushBean) {
        if (pushBean == null) {
            return;
        }
        JSONObject jsonObject = pushBean.getInfo();
        if (jsonObject != null) {
            String projectDisclosureId = jsonObject.getString("project_disclosure_id");
            // The concatenation turns a missing project_disclosure_id into the text "null" rather
            // than passing null.
            Navigator.openProjectDisclosure("" + projectDisclosureId, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * 打开首页
     *
     * @param pushBean
     */
    private void openMainPage(PushBean pushBean) {
        if (pushBean != null) {
            Navigator.openMainPage(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * 根据id打开详情页面
     *
     * @param pushBean
     */
    private void openDetailById(PushBean pushBean) {
        if (pushBean == null || TextUtils.isEmpty(pushBean.getId())) {
            return;
        }
        Navigator.openDetailById(pushBean.getId());
    }

    /**
     * 打开合作协议、投资人服务协议、合作担保协议
     *
     * @param pushBean
     */
    private void openContract(PushBean pushBean) {
        if (pushBean == null) {
            return;
        }
        JSONObject jsonObject = pushBean.getInfo();
        if (jsonObject == null) {
            return;
        }
        // The role selects which configured contract base URL is used, with an AppConstants
        // default, and "/q/" is appended. For example, role "1" uses partner_contract, giving the
        // base plus "/q/", with the push id as the second argument. Any other role opens nothing.
        String role = jsonObject.getString("role");
        if ("0".equals(role)) {//投资人服务协议
            Navigator.openContract(Config.getString("sponsor_contract", AppConstants.contractAUrl) + "/q/", pushBean.getId() + "", Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("1".equals(role)) {//合作协议
            Navigator.openContract(Config.getString("partner_contract", AppConstants.contractBUrl) + "/q/", pushBean.getId() + "", Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("2".equals(role)) {//担保协议
            Navigator.openContract(Config.getString("guarantee_contract", AppConstants.contractCUrl) + "/q/", pushBean.getId() + "", Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            return;
        }
    }

    /**
     * 打开项目详情页面
     *
     * @param pushBean
     */
    private void openRootProject(PushBean pushBean) {
        if (pushBean == null || pushBean.getInfo() == null) {
            return;
        }
        JSONObject jsonObject = pushBean.getInfo();
        if (jsonObject != null) {
            // A blank or missing rootId means no navigation happens.
            String rootId = jsonObject.getString("rootId");
            //路由
            if (!ValidationUtil.isBlank(rootId)) {
                Navigator.openRootProject(rootId, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
    }

    /**
     * 打开消息详情页面
     *
     * @param pushBean
     */
    private void openPushDetail(PushBean pushBean) {
        if (pushBean != null) {
            // A missing id is passed as the string "null".
            Navigator.openPushDetail("" + pushBean.getId(), Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    private void openNoticeDetail(PushBean pushBean) {
        if (pushBean != null) {
            Navigator.openNoticeDetail(pushBean.getId(), "0", Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * Types "4" and "5" both open the same "wallet" alias page with no parameters.
     */
    private void openWallet(PushBean pushBean) {
        if (pushBean != null) {
            Navigator.openAliasPage(null, "我的钱包", "1", "wallet", null);
        }
    }

    private void openWalletFromPush(PushBean pushBean) {
        if (pushBean != null) {
            Navigator.openAliasPage(null, "我的钱包", "1", "wallet", null);
        }
    }

    /**
     * 打开通知列表（APP）
     *
     * @param pushBean
     */
    private void openNoticeList(PushBean pushBean) {
        if (pushBean != null) {
            // The "notice" entry tag is written to the page stats of the activity behind context
            // before navigation, with an empty extras list. It has no effect unless that context
            // resolves to a BFragmentActivity.
            PageStatBean.setEnterAndExtras(context,"notice");
            Navigator.openNoticeList("" + pushBean.getId(), "push", Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * 打开项目更新列表（APP）
     *
     * @param pushBean
     */
    private void openProjectUpdate(PushBean pushBean) {
        if (pushBean == null || pushBean.getInfo() == null) {
            return;
        }
        JSONObject jsonObject = pushBean.getInfo();
        // The page URL is the configured project_update base, a slash, and the news id: a base of
        // B with id "88" gives "B/88". A missing id yields "B/null".
        String projectNewsId = jsonObject.getString("project_news_id");
        String url = Config.getString("project_update", AppConstants.updateUrl);
        Navigator.openWebPage(url + "/" + projectNewsId, "项目更新", Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}
