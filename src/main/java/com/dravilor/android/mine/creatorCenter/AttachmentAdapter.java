/*
 * Renders a list of attachment rows, each with a name and an icon picked from the file type.
 * getView lets the paging base class supply its own view first; only otherwise does it inflate or
 * recycle a row and pass the position to a holder that reads the item back through getItem.
 */
package com.dravilor.android.mine.creatorCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.AttachmentListBean;

public class AttachmentAdapter extends PagingAdapter<AttachmentListBean> {
    public AttachmentAdapter(Context context) {
        super(context, null, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the base class returns a view for this position, it is returned unchanged and no
        // attachment binding happens.
        View pagingView = super.getView(position, convertView, parent);
        if (pagingView != null) {
            return pagingView;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_publicity_attachment, null);
            holder = new ViewHolder(convertView);
            // The holder rides on the row as its tag, so a recycled convertView reuses its
            // looked-up child views; the cast below assumes every recycled row was made here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position);
        holder.bindExtra(position);
        return convertView;
    }

    private class ViewHolder {
        ImageView iconView;
        TextView nameView;

        public ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.attachments_iv);
            nameView = (TextView) view.findViewById(R.id.attachments_tv);
        }

        public void bind(int position) {
            AttachmentListBean item = getItem(position);
            if (item == null) return;
            nameView.setText(""+item.getName());
            // Matching ignores case and calls equalsIgnoreCase on the constant, so a null type
            // fails every test: "DOCX" gets the doc icon and "xlsx" the sheet icon, while "png" or
            // null falls through to the image icon.
            if("doc".equalsIgnoreCase(item.getType())||"docx".equalsIgnoreCase(item.getType())){
                iconView.setBackgroundResource(R.drawable.document_doc);
            }
            else if("xls".equalsIgnoreCase(item.getType())||"xlsx".equalsIgnoreCase(item.getType())){
                iconView.setBackgroundResource(R.drawable.document_xls);
            }
            else if("pdf".equalsIgnoreCase(item.getType())){
                iconView.setBackgroundResource(R.drawable.document_pdf);
            }
            else {
                iconView.setBackgroundResource(R.drawable.document_image);
            }

        }

        /**
         * Empty hook, called after bind on every getView.
         */
        public void bindExtra(int position) {

        }
    }
}
