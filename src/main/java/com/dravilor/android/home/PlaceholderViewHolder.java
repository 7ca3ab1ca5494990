/*
 * Wraps a RecyclerView row whose item view must be a TextView, filling it with fixed filler text
 * when the holder is created.
 */
package com.dravilor.android.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
        ((TextView)itemView).setText("dddddddddddddddddddddddddddddddd");
    }
}
