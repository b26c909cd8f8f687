// Stand-in for the MPAndroidChart pie chart (not served here): told when a tap picks a slice or none (OnChartValueSelectedListener).
package com.github.mikephil.charting.g;

import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.e.b_2;

public interface c_2
{

    void onValueSelected(f e, int dataSetIndex, b_2 h);

    void onNothingSelected();
}
