// Replacement for the SmartTable library's table view (not served by Maven): shows the rows given to
// setData as a grid of text, one column per @SmartColumn field in id order, under the
// @SmartTable name and a heading row.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bin.david.form.annotation.SmartColumn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the table as a vertical LinearLayout of TextView rows with equal-width cells. The
 * library's SmartTable is a View that draws the whole table itself, so its drawing and styling
 * settings have no counterpart here.
 */
public class SmartTable<T> extends LinearLayout {

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<T> data) {
        removeAllViews();
        if (data == null || data.isEmpty()) return;
        Class<?> type = data.get(0).getClass();
        com.bin.david.form.annotation.SmartTable table = type.getAnnotation(com.bin.david.form.annotation.SmartTable.class);
        if (table != null && table.name().length() > 0) {
            TextView title = cell(table.name());
            title.setGravity(Gravity.CENTER);
            addView(title);
        }
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.getAnnotation(SmartColumn.class) != null) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        Collections.sort(columns, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getAnnotation(SmartColumn.class).id() - b.getAnnotation(SmartColumn.class).id();
            }
        });
        List<String> heading = new ArrayList<>();
        for (Field field : columns) heading.add(field.getAnnotation(SmartColumn.class).name());
        addRow(heading);
        for (T item : data) {
            List<String> values = new ArrayList<>();
            for (Field field : columns) {
                try {
                    values.add(String.valueOf(field.get(item)));
                } catch (IllegalAccessException e) {
                    values.add("");
                }
            }
            addRow(values);
        }
    }

    private void addRow(List<String> values) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        for (String value : values) {
            row.addView(cell(value), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(8, 8, 8, 8);
        return view;
    }
}
