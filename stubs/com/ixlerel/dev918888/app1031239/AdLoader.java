/*
 * Both methods ignore their arguments and return at once.
 */
package com.ixlerel.dev918888.app1031239;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: no ad network is asked and no ad is
 * shown, so the contentAdLayout banner slot stays empty and the screens run unchanged.
 */
public final class AdLoader {

    private AdLoader() {
    }

    /** The index screens' banner slot. */
    public static void load(Activity activity, LinearLayout adLayout) {
    }

    /** The detail screens' banner slot, for the given ad unit. */
    public static void loadAd(Activity activity, LinearLayout adLayout, String adUnitId) {
    }
}
