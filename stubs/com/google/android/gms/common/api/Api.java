// Stand-in for the Google sign-in service (not served here): the key of the one API a client can add.
package com.google.android.gms.common.api;

public final class Api
{
}
