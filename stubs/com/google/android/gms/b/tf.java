// Stand-in for a Google-internal class that no registry serves: only the members com.google.android.gms.b calls.
package com.google.android.gms.b;

/**
 * Only the app id a is read.
 */
final class tf
{

    String a;
}
