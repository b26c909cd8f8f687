// Stand-in for the guided-tour overlay library (not served here): told when a step of the tour is dismissed (GuideListener).
package c.a.a.a.b_2;

import android.view.View;

public interface d
{

    void onDismiss(View view);
}
