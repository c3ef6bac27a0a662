/*
 * Shows a grid of bundled photo thumbnails, opens a detail screen when one is tapped, and offers a
 * long-press menu to set a photo as wallpaper or share it. onCreate sizes square thumbnails to the
 * screen width and builds a RecyclerView whose PhotoAdapter view holders report taps through
 * IndexCallback.onSelected and build a context menu in which the group id picks the action and the
 * item id carries the position. Setting a wallpaper first asks for the external-storage write
 * permission, keeping the position in pendingItemId across the request. Then it either streams the
 * asset into WallpaperManager or copies it to the Pictures folder, registers it with MediaStore
 * and opens a chooser. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast when the wallpaper-changed broadcast arrives while wallpaperPending is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements IndexCallback so that the adapter's view holders can hand a tapped position back to
 * this activity.
 */
public class Photogallery_1605987817_6567f862ea extends AndromoActivity implements IndexCallback {

    /**
     * Static and computed once when the class loads, because the static nested view holder reads
     * it to decide whether to attach a context menu and add the wallpaper item.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Also read by the view holder; with the value true the share item is always added to the
     * context menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance and used only by isParentReachable.
     */
    private static AndromoActivity.ParentActivityChecker navigationChecker = new AndromoActivity.ParentActivityChecker();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * -1 means not yet fetched, so onCreate looks the id up only once per instance.
     */
    int appId = -1;
    private int lastSelectedIndex = -1;
    /**
     * Set just before a wallpaper is written and cleared on failure or by WallpaperReceiver, so
     * the success toast appears only for a change this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * The same instance must be passed to registerReceiver in onCreate and to unregisterReceiver
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // thumbnail image size in pixel, looking to best utilize width of display
    private int thumbnailSize = 0;
    // use span count to be flexible with different display formats.
    private int spanCount = 0;

    /**
     * Fixed to the grid, so onCreate builds a GridLayoutManager and adds the spacing decoration.
     */
    private int layoutMode = LayoutManagerType.GRID_LAYOUT_MANAGER;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult reacts only to case 2.
     */
    int permissionRequestCode;

    /**
     * Copies a bundled photo to the public Pictures folder so other apps can reach it. For a
     * wallpaper the base name becomes "wallpaper" and the extension is kept; otherwise the asset's
     * own name is kept. A number is appended when the file already exists. When the copy fails, the
     * partial file is removed and the failure shown, so the returned URI names no file.
     */
    private Uri copyAssetToPictures(int index, final boolean targetIsWallpaper) {
        final String filePath = getPhotoPath(index);
        if (filePath == "") return null;
        Uri sourceUri = Uri.parse(filePath);
        if (sourceUri == null) return null;

        String fileName = sourceUri.getLastPathSegment();
        // Keeps the dot, so for "beach.png" the extension is ".png".
        String fileExt = fileName.substring(fileName.lastIndexOf("."));

        if (targetIsWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                fileExt = ".jpg";
            } else {
                fileExt = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileExt = ".jpg";
            }
        }

        /* get a recommended default path for storing files */
        File destinationDirectory;
        // From API 8 the public Pictures directory is used; older releases build the same Pictures
        // path under the external storage root. Both put the file in the same named subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            destinationDirectory = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "lucia y pablo fotos");
        } else {
            destinationDirectory = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures" + File.separator + "lucia y pablo fotos");
        }
        // Creates the subfolder and any missing parents the first time a photo is saved.
        if (!destinationDirectory.exists()) destinationDirectory.mkdirs();

        /* assemble full path to storage file */
        String fileUri = buildUniqueFileUri(destinationDirectory.getAbsolutePath(), fileName, fileExt);
        Uri destinationUri = fileUri != null ? Uri.parse(fileUri) : null;

        /* copy the asset to that file */
        File destinationFile = destinationUri != null ? new File(destinationUri.getPath()) : null;
        if (destinationFile != null) {
            try {
                // openFd gives a descriptor over the packaged asset; if the asset cannot be opened
                // this way, the IOException lands in the catch below.
                copyAssetToFile(getResources().getAssets().openFd(filePath), destinationFile);
                // Asks the media scanner to index the new file so that gallery apps and MediaStore
                // can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
            } catch (IOException e) {
                e.printStackTrace();
                destinationFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return destinationUri;
    }

    /**
     * Resolves a MediaStore content URI for a file by matching its absolute path in the DATA
     * column and appending the row's _ID. If no row matches but the file exists, it inserts a row
     * holding only the path and returns the inserted URI. It returns null when there is no row and
     * no file. The cursor is closed on every path, found or not.
     */
    private static Uri findOrInsertMediaUri(final Context context, final File file) {

        String imagePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath},
                null);
        Uri mediaUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) cursor.close();
        return mediaUri;
    }

    private static String buildUniqueFileUri(final String dirPath, final String fileName, final String fileExt) {

        String uniqueFileName = fileName + fileExt;
        File uniqueFile = new File(dirPath, uniqueFileName);
        for (int i = 1; uniqueFile.exists(); i++) {
            uniqueFileName = fileName + i + fileExt;
            uniqueFile = new File(dirPath, uniqueFileName);
        }
        return "file://" + dirPath + File.separator + uniqueFileName;

    }

    /**
     * Copies the asset through an 8 KB buffer into the file. Any IOException is logged and
     * rethrown, so copyAssetToPictures can delete the partial file. Both streams are closed in
     * finally, and closing the buffered output also flushes its last bytes, so an error there is
     * rethrown as well.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetDescriptor, final File file) throws IOException {

        InputStream assetInputStream = null;
        OutputStream sdCardOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            assetInputStream = new BufferedInputStream(assetDescriptor.createInputStream());
            sdCardOutputStream = new BufferedOutputStream(new FileOutputStream(file));

            int read;
            // read returns -1 at the end of the asset; only the count actually read is written
            // each time.
            while ((read = assetInputStream.read(buffer)) != -1) {
                sdCardOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (assetInputStream != null) assetInputStream.close();
                if (sdCardOutputStream != null) sdCardOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the full-size file list, not the thumbnail list the adapter uses, so index must be
     * within that array. An entry "a.jpg" gives
     * "Photogallery_1605987817_6567f862ea/gallery_0/a.jpg"; an empty entry gives "", which callers
     * treat as nothing to do.
     */
    private String getPhotoPath(int index) {

        // the fullscreen image displayed at detail view
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1605987817_6567f862ea_photo_files);
        if (!"".equals(photoFiles[index])) {
            return "Photogallery_1605987817_6567f862ea/gallery_0/" + photoFiles[index];
        } else {
            return "";
        }
    }

    /**
     * Before Gingerbread, unless WallpaperFallback prefers a chooser, the asset is streamed
     * straight into WallpaperManager; every other case goes through setWallpaperViaChooser.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int clickedPosition) {
        if (!wallpaperEnabled) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
            String photo = getPhotoPath(clickedPosition);
            if (photo != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast that follows
                    // finds it true and shows the success toast.
                    wallpaperPending = true;
                    // try-with-resources closes the asset stream even when setStream throws.
                    try (InputStream imageContent = getResources().getAssets().open(photo)) {
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(imageContent);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // Cleared so that a later wallpaper change not made here shows no success
                    // toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaChooser(clickedPosition);
        }
    }

    /**
     * Copies the asset to the Pictures folder, resolves its MediaStore content URI and offers it
     * through an ACTION_ATTACH_DATA chooser. If no activity can handle the chooser, it uses
     * WallpaperFallback when available, and otherwise streams the asset directly as in
     * setAsWallpaper.
     */
    private void setWallpaperViaChooser(int clickedPosition) {
        if (!wallpaperEnabled) return;

        String photo = getPhotoPath(clickedPosition);
        if (photo != "") {
            // wallpaperEnabled is known to be true past the early return, so the copy is named as
            // a wallpaper.
            Uri imageUri = copyAssetToPictures(clickedPosition, wallpaperEnabled);
            imageUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
            // Without a MediaStore row there is no content URI to hand out, so no chooser is
            // shown.
            if (imageUri == null) return;

            Intent setWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
            setWallpaper.setDataAndType(imageUri, "image/*");
            setWallpaper.putExtra("mimeType", "image/*");
            // The grant flags let the chosen app read and write the content URI without holding
            // storage permission itself.
            setWallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(setWallpaper, getString(R.string.set_as_chooser_title));
            // The chooser is started in a new task.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                // Reached only when nothing on the device can handle the chooser intent.
                if (WallpaperFallback.isAvailable()) {
                    WallpaperFallback.launch(this);
                } else {
                    try {
                        if (photo != "") {
                            try {
                                wallpaperPending = true;
                                try (InputStream imageContent = getResources().getAssets().open(photo)) {
                                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(imageContent);
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException e1) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Resolves the detail activity by name at run time; if that class is absent, the tap does
     * nothing. CLEAR_TOP brings an existing instance forward instead of stacking another, and the
     * tapped position travels in the "index_position" extra.
     */
    @Override
    public void onSelected(final int index) {

        try {
            Class<?> clazz = Class.forName("com.ixlerel.dev918888.app1031239.Photogallery_1605987817_6567f862ea_Content");
            Intent i = new Intent(this, clazz);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", index);
            ActivityLauncher.start(this, i);
        } catch (ClassNotFoundException ignored) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1605987817_6567f862ea_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {

        return false;
    }

    /**
     * The possible parent screens come from a string-array resource.
     */
    @Override
    public String[] getParentClassNamesArray() {

        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {

        return false;
    }

    @Override
    protected boolean isParentReachable() {

        // Delegates to the shared checker with the "material" key.
        return navigationChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position put there by onCreateContextMenu, and the group id picks
     * the action: 1 sets a wallpaper and 3 shares. Group 2 is consumed with no action. An id of
     * -1, which getAdapterPosition gives when there is no position, is passed on to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int index = item.getItemId();
        if (index == -1) return super.onContextItemSelected(item);
        int group = item.getGroupId();
        switch (group) {
            case 1:
                if (wallpaperEnabled) {
                    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    // Stored before any branch because a permission result arrives later and must
                    // find the code and the position it belongs to.
                    permissionRequestCode = 2;
                    pendingItemId = index;
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, a dialog explains the need first; only its
                        // positive button goes on to the request, and cancel drops the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        //Yes button clicked
                                        ActivityCompat.requestPermissions(Photogallery_1605987817_6567f862ea.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            String message = getString(R.string.file_save_permission_request);
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                    .create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setAsWallpaper(pendingItemId);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    // Shares through ACTION_SEND with the type image/jpeg whatever the file's
                    // extension is.
                    Intent shareIntent = shareEnabled ? new Intent(Intent.ACTION_SEND) : null;
                    if (shareEnabled) {
                        shareIntent.setType("image/jpeg");
                        String photo = getPhotoPath(index);
                        if (photo != "") {
                            // The stream is a content URI under the FileAssetProvider authority
                            // followed by the asset path, e.g.
                            // ".../FileAssetProvider/Photogallery_1605987817_6567f862ea/gallery_0/a.jpg".
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev918888.app1031239.provider.FileAssetProvider/".concat(String.valueOf(photo))));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // An empty entry leaves no intent to start, but the menu item still
                            // counts as handled.
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register wallpaper change receiver
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before anything else so that a wallpaper change is caught for the whole life
        // of the activity.
        registerReceiver(wallpaperReceiver, filter);

        if (appId == -1) {
            appId = AppIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Photogallery_1605987817_6567f862ea_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The starting size is a third of the shorter screen side; then enough columns are
            // chosen to cover the width. On 1920x1080, min(640,360)=360, 1920/360 gives 5 columns,
            // 5 < 5.33 so 6 columns, and the size becomes 1920/6=320. On 1080x1920 it stays at 3
            // columns of 360.
            int shortestSide = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            thumbnailSize = shortestSide;

            spanCount = display.getWidth() / thumbnailSize;
            // calculating the number of grid columns for this width is tricky, it might offer more columns
            // than fitting perfectly, this extra column might be visible only as gap of 1 px. So adding an
            // extra column that fits the image to display size to the grid.
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            // now re-calculate the thumbnail size to exactly fit to display
            thumbnailSize = display.getWidth() / spanCount;

            // The item count comes from a fixed resource array, so content changes never resize
            // the RecyclerView.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case LayoutManagerType.GRID_LAYOUT_MANAGER:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case LayoutManagerType.LINEAR_LAYOUT_MANAGER:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // Set PhotoAdapter as the adapter for RecyclerView.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == LayoutManagerType.GRID_LAYOUT_MANAGER) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loaded whether or not the RecyclerView was found.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads again into the same container once the delayed load fires.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Position waiting on the storage permission; written in onContextItemSelected and read after
     * the grant.
     */
    private int pendingItemId;

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }

            default:
                // Request codes other than 2 are left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // use custom content view indicated by defined layout name
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Static so that it holds no implicit reference to the activity. Items come from the thumbnail
     * file array, one per entry, and each holder sizes its thumbnail square to thumbnailWidth.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailViewHolder> {
        int photoArrayResId = R.array.Photogallery_1605987817_6567f862ea_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private ActivityHelper imageCache = null;
        private IndexCallback clickListener;
        private int thumbnailWidth;

        public PhotoAdapter(final Context context, final int width, final IndexCallback callback) {
            inflater = LayoutInflater.from(context);
            imageCache = ActivityHelper.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            thumbnailWidth = width;
            clickListener = callback;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder viewHolder, final int position) {
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Builds the thumbnail's asset path, e.g.
                // "Photogallery_1605987817_6567f862ea/gallery_0/a.jpg" for the entry "a.jpg".
                final String imageName = "Photogallery_1605987817_6567f862ea" + "/" + "gallery_" + "0" + "/" + photoFiles[position];
                final ImageTask task = new ImageTask(viewHolder.thumbnail, imageName);
                // The view is tagged with its asset name before the lookup, and the tag is cleared
                // only when a drawable is returned at once, so a still-tagged view was not given
                // its image here.
                viewHolder.thumbnail.setTag(imageName);

                BitmapDrawable drawable = imageCache.getDrawable(imageName, task);
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Each entry is inflated unattached, and the holder then resizes its thumbnail.
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailWidth, clickListener);
        }

        /**
         * Forwards taps to the IndexCallback and builds the long-press menu. The menu listener is
         * attached only when at least one of wallpaper or share is on.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IndexCallback clickListener;

            @SuppressWarnings("ResourceType")
            public ThumbnailViewHolder(final View itemView, final int imageSize, final IndexCallback callback) {
                super(itemView);
                clickListener = callback;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // LinearLayout parameters give a square of imageSize on each side, for a
                    // thumbnail placed directly in a LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(final View v) {
                if (clickListener != null) {
                    // During layout changes getAdapterPosition can give -1, and that value is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onSelected(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id of each menu entry, so onContextItemSelected
                // knows which photo was pressed.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 maps to the wallpaper branch of onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 maps to the share branch.
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Values switched on in onCreate; any value other than 1 falls back to a linear list.
     */
    private static class LayoutManagerType {
        static final int GRID_LAYOUT_MANAGER = 1;
        static final int LINEAR_LAYOUT_MANAGER = 0;
    }

    /**
     * Inner rather than static so that it can read and clear the activity's wallpaperPending; it
     * shows the toast only once per attempt.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
