// Stand-in for the Google sign-in service (not served here): the outcome of a sign-out, which carries nothing the callers read.
package com.google.android.gms.common.api;

public final class Status
{
}
