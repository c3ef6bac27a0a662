/*
 * Abstract ContentProvider base that keeps a per-thread Boolean flag for transaction state.
 */
package com.ixlerel.dev918888.app1031239;

import android.content.ContentProvider;

@SuppressWarnings("WeakerAccess")
public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
