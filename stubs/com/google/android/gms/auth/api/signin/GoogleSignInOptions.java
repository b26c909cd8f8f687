// Stand-in for the Google sign-in service (not served here): what a sign-in asks for (the name always, the email on request).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions
{

    /** The default sign-in: the account's name, no email (DEFAULT_SIGN_IN). */
    public static final GoogleSignInOptions d_3 = new GoogleSignInOptions(false);

    final boolean email;

    private GoogleSignInOptions(boolean email)
    {
        this.email = email;
    }

    public static final class Builder
    {

        private boolean email;

        public Builder(GoogleSignInOptions options)
        {
            email = options.email;
        }

        /** Asks for the account's email too (requestEmail). */
        public Builder b()
        {
            email = true;
            return this;
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions(email);
        }
    }
}
