package com.google.android.gms.b;

import java.util.concurrent.Callable;

/**
 * Runs G(), then returns q().a(entry.a) as an untyped Object.
 */
final class wd implements Callable
{
    private vo b;
    private tf a;

    wd(vo owner, tf entry)
    {
        this.b = owner;
        this.a = entry;
    }

    @Override
    public final Object call()
    {
        b.a.G();
        return b.a.q().a(a.a);
    }
}
