/*
 * Base class that stores a vj, passed first through ag.a, and exposes its parts through accessors
 * that each forward to one vj method, so subclasses reach shared components through p.
 */
package com.google.android.gms.b;

import android.content.Context;

class wg
{

    wg(vj appComponents)
    {
        com.google.android.gms.common.internal.ag.a(appComponents);
        p = appComponents;
    }

    /**
     * Calls static methods of vj and tk, so the result does not depend on p.
     */
    public void b()
    {
        vj.D();
    }

    public void c()
    {
        tk.X();
    }

    /**
     * Both d() and e() forward to the object returned by p.h().
     */
    public void d()
    {
        p.h().d();
    }

    public void e()
    {
        p.h().e();
    }

    public ta f()
    {
        return p.A();
    }

    public th g()
    {
        return p.z();
    }

    /**
     * Accessor names do not match the vj methods they call: h() returns p.l(), while u() is the
     * one that returns p.h().
     */
    public wj h()
    {
        return p.l();
    }

    public ue i()
    {
        return p.y();
    }

    public tr j()
    {
        return p.x();
    }

    public xb k()
    {
        return p.w();
    }

    public wx l()
    {
        return p.v();
    }

    public com.google.android.gms.common.util.d m()
    {
        return p.u();
    }

    public Context n()
    {
        return p.t();
    }

    public uf o()
    {
        return p.r();
    }

    public tl p()
    {
        return p.q();
    }

    public uh q()
    {
        return p.p();
    }

    public yj r()
    {
        return p.o();
    }

    public vd s()
    {
        return p.j();
    }

    public xy t()
    {
        return p.i();
    }

    public ve u()
    {
        return p.h();
    }

    public uj v()
    {
        return p.f();
    }

    public uu w()
    {
        return p.e();
    }

    public tk x()
    {
        return p.d();
    }

    /**
     * Shared with subclasses such as wh, which use it during initialization.
     */
    protected final vj p;
}
