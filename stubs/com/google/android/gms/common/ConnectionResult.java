// Stand-in for the Google sign-in service (not served here): the failure a client reports; the stand-in's client never fails.
package com.google.android.gms.common;

public final class ConnectionResult
{
}
