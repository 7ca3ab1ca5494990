/*
 * Feeds a RecyclerView with hot-city rows, each showing the city picture and name, where a tap
 * opens AreaProjectListActivity for that city. onCreateViewHolder and onBindViewHolder hand off to
 * createHolder and bindHolder, which inflate the row and then let HotCityViewHolder fill its views
 * and attach the click listener. The adapter keeps the list and the Context given to its
 * constructor, and that Context is the one used to start the activity.
 */
package com.dravilor.android.find;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.home.AreaProjectListActivity;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.model.bean.HotCityBean;

import java.util.List;

public class HotCityAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HotCityBean> cities;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made, and it always
        // returns a HotCityViewHolder.
        bindHolder((HotCityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public HotCityAdapter(Context context, List<HotCityBean> cities) {
        this.cities = cities;
        this.context = context;
        notifyDataSetChanged();
    }

    public HotCityViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.list_item_search_hot_city, null);
        return new HotCityViewHolder(v);
    }

    public void bindHolder(HotCityViewHolder holder, int position) {
        // getItemCount reports zero for a null list, so RecyclerView asks for no positions and
        // this lookup is never reached in that case.
        HotCityBean city = cities.get(position);
        holder.bindCity(city);
        holder.bindClick(city, context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return cities != null ? cities.size() : 0;
    }

    public static class HotCityViewHolder extends RecyclerView.ViewHolder {
        private View rootLayout;
        private SimpleDraweeView cityImage;
        private TextView cityName;

        public HotCityViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_view_ll);
            cityImage = (SimpleDraweeView) itemView.findViewById(R.id.search_hot_city_sd);
            cityName = (TextView) itemView.findViewById(R.id.search_hot_city_tv);
        }

        private void bindCity(HotCityBean city) {
            ImageLoader2.displayImage(city.getPic(), cityImage, R.drawable.default_city_avatar);
            // A null or empty name clears the text, so a recycled row does not keep the previous
            // city's name.
            if (!TextUtils.isEmpty(city.getName())) {
                cityName.setText(city.getName());
            } else {
                cityName.setText("");
            }
        }

        private void bindClick(final HotCityBean city, final Context context) {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (city != null) {
                        Intent intent = new Intent(context, AreaProjectListActivity.class);
                        // The id is sent as a string built by concatenation (id 12 becomes "12"),
                        // together with the display name under "areaName".
                        intent.putExtra("area", city.getId() + "");
                        intent.putExtra("areaName", city.getName());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
