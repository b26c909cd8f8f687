// Stand-in for a Google-internal class that no registry serves: only the members com.google.android.gms.b calls.
package com.google.android.gms.b;

import com.google.android.gms.measurement.AppMeasurement;

final class wx
{

    void a(String key, AppMeasurement.g event)
    {
    }
}
