/*
 * Runnable that, when run, calls G() on its owner's a field and then passes the stored tx and tf
 * to that field's a method.
 */
package com.google.android.gms.b;

final class vy implements Runnable
{
    private vo c;
    private tx a;
    private tf b;

    vy(vo owner, tx key, tf callback)
    {
        this.c = owner;
        this.a = key;
        this.b = callback;
    }

    @Override
    public final void run()
    {
        c.a.G();
        c.a.a(a, b);
    }
}
