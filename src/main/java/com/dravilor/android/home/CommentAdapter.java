/*
 * Shows a short preview of project questions in a plain list, one row per question with just its
 * content text. The row count is capped at two, and each row reuses a CommentViewHolder kept in
 * the view's tag.
 */
package com.dravilor.android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.ProjectQuestionBean;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<ProjectQuestionBean> questions;

    public CommentAdapter(Context context, List<ProjectQuestionBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        // Lists of zero to two questions are shown in full; three or more show only the first two,
        // e.g. five questions give two rows.
        return isUnderLimit() ? questions.size() : 2;
    }

    public boolean isUnderLimit() {
        return questions.size() < 3 ? true : false;
    }

    @Override
    public Object getItem(int position) {
        // Rows read questions directly in the holder, so getItem and getItemId return null and 0
        // for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder commentViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_common_comments, null);
            commentViewHolder = new CommentViewHolder(convertView);
            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }

        commentViewHolder.bind(position);
        return convertView;
    }

    final class CommentViewHolder {
        TextView contentTv;

        CommentViewHolder(View v) {
            contentTv = (TextView) v.findViewById(R.id.comment_content_tv);
        }

        public void bind(int position) {
            // Prefixing with an empty string turns a null content into the text null instead of
            // failing.
            String contentStr = "" + questions.get(position).getQuestionCotent();
            contentTv.setText(contentStr);
        }
    }
}
