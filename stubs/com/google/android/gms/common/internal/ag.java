// Stand-in for a Google-internal class that no registry serves: only the members com.google.android.gms.b calls.
package com.google.android.gms.common.internal;

public final class ag
{

    public static void a(Object reference)
    {
        if(reference == null)
            throw new NullPointerException();
    }
}
