/*
 * Drives DateCompatibilityActivity by opening the DatePickerFragment from each date field,
 * choosing a date and pressing submit, then reading the pie chart. The pick helper works the
 * dialog like a user and returns the date the picker opened on. That return shows the picker
 * starts on today for an empty field and on the stored date once the field is filled. assertScore
 * checks that one fixed pair of birthdays scores 62.31 against 37.69, and that it still does after
 * recreation. Missing dates give toasts and leave the chart invisible.
 */
package com.belberia.valentinematch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateCompatibilityActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh activity that setup()
     * has already taken to the resumed state.
     */
    private final ActivityController<DateCompatibilityActivity> controller =
            Robolectric.buildActivity(DateCompatibilityActivity.class).setup();

    @Test
    public void twoPickedDatesGiveTheirScoreAsAPie() {
        DateCompatibilityActivity activity = controller.get();
        Calendar today = Calendar.getInstance();
        // An empty field opens the picker on today's date, with the month zero-based as in
        // Calendar.
        assertArrayEquals(new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)},
                pick(activity, R.id.editText_my_name, 1990, 2, 15));
        pick(activity, R.id.editText_valentines_name, 1992, 6, 4);
        // Picker month 2 is March because DatePicker months are zero-based, and the field shows
        // year-month-day: 1990, 2, 15 becomes "1990-03-15".
        assertEquals("1990-03-15", ((TextView) activity.findViewById(R.id.editText_my_name)).getText().toString());
        // Reopening a filled field starts the picker on the date already in it.
        assertArrayEquals(new int[]{1990, 2, 15}, pick(activity, R.id.editText_my_name, 1990, 2, 15));

        assertScore(activity);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyDatesAskForTheMissingOneAndDrawNoChart() {
        DateCompatibilityActivity activity = controller.get();
        // With both fields empty, the latest toast asks for the valentine's birthday; once that
        // date is set, it asks for the user's own.
        activity.findViewById(R.id.button_submit).performClick();
        assertEquals("Set your valentine's birthday", ShadowToast.getTextOfLatestToast());

        pick(activity, R.id.editText_valentines_name, 1992, 6, 4);
        activity.findViewById(R.id.button_submit).performClick();
        assertEquals("Set your birthday", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.chart1).getVisibility());
    }

    @Test
    public void pickedDatesSurviveRecreation() {
        pick(controller.get(), R.id.editText_my_name, 1990, 2, 15);
        pick(controller.get(), R.id.editText_valentines_name, 1992, 6, 4);

        // recreate() destroys the activity and builds a new one, and controller.get() then returns
        // the new instance, so the score only matches if both dates survive the saved state.
        controller.recreate();

        assertScore(controller.get());
    }

    /** Taps the field, picks the date in the dialog that opens and returns the date it opened on. */
    private static int[] pick(DateCompatibilityActivity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        // Idling lets the fragment transaction that the click started commit, so findFragmentByTag
        // can find the dialog fragment.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerFragment fragment =
                (DatePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
        DatePicker picker = dialog.getDatePicker();
        int[] opened = {picker.getYear(), picker.getMonth(), picker.getDayOfMonth()};
        // The date reaches the activity through the dialog's own listener when the positive button
        // is clicked, as a user tap would.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted before the caller reads the field or opens the next
        // picker.
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    private static void assertScore(DateCompatibilityActivity activity) {
        activity.findViewById(R.id.button_submit).performClick();
        PieChart chart = activity.findViewById(R.id.chart1);
        assertEquals(View.VISIBLE, chart.getVisibility());
        PieDataSet set = chart.getData().getDataSet();
        // For 1990-03-15 and 1992-07-04 the two slices are about 62.31 and 37.69, which add up to
        // 100; the delta of 0.01 absorbs float rounding.
        assertEquals(62.31f, set.getYVals().get(0).getVal(), 0.01f);
        assertEquals(37.69f, set.getYVals().get(1).getVal(), 0.01f);
    }
}
