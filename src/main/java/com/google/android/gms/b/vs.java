/*
 * Runnable that calls G() on its owner's a field and then hands the stored ti to that field's b
 * method.
 */
package com.google.android.gms.b;

final class vs implements Runnable
{
    private vo b;
    private ti a;

    vs(vo owner, ti entry)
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
