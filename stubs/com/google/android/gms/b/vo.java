// Stand-in for a Google-internal class that no registry serves: only the members com.google.android.gms.b calls.
package com.google.android.gms.b;

/**
 * Holds the vj that every task in this package runs against.
 */
final class vo
{

    vo(vj appComponents)
    {
        a = appComponents;
    }

    final vj a;
}
