/*
 * Adapter for a RecyclerView that shows one card per consumer coupon of the order's first SKU. The
 * constructor takes the coupon list from skuList.get(0) and keeps that list; getItemCount and
 * bindCard both read it. bindCard fills each card's texts and sets visibility from whether the
 * coupon has a code and from payStatus. It styles the use label by coupon status and wires a click
 * that opens the coupon's H5 page and records a business event with the first SKU's item and sku
 * ids.
 */
package com.dravilor.android.mallOrder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.mobile.model.bean.MallOrderDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallOrderDetailAdapter extends RecyclerView.Adapter {

    private MallOrderDetailBean orderDetail;
    private List<MallOrderDetailBean.ConsumerCouponIssue> couponList;
    /**
     * The constructor always overwrites this default; bindCard only checks whether it equals 1.
     */
    public int payStatus = -100;

    public MallOrderDetailAdapter(MallOrderDetailBean orderDetail, int payStatus) {
        this.orderDetail = orderDetail;
        // skuList must be non-empty here or get(0) throws, and a null coupon list would make
        // getItemCount throw later.
        couponList = orderDetail.skuList.get(0).consumerCouponList;
        this.payStatus = payStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses the same layout, so viewType is ignored.
        return createCardViewHolder(parent, viewType);
    }

    public OrderCardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_order_detail_item_card, parent, false);
        return new OrderCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((OrderCardViewHolder) holder, position);
    }

    public void bindCard(OrderCardViewHolder holder, int position) {
        final MallOrderDetailBean.ConsumerCouponIssue coupon = couponList.get(position);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.nameText.setText("" + coupon.name);
        String useTip = "";
        // Tags are joined in list order with nothing between them, so [A, B] gives "AB"; a null or
        // empty list leaves an empty tip.
        if (coupon.tagList != null && coupon.tagList.size() > 0) {
            for (int index = 0; index < coupon.tagList.size(); index++) {
                if (index == 0) {
                    useTip = "";
                } else {
                    useTip += "";
                }
                useTip += coupon.tagList.get(index);
            }
        }


        holder.availTipsText.setText("" + useTip);
        // Holders are recycled, so every view is reset to its default visibility before the
        // branches below hide some. Without this, a card reused from a masked coupon would keep
        // its views hidden.
        holder.errorTipsText.setVisibility(View.GONE);
        holder.availTimeText.setVisibility(View.VISIBLE);
        holder.useText.setVisibility(View.VISIBLE);
        holder.qrCodeImage.setVisibility(View.VISIBLE);
        // With no code, payStatus 1 shows a fixed message and keeps the validity text and use
        // label. Any other status shows a masked code and the error tip and hides those two views.
        // The QR image is hidden in both cases.
        if (TextUtils.isEmpty(coupon.code)) {
            if (payStatus == 1) {
                holder.codeText.setText("付款后显示券码");
            } else {
                holder.codeText.setText("**** **** **** ****");
                holder.errorTipsText.setVisibility(View.VISIBLE);
                holder.availTimeText.setVisibility(View.GONE);
                holder.useText.setVisibility(View.GONE);
            }
            holder.codeText.setTextColor(Color.parseColor(""));
            holder.qrCodeImage.setVisibility(View.GONE);
        } else {
            // 16-digit codes are shown in groups of four
            String codeFormat = "";
            // Only codes of exactly 16 characters are grouped, and each group gets a leading
            // space: "1234567812345678" becomes " 1234 5678 1234 5678". Codes of other lengths are
            // shown as they are.
            if (coupon.code.length() == 16) {
                for (int i = 0; i < 4; i++) {
                    codeFormat += " " + coupon.code.substring(i * 4, 4 + (i * 4));
                }
            } else {
                codeFormat = coupon.code;
            }
            holder.codeText.setText("" + codeFormat);
            holder.codeText.setTextColor(Color.parseColor(""));
            holder.qrCodeImage.setVisibility(View.VISIBLE);
        }

        // Status 0 gets the "to use" background and any other value gets the "unuse" one; the
        // label text always comes from statusDesc.
        if (coupon.status == 0) {
            holder.useText.setTextColor(Color.parseColor(""));
            holder.useText.setBackgroundResource(R.drawable.mall_order_detail_to_use);
        } else {
            holder.useText.setTextColor(Color.parseColor(""));
            holder.useText.setBackgroundResource(R.drawable.mall_order_detail_to_unuse);
        }
        holder.useText.setText("" + coupon.statusDesc);

        // Only the start date is checked, so a present start with a null end prints "null" after
        // the dash.
        if (!TextUtils.isEmpty(coupon.validStartDate)) {
            holder.availTimeText.setText("券码有效期：" + coupon.validStartDate + "-" + coupon.validEndDate);
        } else
            holder.availTimeText.setText("");

        // The listener is set again on each bind so a recycled card acts on its current coupon,
        // which is captured as a final local. Clicks on a coupon with an empty id do nothing.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(coupon.id)) {
                    // The page URL is the configured "mall_coupon_index" value, or
                    // AppConstants.consumeUrl when none is set, with the coupon id appended.
                    Navigator.openUrlWithHeader(Config.getH5UrlValueOrDefault("mall_coupon_index", AppConstants.consumeUrl)
                            + coupon.id, "");

                    Map<String, Object> args = new HashMap<>();
                    args.put("", orderDetail.skuList.get(0).itemId);
                    args.put("", orderDetail.skuList.get(0).skuId);
                    Navigator.recordBusinessWithMap(20500, 10, args);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    /**
     * Looks up each card's views once when it is inflated, so binding does not call findViewById
     * again.
     */
    static class OrderCardViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private TextView nameText;
        private TextView availTipsText;
        private TextView errorTipsText;
        private ImageView qrCodeImage;
        private TextView availTimeText;
        private TextView codeText;
        private TextView useText;

        public OrderCardViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.order_card_root_ll);
            nameText = (TextView) itemView.findViewById(R.id.order_card_name_tv);
            availTipsText = (TextView) itemView.findViewById(R.id.order_card_avail_tips_tv);
            errorTipsText = (TextView) itemView.findViewById(R.id.order_card_error_tips_tv);
            qrCodeImage = (ImageView) itemView.findViewById(R.id.order_card_qrcard_iv);
            availTimeText = (TextView) itemView.findViewById(R.id.order_card_avail_time_tv);
            codeText = (TextView) itemView.findViewById(R.id.order_card_no_tv);
            useText = (TextView) itemView.findViewById(R.id.order_card_use_tv);
        }
    }

}
