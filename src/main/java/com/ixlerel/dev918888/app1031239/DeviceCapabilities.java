/*
 * Answers feature questions from the SDK level alone; isWallpaperUnsupported is true only on API 1
 * to 4.
 */
package com.ixlerel.dev918888.app1031239;

import android.os.Build;

/**
 * What the device offers, decided from android.os.Build since no Context is at hand.
 */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * WallpaperManager came with Eclair (API 5); earlier devices get no wallpaper entries.
     */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
