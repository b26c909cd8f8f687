// Stand-in for a Google-internal class that no registry serves: only the members com.google.android.gms.b calls.
package com.google.android.gms.measurement;

public final class AppMeasurement
{

    /**
     * An event with its origin b, value c and timestamp d.
     */
    public static final class g
    {

        public String b;
        public String c;
        public long d;
    }
}
