/*
 * Binds a text history row: the result goes into the layout binding, the header is loaded into the
 * avatar view, and the entry with its position is passed to the listener's onItemClick.
 */
package com.dravilor.android.neteaseim.dravilor.hxhistory;

import com.dravilor.android.neteaseim.binding.HxHistoryTxtItemBinding;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.mobile.model.response.HXHistoryResp;

public class HxTextViewHolder extends BindingViewHolder<HxHistoryTxtItemBinding, HXHistoryResp.Result> {

    HxTextViewHolder(HxHistoryTxtItemBinding binding) {
        super(binding);
    }

    @Override
    public void bindItem(HXHistoryResp.Result item, int position) {
        getBinding().setResult(item);
        getBinding().avatar.loadAvatar(item.getHeader());
        getBinding().getViewModel().onItemClick(item,position);
    }

}
