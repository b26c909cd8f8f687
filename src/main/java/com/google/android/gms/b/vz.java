/*
 * Runnable that, when run, calls G() on its owner's a field and then passes the stored tx and
 * string to that field's a method.
 */
package com.google.android.gms.b;

final class vz implements Runnable
{
    private vo c;
    private tx a;
    private String b;

    vz(vo owner, tx key, String name)
    {
        this.c = owner;
        this.a = key;
        this.b = name;
    }

    @Override
    public final void run()
    {
        c.a.G();
        c.a.a(a, b);
    }
}
