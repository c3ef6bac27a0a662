/*
 * Single-method hook through which an index screen's grid reports a tap.
 */
package com.ixlerel.dev918888.app1031239;

/**
 * Told which thumbnail of an index screen was tapped, by its adapter position.
 */
public interface IndexCallback {
    void onSelected(int index);
}
