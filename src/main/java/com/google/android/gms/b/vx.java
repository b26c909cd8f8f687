/*
 * Callable that calls G() on its owner's a field and then returns what q().b gives for the three
 * stored strings, passed in constructor order.
 */
package com.google.android.gms.b;

import java.util.concurrent.Callable;

final class vx implements Callable
{
    private vo d;
    private String a;
    private String b;
    private String c;

    vx(vo owner, String name, String tag, String value)
    {
        this.d = owner;
        this.a = name;
        this.b = tag;
        this.c = value;
    }

    @Override
    public final Object call()
    {
        d.a.G();
        return d.a.q().b(a, b, c);
    }
}
