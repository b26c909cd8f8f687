// Stand-in for the Google sign-in service (not served here): signs in through SignInActivity and keeps the signed-in account on the device.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi
{

    static final String PREFS = "google_sign_in";
    static final String EXTRA_WANTS_EMAIL = "wants_email";
    static final String KEY_EMAIL = "email";
    static final String KEY_NAME = "name";

    public Intent getSignInIntent(GoogleApiClient client)
    {
        return new Intent(client.context, SignInActivity.class).putExtra(EXTRA_WANTS_EMAIL, wantsEmail(client));
    }

    /** Reads what SignInActivity handed back; no data means the screen was left without signing in. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data)
    {
        if (data == null || !data.hasExtra(KEY_NAME))
            return new GoogleSignInResult(null);
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(KEY_EMAIL), data.getStringExtra(KEY_NAME)));
    }

    /** The account signed in earlier on this device, if it has not signed out since. A client never built has none. */
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client)
    {
        GoogleSignInAccount account = null;
        if (client != null) {
            SharedPreferences prefs = prefs(client.context);
            if (prefs.contains(KEY_NAME))
                account = new GoogleSignInAccount(wantsEmail(client) ? prefs.getString(KEY_EMAIL, null) : null, prefs.getString(KEY_NAME, null));
        }
        return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(account));
    }

    /** Signs out: forgets the account kept on the device (signOut). */
    public OptionalPendingResult<Status> c(GoogleApiClient client)
    {
        prefs(client.context).edit().clear().apply();
        return new OptionalPendingResult<Status>(new Status());
    }

    static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean wantsEmail(GoogleApiClient client)
    {
        return client.options != null && client.options.email;
    }
}
