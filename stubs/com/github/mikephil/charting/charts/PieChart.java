// Stand-in for the MPAndroidChart pie chart (not served here): a view that draws the slices of its data as arcs, with their values, labels and a hole, and reports taps on them.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.e.b_2;
import com.github.mikephil.charting.g.c_2;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends View
{

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private g data;
    private float total;
    private boolean usePercentValues, drawHole = true, drawSliceText = true;
    private float holeRadius = 50f, transparentCircleRadius = 55f;
    private String description = "";
    private c_2 listener;
    /** How much of the circle is drawn, 0 to 1, while an animation runs. */
    private float phase = 1f;

    public PieChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setData(g data)
    {
        this.data = data;
        b();
    }

    public g getData()
    {
        return data;
    }

    /** notifyDataSetChanged: sums the values again and redraws. */
    public void b()
    {
        total = 0;
        if (data != null)
            for (f entry : data.getEntries())
                total += Math.abs(entry.getVal());
        invalidate();
    }

    /** animateXY: the slices grow round the circle over the longer of the two times. */
    public void a(int durationMillisX, int durationMillisY)
    {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setUsePercentValues(boolean enabled)
    {
        usePercentValues = enabled;
        invalidate();
    }

    public void setDescription(String description)
    {
        this.description = description == null ? "" : description;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled)
    {
        drawHole = enabled;
        invalidate();
    }

    /** In percent of the chart's radius. */
    public void setHoleRadius(float percent)
    {
        holeRadius = percent;
        invalidate();
    }

    /** In percent of the chart's radius. */
    public void setTransparentCircleRadius(float percent)
    {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setDrawSliceText(boolean enabled)
    {
        drawSliceText = enabled;
        invalidate();
    }

    public void setOnChartValueSelectedListener(c_2 listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || total == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            canvas.drawText("No chart data available.", cx, cy, paint);
            return;
        }
        List<f> entries = data.getEntries();
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.abs(entries.get(i).getVal()) / total * phase;
            paint.setColor(data.getColor(i));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        float textRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.6f;
        paint.setTextSize(dp(data.getValueTextSize()));
        start = 270f;
        for (int i = 0; i < entries.size(); i++) {
            f entry = entries.get(i);
            float sweep = 360f * Math.abs(entry.getVal()) / total * phase;
            double middle = Math.toRadians(start + sweep / 2f);
            float x = cx + textRadius * (float) Math.cos(middle), y = cy + textRadius * (float) Math.sin(middle);
            start += sweep;
            if (entry.getVal() == 0)
                continue;
            paint.setColor(data.getValueTextColor());
            if (data.isDrawValues())
                canvas.drawText(valueText(entry), x, y, paint);
            if (drawSliceText)
                canvas.drawText(data.getLabel(entry), x, y + paint.getTextSize(), paint);
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(dp(9));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - dp(5), getHeight() - dp(5), paint);
    }

    private String valueText(f entry)
    {
        float value = usePercentValues ? Math.abs(entry.getVal()) / total * 100f : entry.getVal();
        return data.getFormatter() != null ? data.getFormatter().getFormattedValue(value) : new DecimalFormat("###,###,##0.0").format(value);
    }

    /** A tap on a slice tells the listener which; a tap elsewhere, that none was picked. */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
            pick(event.getX(), event.getY());
        return true;
    }

    private void pick(float x, float y)
    {
        performClick();
        if (listener == null)
            return;
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        double distance = Math.hypot(dx, dy);
        if (data == null || total == 0 || distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            listener.onNothingSelected();
            return;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360);
        List<f> entries = data.getEntries();
        float end = 0;
        for (f entry : entries) {
            end += 360f * Math.abs(entry.getVal()) / total;
            if (angle < end) {
                listener.onValueSelected(entry, 0, new b_2(entry.getXIndex(), 0));
                return;
            }
        }
        listener.onNothingSelected();
    }

    private float dp(float value)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
