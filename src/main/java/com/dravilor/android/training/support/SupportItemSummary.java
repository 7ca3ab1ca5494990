/*
 * Turns one support tier and its project response into display strings and a key-point list for
 * data binding. The constructor parses the tier's digest and key-info JSON with Gson. The key
 * points start with the tier's portion, then the bonus period, then either the exit nodes or the
 * project cycle from the response, then the tier's own key points. If either constructor argument
 * is null, every field stays null.
 */
package com.dravilor.android.training.support;

import android.text.TextUtils;

import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.GsonUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.bean.SupportItemDataKeyBean;
import com.dravilor.mobile.model.bean.SupportItemDigestExtBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SupportItemSummary {
    public SupportItemBean item;
    public SupportItemResponse response;
    public SupportItemDigestExtBean digestExt;

    public List<SupportItemDataKeyBean.KeypointBean> keypoints;

    public SupportItemSummary(SupportItemBean item, SupportItemResponse response) {
        if (null == item || null == response) {
            // Returning here leaves item, response, digestExt and keypoints all null.
            return;
        }
        this.item = item;
        this.response = response;
        if (!TextUtils.isEmpty(this.item.getDigestExt())) {
            // digestExt stays null when the digest string is empty.
            digestExt = GsonUtils.fromJson(this.item.getDigestExt(), SupportItemDigestExtBean.class);
        }
        initKeypoints();
    }

    //初始化特殊显示的数据
    private void initKeypoints() {
        // keypoints stays null, not empty, when there is no key info or it has no portion.
        if (TextUtils.isEmpty(item.getKeyInfo())) {
            return;
        }
        SupportItemDataKeyBean supportItemDataKeyBean = GsonUtils.fromJson(item.getKeyInfo(), SupportItemDataKeyBean.class);
        if (null == supportItemDataKeyBean || null == supportItemDataKeyBean.getPortion()) {
            return;
        }
        keypoints = new ArrayList<>();
        // The portion and exit entries get fix type 0; the bonus and cycle entries get 1.
        supportItemDataKeyBean.getPortion().setFixType(0);
        keypoints.add(supportItemDataKeyBean.getPortion());
        if (!TextUtils.isEmpty(response.getBonusTime())) {
            SupportItemDataKeyBean.KeypointBean bonusKeyPoint = new SupportItemDataKeyBean.KeypointBean();
            bonusKeyPoint.setFixType(1);
            bonusKeyPoint.setValue(response.getBonusTime());
            bonusKeyPoint.setTip("分红周期");
            keypoints.add(bonusKeyPoint);
        }
        // Exit nodes are used only when the list is non-empty and the cycle is not "-1". Otherwise
        // a non-empty cycle is shown instead.
        if (null != response.getExitList() && response.getExitList().size() > 0 && !"-1".equals(response.getProjectCycle())) {
            String exitText = "";
            // Joins the nodes with slashes, so ["6","12","24"] gives "6/12/24".
            for (String exit : response.getExitList()) {
                if (!TextUtils.isEmpty(exitText)) {
                    exitText += "/";
                }
                exitText += exit;
            }
            SupportItemDataKeyBean.KeypointBean exitKeyPoint = new SupportItemDataKeyBean.KeypointBean();
            exitKeyPoint.setFixType(0);
            exitKeyPoint.setValue(exitText);
            exitKeyPoint.setTip("退出节点");
            exitKeyPoint.setUnit(response.getExitUnit());
            keypoints.add(exitKeyPoint);
        } else if (!TextUtils.isEmpty(response.getProjectCycle())) {
            SupportItemDataKeyBean.KeypointBean projectKeyPoint = new SupportItemDataKeyBean.KeypointBean();
            projectKeyPoint.setFixType(1);
            // Reached with "-1" only when the exit list is null or empty; "-1" is then shown as
            // "长期".
            projectKeyPoint.setValue("-1".equals(response.getProjectCycle()) ? "长期" : response.getProjectCycle());
            projectKeyPoint.setTip("项目周期");
            keypoints.add(projectKeyPoint);
        }
        if (null != supportItemDataKeyBean.getKeypoint()) {
            keypoints.addAll(supportItemDataKeyBean.getKeypoint());
        }
    }

    /**
     * 支持档位信息显示
     */
    public String getCostText() {
        // %.0f rounds half up to whole units: a cost of 120.4 gives the currency symbol, a space,
        // then 120.
        return "" + String.format(AppUtils.getCurrencySymbol() + " %.0f", item.getCost());
    }

    /**
     * 合计支持信息显示
     */
    public String getTotalText() {
        // No space after the symbol; a cost of 50 plus a left cost of 30 gives the symbol followed
        // by 80.
        return String.format("%s%.0f", AppUtils.getCurrencySymbol(), item.getCost() + item.getLeftCost());
    }

    /**
     * 档位支持人数信息显示
     */
    public String getNumStatusText() {
        // A limit of 0 means unlimited, and a negative limit returns an empty string.
        if (item.getNum() == 0) {
            return item.getNumPay() + "人已支持/" + "无限制";
        } else if (item.getNum() > 0) {
            // Remaining places are clamped at zero: a limit of 10 with 12 used shows 剩余0人.
            int num = item.getNum() - item.getNumUse();
            if (num < 0) {
                num = 0;
            }
            return item.getNumPay() + "人已支持/" + "剩余" + num + "人";
        }
        return "";
    }

    /**
     * 档位发货时间
     */
    public String getDeliveryText() {
        String result = null;
        if (item.getDays() > 0) {
            // The delivery date is the response end date plus the tier's days; the result is null
            // when days ≤ 0 or the date cannot be parsed.
            String date = addDaysToDate(response.getEndDate(), item.getDays());
            if (!ValidationUtil.isBlank(date)) {
                result = "预计" + date + "起发货";
            }
        }
        return result;
    }

    /**
     * 计算时间
     *
     * @param dateString  日期
     * @param numberOfDay 天数
     * @return 计算后的日期
     */
    public String addDaysToDate(String dateString, int numberOfDay) {
        if (!ValidationUtil.isBlank(dateString)) {
            // The input must match "yyyy-MM-dd HH:mm:ss"; any parse failure is swallowed and null
            // is returned.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = formatter.parse(dateString);
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                // The calendar add rolls over month and year ends, and only the day part is
                // returned.
                calendar.add(GregorianCalendar.DATE, numberOfDay);
                Date shiftedDate = calendar.getTime();
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                return dayFormat.format(shiftedDate);
            } catch (Exception e) {
            }
        }
        return null;
    }

}
