/*
 * Prepares display values for one support tier. The constructor keeps the tier and the project
 * response, parses the tier's JSON digest and builds an ordered list of key points from its JSON
 * key info and the response. The format methods then turn cost, supporter counts and delivery
 * timing into display strings; if the constructor got a null argument, every field stays null.
 */
package com.dravilor.android.story.support;

import android.text.TextUtils;

import com.dravilor.common.util.GsonUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.bean.SupportItemDataKeyBean;
import com.dravilor.mobile.model.bean.SupportItemDigestExtBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 支持项 显示辅助
 */
public class SupportItemDisplayHelper {
    public SupportItemBean item;
    public SupportItemResponse response;
    public SupportItemDigestExtBean digestExt;
    /**
     * Stays null when the tier has no key info or the parsed key info has no portion.
     */
    public List<SupportItemDataKeyBean.KeypointBean> keypoints;

    /**
     * 显示辅助
     *
     * @param item
     */
    public SupportItemDisplayHelper(SupportItemBean item, SupportItemResponse response) {
        if (item == null || response == null) {
            return;
        }
        this.item = item;
        this.response = response;
        if (!TextUtils.isEmpty(this.item.getDigestExt())) {
            this.digestExt = GsonUtils.fromJson(this.item.getDigestExt(),
                    SupportItemDigestExtBean.class);
        }
        buildKeypoints();
    }

    /**
     * Fixed order: the portion first, then the bonus cycle if present, then either the exit points
     * or the project cycle, then the tier's own key points.
     */
    private void buildKeypoints() {
        if (TextUtils.isEmpty(item.getKeyInfo())) {
            return;
        }
        SupportItemDataKeyBean keyInfo = GsonUtils.fromJson(item.getKeyInfo(), SupportItemDataKeyBean.class);
        if (keyInfo != null && keyInfo.getPortion() != null) {
            keypoints = new ArrayList<>();
            keyInfo.getPortion().setFixType(0);
            keypoints.add(keyInfo.getPortion());
            String bonusCycle = response.getBonusTime();
            if (!TextUtils.isEmpty(bonusCycle)) {
                SupportItemDataKeyBean.KeypointBean keypoint = new SupportItemDataKeyBean.KeypointBean();
                keypoint.setFixType(1);
                keypoint.setValue(bonusCycle);
                keypoint.setTip("分红周期");
                keypoints.add(keypoint);
            }
            // Exit points are used only when the list is non-empty and the project cycle is not
            // -1. For example, a list of 12 and 24 becomes "12/24" with the response's exit unit.
            if (response.getExitList() != null && response.getExitList().size() > 0 && !"-1".equals(response.getProjectCycle())) {
                String exittime = "";
                for (String item : response.getExitList()) {
                    if (!TextUtils.isEmpty(exittime)) {
                        exittime += "/";
                    }
                    exittime += item;
                }
                SupportItemDataKeyBean.KeypointBean keypoint = new SupportItemDataKeyBean.KeypointBean();
                keypoint.setFixType(0);
                keypoint.setValue(exittime);
                keypoint.setTip("退出节点");
                keypoint.setUnit(response.getExitUnit());
                keypoints.add(keypoint);
            } else if (!TextUtils.isEmpty(response.getProjectCycle())) {
                SupportItemDataKeyBean.KeypointBean keypoint = new SupportItemDataKeyBean.KeypointBean();
                keypoint.setFixType(1);
                // A cycle of -1 is shown as a long-term label instead of a number.
                keypoint.setValue("-1".equals(response.getProjectCycle()) ? "长期" : response.getProjectCycle());
                keypoint.setTip("项目周期");
                keypoints.add(keypoint);
            }
            if (keyInfo.getKeypoint() != null) {
                keypoints.addAll(keyInfo.getKeypoint());
            }
        }
    }

    /**
     * 获取支持金额
     *
     * @return
     */
    public String formatCost() {
        // Rounds to whole units and puts a space after the currency symbol; a cost of 99.5 prints
        // as 100.
        return "" + String.format(AppUtils.getCurrencySymbol() + " %.0f", item.getCost());
    }

    /**
     * 获取总计金额
     *
     * @return
     */
    public String formatTotalCost() {
        // The total adds the left cost to the tier cost, with no space after the symbol.
        return String.format("%s%.0f", AppUtils.getCurrencySymbol(), item.getLeftCost() + item.getCost());
    }

    /**
     * 计算支持份数
     *
     * @return
     */
    public String formatSupporterCount() {
        // A limit of 0 means unlimited. A positive limit shows the places left, clamped at zero,
        // so a limit of 10 with 12 used shows 0 left. A negative limit gives an empty string.
        if (item.getNum() == 0) {
            return item.getNumPay() + "人已支持/无限制";
        } else if (item.getNum() > 0) {
            int maxLeftCount = item.getNum() - item.getNumUse();
            maxLeftCount = maxLeftCount < 0 ? 0 : maxLeftCount;
            return item.getNumPay() + "人已支持/剩余" + maxLeftCount + "人";
        } else {
            return "";
        }
    }

    /**
     * 计算发货时间
     *
     * @return
     */
    public String formatDeliveryText() {
        // Returns null when the tier has no positive delivery days or the end date cannot be used,
        // so callers must handle null.
        if (item.getDays() > 0) {
            if (isPreOrder()) {
                return "下单后" + item.getDays() + "天开始发货";
            } else {
                String date = computeDeliveryDate(response.getEndDate(), item.getDays());
                if (ValidationUtil.isBlank(date)) {
                    return null;
                }
                return "预计" + date + "起发货";
            }
        } else {
            return null;
        }
    }

    // region:Helper

    /**
     * 计算发货时间
     *
     * @param endDate 项目结束时间
     * @param days    发货时间
     * @return
     */
    public String computeDeliveryDate(String endDate, int days) {
        // Parses the end date with a time part, adds the days through GregorianCalendar so month
        // and year boundaries roll over, and returns only the date part. A parse failure is
        // swallowed and gives null.
        if (ValidationUtil.isBlank(endDate)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(endDate);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(date);
            gc.add(Calendar.DAY_OF_MONTH, days);
            Date afterDate = gc.getTime();
            SimpleDateFormat sdftime = new SimpleDateFormat("yyyy-MM-dd");
            return sdftime.format(afterDate);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 判断是否预购项目 ，预购项目有发货倒计时
     */
    public boolean isPreOrder() {
        // Requires delivery point 2 and bit 3 (value 8) of the tag to be clear; a tag of 9 has
        // that bit set, so the tier is not a pre-order.
        return null != item && item.getDeliveryPoint() == 2 && ((item.getTag() & 1 << 3) != 1 << 3);
    }

    /**
     * True when bit 4 (value 16) of the tag is set; a tag of 16 or 17 qualifies.
     */
    public boolean isSpecialTag() {
        return null != item && ((item.getTag() & 1 << 4) == 1 << 4);
    }
    // endregion
}
