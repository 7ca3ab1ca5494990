/*
 * Renders the collapsible partner explanation card. Tapping the header toggles the content block
 * and rotates the arrow between down and up. The help row opens a fixed help page URL, and the
 * explain text shows the response's item tip. bind never reads the SupportItemBean it is given;
 * only the response from the constructor is used.
 */
package com.dravilor.android.story.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.dravilor.android.R;
import com.dravilor.android.databinding.ItemSupportItemPartnerExplainBinding;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

/**
 * @Desc 支持项 - 合伙人说明
 */

public class PartnerExplainPresenter implements SupportItemView {

    SupportItemViewHolder<ItemSupportItemPartnerExplainBinding> binding;
    private SupportItemResponse response;

    public PartnerExplainPresenter(Context context, SupportItemResponse response) {
        binding = SupportItemViewHolder.create(context, R.layout.item_support_item_partner_explain, this);
        this.response = response;
    }

    @Override
    public SupportItemViewHolder<ItemSupportItemPartnerExplainBinding> getBinding() {
        return binding;
    }

    @Override
    public void bind(SupportItemBean item) {
        // Resets the arrow drawable on each bind. The toggle below chooses its direction from
        // contentLayout's visibility at tap time, not from any stored state.
        binding.getBinding().arrowIcon.setBackgroundResource(R.drawable.support_item_down);
        binding.getBinding().headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.getBinding().contentLayout.getVisibility() == View.VISIBLE) {
                    binding.getBinding().contentLayout.setVisibility(View.GONE);
                    // Collapsing rotates from 180 back to 0 degrees, undoing the rotation applied
                    // on expand.
                    rotateArrow(180, 0);
                } else {
                    binding.getBinding().contentLayout.setVisibility(View.VISIBLE);
                    rotateArrow(0, 180);
                }
            }
        });
        binding.getBinding().helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUrl(AppConstants.supportPost68659Url);
            }
        });
        // The tip is shown only when the response exists and its tip has text. Otherwise the view
        // is set to GONE and takes no space.
        if (response != null && !TextUtils.isEmpty(response.getItemTip())) {
            binding.getBinding().explainText.setVisibility(View.VISIBLE);
            binding.getBinding().explainText.setText(response.getItemTip());
        } else {
            binding.getBinding().explainText.setVisibility(View.GONE);
        }
    }

    /**
     * Rotates the arrow about its own centre (pivot at 0.5, 0.5 of its size) over 300 ms at
     * constant speed, playing once.
     */
    private void rotateArrow(int from, int to) {
        RotateAnimation rotateAnimation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the icon at the end angle after the animation finishes, so an expanded
        // card keeps showing the arrow turned 180 degrees.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        binding.getBinding().arrowIcon.startAnimation(rotateAnimation);
    }
}
