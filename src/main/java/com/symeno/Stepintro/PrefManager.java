package com.symeno.Stepintro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the first-run intro, kept apart from the login session.
 */
public class PrefManager {
    private static final String PREF_NAME = "symeno-intro";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the guided tour is still to be shown: true until setFirstTimeLaunch(false). */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }
}
