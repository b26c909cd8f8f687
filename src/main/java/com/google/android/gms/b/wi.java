/*
 * Keeps the application Context of the given context, passing both the argument and its
 * getApplicationContext() result to ag.a before storing it.
 */
package com.google.android.gms.b;

import android.content.Context;

public final class wi
{

    public wi(Context context)
    {
        com.google.android.gms.common.internal.ag.a(context);
        context = context.getApplicationContext();
        com.google.android.gms.common.internal.ag.a(context);
        a = context;
    }

    final Context a;
}
