// Stand-in for the Google sign-in service (not served here): the outcome of a sign-in, with its account when it succeeded.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult
{

    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account)
    {
        this.account = account;
    }

    public boolean isSuccess()
    {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount()
    {
        return account;
    }
}
