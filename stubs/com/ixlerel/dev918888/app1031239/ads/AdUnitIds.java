/*
 * Holds only one fixed string.
 */
package com.ixlerel.dev918888.app1031239.ads;

/**
 * Stand-in for the ad service's unit ids: the AdLoader stand-in is given this name and asks no
 * ad network.
 */
public final class AdUnitIds {

    public static final String CONTENT = "content";

    private AdUnitIds() {
    }
}
