// Stand-in for the MPAndroidChart pie chart (not served here): the labels and slices a pie chart shows, and how its values are written (PieData).
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.d.d;

import java.util.List;

public class g
{

    private final List<String> xVals;
    private final h dataSet;
    private d formatter;
    private boolean drawValues = true;
    private float valueTextSize = 13f;
    private int valueTextColor = 0xFF000000;

    public g(List<String> xVals, h dataSet)
    {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    /** setValueFormatter. */
    public void a(d formatter)
    {
        this.formatter = formatter;
    }

    /** setDrawValues. */
    public void a(boolean drawValues)
    {
        this.drawValues = drawValues;
    }

    /** setValueTextSize, in dp. */
    public void a(float size)
    {
        valueTextSize = size;
    }

    /** setValueTextColor. */
    public void b(int color)
    {
        valueTextColor = color;
    }

    public List<f> getEntries()
    {
        return dataSet.entries;
    }

    public int getColor(int slice)
    {
        return dataSet.colors[slice % dataSet.colors.length];
    }

    /** The label of an entry, or "" when there is none for its index. */
    public String getLabel(f entry)
    {
        int i = entry.getXIndex();
        return i >= 0 && i < xVals.size() ? xVals.get(i) : "";
    }

    public d getFormatter()
    {
        return formatter;
    }

    public boolean isDrawValues()
    {
        return drawValues;
    }

    public float getValueTextSize()
    {
        return valueTextSize;
    }

    public int getValueTextColor()
    {
        return valueTextColor;
    }
}
