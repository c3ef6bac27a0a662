/*
 * Shared helpers that start a gallery screen under Robolectric, act on it as a user would, and
 * read back what it did. start must come first: it makes AsyncTask work run inline, clears
 * FileProvider's static root cache and leaves the main looper idle. Each action helper then calls
 * idle() after its input, so dialogs, menus and started intents exist before the caller looks.
 * chosen and mediaStoreFiles read Robolectric's records of started activities and content inserts.
 * galleryArray, resource and asset find a screen's string arrays and asset bytes by name.
 */
package com.ixlerel.dev918888.app1031239;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drives the screens as a user does (taps, long-presses, menus) and reads what they start.
 */
final class ScreenDriver {

    /** Each gallery: its index screen, its detail screen and its asset folder. */
    static final Object[][] GALLERIES = {
            {Photogallery_1605987817_6567f862ea.class, Photogallery_1605987817_6567f862ea_Content.class,
                    "Photogallery_1605987817_6567f862ea/gallery_0/"},
            {Photogallery_1605987818_4f608ed2d3.class, Photogallery_1605987818_4f608ed2d3_Content.class,
                    "Photogallery_1605987818_4f608ed2d3/gallery_1/"},
            {Photogallery_1605987819_331d3769f2.class, Photogallery_1605987819_331d3769f2_Content.class,
                    "Photogallery_1605987819_331d3769f2/gallery_2/"}};

    private ScreenDriver() {
    }

    /**
     * Starts a screen with its photos decoded at once, their results handed over on idle(). Each
     * test has a files folder of its own, so FileProvider's static cache of roots is emptied first.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Set before the activity is built, so tasks the screen starts while being set up already
        // run on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // setup() takes the activity through create, start, resume and becoming visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the results that the inline tasks posted, so the views hold their images when the
        // caller gets the activity.
        idle();
        return activity;
    }

    static void idle() {
        // The main looper is paused, so posted work runs only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A child index, not an adapter position. The two agree only while the grid is unscrolled, and
     * getChildAt returns null past the last laid-out child.
     */
    static View thumbnail(Activity index, int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    static void longPressAndChoose(View view, int entry) {
        view.performLongClick();
        idle();
        // Assumes the long-press opened an AlertDialog as its context menu. Any other latest
        // dialog makes this cast fail.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter entries = menu.getListView().getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries are matched by their shown title rather than by their place in the list, and
            // the first match is clicked.
            if (((MenuItem) entries.getItem(i)).getTitle().equals(view.getContext().getString(entry))) {
                shadowOf(menu).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no context menu entry " + view.getContext().getString(entry));
    }

    static void chooseFromToolbar(Activity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Asks for the wallpaper on the first photo: the index screens by long-press, the others by menu. */
    static void askForWallpaper(Activity screen) {
        // Only index screens have the recycler, which tells the two kinds of screen apart.
        if (screen.findViewById(R.id.recycler) != null) {
            longPressAndChoose(thumbnail(screen, 0), R.string.photo_context_menu_wallpaper);
        } else {
            chooseFromToolbar(screen, R.id.set_as_wallpaper);
        }
    }

    /** The intent inside the chooser that the screen started last. */
    static Intent chosen(Activity activity, String action) {
        // Takes the next recorded started intent off Robolectric's queue, so a second call sees a
        // later start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT, and its action is checked before it
        // is returned.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    /** The files that the screens entered into the media store, in order. */
    static List<String> mediaStoreFiles(Activity activity) {
        List<String> files = new ArrayList<>();
        // Insert statements are kept in call order. A row without a DATA value adds null to the
        // list.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(activity.getContentResolver()).getInsertStatements()) {
            files.add(insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        }
        return files;
    }

    /** A resource of the app by its name, such as a gallery's arrays and title. */
    static int resource(String name, String type) {
        // getIdentifier returns 0 when no such resource exists.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type,
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /** A gallery's array of the given kind, such as "photo_files", for either of its screens. */
    static String[] galleryArray(Class<?> screen, String kind) {
        // Example: Photogallery_1605987817_6567f862ea_Content with kind "photo_files" looks up the
        // array Photogallery_1605987817_6567f862ea_photo_files, so both screens of a gallery share
        // its arrays. A missing array leaves id 0, which getStringArray rejects with an exception.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(
                resource(screen.getSimpleName().replace("_Content", "") + "_" + kind, "array"));
    }

    static byte[] asset(String path) throws IOException {
        // The path is relative to the assets root, such as a GALLERIES folder followed by a file
        // name.
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    static byte[] readAll(InputStream in) throws IOException {
        // The stream is closed even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
