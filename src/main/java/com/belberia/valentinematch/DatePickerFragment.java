package com.belberia.valentinematch;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog configured through setters before show. The caller supplies the starting date
 * and the listener that receives the result.
 */
public class DatePickerFragment extends DialogFragment {

    private boolean isMyDate;
    private DatePickerDialog.OnDateSetListener mListener;
    private Calendar mCalendar;

    public void setIsMyDate(boolean isMyDate) {
        this.isMyDate = isMyDate;
    }

    public void setDateChangedListener(DatePickerDialog.OnDateSetListener listener) {
        mListener = listener;
    }

    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the given date, or the current date if none was set, as the default date in the picker
        Calendar c = mCalendar != null ? mCalendar : Calendar.getInstance();
        // Month is zero-based, which is the form DatePickerDialog expects.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), mListener, year, month, day);
    }
}
