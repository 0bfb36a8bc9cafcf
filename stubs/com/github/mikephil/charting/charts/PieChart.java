// Stand-in for the chart library's PieChart (no registry here serves that library): a View that
// draws the pie of its data, with only the members this app calls. It has no legend, no centre
// text, no touch rotation and no highlights, so the calls that turn those off have nothing to
// change.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;
import java.util.Locale;

public class PieChart extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private PieData mData;
    /**
     * The description starts empty in this stub, whereas the library's chart starts with the text
     * "Description" drawn in its corner until setDescription replaces it.
     */
    private String mDescription = "";
    private boolean mDrawYValues = true;
    private boolean mDrawXValues = true;
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private float mHoleRadius = 50f;
    private int mHoleColor = Color.WHITE;
    private float mRotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
    }

    public PieData getData() {
        return mData;
    }

    public void highlightValues(int[] xIndices) {
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDrawYValues(boolean enabled) {
        mDrawYValues = enabled;
    }

    public void setDrawXValues(boolean enabled) {
        mDrawXValues = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float degrees) {
        mRotationAngle = degrees;
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setDrawLegend(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        float total = set.getYValueSum();
        float textSize = 14 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - textSize;

        List<Entry> entries = set.getYVals();
        mBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = e.getVal() / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(mBox, angle + set.getSliceSpace() / 2, sweep - set.getSliceSpace(), true, mPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }

        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        angle = mRotationAngle;
        for (Entry e : entries) {
            float sweep = e.getVal() / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(middle) * radius * 0.6f;
            float y = cy + (float) Math.sin(middle) * radius * 0.6f;
            if (mDrawYValues) {
                String value = mUsePercentValues
                        ? String.format(Locale.US, "%.1f %%", e.getVal() / total * 100f)
                        : String.format(Locale.US, "%.1f", e.getVal());
                canvas.drawText(value, x, y, mPaint);
            }
            if (mDrawXValues) {
                canvas.drawText(mData.getXVals().get(e.getXIndex()), x, y + textSize, mPaint);
            }
            angle += sweep;
        }
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - textSize, getHeight() - textSize, mPaint);
    }
}
