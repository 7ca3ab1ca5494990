/*
 * Lists one project's disclosures as title-and-time rows and opens the detail screen when a row is
 * tapped. getView defers to the paging base class first, then binds the text and a fresh click
 * listener on a recycled or newly inflated row. The project name given at construction travels to
 * the detail screen along with the tapped item's id.
 */
package com.dravilor.android.mine.creatorCenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.DisclosureListBean;
import com.umeng.analytics.MobclickAgent;

public class DisclosureAdapter extends PagingAdapter<DisclosureListBean> {

    /**
     * Stays null when the three-argument constructor is used, so the detail screen then gets a
     * null "projectName" extra.
     */
    private String projectName;

    public DisclosureAdapter(Context context, View headerView, View footerView) {
        super(context, headerView, footerView);
    }


    public DisclosureAdapter(Context context, View headerView, View footerView, String projectName) {
        super(context, headerView, footerView);
        this.projectName = projectName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View pagingView = super.getView(position, convertView, parent);
        if (pagingView != null) {
            return pagingView;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_project_publicity, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position);
        // The listener is reset on every bind, so a recycled row never keeps the position of the
        // item it showed before.
        holder.bindClick(position);
        return convertView;
    }

    private class ViewHolder {
        TextView titleView, timeView;
        LinearLayout itemContainer;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.item_publicity_first_left);
            timeView = (TextView) view.findViewById(R.id.item_publicity_sec);
            itemContainer = (LinearLayout) view.findViewById(R.id.item_publicity_rl);
        }

        public void bind(int position) {
            DisclosureListBean item = getItem(position);
            if (item == null) return;
            titleView.setText(""+item.getTitle());
            timeView.setText(""+item.getCreateTime());
        }

        public void bindClick(final int position) {
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up again at click time, so a tap on a position no longer
                    // backed by data does nothing.
                    DisclosureListBean item = getItem(position);
                    if (item == null)
                        return;
                    // Records an analytics event before navigating.
                    MobclickAgent.onEvent(context,"mine_6_1_5_1");
                    Intent i = new Intent(context,ProjectPublicityItemDetailActivity.class);
                    // This key must match the extra that the detail activity and its injector
                    // read.
                    i.putExtra("disclosureItemId",item.getId());
                    i.putExtra("projectName", projectName);
                    context.startActivity(i);
                }
            });
        }
    }
}
