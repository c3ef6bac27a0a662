/*
 * Runs each detail screen against its own string arrays and assets, once per gallery. It checks
 * paging, caption toggling and its survival across recreation, sharing through the FileProvider,
 * and the wallpaper copy. NATIVE graphics mode lets BitmapFactory decode real pixels, so the shown
 * bitmap can be compared with the asset.
 */
package com.ixlerel.dev918888.app1031239;

import static com.ixlerel.dev918888.app1031239.ScreenDriver.asset;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.chooseFromToolbar;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.chosen;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.galleryArray;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.idle;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.longPressAndChoose;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.mediaStoreFiles;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.readAll;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The detail screens of all three galleries. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreenTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static List<Object[]> galleries() {
        // Each GALLERIES row becomes one run, and the name pattern labels the run by its detail
        // class.
        return Arrays.asList(ScreenDriver.GALLERIES);
    }

    private final Class<? extends AppCompatActivity> detailScreen;
    private final String assetDir;
    private final String[] photos;
    private final String[] titles;
    private final String[] captions;

    public DetailScreenTest(Class<?> indexScreen, Class<? extends AppCompatActivity> detailScreen, String assetDir) {
        this.detailScreen = detailScreen;
        this.assetDir = assetDir;
        // Titles, captions and file names come from the screen's own resource arrays, and all
        // three are indexed by the same pager position.
        photos = galleryArray(detailScreen, "photo_files");
        titles = galleryArray(detailScreen, "photo_titles");
        captions = galleryArray(detailScreen, "photo_captions");
    }

    private AppCompatActivity startAt(int position) {
        // The index_position extra carries the page to open at, and assertShows checks that it is
        // honoured.
        return start(detailScreen, new Intent(RuntimeEnvironment.getApplication(), detailScreen)
                .putExtra("index_position", position));
    }

    /**
     * Only fragments with a view count, which are the pages the pager keeps alive around the
     * current one.
     */
    private static List<View> livePages(AppCompatActivity detail) {
        List<View> pages = new ArrayList<>();
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null) {
                pages.add(page.getView());
            }
        }
        return pages;
    }

    /**
     * The shown page is the one fragment whose user-visible hint is set; when none has it, the
     * test fails.
     */
    private static View currentPage(AppCompatActivity detail) {
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private void assertShows(AppCompatActivity detail, int position) throws Exception {
        assertEquals(position, ((PhotoViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        View page = currentPage(detail);
        assertEquals(titles[position], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(captions[position], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // The drawables are different objects, so the test compares pixel (0, 0) of a fresh decode
        // of the asset as a sample of the image.
        byte[] photo = asset(assetDir + photos[position]);
        assertEquals(BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(0, 0),
                ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap().getPixel(0, 0));
    }

    private static void assertCaptions(int visibility, List<View> pages) {
        for (View page : pages) {
            assertEquals(visibility, page.findViewById(R.id.caption_panel).getVisibility());
        }
    }

    @Test
    public void opensAtTheChosenPhotoAndSwipesThroughTitlesAndCaptions() throws Exception {
        // Position 1 is a middle page; after paging to 2, idle lets the fragment transactions
        // settle before the check.
        AppCompatActivity detail = startAt(1);
        assertShows(detail, 1);
        ((PhotoViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        assertShows(detail, 2);

        // With no intent, the screen opens at the first photo.
        assertShows(start(detailScreen, null), 0);
    }

    @Test
    public void theCaptionsMenuHidesAndShowsTheCaptionsOfTheLivePages() {
        AppCompatActivity detail = startAt(1);
        // From position 1 the pager keeps pages 0, 1 and 2, so the toggle has three pages to
        // reach.
        assertEquals(3, livePages(detail).size());
        chooseFromToolbar(detail, R.id.captions);
        assertCaptions(View.GONE, livePages(detail));
        chooseFromToolbar(detail, R.id.captions);
        assertCaptions(View.VISIBLE, livePages(detail));
    }

    @Test
    public void theCaptionStateIsRestoredAfterRecreation() {
        // Background loads run inline, so the pages have their photos before recreation.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(detailScreen).setup();
        idle();
        chooseFromToolbar(controller.get(), R.id.captions);
        controller.recreate();
        idle();
        ((PhotoViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        assertCaptions(View.GONE, livePages(controller.get()));
        chooseFromToolbar(controller.get(), R.id.captions);
        assertCaptions(View.VISIBLE, livePages(controller.get()));
    }

    private void assertSharesACopyOf(AppCompatActivity detail, int position) throws Exception {
        Intent send = chosen(detail, Intent.ACTION_SEND);
        // The share must grant read access on the URI it carries.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream goes through FileProviderWrapper's authority, and reading it back must give
        // the asset's exact bytes.
        assertEquals("com.ixlerel.dev918888.app1031239.provider", stream.getAuthority());
        assertArrayEquals(asset(assetDir + photos[position]), readAll(detail.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void sharesTheCurrentPhotoFromTheToolbarAndByLongPress() throws Exception {
        AppCompatActivity detail = startAt(2);
        chooseFromToolbar(detail, R.id.share);
        assertSharesACopyOf(detail, 2);
        longPressAndChoose(currentPage(detail).findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertSharesACopyOf(detail, 2);
    }

    @Test
    public void aShareFromTheToolbarWhoseCopyFailsStartsNothing() throws Exception {
        AppCompatActivity detail = startAt(0);
        File files = detail.getFilesDir();
        // Replacing the files directory with a plain file makes any copy under it fail.
        assertTrue(files.delete() && files.createNewFile());
        chooseFromToolbar(detail, R.id.share);
        // A failed copy must start no chooser.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private void assertOffersAsWallpaper(AppCompatActivity detail, int position, int copies) throws Exception {
        assertEquals("image/*", chosen(detail, Intent.ACTION_ATTACH_DATA).getType());
        List<String> files = mediaStoreFiles(detail);
        // Each request adds one MediaStore copy, so the count grows by one per request and the
        // newest copy is last.
        assertEquals(copies, files.size());
        assertArrayEquals(asset(assetDir + photos[position]), Files.readAllBytes(new File(files.get(copies - 1)).toPath()));
    }

    @Test
    public void setsTheCurrentPhotoAsWallpaperFromTheMenuAndByLongPress() throws Exception {
        // The copy goes to shared storage, so write permission is granted first, which skips the
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity detail = startAt(1);
        chooseFromToolbar(detail, R.id.set_as_wallpaper);
        assertOffersAsWallpaper(detail, 1, 1);
        longPressAndChoose(currentPage(detail).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertOffersAsWallpaper(detail, 1, 2);
    }
}
