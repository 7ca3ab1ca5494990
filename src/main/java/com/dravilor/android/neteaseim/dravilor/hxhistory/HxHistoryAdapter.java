/*
 * RecyclerView adapter over a list of history results that picks one of two row layouts per item.
 * Entries whose message type is "txt" get a text row and every other entry gets a default row.
 * Both holders receive the same HxItemListener through their bindings, and binding a row is
 * forwarded to the holder's bindItem.
 */
package com.dravilor.android.neteaseim.dravilor.hxhistory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.binding.HxHistoryItemBinding;
import com.dravilor.android.neteaseim.binding.HxHistoryTxtItemBinding;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.mobile.model.response.HXHistoryResp;

import java.util.ArrayList;
import java.util.List;

public class HxHistoryAdapter extends RecyclerView.Adapter {
    // view type of text message items
    private final int viewType = 1;

    private List<HXHistoryResp.Result> items = new ArrayList<>();
    private HxItemListener listener;

    public HxHistoryAdapter(HxItemListener listener) {
        this.listener = listener;
    }

    /**
     * viewType 1 builds the text row; any other value, including the -1 from getItemViewType,
     * builds the default row.
     */
    public BindingViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            HxHistoryTxtItemBinding binding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.nim_txt_item_hx_history, parent, false);
            binding.setViewModel(listener);
            return new HxTextViewHolder(binding);
        } else {
            HxHistoryItemBinding binding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.nim_default_item_hx_history, parent, false);
            binding.setItem(listener);
            return new HxDefaultViewHolder(binding);
        }
    }

    public void bindItemHolder(BindingViewHolder holder, int position) {
        holder.bindItem(items.get(position), position);
    }


    @Override
    public int getItemViewType(int position) {
        // The comparison ignores case, so "TXT" also maps to 1; a null message type makes
        // equalsIgnoreCase return false and falls to -1.
        if ("txt".equalsIgnoreCase(items.get(position).getMsgType())) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<HXHistoryResp.Result> items) {
        // A null or empty list is ignored, so a refresh that returns nothing keeps the rows
        // already shown. The given list object itself is stored, and later addItems calls append
        // into it.
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void addItems(List<HXHistoryResp.Result> items) {
        // Appends to the end and redraws every row; null or empty input does nothing.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
