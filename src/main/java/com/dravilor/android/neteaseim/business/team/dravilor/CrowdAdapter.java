/*
 * Renders each CrowdBean of a paging list as one row showing its header image, name and user name.
 * The row view is reused through a Holder kept in the view's tag. The base PagingAdapter gets the
 * first chance at every position, and a view it returns is used as is.
 */
package com.dravilor.android.neteaseim.business.team.dravilor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.CrowdBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 项目的群列表：群头像、群名与群主
 */
public class CrowdAdapter extends PagingAdapter<CrowdBean> {

    public CrowdAdapter(Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view from the base adapter wins, and no crowd row is built for that position.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            return view;
        }
        Holder holder;
        // Inflates a fresh row when there is nothing to recycle, or when the recycled view's tag
        // is not a Holder, for example a view the base adapter produced. Otherwise the stored
        // Holder is reused.
        if (convertView == null || !(convertView.getTag() instanceof Holder)) {
            view = LayoutInflater.from(context).inflate(R.layout.nim_list_item_crowd, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        CrowdBean crowd = getItem(position);
        holder.nameView.setText(crowd.getName());
        holder.adminView.setText(crowd.getUserName());
        // Loads the crowd header image into the avatar view. The hot_crowd drawable is passed
        // along with it.
        ImageLoader2.displayImageWithOptions(crowd.getHeader(), holder.avatarView, R.drawable.hot_crowd, null, false, 200);
        return view;
    }

    /**
     * Caches the three row views so binding does not repeat findViewById.
     */
    private static class Holder {
        final SimpleDraweeView avatarView;
        final TextView nameView;
        final TextView adminView;

        Holder(View view) {
            avatarView = (SimpleDraweeView) view.findViewById(R.id.crowd_avatar_iv);
            nameView = (TextView) view.findViewById(R.id.crowd_name_tv);
            adminView = (TextView) view.findViewById(R.id.crowd_admin_tv);
        }
    }
}
