/*
 * Shows one row per project reward tier, with its name, a disclosure count and an embedded list of
 * that tier's disclosures. Each bind builds a new DisclosureAdapter for the nested
 * AdapterScrollListView. That adapter gets the tier's disclosures, or an empty list, plus the
 * project name, so tapping a nested row opens its detail screen.
 */
package com.dravilor.android.mine.creatorCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.model.bean.DisclosureListBean;
import com.dravilor.mobile.model.bean.ProjectPublicityBean;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.widget.AdapterScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ProjectPublicityAdapter extends PagingAdapter<ProjectPublicityBean> {

    public ProjectPublicityAdapter(Context context, View headerView, View footerView) {
        super(context, headerView, footerView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View pagingView = super.getView(position, convertView, parent);
        if (pagingView != null) {
            return pagingView;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_publicity, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position);
        holder.bindExtra(position);
        return convertView;
    }

    private class ViewHolder {
        TextView countView, rewardsView;
        AdapterScrollListView subList;

        public ViewHolder(View view) {
            countView = (TextView) view.findViewById(R.id.item_publicity_first_right);
            rewardsView = (TextView) view.findViewById(R.id.item_publicity_rewards_tv);
            subList = (AdapterScrollListView) view.findViewById(R.id.project_publicity_sub_list_lv);
        }

        public void bind(int position) {
            ProjectPublicityBean item = getItem(position);
            if (item == null) return;
            rewardsView.setText(""+item.getProjectItemName());
            // Cleared first, so a recycled row shows no stale count when the tier has no
            // disclosure list.
            countView.setText("");
            if(item.getDisclosureList() != null){
                // The count is the list size inside a fixed phrase: three disclosures give "共3份",
                // and an empty but non-null list gives "共0份".
                countView.setText("共" + item.getDisclosureList().size() + "份");
                // A new adapter on each bind, loaded in REFRESH mode, means a recycled row never
                // shows the previous tier's disclosures.
                DisclosureAdapter subItemAdapter = new DisclosureAdapter(context, null, null,item.getProjectName());
                subList.setAdapter(subItemAdapter);
                subItemAdapter.setData(new ListHolder<>(item.getDisclosureList()), LoadType.REFRESH, true);
            }
            else {
                // A null list still gets an adapter backed by an empty list, so the nested view is
                // reset rather than left showing the recycled row's entries.
                DisclosureAdapter subItemAdapter = new DisclosureAdapter(context, null, null,item.getProjectName());
                subList.setAdapter(subItemAdapter);
                List<DisclosureListBean> temp = new ArrayList<>();
                subItemAdapter.setData(new ListHolder<>(temp), LoadType.REFRESH, true);
            }

        }

        public void bindExtra(int position) {

        }
    }
}
