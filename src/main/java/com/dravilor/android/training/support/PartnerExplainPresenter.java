/*
 * Presents a collapsible explanation row. Tapping the header toggles the content and rotates the
 * arrow with a short animation, the help area opens a fixed URL, and the response's item tip is
 * shown only when present.
 */
package com.dravilor.android.training.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.training.R;
import com.dravilor.android.training.databinding.SupportItemPartnerExplainBinding;
import com.dravilor.common.base.AppConstants;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

public class PartnerExplainPresenter implements SupportItem {


    SupportItemHolder<SupportItemPartnerExplainBinding> holder;
    private SupportItemResponse response;

    public PartnerExplainPresenter(Context context, SupportItemResponse response) {
        this.holder = SupportItemHolder.create(context, R.layout.training_item_support_item_partner_explain,
                this);
        this.response = response;
    }

    @Override
    public SupportItemHolder getHolder() {
        return holder;
    }

    @Override
    public void bind(SupportItemBean item) {
        // Resets the arrow to its down drawable on every bind.
        holder.getBinding().arrowImage.setBackgroundResource(R.drawable.training_support_item_down);
        // 点击标题展开或收起说明内容
        holder.getBinding().headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of the content is the only toggle state. No separate flag
                // is kept.
                if (holder.getBinding().contentLayout.getVisibility() ==  View.VISIBLE) {
                    holder.getBinding().contentLayout.setVisibility(View.GONE);
                    // Collapsing rotates the arrow from 180 back to 0 degrees, and expanding goes
                    // from 0 to 180.
                    animateArrow(180,0);
                } else {
                    holder.getBinding().contentLayout.setVisibility(View.VISIBLE);
                    animateArrow(0,180);
                }
            }
        });

        holder.getBinding().helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUrl(AppConstants.supportPost68659Url);
            }
        });

        // Hidden when there is no response or the tip is null or empty.
        if (response == null || TextUtils.isEmpty(response.getItemTip())) {
            holder.getBinding().partnerExplainText.setVisibility(View.GONE);
        } else {
            holder.getBinding().partnerExplainText.setVisibility(View.VISIBLE);
            holder.getBinding().partnerExplainText.setText(response.getItemTip());
        }
    }

    private void animateArrow(int start, int end) {
        // Rotates about the view's center, with both pivots at 0.5 relative to itself.
        Animation rotate = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the end angle after the 300 ms linear run. Without it, the arrow would
        // snap back to its drawable's orientation.
        rotate.setFillAfter(true);
        rotate.setDuration(300);
        rotate.setRepeatCount(0);
        rotate.setInterpolator(new LinearInterpolator());
        holder.getBinding().arrowImage.startAnimation(rotate);
    }
}
