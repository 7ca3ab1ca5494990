/*
 * Fills the rows of a paged bill list. PagingAdapter's own getView is asked first, and any view it
 * returns is used as is. Otherwise a list_bill_detail row is inflated or recycled, and a holder
 * kept in the row's tag binds the item at that position. Negative amounts are shown in red as they
 * are, and all other amounts get a leading plus and the main color.
 */
package com.dravilor.android.mine.wallet;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.BillDetailBean;

public class BillDetailAdapter extends PagingAdapter<BillDetailBean> {
    private Context context;
    public BillDetailAdapter(Context context, View loadingLayout, View emptyView) {
        super(context, loadingLayout, emptyView);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null result from the base class wins, so item rows are built here only when it
        // returns null.
        View view = super.getView(position, convertView, parent);
        if(view != null){
            return view;
        }
        BillDetailViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_bill_detail,
                    null);
            holder = new BillDetailViewHolder(convertView);
            // The holder rides in the tag so that a recycled row skips the four findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (BillDetailViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    private class BillDetailViewHolder{
        TextView nameTv;
        TextView numberTv;
        TextView timeTv;
        TextView bankTv;
        BillDetailViewHolder(View convertView ){
            nameTv = (TextView) convertView.findViewById(R.id.item_bill_name);
            numberTv = (TextView) convertView.findViewById(R.id.item_bill_number);
            timeTv = (TextView) convertView.findViewById(R.id.item_bill_time);
            bankTv = (TextView) convertView.findViewById(R.id.item_bill_bank_tv);
        }
        public void bind(int position){
            BillDetailBean bean = getItem(position);
            // Only this exact type name switches to the formatted refund text from resources. Any
            // other value goes through string concatenation, so a null type name prints as "null".
            if("消费(已退款)".equals(bean.getTypeName())){
                nameTv.setText(Html.fromHtml(context.getResources().getString(R.string.bill_name_refund_text)));
            }else {
                nameTv.setText(""+bean.getTypeName());
            }
            timeTv.setText(""+bean.getCreateTime());
            bankTv.setText(bean.getName());
            // Zero takes the plus branch. A negative value such as -12 already carries its own
            // minus sign, so it is printed without a prefix, in red.
            if(bean.getAmounts()<0){
                numberTv.setText(""+bean.getAmounts());
                numberTv.setTextColor(context.getResources().getColor(R.color.red));
            }else {
                numberTv.setText("+"+bean.getAmounts());
                numberTv.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }
    }

}
