package com.google.a.a.a.a.a;

/**
 * Prints a caught exception's stack trace (the obfuscated call the app uses in its catch blocks).
 */
public final class a_2 {

    public static void a(Throwable e) {
        e.printStackTrace();
    }
}
