/*
 * Renders collection items for the find screens in one of several looks, chosen by viewType when
 * the adapter is built. getView defers to PagingAdapter first. Otherwise it inflates the layout
 * for the type and builds a CollectionViewHolder, which resizes the icon for types 4 and 1, then
 * binds text and image from the item. Types 2, 3 and 4 show the header image, while type 1 shows
 * the mobile picture and the area.
 */
package com.dravilor.android.find;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.FindCollectionBean;

/**
 * 发现 作品合集适配器
 * 
 */
public class FindCollectionAdapter extends PagingAdapter<FindCollectionBean> {
	/**
	 * Both the layout choice in getView and the field mapping in bind switch on this value. Any
	 * value outside 1 to 4 gets the hot crowd layout and a row with no text or image set.
	 */
	public int viewType;
	private int itemPadding = 16;
	/**
	 * setIconSize reads itemWidth and itemHeight when each type-1 holder is built, so they must be
	 * set before rows are created. Left at 0, they size the icon to 0 by 0 pixels.
	 */
	public int itemHeight = 0; // 设置的宽高
	public int itemWidth = 0; // 设置的宽高

	public Context context;

	public FindCollectionAdapter(Context context, View emptyView, View noMoreView, int viewType) {
		super(context, emptyView, noMoreView);
		this.viewType = viewType;
		this.context = context;
		itemPadding = AppUtils.dip2px(context, context.getResources().getDimension(R.dimen.find_margin_edage));
	}

	private class CollectionViewHolder {
		TextView nameView;
		SimpleDraweeView iconView;
		TextView areaView;

		CollectionViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.find_type_name_tv);
			iconView = (SimpleDraweeView) view.findViewById(R.id.find_type_iv);
			areaView = (TextView) view.findViewById(R.id.story_area_tv);
			if (viewType == 4) {
				adjustIconWidth();
			} else if (viewType == 1) {
				setIconSize();
			}
		}

		/**
		 * 头像在四分之一屏宽内居中
		 */
		public void adjustIconWidth() {
			// The cast to Activity and the LinearLayout.LayoutParams cast throw if the context or
			// the row layout differ. The catch logs the error and leaves the icon as inflated.
			try {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The integer division happens before the float conversion. Example: widthPixels
				// 1080 gives a 270 px slot. If dip2px(59) returns 177, each side margin is
				// (int)(270 - 177) / 2 = 46, which centres the icon. When the slot is no wider
				// than the icon, the margins are left untouched.
				float width = dm.widthPixels / 4;
				float size = AppUtils.dip2px(context, 59); // 头像大小
				if (width > size) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
					params.setMargins((int) (width - AppUtils.dip2px(context, 59)) / 2, 0,
							(int) (width - AppUtils.dip2px(context, 59)) / 2, 0);
					iconView.setLayoutParams(params);
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		public void setIconSize() {
			try {
				ViewGroup.LayoutParams params = iconView.getLayoutParams();
				params.width = itemWidth;
				params.height = itemHeight;
				iconView.setLayoutParams(params);
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		public void bind(int position) {
			// getItem can return null for a position without data; the row then keeps its inflated
			// defaults.
			FindCollectionBean object = getItem(position);
			if (object == null) {
				return;
			}
			switch (viewType) {
				case 1:
					nameView.setText("" + object.getName());
					ImageLoader2.displayImage(object.getMobilePic(), iconView, R.drawable.loading);
					if (areaView!=null){
						areaView.setText(""+object.getArea());
					}
					break;
				case 2:
					nameView.setText("" + object.getNick());
					ImageLoader2.displayImage(object.getHeader(), iconView,R.drawable.default_avater);
					break;
				case 3:
					nameView.setText("" + object.getName());
					ImageLoader2.displayImage(object.getHeader(), iconView,R.drawable.default_avater);
					break;
				case 4:
					nameView.setText("" + object.getNick());
					ImageLoader2.displayImage(object.getHeader(), iconView,R.drawable.default_city_avatar);
					break;
				default:
					break;
			}

		}

		public void bindExtra(int position) {
			FindCollectionBean object = getItem(position);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (null != view) {
			return view;
		}
		CollectionViewHolder holder;
		// Each call inflates a new row instead of reusing convertView, so the holder lookup and
		// icon resizing run for every row shown.
		switch (viewType) {
			case 1:
				view = LayoutInflater.from(context).inflate(R.layout.list_item_story_welcome, null);
				break;
			case 2:
				view = LayoutInflater.from(context).inflate(R.layout.list_item_initiator_welcome, null);
				break;
			case 4:
				view = LayoutInflater.from(context).inflate(R.layout.list_item_hot_crowd, null);
				break;
			default:
				view = LayoutInflater.from(context).inflate(R.layout.list_item_hot_crowd, null);
				break;
		}
		holder = new CollectionViewHolder(view);
		view.setTag(holder);
		holder.bind(position);
		holder.bindExtra(position);
		return view;
	}

}
