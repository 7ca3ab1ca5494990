/*
 * Shows crowd search results as rows of a paging list. getView first lets PagingAdapter supply a
 * view, and only when that is null does it inflate a row or reuse a recycled one together with the
 * CrowdViewHolder kept in its tag. The holder then fills the name, the user name and the avatar
 * from the paged item at that position.
 */
package com.dravilor.android.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.CrowdBean;

public class CrowdSearchAdapter extends PagingAdapter<CrowdBean> {
	private KaiApplication app;
	private boolean highlighted = false;

	public CrowdSearchAdapter(Context context, View emptyView, View noMoreView) {
		super(context, emptyView, noMoreView);
		// getView inflates rows with context, so it is set here.
		this.context = context;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * Holds the row's child views, looked up once per inflated row, so recycled rows skip
	 * findViewById.
	 */
	private class CrowdViewHolder {
		LinearLayout container;
		RippleView ripple;
		TextView nameView;
		SimpleDraweeView avatarView;
		TextView superAdminView;
		TextView descriptionView;

		CrowdViewHolder(View view) {
			container = (LinearLayout) view.findViewById(R.id.search_crowd_ll);
			ripple = (RippleView) view.findViewById(R.id.search_crowd_rv);
			nameView = (TextView) view.findViewById(R.id.search_crowd_name_tv);
			avatarView = (SimpleDraweeView) view.findViewById(R.id.search_crowd_iv);
			superAdminView = (TextView) view.findViewById(R.id.search_crowd_superadmin_tv);
			descriptionView = (TextView) view.findViewById(R.id.search_crowd_descript_tv);
		}

		public void bind(int position) {
			CrowdBean crowd = getPagedList().getItem(position);
			// Concatenating with "" keeps null out of setText; a null name shows as the text
			// "null".
			nameView.setText("" + crowd.getName());
			superAdminView.setText("" + crowd.getUserName());
			ImageLoader2.displayImageWithOptions(crowd.getHeader(), avatarView, R.drawable.hot_crowd,null,false,200);
		}

		public void bindExtra(int position) {
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (null != view) {
			return view;
		}
		CrowdViewHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_find_search_crowd, null);
			holder = new CrowdViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			// The tag was set when this row was first inflated in the branch above, so the cast
			// holds for rows that came from this method.
			holder = (CrowdViewHolder) convertView.getTag();
		}

		// bind also runs on reused rows, so every field it sets is overwritten and nothing from
		// the previous item stays visible.
		holder.bind(position);
		holder.bindExtra(position);
		return view;
	}

}
