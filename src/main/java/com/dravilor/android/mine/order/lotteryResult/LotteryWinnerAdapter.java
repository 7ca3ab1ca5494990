/*
 * Feeds a FlowLayout one small text view per winning user, each showing that user's lottery code.
 * LotteryResultActivity builds it with a non-empty list, sets the FlowLayout as the parent, and
 * then hands it to that layout. getView inflates against that parent, so setParentLayout must come
 * first.
 */
package com.dravilor.android.mine.order.lotteryResult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.LotteryUser;
import com.dravilor.mobile.widget.FlowLayout;

import java.util.List;

/**
 * 获奖用户
 */
public class LotteryWinnerAdapter extends BaseAdapter {
    private Context context;
    private List<LotteryUser> winnerUsers;
    private FlowLayout parentLayout;

    public LotteryWinnerAdapter(Context context, List<LotteryUser> winnerUsers) {
        this.context = context;
        this.winnerUsers = winnerUsers;
    }

    public void setParentLayout(FlowLayout parentLayout) {
        this.parentLayout = parentLayout;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the activity only builds this adapter for a non-empty list.
        return winnerUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items carry no id of their own here.
        return position;
    }

    public LotteryUser getUser(int position) {
        return winnerUsers.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parentLayout without attaching lets the item get the FlowLayout's
            // layout params while the layout itself decides where to add it.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_lottery_winner_code, parentLayout, false);
            holder = new ViewHolder();
            holder.winnerNameTv = (TextView) convertView.findViewById(R.id.item_lottery_winner_name_tv);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder in its tag, so findViewById is skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        // The view held as winnerNameTv receives the user's lottery code, not a name.
        holder.winnerNameTv.setText(winnerUsers.get(position).getLotteryCode());
        return convertView;
    }

    static class ViewHolder {
        public TextView winnerNameTv;
    }
}
