/*
 * Lets the user pick two birth dates in date-picker dialogs and shows each one as yyyy-MM-dd text
 * in its field. On submit, it turns the two dates into a score from 0 to 100 and draws it as a
 * two-slice pie chart. Tapping a field opens a DatePickerFragment preset to that field's stored
 * Calendar; the fragment's callback builds a new Calendar, and updateDateValue stores it and
 * writes the text. The two Calendar fields are the shared state and survive recreation through the
 * saved-instance Bundle. The chart stays invisible until the first calculation that passes
 * validation.
 */
package com.belberia.valentinematch;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.belberia.valentinematch.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DateCompatibilityActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are the Bundle keys for the two chosen Calendars, used both when saving and when
     * restoring in onCreate and onRestoreInstanceState.
     */
    static final String STATE_MY_DATE = "my_date";
    static final String STATE_LOVE_DATE = "love_date";
    private EditText mMyName;
    private EditText mYourValentineName;
    private Button mButtonSubmit;
    private Calendar myDate;
    private Calendar myLoveDate;
    private PieChart mChart;

    // we're going to display pie with 2 parties (compatible and not compatible).
    protected String[] mParties;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_compatibility);

        // On recreation the saved Calendars come back here, so a reopened picker starts on the
        // dates chosen before; either one is null if it was never picked.
        if (savedInstanceState != null) {
            myDate = (Calendar) savedInstanceState.getSerializable(STATE_MY_DATE);
            myLoveDate = (Calendar) savedInstanceState.getSerializable(STATE_LOVE_DATE);
        }

        // Order matters: index 0 labels the score slice and index 1 labels the remainder, matching
        // the x-indexes that setData gives its two entries.
        mParties = new String[]{
                getString(R.string.compatible),
                getString(R.string.not_compatible)
        };

        mChart = findViewById(R.id.chart1);

        mMyName = findViewById(R.id.editText_my_name);
        mMyName.setOnClickListener(this);
        mYourValentineName = findViewById(R.id.editText_valentines_name);
        mYourValentineName.setOnClickListener(this);
        mButtonSubmit = findViewById(R.id.button_submit);
        mButtonSubmit.setOnClickListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // configure pie chart
        mChart.setVisibility(View.INVISIBLE);
        mChart.setHoleRadius(0);
        mChart.setDescription("");

        mChart.setDrawYValues(true);
        mChart.setDrawCenterText(false);

        mChart.setDrawLegend(false);
        mChart.setDrawHoleEnabled(false);
        mChart.setHoleColor(getResources().getColor(R.color.red_glow_color));

        mChart.setRotationAngle(0);
        mChart.setDrawXValues(true);
        mChart.setRotationEnabled(false);
        // Slices are labelled as percentages of their sum; setData's two values always add up to
        // 100, so the shown figure equals the score.
        mChart.setUsePercentValues(true);

        mChart.setVisibility(View.INVISIBLE);

        Utils.sentScreenView(this, "Date Compatibility Screen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {

        // Tapping a date field opens the picker for that field rather than editing its text, and
        // the submit button runs validation and then the calculation.
        switch (v.getId()) {
            case R.id.editText_my_name:
                displayPicker(true);
                break;
            case R.id.editText_valentines_name:
                displayPicker(false);
                break;
            case R.id.button_submit:
                calculateMatch();
                break;
        }
    }


    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the selected dates
        savedInstanceState.putSerializable(STATE_MY_DATE, myDate);
        savedInstanceState.putSerializable(STATE_LOVE_DATE, myLoveDate);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }


    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        myDate = (Calendar) savedInstanceState.getSerializable(STATE_MY_DATE);
        myLoveDate = (Calendar) savedInstanceState.getSerializable(STATE_LOVE_DATE);
    }

    private void displayPicker(boolean isMyDate) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setIsMyDate(isMyDate);
        // A null Calendar, meaning that date was never picked, makes the fragment fall back to
        // today's date.
        newFragment.setCalendar(isMyDate ? myDate : myLoveDate);
        newFragment.setDateChangedListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The Calendar starts from the current instant and only year, month and day are
                // overwritten, so its time of day is when the user confirmed; month is the
                // picker's 0-based value.
                Calendar myCalendar = Calendar.getInstance(Locale.getDefault());
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);

                updateDateValue(myCalendar, isMyDate);
            }
        });
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private void updateDateValue(Calendar date, boolean isMyDate) {
        String myFormat = "yyyy-MM-dd";
        // Locale.US fixes the output as yyyy-MM-dd with ASCII digits whatever the device locale
        // is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (isMyDate) {
            myDate = date;
            mMyName.setText(sdf.format(date.getTime()));
        } else {
            myLoveDate = date;
            mYourValentineName.setText(sdf.format(date.getTime()));
        }
    }

    private void calculateMatch() {
        if (areViewsValid()) {
            // Each date contributes its year times its 0-based month plus its day, so a January
            // date contributes only its day. Example: 2000-03-15 gives 2000*2+15 = 4015 and
            // 1999-07-04 gives 1999*6+4 = 11998, for a total of 16013.
            float matchRate = myDate.get(Calendar.YEAR) * myDate.get(Calendar.MONTH) + myDate.get(Calendar.DAY_OF_MONTH)
                    + myLoveDate.get(Calendar.YEAR) * myLoveDate.get(Calendar.MONTH) + myLoveDate.get(Calendar.DAY_OF_MONTH);

            // halve the score until it fits into a percentage
            while (matchRate > 100) {
                // Continuing the example, 16013 is halved eight times to about 62.55. A total
                // already at or below 100 is used unchanged, so the result always lies between 0
                // and 100.
                matchRate /= 2;
            }

            hideKeyboard();
            setData(matchRate);
        }
    }

    private void setData(float percentage) {

        ArrayList<Entry> yVals1 = new ArrayList<>();

        // The score slice gets x-index 0 and the remainder (100 - percentage) gets x-index 1,
        // pairing them with mParties[0] and mParties[1].
        yVals1.add(new Entry(percentage, 0));
        yVals1.add(new Entry(100 - percentage, 1));

        ArrayList<String> xVals = new ArrayList<>();

        for (String party : mParties) xVals.add(party);

        PieDataSet dataSet = new PieDataSet(yVals1, getString(R.string.graph_title));
        dataSet.setSliceSpace(3f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        // The chart has been invisible since onCreate and first appears when a valid calculation
        // reaches this point.
        mChart.setVisibility(View.VISIBLE);

        mChart.invalidate();
    }

    private void hideKeyboard() {
        // When nothing has focus there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean areViewsValid() {
        String messageToDisplay = null;

        if (TextUtils.isEmpty(mMyName.getText().toString())) {
            messageToDisplay = getString(R.string.set_your_birthday);
        }
        // Both checks run without returning early, so when both fields are empty the second
        // message replaces the first and only the lover's-birthday prompt is shown.
        if (TextUtils.isEmpty(mYourValentineName.getText().toString())) {
            messageToDisplay = getString(R.string.set_lovers_birthday);
        }

        if (!TextUtils.isEmpty(messageToDisplay)) {
            Utils.doToast(this, messageToDisplay);
            return false;
        }
        return true;
    }
}
