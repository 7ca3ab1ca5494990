/*
 * Holds a row for a history entry that is not a text message; binding a row passes the entry and
 * its position to the listener stored in the layout binding.
 */
package com.dravilor.android.neteaseim.dravilor.hxhistory;

import com.dravilor.android.neteaseim.binding.HxHistoryItemBinding;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.mobile.model.response.HXHistoryResp;

public class HxDefaultViewHolder extends BindingViewHolder<HxHistoryItemBinding, HXHistoryResp.Result> {

    HxDefaultViewHolder(HxHistoryItemBinding binding) {
        super(binding);
    }

    @Override
    public void bindItem(HXHistoryResp.Result item, int position) {
        getBinding().getItem().onItemClick(item, position);
    }

}
