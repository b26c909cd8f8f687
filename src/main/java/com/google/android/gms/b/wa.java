package com.google.android.gms.b;

import java.util.concurrent.Callable;

/**
 * Runs G(), then returns the byte array from b(key, name).
 */
final class wa implements Callable<byte[]>
{
    private vo c;
    private tx a;
    private String b;

    wa(vo owner, tx key, String name)
    {
        this.c = owner;
        this.a = key;
        this.b = name;
    }

    @Override
    public final byte[] call()
    {
        c.a.G();
        return c.a.b(a, b);
    }
}
