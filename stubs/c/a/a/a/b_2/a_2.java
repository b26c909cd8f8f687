// Stand-in for the guided-tour overlay library (not served here): builds one step of the tour (GuideView.Builder).
package c.a.a.a.b_2;

import android.content.Context;
import android.view.View;

public class a_2
{

    private final Context context;
    private String title, content;
    private View target;
    private int titleSize = 16, contentSize = 14;
    private b_3 dismissType = b_3.targetView;
    private d listener;

    public a_2(Context context)
    {
        this.context = context;
    }

    /** setTitle. */
    public a_2 a(String title)
    {
        this.title = title;
        return this;
    }

    /** setContentText. */
    public a_2 b(String content)
    {
        this.content = content;
        return this;
    }

    /** setTargetView. */
    public a_2 a(View target)
    {
        this.target = target;
        return this;
    }

    /** setContentTextSize, in sp. */
    public a_2 a(int size)
    {
        contentSize = size;
        return this;
    }

    /** setTitleTextSize, in sp. */
    public a_2 b(int size)
    {
        titleSize = size;
        return this;
    }

    /** setDismissType. */
    public a_2 a(b_3 dismissType)
    {
        this.dismissType = dismissType;
        return this;
    }

    /** setGuideListener. */
    public a_2 a(d listener)
    {
        this.listener = listener;
        return this;
    }

    /** build. */
    public GuideView a()
    {
        return new GuideView(context, target, title, content, titleSize, contentSize, dismissType, listener);
    }
}
