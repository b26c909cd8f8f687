// Stand-in for the Google sign-in service (not served here): a client that holds the caller's context and sign-in options.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient
{

    public final Context context;
    public final GoogleSignInOptions options;

    private GoogleApiClient(Context context, GoogleSignInOptions options)
    {
        this.context = context;
        this.options = options;
    }

    public interface OnConnectionFailedListener
    {

        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public static final class Builder
    {

        private final Context context;
        private GoogleSignInOptions options;

        public Builder(Context context)
        {
            this.context = context;
        }

        /** The stand-in's service is always there, so the listener is never called. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener)
        {
            return this;
        }

        public Builder addApi(Api api, GoogleSignInOptions options)
        {
            this.options = options;
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(context, options);
        }
    }
}
