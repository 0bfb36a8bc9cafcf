/*
 * Fills the two name fields of WordCompatibilityActivity, presses submit, and checks the pie
 * chart, its labels and that the soft keyboard is hidden. It also checks that an empty name gets
 * an error on its field and that the chart stays hidden.
 */
package com.belberia.valentinematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WordCompatibilityActivityTest {

    /**
     * The field initializers run for each test, so every test gets a fresh activity.
     */
    private final WordCompatibilityActivity activity = Robolectric.setupActivity(WordCompatibilityActivity.class);
    private final EditText myName = activity.findViewById(R.id.editText_my_name);
    private final EditText valentineName = activity.findViewById(R.id.editText_valentines_name);
    private final PieChart chart = activity.findViewById(R.id.chart1);

    @Test
    public void twoNamesGiveTheirScoreAsAPie() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        myName.setText("Ann");
        valentineName.setText("Bob");
        // Focusing a field and showing the keyboard first lets the test see that submit hides it.
        shadowOf(activity).setCurrentFocus(myName);
        imm.showSoftInput(myName, 0);

        activity.findViewById(R.id.button_submit).performClick();

        assertEquals(View.VISIBLE, chart.getVisibility());
        PieDataSet set = chart.getData().getDataSet();
        // "Ann" and "Bob" give exactly 70 and 30 with zero tolerance: slice 0 is the score and
        // slice 1 is the remainder up to 100.
        assertEquals(70f, set.getYVals().get(0).getVal(), 0f);
        assertEquals(30f, set.getYVals().get(1).getVal(), 0f);
        // The labels follow the slice order, so "Compatible" names the score slice.
        assertEquals(Arrays.asList("Compatible", "Not compatible"), chart.getData().getXVals());
        assertFalse(shadowOf(imm).isSoftInputVisible());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNamesShowTheirErrorsAndNoChart() {
        activity.findViewById(R.id.button_submit).performClick();
        assertEquals("Write your name", myName.getError().toString());
        assertEquals("Write your valentine's name", valentineName.getError().toString());

        valentineName.setText("Bob");
        activity.findViewById(R.id.button_submit).performClick();
        assertEquals("Write your name", myName.getError().toString());
        // Once a field is filled, the next submit clears its error to null while the still-empty
        // field keeps its own.
        assertNull(valentineName.getError());
        // One empty name is enough to keep the chart invisible.
        assertEquals(View.INVISIBLE, chart.getVisibility());
    }
}
