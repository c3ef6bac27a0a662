/*
 * Runs one asset load per instance. The constructor captures the target view and the shared
 * ActivityHelper, doInBackground decodes and caches on a worker thread, and onPostExecute sets the
 * result on the main thread. The cache is filled even when the view has moved on, so a later bind
 * of the same photo is a hit.
 */
package com.ixlerel.dev918888.app1031239;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread and caches it. The view gets it only while its tag
 * still names that asset, since the adapters retag a view when they bind it to another photo.
 */
public class ImageTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String assetPath;
    private final ActivityHelper helper;

    public ImageTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        helper = ActivityHelper.getInstance(view.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            // An IOException, such as one from a missing asset, yields null, and nothing is cached
            // or shown.
            InputStream in = helper.context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // When BitmapFactory cannot decode the stream it gives null; nothing is cached, so the
            // next request tries again.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(helper.context.getResources(), bitmap);
            helper.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
