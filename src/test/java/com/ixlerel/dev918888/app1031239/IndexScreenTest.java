/*
 * Checks, for each gallery in ScreenDriver.GALLERIES, that its index screen shows a grid of square
 * thumbnails as wide as the display, that a tap starts the detail screen at the tapped position,
 * and that the long-press menu's wallpaper and share entries hand the right photo to a chooser.
 * The parameterized runner makes one run per gallery row. The constructor starts a fresh index
 * screen through ScreenDriver.start, so every test begins with its own activity already set up and
 * idled. Tests press positions 1 and 2, so each gallery needs at least three laid-out thumbnails.
 */
package com.ixlerel.dev918888.app1031239;

import static com.ixlerel.dev918888.app1031239.ScreenDriver.asset;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.chosen;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.galleryArray;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.longPressAndChoose;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.mediaStoreFiles;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.readAll;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.start;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.thumbnail;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The index screens of all three galleries. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {

    /**
     * The {0} pattern names each run after the first element of its row, the index screen class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        // Each row holds three elements in the order of the constructor's parameters: index
        // screen, detail screen, asset folder.
        return Arrays.asList(ScreenDriver.GALLERIES);
    }

    private final Class<? extends Activity> indexScreen;
    private final Class<?> detailScreen;
    private final String assetDir;
    private final String[] photos;
    /**
     * JUnit builds a new test instance for every test method, so no test sees an activity another
     * test has touched.
     */
    private final Activity index;

    public IndexScreenTest(Class<? extends Activity> indexScreen, Class<?> detailScreen, String assetDir) {
        this.indexScreen = indexScreen;
        this.detailScreen = detailScreen;
        this.assetDir = assetDir;
        // The full-size photo list. Tests look up the same position they pressed, so this list
        // must be in the same order as the thumbnails.
        photos = galleryArray(indexScreen, "photo_files");
        index = start(indexScreen, null);
    }

    @Test
    public void squareThumbnailsFillTheWidthWithTheGalleryPhotos() throws Exception {
        RecyclerView grid = index.findViewById(R.id.recycler);
        // The column count comes from the layout manager itself, so the width checks follow
        // whatever span the screen chose.
        int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        int width = index.getWindowManager().getDefaultDisplay().getWidth();
        // Example: width 480 and 3 columns give 160-pixel cells, and the check reads 477 < 480.
        assertTrue(columns >= 3 && width - columns < columns * (width / columns));
        String[] thumbnails = galleryArray(indexScreen, "photo_index_files");
        // RecyclerView only has children for items it has laid out, so every thumbnail must fit on
        // screen at once for this count to match.
        assertEquals(thumbnails.length, grid.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = thumbnail(index, i).findViewById(R.id.thumbnail);
            // Width and height both equal the integer cell size, which makes each thumbnail
            // square.
            assertEquals(width / columns, thumbnail.getLayoutParams().width);
            assertEquals(width / columns, thumbnail.getLayoutParams().height);
            byte[] photo = asset(assetDir + thumbnails[i]);
            // Only the top-left pixel is compared with the decoded asset. Real pixel values need
            // the NATIVE graphics mode set on the class.
            assertEquals(BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(0, 0),
                    ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
        }
    }

    @Test
    public void aTapOpensTheDetailScreenAtThatPhoto() {
        // Position 1 is used rather than 0, so a screen that always sends 0 would fail.
        thumbnail(index, 1).performClick();
        Intent detail = shadowOf(index).getNextStartedActivity();
        assertEquals(detailScreen.getName(), detail.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(1, detail.getIntExtra("index_position", -1));
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressWallpaperCopiesThePhotoToPicturesAndOffersSetAs() throws Exception {
        // Granted before the long-press because the wallpaper entry writes a copy to shared
        // storage. The share test grants nothing.
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPressAndChoose(thumbnail(index, 1), R.string.photo_context_menu_wallpaper);

        Intent attach = chosen(index, Intent.ACTION_ATTACH_DATA);
        assertEquals("image/*", attach.getType());
        // The authority "media" shows that the URI comes from the media store insert, not from a
        // file path.
        assertEquals("media", attach.getData().getAuthority());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Takes the first media store insert. get(0) throws if the screen inserted nothing.
        File copy = new File(mediaStoreFiles(index).get(0));
        // The grandparent is Pictures, so the copy sits in exactly one subfolder below it.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                copy.getParentFile().getParentFile());
        assertEquals("wallpaper.jpg", copy.getName());
        // The copy must be byte-for-byte the full-size photo at the pressed position, not its
        // thumbnail.
        assertArrayEquals(asset(assetDir + photos[1]), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void longPressShareOffersTheProviderUriThatServesThePhoto() throws Exception {
        longPressAndChoose(thumbnail(index, 2), R.string.photo_context_menu_share);

        Intent send = chosen(index, Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected URI is the provider authority followed by the asset path, so the provider
        // serves assets by their path under the assets root.
        assertEquals("content://com.ixlerel.dev918888.app1031239.provider.FileAssetProvider/" + assetDir + photos[2],
                stream.toString());
        assertEquals("image/jpeg", index.getContentResolver().getType(stream));
        // Reads the photo back through the content resolver, checking that the provider actually
        // serves those bytes.
        assertArrayEquals(asset(assetDir + photos[2]), readAll(index.getContentResolver().openInputStream(stream)));
    }
}
