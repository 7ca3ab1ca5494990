/*
 * Shows question-and-answer rows in a paging list and renders the answer as HTML. getView defers
 * to the base adapter first, and builds or reuses a FaqViewHolder only when the base returns null.
 */
package com.dravilor.android.story;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.ProjectQuestionBean;

public class FaqAdapter extends PagingAdapter<ProjectQuestionBean> {

    public FaqAdapter(Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view from the base class is returned as it is, with no binding.
        View result = super.getView(position, convertView, parent);
        if (result != null)
            return result;
        FaqViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_faq, null);
            holder = new FaqViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FaqViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }


    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    final class FaqViewHolder {
        TextView answerTv;
        TextView questionTv;

        FaqViewHolder(View convertView) {
            answerTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
            questionTv = (TextView) convertView.findViewById(R.id.comment_name);
        }

        public void bind(int position) {
            ProjectQuestionBean question = getItem(position);
            // Null fields print as "null" because of the string concatenation. The answer goes
            // through Html.fromHtml, so its markup is rendered.
            questionTv.setText("" + (question.getQuestionCotent()));
            String htmlAnswer = "" + question.getAnswerCotent();
            answerTv.setText(Html.fromHtml(htmlAnswer));
        }
    }
}
