/*
 * Shows a list of note fields, each with an optional label, a required or optional hint, an input
 * limited to 100 characters and a counter of characters left. Each item is a ThreeStrings: value1
 * is the label, value2 the entered text and value3 "1" for required. getView binds a recycled row
 * and then attaches a fresh text watcher that writes edits back into the item at that position.
 */
package com.dravilor.android.story;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.refresh.ThreeStrings;

public class NoteAdapter extends PagingAdapter<ThreeStrings> {

    private ListView listView;

    public NoteAdapter(Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null view from the base class is its empty or no-more row and is returned
        // unchanged.
        View pageView = super.getView(position, convertView, parent);
        if (null != pageView) {
            return pageView;
        }
        NoteViewHolder noteViewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_note, null);
            noteViewHolder = new NoteViewHolder(convertView);
            convertView.setTag(noteViewHolder);
        } else {
            noteViewHolder = (NoteViewHolder) convertView.getTag();
        }

        // bind must run before addTextWatcher: bind detaches the old watcher before calling
        // setText, so loading this item's text cannot be written into the item the row previously
        // showed.
        noteViewHolder.bind(position);

        noteViewHolder.addTextWatcher(position);

        return convertView;
    }

    /**
     * Holds one row's views and the watcher currently tied to it, so that watcher can be removed
     * when the row is recycled.
     */
    private class NoteViewHolder {
        EditText valueEt;
        TextView keyTv, numTv;
        View spaceLine;
        EmojiInputWatcher watcher;

        NoteViewHolder(View convertView) {
            keyTv = (TextView) convertView.findViewById(R.id.note_item_key_tv);
            valueEt = (EditText) convertView.findViewById(R.id.note_item_value_et);
            // The 100-character filter matches the 100 used for the remaining-count display.
            valueEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            numTv = (TextView) convertView.findViewById(R.id.note_item_num_tv);
            spaceLine = convertView.findViewById(R.id.note_item_spaceline_v);
        }

        public void bind(int position) {
            if (watcher != null) {
                valueEt.removeTextChangedListener(watcher);
                watcher = null;
            }
            // The divider is hidden under the last row.
            if (position == getCount() - 1) {
                spaceLine.setVisibility(View.GONE);
            } else {
                spaceLine.setVisibility(View.VISIBLE);
            }
            final ThreeStrings threeStrings = getItem(position);
            if (threeStrings != null) {
                // A blank label hides the label view entirely.
                if (ValidationUtil.isBlank(threeStrings.value1)) {
                    keyTv.setVisibility(View.GONE);
                } else {
                    keyTv.setVisibility(View.VISIBLE);
                }
                keyTv.setText(threeStrings.value1);
                if ("1".equals(threeStrings.value3)) { //必填
                    valueEt.setHint("必填");
                } else {
                    valueEt.setHint("选填");
                }

                String appendInfo = threeStrings.value2;
                if (!ValidationUtil.isBlank(appendInfo)) {
                    valueEt.setText(appendInfo);
                    // Remaining count example: 30 characters of saved text shows 70; the value is
                    // clamped so it never goes below 0.
                    int left = 100 - (ValidationUtil.isBlank(appendInfo) ? 0 : appendInfo.length());
                    left = left <= 0 ? 0 : left;
                    numTv.setText(left + "");
                } else {
                    valueEt.setText(appendInfo);
                    numTv.setText(100 + "");
                }
            }
        }

        /**
         * The watcher captures this position; afterTextChanged stores each edit as value2 of that
         * item through setItem, and onTextChanged updates the counter.
         */
        public void addTextWatcher(final int position) {

            watcher = new EmojiInputWatcher(context) {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    String appendInfo = s.toString();
                    int left = 100 - (ValidationUtil.isBlank(appendInfo) ? 0 : appendInfo.length());
                    left = left <= 0 ? 0 : left;
                    numTv.setText(left + "");
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    super.beforeTextChanged(s, start, count, after);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);
                    ThreeStrings addition = getItem(position);
                    addition.value2 = editable.toString();
                    setItem(position, addition);
                }
            };
            valueEt.addTextChangedListener(watcher);
        }
    }
}
