// Replacement for ListViewAnimations' SwingBottomInAnimationAdapter (not served by Maven): wraps a
// list adapter and slides each row up from the bottom the first time it is shown, after the
// given delay and over the given duration.
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class SwingBottomInAnimationAdapter extends BaseAdapter {

    private final BaseAdapter decorated;
    private final long delayMillis;
    private final long durationMillis;
    private final SparseBooleanArray animated = new SparseBooleanArray();
    private AbsListView listView;

    public SwingBottomInAnimationAdapter(BaseAdapter adapter, long delayMillis, long durationMillis) {
        this.decorated = adapter;
        this.delayMillis = delayMillis;
        this.durationMillis = durationMillis;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                animated.clear();
                notifyDataSetInvalidated();
            }
        });
    }

    public void setAbsListView(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return decorated.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decorated.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decorated.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return decorated.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return decorated.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return decorated.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = decorated.getView(position, convertView, parent);
        // No exception when setAbsListView was never called; rows just come back unanimated,
        // whereas ListViewAnimations throws IllegalStateException there. Each position slides in
        // once, tracked per position rather than by scroll direction.
        if (listView != null && !animated.get(position)) {
            animated.put(position, true);
            float from = listView.getHeight() > 0 ? listView.getHeight() : 500f;
            view.setTranslationY(from);
            view.animate().translationY(0f).setStartDelay(delayMillis).setDuration(durationMillis).start();
        }
        return view;
    }
}
