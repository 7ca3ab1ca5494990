/*
 * TextView-based drop-down. The items live in a list that backs an ArrayAdapter on a ListView, and
 * that ListView is the content of a PopupWindow anchored under the view. Taps on the text toggle
 * the popup. A pick in the list sets the text to the item's string form, closes the popup and
 * passes the item to the listener. setItems shows the first item without notifying.
 */
package com.dravilor.android.widget.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Text view showing the selected item; tapping it (while enabled) or {@link #expand()} opens a
 * drop-down list of the items, and picking one selects it and tells the listener.
 */
public class MaterialSpinner extends TextView {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    /**
     * Public, so callers can configure or dismiss the window directly.
     */
    public PopupWindow popupWindow;
    private final ListView listView;
    private final List<Object> items = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from items, the same list the adapter was built on, so
                // positions match.
                setText(String.valueOf(items.get(position)));
                collapse();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(MaterialSpinner.this, position, id, items.get(position));
                }
            }
        });
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        // Outside touch together with a non-null background lets a tap outside the window dismiss
        // it; focus lets the window take key events such as back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SafeVarargs
    public final <T> void setItems(T... items) {
        this.items.clear();
        // The adapter wraps this.items itself, so clearing and refilling it here changes what the
        // list shows.
        this.items.addAll(Arrays.asList(items));
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, this.items));
        // A call with no items clears the text.
        setText(items.length > 0 ? String.valueOf(items[0]) : "");
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on the finger-up only, and only when the view is enabled and clickable; the event
        // still goes to TextView afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && isClickable()) {
            if (popupWindow.isShowing()) collapse();
            else expand();
        }
        return super.onTouchEvent(event);
    }

    public void expand() {
        // Before the first layout getWidth is 0, so the popup then sizes to its content instead of
        // matching the view.
        popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(this);
    }

    public void collapse() {
        popupWindow.dismiss();
    }
}
