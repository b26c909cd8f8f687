// Stand-in for a Google-internal class that no registry serves: only the members com.google.android.gms.b calls.
package com.google.android.gms.b;

/**
 * One change to a child: key a(), type b(), value c() and, for a change, the old value d().
 */
public final class e
{

    private e(ai childKey, h type, Object value, Object oldValue)
    {
        a = childKey;
        b = type;
        c = value;
        d = oldValue;
    }

    static e a(ai childKey, Object value)
    {
        return new e(childKey, h.CHILD_ADDED, value, null);
    }

    // The removed value is kept as c().
    static e b(ai childKey, Object value)
    {
        return new e(childKey, h.CHILD_REMOVED, value, null);
    }

    static e a(ai childKey, Object value, Object oldValue)
    {
        return new e(childKey, h.CHILD_CHANGED, value, oldValue);
    }

    final ai a()
    {
        return a;
    }

    final h b()
    {
        return b;
    }

    final Object c()
    {
        return c;
    }

    final Object d()
    {
        return d;
    }

    @Override
    public final String toString()
    {
        return "Change: " + b + " " + a;
    }

    private final ai a;
    private final h b;
    private final Object c;
    private final Object d;
}
