/*
 * Contract for support item presenters: expose their holder and bind an item.
 */
package com.dravilor.android.story.support;

import com.dravilor.mobile.model.bean.SupportItemBean;

public interface SupportItemView {

    SupportItemViewHolder getBinding();
    void bind(SupportItemBean item);
}
