// Replacement for Android-PickerView: a dialog with up to three linked wheels (NumberPickers) of
// options; "确定" reports the chosen indexes.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private final Context context;
    private List<T> items1 = Collections.emptyList();
    private List<? extends List<T>> items2;
    private List<? extends List<? extends List<T>>> items3;
    private final int[] selected = new int[3];
    private boolean[] cyclic = {false, false, false};
    private String title;
    private OnOptionsSelectListener selectListener;
    private OnCancelListener cancelListener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> options1) {
        setPicker(options1, null, null, false);
    }

    /**
     * The linkage flag is ignored in this stub: the second and third wheels always follow the
     * earlier selections, whereas Android-PickerView uses the flag to choose between linked and
     * independent wheels.
     */
    public void setPicker(List<T> options1, List<? extends List<T>> options2, List<? extends List<? extends List<T>>> options3, boolean linkage) {
        items1 = options1 != null ? options1 : Collections.<T>emptyList();
        items2 = options2;
        items3 = options3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = new boolean[]{cyclic, cyclic, cyclic};
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        final NumberPicker[] wheels = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(wheels[0], items1, selected[0], 0);
        refresh(wheels, 1);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheels[0]) {
                    selected[0] = newVal;
                    selected[1] = 0;
                    selected[2] = 0;
                    refresh(wheels, 1);
                } else if (picker == wheels[1]) {
                    selected[1] = newVal;
                    selected[2] = 0;
                    refresh(wheels, 2);
                } else {
                    selected[2] = newVal;
                }
            }
        };
        for (NumberPicker wheel : wheels) wheel.setOnValueChangedListener(onChange);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (selectListener != null) selectListener.onOptionsSelect(selected[0], selected[1], selected[2]);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancelListener != null) cancelListener.onCancel();
                    }
                })
                .show();
    }

    private void refresh(NumberPicker[] wheels, int from) {
        if (from <= 1) {
            List<T> second = items2 != null && selected[0] < items2.size() ? items2.get(selected[0]) : null;
            fill(wheels[1], second, selected[1], 1);
        }
        List<? extends List<T>> thirdGroup = items3 != null && selected[0] < items3.size() ? items3.get(selected[0]) : null;
        List<T> third = thirdGroup != null && selected[1] < thirdGroup.size() ? thirdGroup.get(selected[1]) : null;
        fill(wheels[2], third, selected[2], 2);
    }

    private void fill(NumberPicker wheel, List<T> items, int value, int column) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(android.view.View.GONE);
            return;
        }
        wheel.setVisibility(android.view.View.VISIBLE);
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(Math.max(0, value), texts.length - 1));
        wheel.setWrapSelectorWheel(cyclic[column]);
        selected[column] = wheel.getValue();
    }
}
