/*
 * Lists support tiers in a RecyclerView and picks a presenter for each tier from its view type.
 * The response set through setResponse is passed to each presenter when its holder is created, so
 * it has to be set before the list creates views. After registerEventBus, a visible appointment
 * event whose tag matches a tier id marks that tier as reserved and redraws the list, which makes
 * its SupportButtonController show the reserved look.
 */
package com.dravilor.android.story.support;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dravilor.android.home.Adapter.BaseListAdapter;
import com.dravilor.android.story.GearAppointmentDialog;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SupportItemAdapter extends BaseListAdapter {
    public final static int VIEW_TYPE_TITLE = -1;
    public final static int VIEW_TYPE_DIGEST = -2;
    public final static int VIEW_TYPE_DEFAULT = 1;
    /**
     * Matches SupportItemBean.getSupportType; SupportButtonController compares against it to send
     * a tier to the unrequited dialog.
     */
    public final static int VIEW_TYPE_UNREQUITED = 3;
    private SupportItemResponse response;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((SupportItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Both VIEW_TYPE_DIGEST and any unlisted support type fall to the default branch and use
     * ConsumeItemPresenter; a support type of 1 with a digest gets PartnerSupportPresenter.
     */
    public SupportItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        SupportItemView view = null;
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                view = new PartnerExplainPresenter(parent.getContext(), response);
                break;
            case VIEW_TYPE_UNREQUITED:
                view = new UnrequitedSupportItemBinder(parent.getContext(), response);
                break;
            case VIEW_TYPE_DEFAULT:// 默认
                view = new PartnerSupportPresenter(parent.getContext(), response);
                break;
            default:// 默认
                view = new ConsumeItemPresenter(parent.getContext(), response);
                break;
        }

        // Returns the holder the chosen presenter built for itself, so binding a position later
        // calls back into that same presenter.
        return view != null ? view.getBinding() : null;
    }

    public void bindItemViewHolder(SupportItemViewHolder viewHolder, int position) {
        SupportItemBean data = (SupportItemBean) getItem(position);
        viewHolder.bind(data);
    }

    /**
     * Tiers without a digest are grouped under VIEW_TYPE_DIGEST unless they are unrequited or
     * title rows. For example, support type 1 with an empty digest gives -2 and ends up with the
     * default presenter, while the same tier with a digest gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        SupportItemBean data = (SupportItemBean) getItem(position);
        if (TextUtils.isEmpty(data.getDigestExt())
                && data.getSupportType() != VIEW_TYPE_UNREQUITED
                && data.getSupportType() != VIEW_TYPE_TITLE) {
            // 没有摘要且不是无回报或标题项时，使用默认样式
            return VIEW_TYPE_DIGEST;
        }
        return data.getSupportType();
    }

    /**
     * Must be paired with unregisterEventBus, or the default bus keeps a reference to this
     * adapter.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores hidden or untagged events. The tag is matched against tier ids and only the first
     * match is changed.
     */
    @Subscribe
    public void onEventMainThread(GearAppointmentDialog.AppointmentEvent event) {
        if (null == event || !event.visible) {
            return;
        }
        if (TextUtils.isEmpty(event.tag)) {
            return;
        }

        List<SupportItemBean> items = getItems();
        if (null == items) {
            return;
        }

        SupportItemBean itemBean = null;
        for (SupportItemBean item : items) {
            if (event.tag.equals(item.getId())) {
                itemBean = item;
                break;
            }
        }

        if (itemBean != null) {
            // Setting 2 makes both the button state and the click handling treat the tier as
            // already reserved.
            itemBean.setShowReserve(2);
            notifyDataSetChanged();
        }
    }

    //////////////////////////////////////////////////////
    // region; content

    /**
     * 设置支持包项目响应
     *
     * @param response
     */
    public void setResponse(SupportItemResponse response) {
        // Only holders created after this call receive the new response.
        this.response = response;
    }

    // endregion

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow positions rather than tiers.
        return position;
    }
}
