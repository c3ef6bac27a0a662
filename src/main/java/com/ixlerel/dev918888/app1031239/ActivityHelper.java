/*
 * Keeps one process-wide LRU cache of decoded asset photos. getDrawable answers from the cache,
 * and on a miss it starts the caller's ImageTask, which decodes on a worker thread and stores the
 * result through put for the next request.
 */
package com.ixlerel.dev918888.app1031239;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one image cache: decoded photos by asset path, up to an eighth of the heap.
 */
public class ActivityHelper {

    private static ActivityHelper instance;

    final Context context;
    /**
     * Both the budget and the entry sizes are in kilobytes. With a 256 MB heap the cap is
     * 268435456 / 1024 / 8 = 32768 KB, and a 4,000,000-byte bitmap counts as 3906 KB.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private ActivityHelper(Context context) {
        this.context = context;
    }

    public static synchronized ActivityHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance, which also starts an empty cache.
        if (instance == null || instance.context != app) {
            instance = new ActivityHelper(app);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting the task that loads it.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // A miss starts the given task, so every call needs a fresh ImageTask, because an
            // AsyncTask runs only once.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
