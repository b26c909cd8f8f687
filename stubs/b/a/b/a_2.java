// Stand-in for the encrypted-video library (not served here): its set-up call, given the host activity; the caller reads nothing back and the stand-in needs no set-up.
package b.a.b;

import android.app.Activity;

public final class a_2
{

    private a_2()
    {
    }

    public static void a(Activity activity)
    {
    }
}
