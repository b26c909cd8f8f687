/*
 * Adds a one-time initialization flag to wg. The constructor registers the new object with vj.a.
 * R() runs the subclass's a() and then p.F() and sets the flag. Q() throws unless R() has
 * finished.
 */
package com.google.android.gms.b;

abstract class wh extends wg
{

    wh(vj appComponents)
    {
        super(appComponents);
        appComponents.a(this);
    }

    final boolean P()
    {
        return a;
    }

    protected final void Q()
    {
        if(!P())
            throw new IllegalStateException("Not initialized");
        else
            return;
    }

    protected abstract void a();

    /**
     * A second call throws. If a() or p.F() throws, the flag stays false, so R() can be called
     * again.
     */
    public final void R()
    {
        if(a)
        {
            throw new IllegalStateException("Can't initialize twice");
        } else
        {
            a();
            p.F();
            a = true;
            return;
        }
    }

    private boolean a;
}
