/*
 * Shows one novice-guide card: bindItem exposes the item's picture by setting the holder itself as
 * the binding variable, and makes the image log "homepage_novicecourse" and then open the item's
 * projectUrl.
 */
package com.dravilor.android.main.home.view.holder;

import android.view.View;

import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.databinding.NoviceGuideItemBinding;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.mobile.model.bean.training.TrainShowItem;

public class TrainViewHolder extends BindingViewHolder<NoviceGuideItemBinding, TrainShowItem> {
    public String projectPic;


    public TrainViewHolder(NoviceGuideItemBinding viewDataBinding) {
        super(viewDataBinding);

    }

    @Override
    public void bindItem(final TrainShowItem item, int pos) {
        // A null item changes nothing, so a recycled card keeps its former picture and click
        // target.
        if (item != null) {
            projectPic = item.projectPic;
            getBinding().setItem(this);
            getBinding().image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.onEvent(v.getContext(), "homepage_novicecourse");
                    Navigator.openUrl(item.projectUrl);
                }
            });
        }
    }

}
