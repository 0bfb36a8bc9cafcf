/*
 * Computes a playful compatibility score from two entered names and draws it as a two-slice pie
 * chart. onCreate configures the chart and keeps it hidden until a result exists. The submit
 * button calls calculateMatchRate, which validates both fields and turns the names into a number
 * no greater than 100. It then hides the keyboard and hands the number to setData, which builds
 * the chart data and makes the chart visible.
 */
package com.belberia.valentinematch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.belberia.valentinematch.utils.Utils;

import java.util.ArrayList;

public class WordCompatibilityActivity extends AppCompatActivity implements
		View.OnClickListener {

	private EditText mMyName;
	private EditText mYourValentineName;
	private Button mButtonSubmit;
	private PieChart mChart;

	/**
	 * Slice labels: index 0 is the compatible share and index 1 is the rest.
	 */
	protected String[] mParties;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_compatibility);

		mParties = new String[] { getString(R.string.compatible),
				getString(R.string.not_compatible) };

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mMyName = findViewById(R.id.editText_my_name);
		mYourValentineName = findViewById(R.id.editText_valentines_name);
		mButtonSubmit = findViewById(R.id.button_submit);
		mButtonSubmit.setOnClickListener(this);

		mChart = findViewById(R.id.chart1);
		// A hole radius of 0 together with the disabled hole draws a full pie instead of a ring.
		mChart.setHoleRadius(0f);
		mChart.setDescription("");

		mChart.setDrawYValues(true);
		mChart.setDrawCenterText(false);
		mChart.setDrawLegend(false);
		mChart.setDrawHoleEnabled(false);
		mChart.setHoleColor(getResources().getColor(R.color.red_glow_color));
		mChart.setRotationAngle(0);
		mChart.setDrawXValues(true);
		// disable rotation of the chart by touch
		mChart.setRotationEnabled(false);
		// Slice values are shown as percentages of the total, which here is always 100.
		mChart.setUsePercentValues(true);
		mChart.setVisibility(View.INVISIBLE);
		Utils.sentScreenView(this, "Word Compatibility Screen");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void onClick(View v) {
		if (v == mButtonSubmit) {
			calculateMatchRate();
		}
	}

	private void calculateMatchRate() {

		float matchRate;
		// Both names are read before validation but are used only when both fields are non-empty.
		String myName = mMyName.getText().toString();
		String myValentineName = mYourValentineName.getText().toString();
		if (areViewsValid()) {
			char chars[] = new char[myName.length()];
			myName.getChars(0, myName.length(), chars, 0);

			char charsValentine[] = new char[myValentineName.length()];
			myValentineName.getChars(0, myValentineName.length(),
					charsValentine, 0);
			int myCode = 0;
			int valetineCode = 0;

			// Each name's code is the sum of its UTF-16 char values.
			for (int i = 0; i < chars.length; i++) {
				myCode += chars[i];
			}

			for (int i = 0; i < charsValentine.length; i++) {
				valetineCode += charsValentine[i];
			}

			matchRate = myCode + valetineCode;
			// Halving keeps the score at or below 100. For example, "Ann" (285) and "Bob" (275)
			// sum to 560, which halves to 280, 140 and then 70. A sum already at or below 100 is
			// used as is. The division is on a float, so a result can have a fraction.
			while (matchRate > 100) {
				matchRate = matchRate / 2;
			}
			hideKeyboard();
			setData(matchRate);
		}
	}

	private boolean areViewsValid() {
		// Both fields are checked every time, so each empty one shows its own error at once and a
		// filled one has any old error cleared.
		boolean isValid = true;

		if (TextUtils.isEmpty(mMyName.getText().toString())) {
			mMyName.setError(getString(R.string.write_your_name));
			isValid = false;
		} else {
			mMyName.setError(null);
		}

		if (TextUtils.isEmpty(mYourValentineName.getText().toString())) {
			mYourValentineName
					.setError(getString(R.string.write_lovers_name));
			isValid = false;
		} else {
			mYourValentineName.setError(null);
		}

		return isValid;
	}

	private void setData(float rate) {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		yVals1.add(new Entry(rate, 0));
		// The second slice is the remainder to 100, so the two slices always add up to 100.
		yVals1.add(new Entry(100 - rate, 1));

		ArrayList<String> xVals = new ArrayList<String>();

		xVals.add(mParties[0]);
		xVals.add(mParties[1]);

		PieDataSet dataSet = new PieDataSet(yVals1,
				getString(R.string.graph_title));
		dataSet.setSliceSpace(3f);

		// add a lot of colors

		ArrayList<Integer> colors = new ArrayList<Integer>();

		// The slice colors come from this list, starting with the template colors and ending with
		// holo blue.
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);

		mChart.setData(data);
		// undo all highlights
		mChart.highlightValues(null);
		mChart.setVisibility(View.VISIBLE);
		mChart.invalidate();
	}

	private void hideKeyboard() {
		View view = getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
