/*
 * Lists bank cards in a paging list, showing each card's bank name with the last four digits of
 * its number and its per-transaction, daily and monthly limits. getView first lets PagingAdapter
 * supply a view for the position and builds a card row only when that returns null. Rows are
 * recycled through a BankcardViewHolder stored as the view tag.
 */
package com.dravilor.android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.BankcardBean;

public class BankcardAdapter extends PagingAdapter<BankcardBean> {

    /**
     * Starts at -1 and is changed only through setSelectedPosition.
     */
    private int selectedPosition = -1;

    private Context context;

    public BankcardAdapter(Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // A non-null view from the base class is returned unchanged, so no card row is bound for
        // that position.
        if (v != null) {
            return v;
        }

        BankcardViewHolder bankcardViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bank, null);
            bankcardViewHolder = new BankcardViewHolder(convertView);
            convertView.setTag(bankcardViewHolder);
        } else {
            bankcardViewHolder = (BankcardViewHolder) convertView.getTag();
        }

        bankcardViewHolder.bind(position);
        bankcardViewHolder.fetchItem(position);

        return convertView;
    }

    private class BankcardViewHolder {
        SimpleDraweeView iconIv;
        TextView bankNameTv;
        TextView tipsTv;

        BankcardViewHolder(View v) {
            iconIv = (SimpleDraweeView) v.findViewById(R.id.bank_item_bankicon_iv);
            bankNameTv = (TextView) v.findViewById(R.id.bank_item_bankname_tv);
            tipsTv = (TextView) v.findViewById(R.id.bank_item_tips_tv);
        }

        public void bind(int position) {
            // When getItem gives null the row is left as it was, so a recycled view keeps the
            // previous card's icon and text.
            BankcardBean bankcardBean = getItem(position);
            if (bankcardBean != null) {
                ImageLoader2.displayImage(bankcardBean.getIcon(), iconIv, 0);
                String cardNo = bankcardBean.getCardNo();
                // Keeps only the last four characters, e.g. 123456789 becomes 6789, shown as the
                // bank name followed by (尾号6789). Numbers shorter than four characters are shown
                // whole, and a null number prints as null.
                if (null != cardNo && cardNo.length() >= 4) {
                    cardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
                }

                bankNameTv.setText(bankcardBean.getBankName() + "(尾号" + cardNo + ")");
                String singleStr = bankcardBean.getSingleLimit();
                String dayStr = bankcardBean.getDayLimit();
                String monthStr = bankcardBean.getMonthLimit();
                // Limits are joined exactly as the bean returns them, so a null limit appears as
                // the text null.
                String tipStr = "每笔限额" + singleStr + "，每日限额" + dayStr + "，每月限额" + monthStr;
                tipsTv.setText(tipStr);
            }
        }

        public void fetchItem(int position) {
            BankcardBean bankcardBean = getItem(position);
        }
    }
}
