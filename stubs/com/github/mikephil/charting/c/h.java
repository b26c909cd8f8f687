// Stand-in for the MPAndroidChart pie chart (not served here): the slices of a pie and their colours (PieDataSet).
package com.github.mikephil.charting.c;

import java.util.List;

public class h
{

    final List<f> entries;
    int[] colors = {0xFF8CEAFF};

    /** The label names the set in a legend, which the stand-in does not draw. */
    public h(List<f> entries, String label)
    {
        this.entries = entries;
    }

    /** The slice colours, used in turn (setColors). */
    public void a(int[] colors)
    {
        this.colors = colors;
    }
}
