/*
 * Supplies ListView rows for user search results on top of PagingAdapter, which holds the loaded
 * users and may supply its own view for a position. getView recycles convertView with a
 * UserViewHolder stored in its tag, binds the nick, a creator label and the avatar, and makes the
 * row's ripple view open UserActivity for that user.
 */
package com.dravilor.android.find;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.home.UserActivity;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.UserBean;

public class UserSearchAdapter extends PagingAdapter<UserBean> {
    private boolean compact = false;
    private KaiApplication app;

    public UserSearchAdapter(Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
        this.context = context;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        // When the base PagingAdapter returns a view for this position, that view is used and no
        // user row is bound.
        View v = super.getView(position, convertView, parent);
        if (v != null) {
            return v;
        }

        // A row is inflated only when nothing is recycled; otherwise the holder from the tag is
        // reused, so bind must reset the label text each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_find_search_user, null);
            holder = new UserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        holder.bind(position);
        // Listeners are attached again on every call because a recycled row may belong to another
        // position now.
        holder.setClickListeners(position);
        return convertView;
    }

    private class UserViewHolder {
        View userView;
        RippleView userRipple;
        LinearLayout moreLayout;
        SimpleDraweeView avatarImage;
        TextView nickText;
        TextView sponsorText;

        UserViewHolder(View convertView) {
            userView = convertView.findViewById(R.id.search_user_view);
            userRipple = (RippleView) convertView.findViewById(R.id.search_user_rv);
            moreLayout = (LinearLayout) convertView.findViewById(R.id.search_user_more_ll);
            nickText = (TextView) convertView.findViewById(R.id.search_user_name_tv);
            avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.search_user_iv);
            sponsorText = (TextView) convertView.findViewById(R.id.search_user_sponsor_tv);
        }

        public void bind(int position) {
            final UserBean data = getItem(position);
            // A null item returns early and leaves the recycled row's views unchanged.
            if (data == null) {
                return;
            }
            nickText.setText(data.getNick());
            // The label appears only when iscreator is non-blank and equals "true" in any case
            // ("TRUE" counts); anything else clears it.
            if (!ValidationUtil.isBlank(data.iscreator) && "true".equalsIgnoreCase(data.iscreator)) {
                sponsorText.setText("发起人");
            } else {
                sponsorText.setText("");
            }
            ImageLoader2.displayImageWithOptions(data.getHeader(), avatarImage, R.drawable.default_avater, null, false, 200);
            // Only the last loaded user hides userView, and INVISIBLE keeps its layout space.
            if (position == getPagedList().size() - 1) {
                userView.setVisibility(View.INVISIBLE);
            } else {
                userView.setVisibility(View.VISIBLE);
            }
        }

        public void setClickListeners(int position) {
            final UserBean user = getItem(position);
            // For a null item the method returns before any listener is set.
            if (user == null) {
                return;
            }
            userRipple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap that comes too soon is dropped before the activity is started.
                    if (AppUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, UserActivity.class);
                    // The user's id travels under the "uid" extra for UserActivity.
                    intent.putExtra("uid", user.getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
