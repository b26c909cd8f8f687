/*
 * Runnable that passes an entry to v().a under key b. When a is null, the entry is null. Otherwise
 * it is a new AppMeasurement.g holding c, a and the long d.
 */
package com.google.android.gms.b;

import com.google.android.gms.measurement.AppMeasurement;

final class wf implements Runnable
{
    private vo e;
    private String a;
    private String b;
    private String c;
    private long d;

    wf(vo owner, String value, String key, String origin, long timestamp)
    {
        this.e = owner;
        this.a = value;
        this.b = key;
        this.c = origin;
        this.d = timestamp;
    }

    @Override
    public final void run()
    {
        // A null a is passed on as a null entry instead of an event with a null field.
        if(a == null)
        {
            e.a.v().a(b, null);
            return;
        } else
        {
            AppMeasurement.g event = new AppMeasurement.g();
            event.b = c;
            event.c = a;
            event.d = d;
            e.a.v().a(b, event);
            return;
        }
    }
}
