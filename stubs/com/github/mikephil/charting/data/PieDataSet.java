// Stand-in for the chart library's PieDataSet (no registry here serves that library): the slice
// values, their colours and the gap between slices. The label would name the set in a legend,
// which this stand-in does not draw.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    private final List<Entry> mYVals;
    private List<Integer> mColors;
    private float mSliceSpace;

    public PieDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public float getYValueSum() {
        float sum = 0;
        for (Entry e : mYVals) sum += e.getVal();
        return sum;
    }

    /** Gap between two slices, in degrees. */
    public void setSliceSpace(float degrees) {
        mSliceSpace = degrees;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** Slice i takes colour i, starting over when the list runs out. */
    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }
}
