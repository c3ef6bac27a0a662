/*
 * The greedy ^.*\D strips everything through the last non-digit; a name ending in a non-digit
 * leaves nothing to parse, and parseInt then throws NumberFormatException.
 */
package com.ixlerel.dev918888.app1031239;

import android.content.Context;

/**
 * The app's numeric id: the digits that end its package name ("...app1031239" gives 1031239).
 */
public final class AppIdProvider {

    private AppIdProvider() {
    }

    public static int getId(Context context) {
        return Integer.parseInt(context.getPackageName().replaceAll("^.*\\D", ""));
    }
}
