// Stand-in for a Google-internal class that no registry serves: only the members com.google.android.gms.b calls.
package com.google.android.gms.b;

/**
 * The kinds of child change that w merges.
 */
public enum h
{
    CHILD_ADDED,
    CHILD_REMOVED,
    CHILD_CHANGED
}
