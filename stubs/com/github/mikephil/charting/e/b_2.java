// Stand-in for the MPAndroidChart pie chart (not served here): the slice a tap picked (Highlight).
package com.github.mikephil.charting.e;

public class b_2
{

    private final int xIndex, dataSetIndex;

    public b_2(int xIndex, int dataSetIndex)
    {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex()
    {
        return xIndex;
    }

    public int getDataSetIndex()
    {
        return dataSetIndex;
    }
}
