package com.google.android.gms.b;

/**
 * Same as wb, but finishes with a(task, callback).
 */
final class wc implements Runnable
{
    private vo c;
    private yg a;
    private tf b;

    wc(vo owner, yg task, tf callback)
    {
        this.c = owner;
        this.a = task;
        this.b = callback;
    }

    @Override
    public final void run()
    {
        c.a.G();
        c.a.a(a, b);
    }
}
