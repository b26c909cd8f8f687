package com.google.android.gms.b;

/**
 * Runs G(), then b(task, callback) with a yg task.
 */
final class wb implements Runnable
{
    private vo c;
    private yg a;
    private tf b;

    wb(vo owner, yg task, tf callback)
    {
        this.c = owner;
        this.a = task;
        this.b = callback;
    }

    @Override
    public final void run()
    {
        c.a.G();
        c.a.b(a, b);
    }
}
