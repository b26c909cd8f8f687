// Stand-in for a Google-internal class that no registry serves: only the members com.google.android.gms.b calls.
package com.google.android.gms.b;

import java.util.Collections;
import java.util.List;

/**
 * Every lookup finds nothing.
 */
final class tl
{

    List<Object> a(String appId, String origin, String name)
    {
        return Collections.emptyList();
    }

    List<Object> b(String appId, String origin, String name)
    {
        return Collections.emptyList();
    }

    List<Object> a(String appId)
    {
        return Collections.emptyList();
    }
}
