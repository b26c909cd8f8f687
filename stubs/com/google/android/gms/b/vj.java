// Stand-in for a Google-internal class that no registry serves: only the members com.google.android.gms.b calls.
package com.google.android.gms.b;

import android.content.Context;

/**
 * Holds one of each component, and its checks, registrations and tasks do nothing.
 */
class vj
{

    vj(Context context)
    {
        this.context = context;
    }

    static void D()
    {
    }

    void a(wh component)
    {
    }

    void F()
    {
    }

    void G()
    {
    }

    void a(ti property, tf app)
    {
    }

    void b(ti property, tf app)
    {
    }

    void a(ti property)
    {
    }

    void b(ti property)
    {
    }

    void a(tx event, tf app)
    {
    }

    void a(tx event, String packageName)
    {
    }

    byte[] b(tx event, String packageName)
    {
        return new byte[0];
    }

    void a(yg property, tf app)
    {
    }

    void b(yg property, tf app)
    {
    }

    void b(tf app)
    {
    }

    ta A()
    {
        return ta;
    }

    th z()
    {
        return th;
    }

    wj l()
    {
        return wj;
    }

    ue y()
    {
        return ue;
    }

    tr x()
    {
        return tr;
    }

    xb w()
    {
        return xb;
    }

    wx v()
    {
        return wx;
    }

    com.google.android.gms.common.util.d u()
    {
        return clock;
    }

    Context t()
    {
        return context;
    }

    uf r()
    {
        return uf;
    }

    tl q()
    {
        return tl;
    }

    uh p()
    {
        return uh;
    }

    yj o()
    {
        return yj;
    }

    vd j()
    {
        return vd;
    }

    xy i()
    {
        return xy;
    }

    ve h()
    {
        return ve;
    }

    uj f()
    {
        return uj;
    }

    uu e()
    {
        return uu;
    }

    tk d()
    {
        return tk;
    }

    private final Context context;
    private final com.google.android.gms.common.util.d clock = new com.google.android.gms.common.util.d() {};
    private final ta ta = new ta();
    private final th th = new th();
    private final wj wj = new wj();
    private final ue ue = new ue();
    private final tr tr = new tr();
    private final xb xb = new xb();
    private final wx wx = new wx();
    private final uf uf = new uf();
    private final tl tl = new tl();
    private final uh uh = new uh();
    private final yj yj = new yj();
    private final vd vd = new vd();
    private final xy xy = new xy();
    private final ve ve = new ve();
    private final uj uj = new uj();
    private final uu uu = new uu();
    private final tk tk = new tk();
}
