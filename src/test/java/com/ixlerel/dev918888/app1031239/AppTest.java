/*
 * Robolectric checks of the app-wide wiring, using ScreenDriver's helpers and its GALLERIES rows
 * of index class, detail class and asset directory. The tests cover the launcher entry and the
 * home list, ImageTask's stale-thumbnail guard, and FileAssetProvider's missing-asset error.
 */
package com.ixlerel.dev918888.app1031239;

import static com.ixlerel.dev918888.app1031239.ScreenDriver.GALLERIES;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.idle;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.resource;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLauncherOpensHomeWhichListsTheGalleriesAndOpensThem() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the launcher intent against the app's manifest proves that HomeActivity is the
        // entry point.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(HomeActivity.class.getName(), launcher.activityInfo.name);

        HomeActivity home = start(HomeActivity.class, main);
        assertEquals(app.getString(R.string.app_name), ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        ListView galleries = home.findViewById(R.id.list);
        // The list must have one row per GALLERIES row.
        assertEquals(GALLERIES.length, galleries.getChildCount());
        for (int i = 0; i < GALLERIES.length; i++) {
            Class<?> index = (Class<?>) GALLERIES[i][0];
            // Each row's text must be its index class's _activity_title string, looked up by name
            // through resource.
            assertEquals(app.getString(resource(index.getSimpleName() + "_activity_title", "string")),
                    ((TextView) galleries.getChildAt(i)).getText());
            galleries.performItemClick(galleries.getChildAt(i), i, i);
            // Each tap must start that gallery's index screen, whose class is in column 0 of its
            // GALLERIES row.
            assertEquals(index.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aThumbnailLoadedForAViewReboundToAnotherPhotoIsNotSet() {
        // Each task's background work runs inline on execute, while onPostExecute stays queued on
        // the main looper until idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Photogallery_1605987817_6567f862ea.PhotoAdapter adapter =
                new Photogallery_1605987817_6567f862ea.PhotoAdapter(app, 80, null);
        Photogallery_1605987817_6567f862ea.PhotoAdapter.ThumbnailViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(app), 0);
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        adapter.onBindViewHolder(holder, 1);
        idle();
        Drawable second = thumbnail.getDrawable();

        // Binding 0 leaves photo 0's load pending, and rebinding 1 then retags the view. When idle
        // delivers photo 0, the tag no longer matches, so the view must keep photo 1's cached
        // drawable.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        idle();
        assertSame(second, thumbnail.getDrawable());
    }

    @Test(expected = FileNotFoundException.class)
    public void theAssetProviderRefusesAMissingAsset() throws Exception {
        // FileAssetProvider turns the missing asset into FileNotFoundException, which reaches this
        // caller through ContentResolver.
        app.getContentResolver().openInputStream(Uri.parse("content://"
                + "com.ixlerel.dev918888.app1031239.provider.FileAssetProvider/Photogallery_1605987817_6567f862ea/gallery_0/none.jpg"));
    }
}
