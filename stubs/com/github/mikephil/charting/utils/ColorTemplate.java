// Stand-in for the chart library's ColorTemplate (no registry here serves that library): a pastel
// palette and Android's holo blue.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(197, 225, 165), Color.rgb(255, 245, 157), Color.rgb(255, 204, 128),
            Color.rgb(128, 222, 234), Color.rgb(244, 143, 177)
    };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
