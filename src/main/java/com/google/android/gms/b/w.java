/*
 * Collects child change events in a map keyed by the child's ai key and merges each new event with
 * any earlier one for the same child. Each child keeps at most one net event. Some pairs cancel
 * out, and unsupported pairs throw. a() returns a snapshot of the merged events.
 */
package com.google.android.gms.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class w
{

    public w()
    {
        a = new HashMap<>();
    }

    /**
     * A fresh list is built, so callers may modify it without touching the map; its order follows
     * the HashMap and is not insertion order.
     */
    public final List<e> a()
    {
        return new ArrayList<>(a.values());
    }

    // Combines a new change with the change already recorded for the same child.
    public final void a(e childEvent)
    {
        h type = childEvent.b();
        ai childKey = childEvent.a();
        if(a.containsKey(childKey))
        {
            e existing = a.get(childKey);
            h existingType = existing.b();
            // An add after a removal is stored as the three-argument e.a, built from the new
            // event's c() and the removed event's c().
            if(type == h.CHILD_ADDED && existingType == h.CHILD_REMOVED)
            {
                a.put(childEvent.a(), e.a(childKey, childEvent.c(), existing.c()));
                return;
            }
            if(type == h.CHILD_REMOVED && existingType == h.CHILD_ADDED)
            {
                // A removal after an add cancels out, so the child is dropped and a() reports
                // nothing for it.
                a.remove(childKey);
                return;
            }
            if(type == h.CHILD_REMOVED && existingType == h.CHILD_CHANGED)
            {
                // A removal after a change is stored as e.b with the changed event's d() value.
                a.put(childKey, e.b(childKey, existing.d()));
                return;
            }
            if(type == h.CHILD_CHANGED && existingType == h.CHILD_ADDED)
            {
                // A change after an add is stored as the two-argument e.a with only the new c(),
                // so it still counts as one event for the child.
                a.put(childKey, e.a(childKey, childEvent.c()));
                return;
            }
            if(type == h.CHILD_CHANGED && existingType == h.CHILD_CHANGED)
            {
                // Two changes collapse into one, taking c() from the newer event and d() from the
                // older.
                a.put(childKey, e.a(childKey, childEvent.c(), existing.d()));
                return;
            } else
            {
                // Every other pairing reaches this branch, for example an add after an add or any
                // event after a removal other than an add, and it throws without changing the map.
                String description = String.valueOf(childEvent);
                String existingDescription = String.valueOf(existing);
                throw new IllegalStateException((new StringBuilder(String.valueOf(description).length() + 48 + String.valueOf(existingDescription).length())).append("Illegal combination of changes: ").append(description).append(" occurred after ").append(existingDescription).toString());
            }
        } else
        {
            // The first event for a child is stored as given.
            a.put(childEvent.a(), childEvent);
            return;
        }
    }

    private final Map<ai, e> a;
}
