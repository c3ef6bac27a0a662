/*
 * Gives one static call for starting a screen from an Activity; the private constructor keeps the
 * class from being instantiated.
 */
package com.ixlerel.dev918888.app1031239;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screen that a gallery opens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
