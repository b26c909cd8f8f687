// Stand-in for the MPAndroidChart pie chart (not served here): one value of a chart and the index of its label (Entry).
package com.github.mikephil.charting.c;

public class f
{

    private final float val;
    private final int xIndex;

    public f(float val, int xIndex)
    {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal()
    {
        return val;
    }

    public int getXIndex()
    {
        return xIndex;
    }
}
