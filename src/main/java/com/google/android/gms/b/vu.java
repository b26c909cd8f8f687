/*
 * Callable that calls G() on its owner's a field and then returns what q().a gives for the tf's
 * own a field plus the two stored strings.
 */
package com.google.android.gms.b;

import java.util.concurrent.Callable;

final class vu implements Callable
{
    private vo d;
    private tf a;
    private String b;
    private String c;

    vu(vo owner, tf entry, String name, String origin)
    {
        this.d = owner;
        this.a = entry;
        this.b = name;
        this.c = origin;
    }

    @Override
    public final Object call()
    {
        d.a.G();
        return d.a.q().a(a.a, b, c);
    }
}
