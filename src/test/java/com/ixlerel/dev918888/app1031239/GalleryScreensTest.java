/*
 * Runs the same checks on both screens of every gallery, six runs in all. It covers the direct
 * wallpaper path with its toasts, the storage-permission rationale and refusal, numbered wallpaper
 * copies, out-of-range share positions, and Up navigation. Two WallpaperManager shadows fake a
 * device service that keeps or refuses the photo, and the SDK level is forced down to reach the
 * pre-Gingerbread direct path.
 */
package com.ixlerel.dev918888.app1031239;

import static com.ixlerel.dev918888.app1031239.ScreenDriver.askForWallpaper;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.asset;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.chosen;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.galleryArray;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.idle;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.mediaStoreFiles;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.readAll;
import static com.ixlerel.dev918888.app1031239.ScreenDriver.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** What all six gallery screens, index and detail, do alike through their own code. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryScreensTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        List<Object[]> screens = new ArrayList<>();
        for (Object[] gallery : ScreenDriver.GALLERIES) {
            // Both rows reuse the gallery's asset directory in column 2, so the index and detail
            // screens of one gallery share firstPhoto.
            screens.add(new Object[]{gallery[0], gallery[2]});
            screens.add(new Object[]{gallery[1], gallery[2]});
        }
        return screens;
    }

    /**
     * The device's wallpaper service, which keeps the photo it is given. Robolectric's own shadow
     * names a class that SDK 35 lacks, so these stand in for it where the photo is set directly.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        /**
         * Static because Robolectric creates shadow instances itself; tests reset it before use
         * and read the last stored photo from it.
         */
        static byte[] wallpaper;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // Returns a WallpaperManager whose calls route to this shadow, so setStream below
            // receives the photo.
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected void setStream(InputStream photo) throws IOException {
            wallpaper = readAll(photo);
        }
    }

    /** A wallpaper service that refuses every photo. */
    @Implements(WallpaperManager.class)
    public static class RefusingWallpaperService extends WallpaperService {
        @Implementation
        protected void setStream(InputStream photo) throws IOException {
            // Throws for every photo, so the screen sees setStream fail.
            throw new IOException("refused");
        }
    }

    private final Activity screen;
    private final String firstPhoto;

    public GalleryScreensTest(Class<? extends Activity> screenClass, String assetDir) {
        // Started with no intent, so the detail screens open at their first photo, which
        // firstPhoto names.
        screen = start(screenClass, null);
        firstPhoto = assetDir + galleryArray(screenClass, "photo_files")[0];
    }

    private void grantStorage() {
        shadowOf(screen.getApplication()).grantPermissions(STORAGE);
    }

    /** Asks for the wallpaper on a device older than Gingerbread, where the photo is set directly. */
    private void askForDirectWallpaper() {
        grantStorage();
        // FROYO is API 8, below Gingerbread, so the screen sets the photo itself instead of
        // offering a chooser.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.FROYO);
        try {
            askForWallpaper(screen);
        } finally {
            // Restored in finally, so a failing request cannot leave later tests on API 8;
            // VANILLA_ICE_CREAM is API 35.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        // The direct path starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Two WALLPAPER_CHANGED broadcasts check that a repeated change notice adds no second
        // toast; idle then delivers them and anything else queued.
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
    }

    @Test
    @Config(shadows = WallpaperService.class)
    public void aDirectlySetWallpaperShowsTheSuccessToastOnce() throws IOException {
        // Cleared first, because the static field outlives each test.
        WallpaperService.wallpaper = null;
        askForDirectWallpaper();
        assertArrayEquals(asset(firstPhoto), WallpaperService.wallpaper);
        // There must be exactly one toast despite two broadcasts, and it must report success.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = RefusingWallpaperService.class)
    public void aRefusedDirectWallpaperShowsTheFailureAlone() {
        askForDirectWallpaper();
        // A refusal shows the failure toast and no success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    private AlertDialog rationale() {
        // When the system wants a rationale shown, the screen opens a dialog before any permission
        // request.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        askForWallpaper(screen);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        return rationale;
    }

    @Test
    public void aDismissedRationaleOrARefusedPermissionSetsNothing() {
        rationale().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button closes the dialog without requesting the permission.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // With no rationale wanted, the screen asks straight away; the denial must then start no
        // chooser and write no MediaStore copy.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        askForWallpaper(screen);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Drains every started activity, since any chooser among them fails the test.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
        }
        assertTrue(mediaStoreFiles(screen).isEmpty());
    }

    @Test
    public void theRationalesPositiveButtonRequestsThePermissionWhoseGrantSetsTheWallpaper() {
        // The positive button must request exactly the storage permission.
        rationale().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // The permission is granted before the result is delivered, so the screen's own permission
        // check also passes.
        grantStorage();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant must lead to the ATTACH_DATA offer.
        chosen(screen, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void aSecondWallpaperCopyIsNumbered() {
        grantStorage();
        askForWallpaper(screen);
        askForWallpaper(screen);
        List<String> copies = mediaStoreFiles(screen);
        // The first copy is wallpaper.jpg, and the second gets a 1 before the extension rather
        // than overwriting the first.
        assertEquals("wallpaper.jpg", new File(copies.get(0)).getName());
        assertEquals("wallpaper1.jpg", new File(copies.get(1)).getName());
    }

    @Test
    public void aPositionOutsideThePhotosSharesNothing() throws Exception {
        // Index screens hold the grid, R.id.recycler, and are driven through a context item with
        // group id 3 and item id -1. Detail screens have no grid, so their private
        // createShareChooser is called by reflection.
        if (screen.findViewById(R.id.recycler) != null) {
            RoboMenuItem share = new RoboMenuItem(-1);
            share.setGroupId(3);
            screen.onContextItemSelected(share);
        } else {
            Method shareChooser = screen.getClass().getDeclaredMethod("createShareChooser", int.class);
            shareChooser.setAccessible(true);
            // -1 and 3 lie on either side of a three-photo gallery's positions 0 to 2, and both
            // must give no chooser.
            assertNull(shareChooser.invoke(screen, -1));
            assertNull(shareChooser.invoke(screen, 3));
        }
        // Neither path may start an activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void upLeadsToTheHomeScreen() {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The toolbar's ImageButton child is its navigation (Up) button, whose click arrives
            // as android.R.id.home.
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The Up intent must carry CLEAR_TOP so that it returns to the existing home screen rather
        // than stacking another one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
