/*
 * Runnable that, when run, calls G() on its owner's a field and then passes the stored ti and tf
 * to that field's a method.
 */
package com.google.android.gms.b;

final class vr implements Runnable
{
    private vo c;
    private ti a;
    private tf b;

    vr(vo owner, ti entry, tf callback)
    {
        this.c = owner;
        this.a = entry;
        this.b = callback;
    }

    @Override
    public final void run()
    {
        c.a.G();
        c.a.a(a, b);
    }
}
