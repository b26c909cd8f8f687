package com.symeno.Stepintro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the first-run intro, kept apart from the login session.
 */
public class PrefManager {
    private static final String PREF_NAME = "symeno-intro";

    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
