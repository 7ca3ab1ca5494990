/*
 * Fills a paged list of bank cards for selection. Each row shows the card's icon, its bank name
 * with the last four characters of the card number, and its single, daily and monthly limits, and
 * a check image marks the card that matches selectedBank. getView lets PagingAdapter supply the
 * row first and builds a card row only when that returns null. Rows are inflated once and keep a
 * holder in their tag. setSelectedBank only stores the card, so rows show a new choice the next
 * time they are bound.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.BankcardBean;

public class BankCardSelectAdapter extends PagingAdapter<BankcardBean> {

    private Context context;
    /**
     * Card to mark as checked; null leaves every row unchecked.
     */
    private BankcardBean selectedBank;

    public BankCardSelectAdapter(Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
        this.context = context;
    }

    public void setSelectedBank(BankcardBean selectedBank) {
        this.selectedBank = selectedBank;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view from PagingAdapter is returned as is, and the card holder below is not
        // used for that position.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            return view;
        }
        // A recycled convertView already carries its holder in the tag, so inflating and
        // findViewById run once per row view.
        if (convertView == null) {
            // 得到convertView
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_select_bank, null);
            BankCardViewHolder viewHolder = new BankCardViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        BankCardViewHolder holder = (BankCardViewHolder) convertView.getTag();
        holder.bind(position);
        holder.prepare(position);
        return convertView;
    }

    private class BankCardViewHolder {
        SimpleDraweeView iconView;
        TextView nameView;
        TextView tipsView;
        ImageView checkView;

        BankCardViewHolder(View convertView) {
            iconView = (SimpleDraweeView) convertView.findViewById(R.id.bank_item_bankicon_iv);
            nameView = (TextView) convertView.findViewById(R.id.bank_item_bankname_tv);
            tipsView = (TextView) convertView.findViewById(R.id.bank_item_tips_tv);
            checkView = (ImageView) convertView.findViewById(R.id.bank_item_select_iv);
        }

        public void bind(int position) {
            BankcardBean bankcardBean = getItem(position);
            if (bankcardBean != null) {
                ImageLoader2.displayImage(bankcardBean.getIcon(), iconView, 0);
                String cardNo = bankcardBean.getCardNo();
                // Only numbers of at least four characters are cut, e.g. 12345678 becomes 5678.
                // Shorter numbers show in full, and a null number prints as null through string
                // concatenation.
                if (cardNo != null && cardNo.length() >= 4) {
                    cardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
                }
                nameView.setText(bankcardBean.getBankName() + "(尾号" + cardNo + ")");
                String tips = "每笔限额" + bankcardBean.getSingleLimit() +
                        "，每日限额" + bankcardBean.getDayLimit() +
                        "，每月限额" + bankcardBean.getMonthLimit();
                tipsView.setText(tips);
                // Cards are matched by bank name and card number, so only the selected card shows
                // as checked. selectedBank's name must be non-null.
                if (selectedBank != null && selectedBank.getBankName().equals(bankcardBean.getBankName())
                        && TextUtils.equals(selectedBank.getCardNo(), bankcardBean.getCardNo())) {
                    checkView.setImageResource(R.drawable.checked);
                } else {
                    checkView.setImageResource(R.drawable.check);
                }
            }
        }

        public void prepare(int position) {
            BankcardBean bankcardBean = getItem(position);
        }
    }
}
