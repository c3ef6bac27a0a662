/*
 * Shows a fixed gallery of photos bundled as assets in a full-screen pager, taking each page's
 * file name, title and caption from three parallel string-array resources indexed by page
 * position. PhotoPagerAdapter builds one PhotoViewerFragment per page and keeps weak references to
 * the live ones, so the caption visibility held in captionsShown can be pushed to every page that
 * exists. captionsShown is saved and restored across recreation. Sharing copies the current asset
 * into app-private storage and sends it through a file-provider URI. Setting a wallpaper first
 * checks the storage permission, then either streams the asset straight into WallpaperManager or
 * exports it to public Pictures storage, resolves a MediaStore URI and offers an ATTACH_DATA
 * chooser, while a receiver registered in onCreate and unregistered in onDestroy shows a success
 * toast when a pending wallpaper change is reported.
 */
package com.ixlerel.dev918888.app1031239;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev918888.app1031239.ads.AdUnitIds;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own page-change listener, so scrolling and page selection can reapply the
 * caption state to the pages that come into view.
 */
public class Photogallery_1605987818_4f608ed2d3_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Bundle key for captionsShown: written in onSaveInstanceState and read back in both onCreate
     * and onRestoreInstanceState.
     */
    private static final String CAPTION_STATE = "CaptionState";

    /**
     * Shared by every instance of this activity; isParentReachable asks it whether the parent
     * screen can be reached for the "material" style.
     */
    private static ParentActivityChecker parentActivityChecker = new ParentActivityChecker();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int selectedIndex = -1;

	/**
	 * While true, onCreate moves the pager to the page given by the launching intent's
	 * "index_position" extra.
	 */
	private boolean restoreIndex = true;
    /**
     * Evaluated once per instance at construction. When false, the wallpaper menu entries are
     * removed or never added, and setAsWallpaper and launchSetAsWallpaper do nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Created along with the activity, then registered for ACTION_WALLPAPER_CHANGED in onCreate
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new
            WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call, and cleared on IOException or
     * after the receiver shows its toast. This way only a wallpaper set from this screen's direct
     * path produces the success message.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Request code passed when the rationale dialog asks for the storage permission;
     * setWallpaperWithStorageCheck sets it to 2, the value onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    /**
     * Caption visibility applied to every page. It starts from captionsEnabled and is later
     * replaced by saved state or flipped by the captions menu item.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Obtained in onCreate and handed to each new fragment, so getItem depends on onCreate having
     * set it before the adapter builds pages.
     */
    private ActivityHelper activityHelper = null;

    /**
     * A state-saving pager adapter: off-screen fragments are destroyed with their state kept. The
     * fragments map lets the captions toggle reach pages that are already built without keeping
     * them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. A missing entry or a cleared reference both mean no live
         * fragment is known for that page.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null if the resources or any of the three arrays are unavailable. Titles and
            // captions are indexed with the same position, so those arrays must be at least as
            // long as the file array, which alone sets getCount.
            Fragment ret = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1605987818_4f608ed2d3_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1605987818_4f608ed2d3_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1605987818_4f608ed2d3_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Same folder prefix as getPhotoAssetPath, so a file entry such as "beach.jpg"
                    // resolves to the same asset for viewing, sharing and wallpaper; the two
                    // prefixes must stay identical.
                    String assetPath = "Photogallery_1605987818_4f608ed2d3/gallery_1/" + photoFiles[position];
                    ret = PhotoViewerFragment.newInstance(assetPath, photoTitles[position], photoCaptions[position],
                            captionsShown, activityHelper);
                }
            }
            return ret;
        }

        @Override
        public int getCount() {
        	// The page count comes only from the file-name array.
        	return getResources().getStringArray(R.array.Photogallery_1605987818_4f608ed2d3_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached for this position, or builds
            // one through getItem. updatePhotoCaption relies on this to look a page up.
            Object ret = super.instantiateItem(container, position);
            if (ret != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
                // Any earlier reference for this position is cleared before it is replaced, so the
                // map holds at most one reference per position.
                WeakReference<Fragment> old = fragments.get(position);
                if (old != null) {
                    old.clear();
                }
                fragments.put(position, new WeakReference<>(fragment));
            }
            return ret;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry is cleared but not removed. A later get() then yields null, which the
            // captions loop treats as no live page.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> current = fragments.get(position);
            if (current != null) {
                current.clear();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {
		// Drops the pager's record of its active view when a new page settles, then reapplies the
		// current caption state to that page without animation.
		viewPager.activeView = null;

		updatePhotoCaption(position, captionsShown, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag both the page at position and the next one can be visible, so both get the
		// caption state. On the last page, position + 1 equals getCount() and is rejected by
		// updatePhotoCaption's range check.
		updatePhotoCaption(position, captionsShown, false);
		updatePhotoCaption(position + 1, captionsShown, false);
    }

    private void updatePhotoCaption(int position, boolean isCaptionVisible, boolean animate) {
        // Positions outside 0..getCount()-1, such as -1 or getCount(), are ignored.
        // instantiateItem may create the fragment if none exists yet for that position.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(isCaptionVisible, animate);
            }
        }
    }

    private Uri exportPhoto(int position, boolean isWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                File targetFile = null;
                Uri targetUri = null;

                // The name and extension come from the asset path's last segment:
                // ".../gallery_1/beach.png" gives fileName "beach.png" and extension ".png".
                String fileName = sourceUri.getLastPathSegment();
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                // For a wallpaper the base name becomes "wallpaper" and the asset's extension is
                // kept, so beach.png is exported as wallpaper.png, or wallpaper1.png if that name
                // is taken.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File directory;
                // From FROYO on, the public Pictures directory comes from the platform API. Older
                // releases build the equivalent path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "diana y roma fotos");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "diana y roma fotos");
                }
                // Creates the folder and any missing parents on the first export.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String pathUri = directory.getAbsolutePath();
                if (pathUri != null) {
                    pathUri = uniqueFileUri(pathUri, fileName, fileExtension);
                }
                if (pathUri != null) {
                    targetUri = Uri.parse(pathUri);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }
                if (targetFile != null) {
                    // do the copy

                    try {
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
                        copyAsset(fd, targetFile);
                        // The scan broadcast asks the media provider to index the new file, so
                        // findMediaUri can match it by path.
                        Intent intent = new Intent(Intent
                                .ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so findMediaUri finds no file to offer.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return targetUri;
            }
        }

        return null;
    }

    /**
     * Looks the image up in MediaStore by matching the DATA column to the file's absolute path,
     * and builds a content URI from the first row's _ID. If no row matches but the file exists, a
     * new row holding just the path is inserted and the insert's URI is returned. If the file does
     * not exist, it returns null.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        final String where = MediaStore.MediaColumns.DATA + "=? ";
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID},
                where,
                new String[] {imageFile.getAbsolutePath()},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            // Found the file as a media resource
            final int imageId =
                    cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on the found path here and on the not-found path below, before
            // anything is returned.
            cursor.close();
            return Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(imageId));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
            // Found the file as a valid file
            final ContentValues values = new ContentValues();
            final String path = imageFile.getAbsolutePath();
            values.put(MediaStore.Images.Media.DATA, path);

            final ContentResolver resolver = context.getContentResolver();
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            // Unable to find the file via media resource or as a file, bail
            return null;
        }
    }

    /**
     * Adds an increasing counter before the extension until the name is free. With wallpaper.jpg
     * and wallpaper1.jpg present, it checks those two and returns ".../wallpaper2.jpg". It only
     * tests whether files exist; nothing is created here.
     */
    private static String uniqueFileUri(String dir, String fileName, String fileExtension) {
        String finalName = fileName + fileExtension;

        File f = new File(dir, finalName);
        int nCount = 0;
        while(f.exists()) {
            nCount++;

            finalName = fileName + nCount + fileExtension;

            f = new File(dir, finalName);
        }

        return "file://" + dir + File.separator + finalName;
    }

    /**
     * Streams the asset's bytes into destination in 8 KB chunks, overwriting any existing file.
     * Both streams are closed in finally, and any IOException is logged and rethrown so
     * exportPhoto can delete the file and report the failure.
     */
    private static void copyAsset(AssetFileDescriptor sourceFd, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(sourceFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output stream flushes its last partial chunk to the
                    // file.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds an OK/Cancel dialog with the same listener on both buttons; the listener tells them
     * apart by the button argument.
     */
    private void showRationale(String msg, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    /**
     * Sets the current page as wallpaper at once if WRITE_EXTERNAL_STORAGE is already granted.
     * Otherwise it shows a rationale dialog whose OK button requests the permission, or requests
     * it directly. Either way, the wallpaper step resumes from onRequestPermissionsResult once
     * request code 2 is granted.
     */
    private void setWallpaperWithStorageCheck() {
        // request code for the storage permission needed to save the wallpaper
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button triggers the request. Cancel falls through to
                        // default, and the wallpaper is not set.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Photogallery_1605987818_4f608ed2d3_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;

                            default:
                                break;
                        }
                    }
                });

                // Returns so nothing is saved to storage before the permission is granted.
                return;
            }

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);

            return;
        }

        setAsWallpaper(viewPager.getCurrentItem());
    }

    /**
     * Copies the asset into the app's private files directory under a millisecond-timestamp name
     * with the asset's extension, then gets a content URI from FileProviderWrapper with authority
     * package name plus ".provider" and grants read access to the receiver. Returns null when
     * sharing is disabled, the path is empty, or anything during the copy or URI lookup throws.
     */
    private Intent buildShareIntent(int position) {
        Intent share = null;
        if (shareEnabled) {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            String assetPath = getPhotoAssetPath(position);

            if (assetPath != "") {
                String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + fileExtension;

                File targetDest = new File(getFilesDir(), fileName);
                try (InputStream photoStream = getAssets().open(assetPath);
                     FileOutputStream output = new FileOutputStream(targetDest)) {
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    // Copies in 1 KB chunks; the loop ends when read returns 0 or -1.
                    while ((length = photoStream.read(buffer, 0, 1024)) > 0) {
                        output.write(buffer, 0, length);
                    }
                    Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName()
                            + ".provider", targetDest);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, shareUri);
                } catch (Exception e) {
                    share = null;
                }
            }
            else {
                share = null;
            }
        }
        return share;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using. Returns null whenever
     * buildShareIntent does, and both callers check for that before startActivity.
     */
    private Intent createShareChooser(int position) {
        Intent shareChooser = null;
        if (shareEnabled) {
            Intent share = buildShareIntent(position);
            if (share != null) {
                shareChooser = Intent.createChooser(share, getString(R.string
                        .share_using));
            }
        }
        return shareChooser;
    }

    /**
     * Maps a page position to the asset path with the same prefix as getItem. Returns an empty
     * string for an out-of-range position or an empty file entry, and the callers treat that as no
     * photo.
     */
    private String getPhotoAssetPath(int position) {
        String photoAssetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1605987818_4f608ed2d3_photo_files);

        if (position >= 0 && position < photoFiles.length) {
            // An empty entry in the file array is treated like an out-of-range position.
            String currentPhoto = "".equals(photoFiles[position]) ? null : photoFiles[position];
            if (currentPhoto != null) {
                photoAssetPath = "Photogallery_1605987818_4f608ed2d3/gallery_1/" + currentPhoto;
            }
        }

        return photoAssetPath;
    }

    /**
     * Below Gingerbread, unless the chooser is preferred, the wallpaper is set directly from the
     * asset stream. Otherwise an ATTACH_DATA chooser is offered.
     */
    private void setAsWallpaper(int position) {
        // On the direct path the pending flag is set before setStream, so the wallpaper-changed
        // broadcast leads to the success toast. An IOException clears the flag and shows a failure
        // toast instead.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperFallback.prefersChooser()) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        wallpaperSetPending = true;
                        try (InputStream photo = getResources().getAssets().open(assetPath)) {
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            wm.setStream(photo);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetAsWallpaper(position);
            }
        }
    }

    /**
     * Exports the photo to shared storage, resolves its MediaStore URI and offers an ATTACH_DATA
     * chooser with read and write grants so the chosen app can open the image. Nothing happens if
     * no MediaStore URI is found. If no activity can handle the chooser, it uses WallpaperFallback
     * when that is available, and otherwise sets the wallpaper directly from the asset stream, as
     * setAsWallpaper does.
     */
    private void launchSetAsWallpaper(int position) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {

                // wallpaperEnabled is true here because of the enclosing check, so the export uses
                // the "wallpaper" base name.
                Uri uri = exportPhoto(position, wallpaperEnabled);
                File fileToSet = new File(uri.getPath());
                Uri photoUri = findMediaUri(this, fileToSet);
                if (photoUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(photoUri, "image/*");
                    // Repeats the MIME type as an extra for receivers that read it from the extras
                    // instead of the intent type.
                    intent.putExtra("mimeType", "image/*");

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // Fallback order: WallpaperFallback first, then setStream from the asset.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                try {
                                    wallpaperSetPending = true;
                                    try (InputStream photo = getResources().getAssets().open(assetPath)) {
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(photo);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string
                                                    .failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ignored) {
                        }
                    }
                }

            }
        }
    }

    /**
     * Reacts to wallpaper changes only while a direct set is pending. The chooser path never sets
     * the flag, so changes made through another app show no toast here.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver  {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * The same title string is also used for the toolbar in onCreate.
     */
    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1605987818_4f608ed2d3_activity_title);
	}

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts; any other style id from
     * the superclass is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
		return true;
	}

    @Override
    protected boolean isParentReachable() {
        return parentActivityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Dispatches on the item's group id, which onCreateContextMenu sets to 1 for wallpaper and 3
     * for share. Group 2 is consumed with no action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = viewPager.getCurrentItem();
        if (position != -1) {
            final int groupId = item.getGroupId();
            switch (groupId) {
                case 1:
                    // wallpaper
                    if (wallpaperEnabled) {
                        // setWallpaperWithStorageCheck reads the pager's current item itself
                        // rather than the captured position.
                        setWallpaperWithStorageCheck();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // share
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(position);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1605987818_4f608ed2d3_activity_title);

        // Saved state takes priority over the default; a bundle without the key gives true.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean
                (CAPTION_STATE, true) : captionsEnabled;

        // Must be set before the adapter is attached, because getItem passes activityHelper to
        // every fragment it creates.
        activityHelper = ActivityHelper.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // The gap between pages is 16 dp, converted to pixels for the current screen density.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
		// Without an "index_position" extra, the pager stays on the first page. Passing false
		// jumps to the page without a scroll animation.
		if (restoreIndex) {
            int defPosition = -1;
            Bundle bundle = getIntent().getExtras();
            int position = bundle != null ? bundle.getInt("index_position", defPosition) :
                    defPosition;
            if (position != defPosition) {
                viewPager.setCurrentItem(position, false);
            }
		}

        // The content banner is loaded into contentAdLayout here and loaded again in
        // onDelayedAdLoad.
        LinearLayout bannersLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, bannersLayout, AdUnitIds.CONTENT);
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids 1 and 3 added here are the values onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu loses its captions and wallpaper entries when those features are
        // disabled. A share action is then added, always shown in the app bar with a share icon.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (share != null) {
                    share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    share.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout bannersLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, bannersLayout, AdUnitIds.CONTENT);
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperChangeReceiver);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                setWallpaperWithStorageCheck();
                return true;
            case R.id.share:
                final int position = viewPager.getCurrentItem();
                Intent shareChooser = createShareChooser(position);
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // The current page is animated and the other live pages change instantly through
                // the weak-reference map. Pages not yet built take captionsShown later, when
                // getItem creates them.
                captionsShown = !captionsShown;
                int current = viewPager.getCurrentItem();
                updatePhotoCaption(current, captionsShown, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // A missing entry and a cleared reference both give null and are skipped,
                    // along with the current page, which was already updated.
                    Fragment f = pagerAdapter.fragments.get(i) == null ? null : pagerAdapter.fragments.get(i).get();
                    PhotoViewerFragment photoFrag = (PhotoViewerFragment) f;
                    if (i == current || photoFrag == null) {
                        continue;
                    }
                    photoFrag.setCaptionsVisible(captionsShown, false);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
	public void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only request code 2, from the wallpaper permission flow, is handled. A grant
                // resumes setting the current page as wallpaper; a denial, or an empty result from
                // a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            // Restores the caption state before the superclass restores views and fragments;
            // onCreate has already read the same key.
            captionsShown = inState.getBoolean(CAPTION_STATE, true);
        }
        super.onRestoreInstanceState(inState);
    }

    @Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved after the superclass so the caption toggle survives recreation.
            outState.putBoolean(CAPTION_STATE, captionsShown);
        }
    }

    @Override
	public void onStart() {
		super.onStart();
	}

    @Override
	public void onStop() {
		super.onStop();
	}

    @Override
    protected void setContentView() {
        // The layout must provide a PhotoViewPager with id pager and a LinearLayout with id
        // contentAdLayout, since onCreate casts both.
        setContentView(R.layout.photo_main);
    }

	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
