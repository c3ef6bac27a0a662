/*
 * A detail activity that pages through photos bundled in the app's assets, with one
 * PhotoViewerFragment per entry of the photo_files string array, and lets the user toggle
 * captions, share the current photo or set it as wallpaper. The caption state lives in
 * captionsVisible, survives recreation under the "CaptionState" key, and reaches fragments through
 * refreshFragmentAt and the adapter's weak-reference map. Setting a wallpaper runs from a menu
 * item through ensureStoragePermission, optionally through onRequestPermissionsResult, into
 * setWallpaperFromAsset. That method either copies the photo to public Pictures and opens an
 * attach chooser, or streams it into WallpaperManager. wallpaperSetPending links a direct
 * wallpaper set to the receiver registered in onCreate and unregistered in onDestroy, which then
 * shows a success toast.
 */
package com.ixlerel.dev918888.app1031239;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

public class Photogallery_1605987817_6567f862ea_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one checker; isParentReachable queries it
     * with the "material" key.
     */
    private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();

    /**
     * Fixed at true here; it seeds captionsVisible and decides whether onCreateOptionsMenu keeps
     * the captions toggle.
     */
    private boolean captionsDefault = true;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int currentPosition = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance from DeviceCapabilities; it gates the wallpaper menu entries and
     * both wallpaper routines.
     */
    private boolean wallpaperAvailable = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareAvailable = true;
    /**
     * One instance kept for the activity's lifetime, because unregisterReceiver in onDestroy must
     * receive the same object that onCreate registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared on IOException or by
     * WallpaperChangeReceiver, so the success toast appears only for wallpapers this screen set
     * directly.
     */
    private boolean wallpaperSetPending = false;
    private boolean captionsVisible = captionsDefault;
    /**
     * Obtained in onCreate and handed to every fragment that getItem creates.
     */
    private ActivityHelper imageCache = null;
    /**
     * Request code that onRequestPermissionsResult matches to resume the wallpaper flow.
     */
    private static final int REQUEST_PERMISSION_SAVE_FILE = 2;
    /**
     * Written by ensureStoragePermission and read later by the rationale dialog listener as its
     * request code.
     */
    private int pendingPermissionRequest;

    /**
     * Save the specified image from the assets folder to the phone's external public pictures folder
     * @param index
     * @param wallpaper if true then the copy is named "wallpaper"
     * @return a file Uri or null
     */
    private Uri saveImageToPictures(int index, boolean wallpaper) {
        // An empty string comes back when the position is out of range or its filename entry is
        // empty.
        String assetPath = getPhotoAssetPath(index);
        File destFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String assetFileName = assetUri.getLastPathSegment();
                // The extension keeps its dot and is taken from the last dot, so "beach.photo.png"
                // yields ".png".
                String assetExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
                // For wallpaper copies the base name becomes "wallpaper" and the asset's extension
                // is kept, giving for example "wallpaper.png".
                if (wallpaper) {
                    // new file for wallpaper setting, choose simple filenames
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        assetExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
                        assetFileName = "wallpaper";
                    } else {
                        assetFileName = "wallpaper";
                        assetExtension = ".jpg";
                    }
                } else if (assetFileName == null || "".equals(assetFileName)) {
                    assetFileName = "image";
                    assetExtension = ".jpg";
                }
                File destFolder;
                // Both branches end in the same "diana y roma fotos" subfolder under Pictures;
                // FROYO and later ask Environment for the public pictures directory, while older
                // builds build the path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "diana y roma fotos");
                } else {
                    destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "diana y roma fotos");
                }
                // Creates the subfolder and any missing parents on first use.
                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }
                String destPath = destFolder.getAbsolutePath();
                if (destPath != null) {
                    destPath = uniqueFileUrl(destPath, assetFileName, assetExtension);
                }
                Uri fileUri;
                if (destPath != null) {
                    fileUri = Uri.parse(destPath);
                    if (fileUri != null) {
                        destFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (destFile != null) {
                    try {
                        // Any IOException from opening the asset descriptor or copying it ends in
                        // the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);
                        // update Gallery app
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so nothing is offered as the wallpaper.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The Uri is returned whether or not the copy succeeded; findOrInsertMediaUri
                // inserts a media row only for a file that exists.
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Convert file Uri to content Uri for inter-app casting. Adds the file to the media provider if it is not there yet
     * @param context
     * @param file
     * @return a content Uri or null
     */
    private static Uri findOrInsertMediaUri(final Context context, final File file) {
        // Looks up the MediaStore row whose DATA column equals the file's absolute path; a hit
        // with _ID 42 becomes EXTERNAL_CONTENT_URI + "/42". Without a hit, a new row is inserted
        // only when the file exists, otherwise the result is null.
        Uri mediaUri = null;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA+"=? ", new String[] {filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both the found and the insert path.
        if (cursor != null) cursor.close();
        return mediaUri;
    }

    private static String uniqueFileUrl(String path, String name, String extension) {
        String newFileName = name + extension;
        int count = 0;
        File file = new File(path, newFileName);
        while (file.exists()) {
            count++;
            newFileName = name + count + extension;
            file = new File(path, newFileName);
        }
        return "file://" + path + File.separator + newFileName;
    }

    /**
     * Has three outcomes: if permission is already granted, it sets the current page as wallpaper
     * at once; if a rationale is due, it shows a dialog whose OK button requests the permission;
     * otherwise it requests the permission directly. A request result comes back through
     * onRequestPermissionsResult with code 2, and a denial does nothing.
     */
    private void ensureStoragePermission() {
        pendingPermissionRequest = REQUEST_PERMISSION_SAVE_FILE;
        // If Android 6.0 or later, we must ask for permissions at runtime as we need them
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission has not been granted, should we show our reason for wanting it
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // make sure user understands intentions
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener, so only the positive button
                        // leads to a request; Cancel simply closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Photogallery_1605987817_6567f862ea_Content.this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    pendingPermissionRequest);
                    }
                });
            } else {
                // No explanation required, we can request the permission now
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_SAVE_FILE);
            }
        }  else {
            // permission is already in place, go straight to setting the wallpaper
            setWallpaperFromAsset(viewPager.getCurrentItem());
        }
    }

    /**
     * Ignores indexes outside the adapter's range, such as position + 1 on the last page.
     * instantiateItem returns the fragment already held for that index or creates one, and the
     * overridden version also records it in fragmentRefs.
     */
    private void refreshFragmentAt(int index, boolean showHide, boolean refreshVisible) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (frag != null) {
                frag.setCaptionsVisible(showHide, refreshVisible);
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Errors are printed and rethrown so
     * the caller can delete the partial file, and the finally block closes both streams.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceAssetFd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(sourceAssetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
        finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * The same listener serves OK and Cancel, and it tells them apart by the button constant it
     * receives.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (shareAvailable) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
                // A time-based name gives each share its own file, for example "<millis>.jpg".
                String shareFileName = System.currentTimeMillis() + fileExtension;
                File shareFile = new File(Photogallery_1605987817_6567f862ea_Content.this.getFilesDir(), shareFileName);
                // create file if not exists
                try (InputStream assetInputStream = getAssets().open(assetPath);
                     FileOutputStream foutstream = new FileOutputStream(shareFile)) {
                    byte[] buffer = new byte[1024];
                    int readSize = 0;
                    // The copy stops when read returns 0 or -1.
                    while ((readSize = assetInputStream.read(buffer, 0, 1024)) > 0) {
                        foutstream.write(buffer, 0, readSize);
                    }
                    // share file using the app's Content Provider
                    Uri securedUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(
                            Intent.EXTRA_STREAM,
                            securedUri);
                } catch (Exception e) {
                    intent = null;
                }
            } else {
                intent = null;
            }
        }
        return intent;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; a null share intent passes through
     * as null.
     */
    private Intent createShareChooser(int position) {
        Intent intent = null;
        if (shareAvailable) {
            intent = createShareIntent(position);

            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Builds "Photogallery_1605987817_6567f862ea/gallery_0/<filename>", the same form the
     * adapter's getItem uses, so the shared or saved file matches the page shown.
     */
    private String getPhotoAssetPath(int position) {
        String imageAssetPath = "";
        String[] assetFilenames = getResources().getStringArray(R.array.Photogallery_1605987817_6567f862ea_photo_files);
        if(position >=0 && position<assetFilenames.length) {
            String source_subfolder = "gallery_0";
            String filename = assetFilenames[position];
            if (!"".equals(filename)) {
                imageAssetPath = "Photogallery_1605987817_6567f862ea" + "/" + source_subfolder + "/" + filename;
            }
        }

        return imageAssetPath;
    }

    /**
     * From API 9 on, or when WallpaperFallback prefers the chooser, the image goes through an
     * ACTION_ATTACH_DATA chooser. Otherwise the asset stream is written directly with
     * WallpaperManager.setStream.
     */
    private void setWallpaperFromAsset(int position) {
        if (wallpaperAvailable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.prefersChooser()) {
                setAsWallpaperViaAttach(position);
            } else {
                String imageAssetPath = getPhotoAssetPath(position);
                if (imageAssetPath != "") {
                    try {
                        // Set before the stream is written so that the ACTION_WALLPAPER_CHANGED
                        // broadcast that follows finds it true and shows the success toast.
                        wallpaperSetPending = true;
                        try (InputStream assetInputStream = getResources().getAssets().open(imageAssetPath)) {
                            WallpaperManager myWallpaperManager
                                    = WallpaperManager.getInstance(this);
                            myWallpaperManager.setStream(assetInputStream);
                        }
                        // for analytics
                        this.getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo into public Pictures, turns its file path into a MediaStore content Uri,
     * and offers that Uri through an ACTION_ATTACH_DATA chooser with read and write grants. If no
     * media Uri can be found or inserted, nothing is launched.
     */
    private void setAsWallpaperViaAttach(int position) {
        if(wallpaperAvailable) {
            String imageAssetPath = getPhotoAssetPath(position);
            if (imageAssetPath != "") {

                Uri fileUri = saveImageToPictures(position, wallpaperAvailable);

                // convert to an Uri that will allow inter-APP sharing
                Uri mediaUri = findOrInsertMediaUri(Photogallery_1605987817_6567f862ea_Content.this, new File(fileUri.getPath()));

                if (mediaUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    // The same MIME type is set both as the intent type and as a "mimeType" extra.
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // The chooser starts in a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    // for analytics
                    this.getActivityTitleForAnalytics();

                    // If no activity can take the chooser, WallpaperFallback.launch runs when it
                    // is available; otherwise the asset is streamed straight into WallpaperManager
                    // as in setWallpaperFromAsset.
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        // if error due to missing activity then attempt to load an activity for setting the wallpaper
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                        } else {
                            try {
                                if (imageAssetPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        try (InputStream assetInputStream = getResources().getAssets().open(imageAssetPath)) {
                                            WallpaperManager myWallpaperManager
                                                    = WallpaperManager.getInstance(this);
                                            myWallpaperManager.setStream(assetInputStream);
                                        }
                                        // for analytics
                                        this.getActivityTitleForAnalytics();

                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Maps both unpinned detail styles to their pinned counterparts and leaves any other style as
     * the superclass returned it.
     */
    @Override
    protected int getDetailOverridesResId() {
        int overrides = super.getDetailOverridesResId();
        // filter overrides if a bg image must be used on the toolbar
        if (overrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overrides == R.style.DetailOverrides_UnpinnedNoImage) {
            overrides = R.style.DetailOverrides_PinnedNoImage;
        }
        return overrides;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1605987817_6567f862ea_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of the activities this screen may treat as its parent, read from the
        // activity_000_classes array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 starts the wallpaper permission flow,
     * 3 shares the current page, and 2 is consumed without action. Any other group falls through
     * to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
        if(position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperAvailable) {
                        ensureStoragePermission();
                    }
                    return true;
                case 2:
                        return true;
                case 3:
                    if (shareAvailable) {
                        Intent shareIntent = createShareChooser(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // captionsVisible is settled before the adapter exists, because getItem passes it to each
        // new fragment.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1605987817_6567f862ea_activity_title);
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        imageCache = ActivityHelper.getInstance(this);

        // let's receive wallpaper change updates so we can show notification to the user when image has been loaded
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // register
        registerReceiver(wallpaperReceiver, iFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // A 16 dp gap between pages converted to pixels, so at density 2.0 the margin is 32 px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if(position != -1) {
                // Jumps to the requested photo without a scroll animation; an absent extra gives
                // -1 and leaves the first page.
                viewPager.setCurrentItem(position, false);
            }
        }

        AdLoader.loadAd(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdUnitIds.CONTENT);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Group ids 1 and 3 are the ones onContextItemSelected switches on.
        if(wallpaperAvailable) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(shareAvailable){
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Removes the captions toggle when captions are off by default, and the wallpaper entry
        // when the device cannot set one.
        if(menu != null) {
            // flush out the toggle
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            // if we can't set as wallpaper then get rid of the option
            if (!wallpaperAvailable) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareAvailable) {
            // The share item is added in code rather than taken from the menu resource, and it is
            // always shown in the action bar with the share icon.
            MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();
        // Loads the content ad again into the same layout as onCreate.
        AdLoader.loadAd(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The new caption state is applied first to the current page with refreshVisible true,
            // then without it to every other fragment still held in fragmentRefs. Pages created
            // later read captionsVisible in getItem.
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int currentPos = viewPager.getCurrentItem();

                refreshFragmentAt(currentPos, captionsVisible, true); // refresh the current page first
                for(int i = 0; i< pagerAdapter.getCount(); i++){
                    Fragment fragment = null;
                    // Entries are weak references, so a fragment that has been collected or
                    // destroyed returns null and is skipped.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment currentFragment = (PhotoViewerFragment) fragment;
                    if (i != currentPos && currentFragment != null) {
                        currentFragment.setCaptionsVisible(captionsVisible, false); // then the other pages already created
                    }
                }

                return true;

            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;
            case R.id.share:
                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // If request is cancelled, the result arrays are empty.
            case REQUEST_PERMISSION_SAVE_FILE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The wallpaper is set for whichever page is current when the grant arrives.
                    setWallpaperFromAsset(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            // Falls back to visible captions when the key is missing.
            captionsVisible = savedState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", captionsVisible);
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


    /**
     * Listens for ACTION_WALLPAPER_CHANGED. It shows the success toast only when a direct set from
     * this screen is pending, and clears the flag so later wallpaper changes made elsewhere stay
     * silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe the current page and the next one can both be on screen, so both get the
        // current caption state.
        refreshFragmentAt(position, captionsVisible, false);
        refreshFragmentAt(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // activeView on the pager is reset each time the selected page changes.
        viewPager.activeView = null;
        refreshFragmentAt(position, captionsVisible, false);
    }

    /**
     * Supplies one PhotoViewerFragment per photo_files entry and tracks live fragments by position
     * in fragmentRefs. Weak references let the activity reach those fragments without keeping
     * destroyed pages in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference at once lets the caption loop skip this position before the
            // fragment is collected.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public int getCount() {
            // The page count is the number of filenames; getItem indexes titles and captions at
            // the same position, so those arrays need at least as many entries.
            String[] titles = getResources().getStringArray(R.array.Photogallery_1605987817_6567f862ea_photo_files);
            return titles.length;
        }

        // return an instance of class Android Fragment with item value as parameter
        @Override
        public Fragment getItem(int position) {
            PhotoViewerFragment photoViewerFragment = null;
            String assetPath = "";
            Resources resources = getResources();
            if (resources != null) {
                String[] filenames = resources.getStringArray(R.array.Photogallery_1605987817_6567f862ea_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1605987817_6567f862ea_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1605987817_6567f862ea_photo_captions);
                if (filenames != null && titles != null && captions != null) {
                    String source_subfolder = "gallery_0";
                    // Unlike getPhotoAssetPath, the path is built even when the filename entry is
                    // empty.
                    assetPath = "Photogallery_1605987817_6567f862ea" + "/" + source_subfolder + "/" + filenames[position];
                    photoViewerFragment = PhotoViewerFragment.newInstance(assetPath, titles[position], captions[position], captionsVisible, imageCache);
                }
            }
            return photoViewerFragment;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The superclass returns the fragment already attached for this position or a new one
            // from getItem; any old reference is cleared before the new one is stored.
            final Object ret = super.instantiateItem(container, position);

            if (ret != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));

            }
            return ret;
        }

    }

}
