/*
 * Runnable that calls G() on its owner's a field and then hands the stored ti to that field's a
 * method.
 */
package com.google.android.gms.b;

final class vt implements Runnable
{
    private vo b;
    private ti a;

    vt(vo owner, ti entry)
    {
        this.b = owner;
        this.a = entry;
    }

    @Override
    public final void run()
    {
        b.a.G();
        b.a.a(a);
    }
}
