/*
 * Shows six radio buttons from an inflated layout and keeps at most one checked by hand, tracking
 * the current one in checkedButton and unchecking it when another is chosen. Styling attributes
 * are read first. initViews then inflates the layout and styles each button with those values.
 * Titles and change listeners arrive later through setItemTitles. Each selection is reported to
 * ItemSelectedListener with the button and its title.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.dravilor.mobile.widget.R;

import java.util.ArrayList;
import java.util.List;

public class GridLayoutRadioGroup extends FrameLayout {

    private static final String TAG = "GridLayoutRadioGroup";

    private List<String> itemTitles;
    /**
     * Buttons are held in inflation order. List index i matches titles index i in bindItems and
     * the index passed to setDefaultSelectedItem.
     */
    private List<RadioButton> radioButtons = new ArrayList<>(6);
    private ItemSelectedListener listener;

    private float textSize = -1;
    private int textColor;
    private float buttonWidthHeight = -1;
    private float buttonMargin = -1;
    private float drawableMargin = -1;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    /**
     * The button treated as checked. It is unchecked when another button becomes checked through a
     * bound change listener.
     */
    private CompoundButton checkedButton;

    public GridLayoutRadioGroup(Context context) {
        super(context);
        initAttributes(null, 0);
        initViews(context);
    }

    public GridLayoutRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
        initViews(context);
    }


    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * index must be 0 to 5. Before setItemTitles, no listener from bindItems is attached, so only
     * the checked flag and checkedButton change. Afterwards, setChecked also swaps drawables,
     * unchecks the previous button and notifies the listener.
     */
    public void setDefaultSelectedItem(int index) {
        RadioButton button = radioButtons.get(index);
        button.setChecked(true);
        checkedButton = button;
    }

    /**
     * titles needs at least six entries because bindItems reads one per button; a shorter list
     * throws IndexOutOfBoundsException.
     */
    public void setItemTitles(List<String> titles) {
        this.itemTitles = titles;
        bindItems();
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.GridLayoutRadioGroup, defStyle, 0);

        textColor = a.getColor(R.styleable.GridLayoutRadioGroup_radioButtonTextColor, Color.BLACK);
        // Text size defaults to 0 and the margins and button size to -1. setGroupItemView applies
        // each of them only when it is above 0, so a missing attribute leaves the layout's own
        // value.
        textSize = a.getDimension(R.styleable.GridLayoutRadioGroup_radioButtonTextSize, 0);
        buttonMargin = a.getDimension(R.styleable.GridLayoutRadioGroup_radioButtonMargin, -1);
        drawableMargin = a.getDimension(R.styleable.GridLayoutRadioGroup_radioButtonDrawableMargin, -1);
        buttonWidthHeight = a.getDimension(R.styleable.GridLayoutRadioGroup_radioButtonWidthHeight, -1);
        if (a.hasValue(R.styleable.GridLayoutRadioGroup_radioButtonUnSelectDrawable)) {
            unselectedDrawable = a.getDrawable(R.styleable.GridLayoutRadioGroup_radioButtonUnSelectDrawable);
            if (unselectedDrawable != null) {
                // The view becomes the drawable's callback so the drawable can ask it to redraw.
                unselectedDrawable.setCallback(this);
            }
        }
        if (a.hasValue(R.styleable.GridLayoutRadioGroup_radioButtonSelectDrawable)) {
            selectedDrawable = a.getDrawable(R.styleable.GridLayoutRadioGroup_radioButtonSelectDrawable);
            if (selectedDrawable != null) {
                selectedDrawable.setCallback(this);
            }
        }
        a.recycle();
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.gridlayout_radio_group, this, false);
        addView(rootView);
        // findViewById searches this view's tree, so the buttons can be found only after the
        // addView above.
        radioButtons.add((RadioButton) findViewById(R.id.group_1_1));
        radioButtons.add((RadioButton) findViewById(R.id.group_1_2));
        radioButtons.add((RadioButton) findViewById(R.id.group_2_1));
        radioButtons.add((RadioButton) findViewById(R.id.group_2_2));
        radioButtons.add((RadioButton) findViewById(R.id.group_3_1));
        radioButtons.add((RadioButton) findViewById(R.id.group_3_2));
        // Runs after initAttributes in both constructors, so the attribute values are already
        // loaded when each button is styled.
        for (RadioButton button : radioButtons) {
            setGroupItemView(button);
        }
    }
    private void bindItems() {
        for (int i = 0; i < radioButtons.size(); i++) {
            final RadioButton button = radioButtons.get(i);
            button.setText("  " + itemTitles.get(i));
            final int index = i;
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking a button also lands here with isChecked false, so the previous
                    // button gets the unselected drawable when checkedButton.setChecked(false)
                    // runs below.
                    applyDrawable(buttonView, isChecked ? selectedDrawable : unselectedDrawable);
                    if (isChecked) {
                        // Rechecking the current button skips this step, so a button is never
                        // unchecked against itself.
                        if (checkedButton != null && checkedButton != buttonView) {
                            checkedButton.setChecked(false);
                        }
                        checkedButton = buttonView;
                    }
                    // Only checks are reported. The title is read from itemTitles at callback
                    // time, using the captured index.
                    if (null != listener && isChecked) {
                        listener.onItemSelected(buttonView, itemTitles.get(index));
                    }
                }
            });
        }
    }

    private void setGroupItemView(RadioButton rb) {
        if (selectedDrawable != null && buttonWidthHeight > 0) {
            selectedDrawable.setBounds(0, 0, (int) buttonWidthHeight,
                    (int) buttonWidthHeight);
        }
        if (unselectedDrawable != null) {
            if (buttonWidthHeight > 0) {
                unselectedDrawable.setBounds(0, 0, (int) buttonWidthHeight, (int) buttonWidthHeight);
            }
            applyDrawable(rb, unselectedDrawable);
        }
        if (drawableMargin > 0) {
            rb.setCompoundDrawablePadding((int) drawableMargin);
        }
        if (textSize > 0) {
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        rb.setTextColor(textColor);
        // The cast needs the button's layout params, supplied by its parent in the inflated
        // layout, to be MarginLayoutParams; otherwise a ClassCastException follows.
        if (buttonMargin > 0) {
            ((MarginLayoutParams) (rb.getLayoutParams())).bottomMargin = (int) (buttonMargin);
        }
    }

    /**
     * The single place where a button's check drawable is changed, used both for initial styling
     * and on every check change.
     */
    private void applyDrawable(CompoundButton button, Drawable drawable) {
        button.setButtonDrawable(drawable);
    }


    public interface ItemSelectedListener {

        void onItemSelected(View view, String text);
    }
}
