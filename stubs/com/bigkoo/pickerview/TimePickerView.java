// Replacement for Android-PickerView: a dialog with a date or time picker; "确定" reports the chosen time.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type { YEAR_MONTH_DAY, HOURS_MINS }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final Calendar time = Calendar.getInstance();
    private int startYear = 1900;
    private int endYear = 2100;
    private OnTimeSelectListener listener;
    private AlertDialog dialog;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        time.setTime(date != null ? date : new Date());
    }

    /**
     * The flag is ignored in this stub, unlike Android-PickerView, where it makes the time wheels
     * wrap around.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public void show() {
        final boolean withDate = type != Type.HOURS_MINS;
        final boolean withTime = type == Type.HOURS_MINS;
        final DatePicker datePicker = new DatePicker(context);
        final TimePicker timePicker = new TimePicker(context);
        android.widget.LinearLayout box = new android.widget.LinearLayout(context);
        box.setOrientation(android.widget.LinearLayout.VERTICAL);
        if (withDate) {
            Calendar min = Calendar.getInstance();
            min.set(startYear, 0, 1, 0, 0, 0);
            Calendar max = Calendar.getInstance();
            max.set(endYear, 11, 31, 23, 59, 59);
            datePicker.setMinDate(min.getTimeInMillis());
            datePicker.setMaxDate(max.getTimeInMillis());
            datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
            box.addView(datePicker);
        }
        if (withTime) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
            box.addView(timePicker);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(box)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (withDate) time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (withTime) {
                            time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            time.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        time.set(Calendar.SECOND, 0);
                        if (listener != null) listener.onTimeSelect(time.getTime());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
