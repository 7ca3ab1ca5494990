/*
 * Shows the home feed as one RecyclerView whose row kinds come from the type stored in each
 * HomeItem. setItems replaces the whole list, getItemViewType reads each item's type,
 * onCreateViewHolder inflates a data-binding layout and wraps it in the matching holder, and
 * onBindViewHolder passes the item's data to that holder. While the adapter is attached it listens
 * on the EventBus default instance, and a FlagHolder.Flag event rebinds the one row last bound by
 * an IntegralBarViewHolder.
 */
package com.dravilor.android.main.home.view;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.R;
import com.dravilor.android.databinding.DaynewestItemBinding;
import com.dravilor.android.databinding.HomeItemBannerBinding;
import com.dravilor.android.databinding.HomeItemBannerTwoBinding;
import com.dravilor.android.databinding.ItemModuleNameBinding;
import com.dravilor.android.databinding.ListPostBinding;
import com.dravilor.android.databinding.ListStoryPreviewBinding;
import com.dravilor.android.main.home.item.HomeItem;
import com.dravilor.android.main.home.view.holder.BannerListViewHolder;
import com.dravilor.android.main.home.view.holder.BannerPagerViewHolder;
import com.dravilor.android.main.home.view.holder.ModuleViewHolder;
import com.dravilor.android.main.home.view.holder.PostRowHolder;
import com.dravilor.android.main.home.view.holder.StoryModuleHolder;
import com.dravilor.android.main.home.view.holder.StoryViewHolder;
import com.dravilor.android.mall.home.viewholder.IntegralBarViewHolder;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.common.holder.FlagHolder;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	//bannner
    public static final int TYPE_BANNER = 1;
    //每日首发
	public static final int TYPE_DAY_NEWEST = 2;
	//故事
	public static final int TYPE_STORY = 3;
    //流量banner
    public static final int TYPE_FLOW_BANNER = 4;
    //故事模块item
	public static final int TYPE_MODULE = 5;
    //banner2
    public static final int TYPE_BANNER_TWO = 9;
    /**
     * Each code must equal the type value put into a HomeItem, because getItemViewType returns
     * that value unchanged and onCreateViewHolder compares it against these constants; TYPE_POST
     * rows use the list_post layout and a PostRowHolder.
     */
    public static final int TYPE_POST = 10;

    /**
     * The adapter owns this list; setItems copies into it rather than keeping the caller's list,
     * so later changes to that list are not seen until setItems is called again.
     */
    List<HomeItem> items = new ArrayList<>();
    /**
     * Row rebound when a FlagHolder.Flag arrives; onBindViewHolder overwrites it with the position
     * of each IntegralBarViewHolder it binds, and before any such bind it is 1, so a flag rebinds
     * row 1.
     */
    private int lastPosition = 1;

    /**
     * Keeps the bus subscription in step with the RecyclerView's window attachment, which can
     * change while the adapter stays attached to it.
     */
    private final View.OnAttachStateChangeListener busBinding = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // The guard is needed because onAttachedToRecyclerView has already registered, and
            // EventBus throws if the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(HomeAdapter.this)) {
                EventBus.getDefault().register(HomeAdapter.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(HomeAdapter.this);
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The adapter is on the bus only while attached. It is paired with unregister on detach so
        // the bus holds no reference afterwards. It also leaves the bus while the RecyclerView is
        // off the window and rejoins when the RecyclerView returns to it.
        EventBus.getDefault().register(this);
        recyclerView.addOnAttachStateChangeListener(busBinding);
    }

    /**
     * Any posted FlagHolder.Flag rebinds exactly one row, the one at lastPosition; the flag's
     * contents are not read.
     */
    @Subscribe
    public void onEventMainThread(FlagHolder.Flag flag) {
        notifyItemRangeChanged(lastPosition, 1);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the listener before unregistering stops a later window attach of this
        // RecyclerView from putting the adapter back on the bus after it has left.
        recyclerView.removeOnAttachStateChangeListener(busBinding);
        EventBus.getDefault().unregister(this);
    }

    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// TYPE_BANNER and TYPE_FLOW_BANNER share the home_item_banner layout and holder; they
		// differ only in height ratio (0.4242 against 0.2749) and the isFlow flag, which hides the
		// shadow and changes the click stats.
		if(viewType == TYPE_BANNER) {
	        HomeItemBannerBinding bannerHolderBinding= DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.home_item_banner, viewGroup, false);
	        return new BannerPagerViewHolder(bannerHolderBinding, 0.4242f, false);
		} else if (viewType == TYPE_BANNER_TWO) {
            HomeItemBannerTwoBinding bannerListHolderBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.home_item_banner_two, viewGroup, false);
            return new BannerListViewHolder(bannerListHolderBinding);
        } else if (viewType == TYPE_FLOW_BANNER) {
            HomeItemBannerBinding bannerHolderBinding= DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.home_item_banner, viewGroup, false);
            return new BannerPagerViewHolder(bannerHolderBinding, 0.2749f, true);
		}else if(viewType == TYPE_STORY){
            ListStoryPreviewBinding listStoryPreviewBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.list_story_preview, viewGroup, false);
            return new StoryModuleHolder(listStoryPreviewBinding);
		}else if (viewType==TYPE_DAY_NEWEST){
            DaynewestItemBinding daynewestItemBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.daynewest_item, viewGroup, false);
			// StoryViewHolder is the one holder here that also receives the parent's context,
			// which it stores.
			return new StoryViewHolder(daynewestItemBinding,viewGroup.getContext());
		} else if (viewType==TYPE_MODULE){
            ItemModuleNameBinding itemModuleNameBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.item_module_name, viewGroup, false);
			return new ModuleViewHolder(itemModuleNameBinding);
		} else if (viewType == TYPE_POST) {
            ListPostBinding listPostBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.list_post, viewGroup, false);
            return new PostRowHolder(listPostBinding);
        }
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomeItem item = items.get(position);
        // A BindingViewHolder gets item.data unchecked, so its runtime type must match the
        // holder's item type; a holder that also implements OnModuleClickListener additionally
        // receives item.extra, which must then be a HomeDataV4Bean.ModuleName or the cast throws.
        if (viewHolder instanceof BindingViewHolder) {
            ((BindingViewHolder) viewHolder).bindItem(item.data, position);
            if (viewHolder instanceof OnModuleClickListener){
                ((OnModuleClickListener) viewHolder).onModuleClick(((HomeDataV4Bean.ModuleName) items.get(position).extra));
            }
        } else if (viewHolder instanceof IntegralBarViewHolder) {
            // An IntegralBarViewHolder is bound with no item data; its position is remembered so a
            // later flag event can rebind exactly that row.
            lastPosition = position;
            ((IntegralBarViewHolder) viewHolder).bind();
        }
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	/**
	 * Ids equal positions, so an id follows the slot in the list, not its content.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Clearing before addAll makes this a full replacement, and notifyDataSetChanged then rebinds
     * every visible row; an empty list empties the feed.
     */
    public void setItems(List<HomeItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }
}
