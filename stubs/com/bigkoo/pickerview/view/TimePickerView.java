// Stand-in for PickerView's TimePickerView: the platform's date dialog, then its time dialog when hours are shown.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final Calendar mDate;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private String mTitle;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
            Calendar startDate, Calendar endDate) {
        mContext = context;
        mListener = listener;
        mType = type;
        mDate = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public void setTitleText(String title) {
        mTitle = title;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, month, day) -> {
            mDate.set(year, month, day);
            // Year, month and day flags are ignored, unlike the real picker's one wheel per true
            // flag; only the hour flag adds a time dialog.
            if (mType.length > 3 && mType[3]) {
                TimePickerDialog time = new TimePickerDialog(mContext, (v, hour, minute) -> {
                    mDate.set(Calendar.HOUR_OF_DAY, hour);
                    mDate.set(Calendar.MINUTE, mType.length > 4 && mType[4] ? minute : 0);
                    // Seconds are always 0; the sixth flag gives no seconds wheel here.
                    mDate.set(Calendar.SECOND, 0);
                    mListener.onTimeSelect(mDate.getTime(), null);
                }, mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE), true);
                time.setTitle(mTitle);
                time.show();
            } else {
                mListener.onTimeSelect(mDate.getTime(), null);
            }
        }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        if (mStartDate != null) {
            dialog.getDatePicker().setMinDate(mStartDate.getTimeInMillis());
        }
        if (mEndDate != null) {
            dialog.getDatePicker().setMaxDate(mEndDate.getTimeInMillis());
        }
        dialog.setTitle(mTitle);
        dialog.show();
    }
}
