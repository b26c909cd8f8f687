// Stand-in for a Google-internal class that no registry serves: only the members com.google.android.gms.b calls.
package com.google.android.gms.b;

/**
 * A child key, equal to another with the same name.
 */
public final class ai
{

    ai(String name)
    {
        a = name;
    }

    @Override
    public final boolean equals(Object other)
    {
        return other instanceof ai && a.equals(((ai)other).a);
    }

    @Override
    public final int hashCode()
    {
        return a.hashCode();
    }

    @Override
    public final String toString()
    {
        return a;
    }

    private final String a;
}
