package com.google.android.gms.b;

/**
 * Runs G(), then b(entry), and unlike wd returns nothing.
 */
final class we implements Runnable
{
    private vo b;
    private tf a;

    we(vo owner, tf entry)
    {
        this.b = owner;
        this.a = entry;
    }

    @Override
    public final void run()
    {
        b.a.G();
        b.a.b(a);
    }
}
