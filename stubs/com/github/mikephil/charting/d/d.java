// Stand-in for the MPAndroidChart pie chart (not served here): writes a value as a percentage (PercentFormatter).
package com.github.mikephil.charting.d;

import java.text.DecimalFormat;

public class d
{

    private final DecimalFormat format;

    public d()
    {
        this(new DecimalFormat("###,###,##0.0"));
    }

    public d(DecimalFormat format)
    {
        this.format = format;
    }

    public String getFormattedValue(float value)
    {
        return format.format(value) + " %";
    }
}
