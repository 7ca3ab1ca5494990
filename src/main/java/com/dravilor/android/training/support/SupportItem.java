/*
 * The contract a row presenter meets: it exposes its holder and binds a bean into that holder.
 */
package com.dravilor.android.training.support;

import com.dravilor.mobile.model.bean.SupportItemBean;

public interface SupportItem {
    SupportItemHolder getHolder();
    void bind(SupportItemBean item);
}
