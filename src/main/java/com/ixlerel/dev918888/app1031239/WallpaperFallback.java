/*
 * Gives SDK-level answers for the wallpaper flow, and starts the system picker through a chooser
 * over ACTION_SET_WALLPAPER.
 */
package com.ixlerel.dev918888.app1031239;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The system wallpaper picker, for when no app takes ACTION_ATTACH_DATA. Decided from
 * android.os.Build, since no Context is passed.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /**
     * The "set as" chooser is preferred from Gingerbread on, as the screens themselves do; earlier
     * devices set the photo directly.
     */
    public static boolean prefersChooser() {
        // True on API 9 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * The picker is there wherever wallpapers are supported.
     */
    public static boolean isAvailable() {
        return !DeviceCapabilities.isWallpaperUnsupported();
    }

    public static void launch(Activity activity) {
        // The null title leaves the chooser with its default title, and the user picks among the
        // apps that handle ACTION_SET_WALLPAPER.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
