// Stand-in for the guided-tour overlay library (not served here): one step of the tour, laid over the whole screen, that dims all but its target and explains it in a box.
package c.a.a.a.b_2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuideView extends FrameLayout
{

    private final View target;
    private final b_3 dismissType;
    private final d listener;
    private final LinearLayout box;
    private final Rect hole = new Rect();
    private final int margin;

    GuideView(Context context, View target, String title, String content, int titleSize, int contentSize, b_3 dismissType, d listener)
    {
        super(context);
        this.target = target;
        this.dismissType = dismissType;
        this.listener = listener;
        setWillNotDraw(false);
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(margin, margin / 2, margin, margin / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(margin / 2f);
        box.setBackground(background);
        box.addView(text(context, title, titleSize, Typeface.BOLD));
        box.addView(text(context, content, contentSize, Typeface.NORMAL));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = margin;
        addView(box, params);
    }

    private static TextView text(Context context, String text, int size, int style)
    {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor(Color.BLACK);
        view.setTypeface(null, style);
        return view;
    }

    /** show: lays the step over the activity's window. */
    public void b()
    {
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The box goes below the target when the target is in the upper half, above it otherwise. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int[] mine = new int[2], its = new int[2];
        getLocationOnScreen(mine);
        target.getLocationOnScreen(its);
        hole.set(its[0] - mine[0], its[1] - mine[1], its[0] - mine[0] + target.getWidth(), its[1] - mine[1] + target.getHeight());
        int height = box.getMeasuredHeight();
        int y = hole.centerY() < getHeight() / 2 ? hole.bottom + margin : hole.top - margin - height;
        y = Math.max(0, Math.min(y, getHeight() - height));
        box.layout(margin, y, getWidth() - margin, y + height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.save();
        canvas.clipRect(hole, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.argb(180, 0, 0, 0));
        canvas.restore();
    }

    /** Touches do not reach the screen below; with b_3.targetView, a tap on the target ends the step, a tap anywhere when the target has no size on screen. */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissType == b_3.targetView && (hole.isEmpty() || hole.contains((int) event.getX(), (int) event.getY()))) {
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null)
                listener.onDismiss(target);
        }
        return true;
    }
}
