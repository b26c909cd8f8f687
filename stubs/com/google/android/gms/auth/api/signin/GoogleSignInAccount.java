// Stand-in for the Google sign-in service (not served here): the account that a sign-in hands back.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount
{

    private final String email;
    private final String displayName;

    GoogleSignInAccount(String email, String displayName)
    {
        this.email = email;
        this.displayName = displayName;
    }

    /** The email, or null when the options did not ask for it (getEmail). */
    public String c()
    {
        return email;
    }

    /** The display name (getDisplayName). */
    public String d()
    {
        return displayName;
    }
}
