/*
 * A DatePickerDialog that can hide the day column so the user picks only a year and month. On API
 * 24 and later it uses reflection to swap the picker to its spinner form before the day column is
 * hidden. The picker's range ends at the current time, and from API 24 it starts at a fixed date.
 * While days are hidden the title shows the year and month in the "年…月" form. Two static helpers
 * convert between dates and strings with a given pattern.
 */
package com.meltevia.che.MainPage.utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * {@link android.app.DatePickerDialog}将日期显示给用户设置，可隐藏日的选择。
 */
public class MonPickerDialog extends DatePickerDialog {
    /**
     * Set in the constructor and later used by setHasNoDay and setMaxMinDate.
     */
    DatePicker datePicker;
    /**
     * Reused for every title update; only the year, month and day are set, and the other fields
     * keep their values from construction.
     */
    private final Calendar mCalendar;
    final Context context;
    boolean hasNoDay;

    @SuppressLint("NewApi")
    public MonPickerDialog(Context context, OnDateSetListener onDateSetListener, int year, int monthOfYear, int dayOfMonth, boolean hasNoDay) {
        super(context, onDateSetListener, year, monthOfYear, dayOfMonth);
        this.context = context;
        mCalendar = Calendar.getInstance();
        // The dialog's own picker, the one shown. From API 24 it may use the calendar delegate,
        // which has no day spinner to hide. Reflection swaps in the spinner delegate; everything
        // that can fail is looked up before the old delegate is taken out, and a failure leaves
        // the picker as it was.
        datePicker = getDatePicker();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 7.0+系统不能隐藏日，用反射
            try {
                Field delegateField = findField(DatePicker.class, Class.forName("android.widget.DatePicker$DatePickerDelegate"), "mDelegate");
                Object delegate = delegateField.get(datePicker);
                Class<?> spinnerDelegateClass = Class.forName("android.widget.DatePickerSpinnerDelegate");
                // If the picker already uses the spinner delegate, nothing is replaced.
                if (delegate.getClass() != spinnerDelegateClass) {
                    Constructor<?> constructor = spinnerDelegateClass.getDeclaredConstructor(DatePicker.class, Context.class, AttributeSet.class, int.class, int.class);
                    constructor.setAccessible(true);
                    delegateField.set(datePicker, null); // 切换代表
                    datePicker.removeAllViews(); // 删除旧视图
                    Object newDelegate = constructor.newInstance(datePicker, context, null, android.R.attr.datePickerStyle, 0);
                    delegateField.set(datePicker, newDelegate);// 替换代表，原始SDK所有初始化
                    // init passes this dialog as the change listener, so the new delegate reports
                    // changes to onDateChanged below.
                    datePicker.init(year, monthOfYear, dayOfMonth, this);
                    datePicker.setCalendarViewShown(false);// 显示spinners，隐藏CalendarView
                    datePicker.setSpinnersShown(true);
                }
            } catch (Exception e) {
            }
        }
        // Runs after any delegate swap, so the view tree searched for the day column is the
        // spinner layout.
        setHasNoDay(hasNoDay);
        setMaxMinDate();
    }

    @SuppressLint("NewApi")
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // Update title
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        String title = DateUtils.formatDateTime(context, mCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY);
        // The month is zero-based, so month 0 appears as 1月; this title replaces the full
        // formatted date.
        if (hasNoDay) {
            title = year + "年" + (month + 1) + "月";
        }
        this.setTitle(title);
    }

    /**
     * Looks up the field by name first, then falls back to the first declared field of the given
     * type. It returns null if neither exists, which makes the caller's get throw inside the
     * constructor's try, where the exception is swallowed.
     */
    private Field findField(Class targetClass, Class type, String name) {
        try {
            Field f = targetClass.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException ex) {
            for (Field f : targetClass.getDeclaredFields()) {
                if (f.getType() == type) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    public void setHasNoDay(boolean hasNoDay) {
        this.hasNoDay = hasNoDay;
        if (this.hasNoDay) {
            // Walks child 0, then its child 0, and hides that view's third child. A different
            // layout throws or hides another view; a thrown exception is printed and the day
            // column stays visible.
            try {
                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);// 隐藏默认日子的视图
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isHasNoDay() {
        return hasNoDay;
    }

    /**
     * 最长时间为当前时间
     * <p/>
     * 7.0+最短时间为2000年1月1日
     */
    public void setMaxMinDate() {
        // The maximum is the current time at the moment of the call, not when the dialog is shown.
        datePicker.setMaxDate(new Date().getTime());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 7.0+
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                // The fixed literal is parsed in the default time zone.
                datePicker.setMinDate(sdf.parse("20000101").getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    public static Date strToDate(String format, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        if (date == null || date.equals("")) {
            return new Date();
        } else {
            try {
                return sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date();
    }

    @SuppressLint("NewApi")
    public static String dateToStr(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

}
