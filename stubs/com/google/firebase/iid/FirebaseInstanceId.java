// Stand-in for Firebase Instance ID (not served here): a token made on the device (a random UUID) and kept in its preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;

public final class FirebaseInstanceId
{

    /** The action the app's messaging service answers to; a new token is delivered to that service with NEW_TOKEN. */
    static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final Context context;

    private FirebaseInstanceId(Context context)
    {
        this.context = context;
    }

    /** Bound to the running application, as the real one is through its start-up provider; all it keeps is in that application's preferences. */
    public static FirebaseInstanceId getInstance()
    {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (app == null)
            throw new IllegalStateException("no application is running");
        return new FirebaseInstanceId(app);
    }

    /** The token of this app install (getToken): made on first use, then kept. */
    public String c()
    {
        String token;
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
            token = prefs.getString("token", null);
            if (token != null)
                return token;
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        Intent find = new Intent(MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(find, 0);
        for (ResolveInfo service : services)
            context.startService(new Intent(NEW_TOKEN).setClassName(service.serviceInfo.packageName, service.serviceInfo.name).putExtra("token", token));
        return token;
    }
}
