/*
 * Shows a grid of photos bundled in the app's assets, opens a detail screen when one is tapped,
 * and offers long-press actions to set a photo as wallpaper or share it. In onCreate the activity
 * works out a square thumbnail size from the display and passes it to PhotoAdapter. The adapter's
 * view holders report taps back through onSelected and build the context menu, using the adapter
 * position as each menu item's id. A wallpaper request first checks the external-storage write
 * permission and keeps the position in pendingPosition until the grant arrives. It then either
 * copies the asset into the public Pictures folder and offers an attach-data chooser, or streams
 * the asset straight into WallpaperManager. A pending flag shared with the registered
 * wallpaper-changed receiver lets the success toast appear for changes this screen started.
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
 * Implements IndexCallback so its own PhotoAdapter view holders can hand taps back to onSelected.
 */
public class Photogallery_1605987818_4f608ed2d3 extends AndromoActivity implements IndexCallback {
    // Optionally enable wallpaper function
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Gates both the share entry in the context menu and the share branch in
     * onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance and consulted only by isParentReachable.
     */
    private static AndromoActivity.ParentActivityChecker navChecker = new AndromoActivity.ParentActivityChecker();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means the id has not been fetched yet; onCreate fills it once.
     */
    int appId = -1;
    private int savedIndex = -1;
    // flag if we initiated a wallpaper change request
    private boolean wallpaperSetPending = false;
    // Receiver setting toasts when the wallpaper was actually changed
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Side length in pixels of each square thumbnail. It stays 0 until onCreate derives it from
     * the display.
     */
    private int itemSize = 0;
    /**
     * Number of grid columns, derived together with itemSize in onCreate.
     */
    private int spanCount = 0;
    // 0 = list; 1 = grid
    private int layoutMode = 1;
    // arguments for selected permission
    int permissionRequestCode;
    /**
     * Adapter position waiting on the permission result. It is stored before the request so that
     * applyWallpaper can still find the photo when the asynchronous grant comes back.
     */
    private int pendingPosition;
    
    // copies assets asset file to external Pictures dir and returns download Uri
    private Uri copyAssetToPictures(final int arrayItem, boolean forWallpaper) {
        // Empty when the photo_files entry for this position is blank; in that case the method
        // returns null.
        String assetPath = getPhotoPath(arrayItem);
        if (assetPath != "") {
            Uri parsedUri = Uri.parse(assetPath);
            if (parsedUri != null) {
                String resName = parsedUri.getLastPathSegment();
                String extension = resName.substring(resName.lastIndexOf("."));
                // Wallpaper copies replace the base name with "wallpaper" and keep the original
                // extension, so "beach.png" is saved as wallpaper.png, or wallpaper1.png if that
                // exists. Other copies keep the asset's own name.
                if (forWallpaper) {
                    if (resName == null || "".equals(resName)) {
                        resName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = resName.substring(resName.lastIndexOf("."));
                        resName = "wallpaper";
                    }
                } else {
                    if (resName == null || "".equals(resName)) {
                        resName = "image";
                        extension = ".jpg";
                    }
                }
                File intendedDir;
                // From API 8 the public Pictures directory comes from the platform call; older
                // builds assemble the same folder under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    intendedDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "diana y roma fotos");
                } else {
                    intendedDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "diana y roma fotos");
                }
                // The result of mkdirs is not checked; if the folder cannot be created, the
                // FileOutputStream in copyStream throws and the catch below handles it.
                if (!intendedDir.exists()) {
                    intendedDir.mkdirs();
                }
                String uniqueFileName = intendedDir.getAbsolutePath();
                if (uniqueFileName != null) {
                    uniqueFileName = uniqueFilePath(uniqueFileName, resName, extension);
                }
                Uri uniqueUri = uniqueFileName != null ? Uri.parse(uniqueFileName) : null;
                File uniqueFileObj = uniqueUri != null ? new File(uniqueUri.getPath()) : null;
                if (uniqueFileObj != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package. On
                        // IOException the partial file is removed and the failure shown.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                        copyStream(assetFd, uniqueFileObj);
                        // Request the media scanner to scan the file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uniqueUri);
                        this.sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        uniqueFileObj.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uniqueUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds a content URI from its _ID; an id of 42 gives the images collection URI with "/42"
     * appended. If there is no row and the file exists, it inserts a row holding only the path and
     * returns that URI. Otherwise it returns null.
     */
    private static Uri getMediaUri(final Context context, final File file) {
        final String filePath = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // moveToFirst is false for an empty result, which falls through to the insert path.
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // The cursor is also closed on the no-match path before the insert is attempted.
        if (cursor != null) cursor.close();
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFilePath(final String directory, final String primaryPart, final String suffix) {
        String name = primaryPart + suffix;
        File file = new File(directory, name);
        int num = 0;
        while (file.exists()) {
            name = primaryPart + (++num) + suffix;
            file = new File(directory, name);
        }
        return "file://" + directory + File.separator + name;
    }

    /**
     * Copies the asset in 8 KB chunks and closes both streams in finally. Any IOException is
     * logged and rethrown, so copyAssetToPictures can delete the partial file and show the failure
     * toast.
     */
    private static void copyStream(AssetFileDescriptor input, final File file) throws IOException {
        InputStream is = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(input.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int c;
            // read returns how many bytes it filled, which can be fewer than the buffer size, and
            // returns -1 at the end of the asset. Only c bytes are written each time.
            while ((c = is.read(buf)) != -1) {
                out.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    // Returns the asset file path of the item inside the assets dir
    private String getPhotoPath(final int arrayItem) {
        String assetPath = "";
        String item = "";
        Resources resources = getResources();
        // The index is the adapter position. A position outside the array throws
        // ArrayIndexOutOfBoundsException.
        String[] assetArray = resources.getStringArray(R.array.Photogallery_1605987818_4f608ed2d3_photo_files);
        item = assetArray[arrayItem];
        if (!"".equals(item)) {
            // This reads photo_files, while PhotoAdapter shows thumbnails from photo_index_files
            // under the same folder. The two arrays must list photos in the same order, or a
            // long-press acts on a different photo than the one shown.
            assetPath = "Photogallery_1605987818_4f608ed2d3/gallery_1/" + item;
        }
        return assetPath;
    }

    /**
     * On Gingerbread and later, or when the fallback prefers a chooser, this delegates to
     * setAsWallpaper, which copies the file and lets the user pick an app. Otherwise it streams
     * the asset directly into WallpaperManager.
     */
    private void applyWallpaper(final int arrayItem) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.prefersChooser()) {
                setAsWallpaper(arrayItem);
            } else {
                String assetPath = getPhotoPath(arrayItem);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // that follows triggers the success toast. It is cleared on failure so a
                        // later change does not toast.
                        wallpaperSetPending = true;
                        // try-with-resources closes the asset stream even when setStream throws.
                        try (InputStream assetStream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to public storage, resolves a MediaStore content URI for it, and opens an
     * ACTION_ATTACH_DATA chooser. If no app can handle that, it uses WallpaperFallback or, failing
     * that, sets the wallpaper directly.
     */
    private void setAsWallpaper(final int arrayItem) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoPath(arrayItem);
            if (assetPath != "") {
                // wallpaperEnabled is always true here because of the enclosing check, so the copy
                // is named "wallpaper".
                Uri setToUri = copyAssetToPictures(arrayItem, wallpaperEnabled);
                Uri mediaUri = getMediaUri(this, new File(setToUri.getPath()));
                if (mediaUri != null) {
                    // The grant flags give whichever app the user picks access to the MediaStore
                    // content URI. A raw file path would not carry that permission.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (final ActivityNotFoundException e) {
                        // no app capable of doing that; use wallpaper fallback
                        if (WallpaperFallback.isAvailable()) {
                            // Used only when no app answers the chooser and the fallback reports
                            // itself available.
                            WallpaperFallback.launch(Photogallery_1605987818_4f608ed2d3.this);
                        } else {
                            // Same direct WallpaperManager path as in applyWallpaper, used when
                            // neither a chooser target nor the fallback exists.
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        try (InputStream assetStream = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(assetStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            } catch (NullPointerException ne) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity, loaded by class name, with the tapped position in
     * "index_position". FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance
     * instead of stacking a copy. If the class cannot be loaded, the tap does nothing.
     */
    @Override
    public final void onSelected(int index) {
        try {
            final Intent selectedIntent = new Intent(Photogallery_1605987818_4f608ed2d3.this,
                    Class.forName("com.ixlerel.dev918888.app1031239.Photogallery_1605987818_4f608ed2d3_Content"));
            selectedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            selectedIntent.putExtra("index_position", index);
            ActivityLauncher.start(this, selectedIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * The screen's title string doubles as the analytics name.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1605987818_4f608ed2d3_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    /**
     * Delegates to the shared checker with the "material" style key.
     */
    @Override
    protected boolean isParentReachable() {
        return navChecker.isReachable(this, "material");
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
     * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
     * the action: 1 sets the wallpaper and 3 shares. An id of -1 is RecyclerView.NO_POSITION, and
     * the base class handles it.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int idx = item.getItemId();
        if (idx != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        final String msg = getString(R.string.file_save_permission_request);
                        // Request code 2 matches the branch in onRequestPermissionsResult that
                        // resumes the wallpaper action.
                        permissionRequestCode = 2;
                        pendingPosition = idx;
                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog uses one listener for both buttons. Only
                            // BUTTON_POSITIVE issues the request, so Cancel simply dismisses it.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener okListener = new
                                        DialogInterface.OnClickListener() {
                                            public final void onClick(final DialogInterface dialog, final int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(
                                                            Photogallery_1605987818_4f608ed2d3.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                                }
                                            }
                                        };
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(msg).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener)
                                        .create().show();
                            } else {
                                // Uses the literal 2, the same value just stored in
                                // permissionRequestCode.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is applied at once
                            // without the asynchronous round trip.
                            applyWallpaper(pendingPosition);
                        }
                    }
                    break;
                // onCreateContextMenu never adds group 2, so this case only consumes the event.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent resultIntent = null;
                        if (shareEnabled) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getPhotoPath(idx);
                            if (assetPath != "") {
                                // Builds a content URI on the app's FileAssetProvider authority
                                // with the asset path appended, e.g.
                                // ".../FileAssetProvider/Photogallery_1605987818_4f608ed2d3/gallery_1/a.jpg".
                                // The MIME type stays image/jpeg whatever the file's extension.
                                Uri assetUri = Uri.parse(
                                        "content://com.ixlerel.dev918888.app1031239.provider.FileAssetProvider/"
                                                .concat(String.valueOf(assetPath)));
                                intent.putExtra(Intent.EXTRA_STREAM, assetUri);
                                resultIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        // resultIntent stays null when the photo_files entry is blank, and then
                        // nothing is launched.
                        if (resultIntent != null) {
                            startActivity(resultIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Returning true marks the handled groups as consumed, so the base class does not see
            // them.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);
        // register wallpaper receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired across the
        // lifecycle.
        registerReceiver(wallpaperReceiver, filter);
        if (appId == -1) {
            appId = AppIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Photogallery_1605987818_4f608ed2d3_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Takes a third of the shorter side, counts the columns, rounds the count up, then
            // shares the width evenly. For 1080x1920: min(360, 640) is 360, 3 columns, size 360.
            // For 1000x1600: 333 gives 3 columns, but 3 < 3.003 raises it to 4, so the size is
            // 250.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < (double) display.getWidth() / itemSize) {
                spanCount++;
            }
            // Recomputing from the rounded-up span keeps spanCount * itemSize within the display
            // width.
            itemSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // layoutMode is 1, so a grid is built; any other value gives a vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            // Grid spacing is added only in grid mode, where the columns need gaps between them.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // The same ad load runs again from onDelayedAdLoad.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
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
     * Resumes the wallpaper action for pendingPosition only when the first result is a grant. A
     * denial or an empty result, as from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;
            default:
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

    /**
     * The layout inflated here must provide recycler and contentAdLayout. Without recycler,
     * onCreate skips the grid setup.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Static nested adapter: it reaches the activity only through the Context and IndexCallback
     * passed in. It reads the thumbnail name array once in the constructor, and the item count is
     * that array's length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ActivityHelper helper = null;
        int arrayResId = R.array.Photogallery_1605987818_4f608ed2d3_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        // item size used to layout PhotoViewHolder
        private int itemSize;
        private IndexCallback callback;

        /**
         * size is the square side computed in onCreate and is passed on to every holder this
         * adapter creates.
         */
        public PhotoAdapter(final Context context, int size, IndexCallback cb) {
            inflater = LayoutInflater.from(context);
            helper = ActivityHelper.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            itemSize = size;
            callback = cb;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Tags the thumbnail with its asset path and asks the helper for a drawable, handing it an
         * ImageTask for the same view and path. When a drawable comes back, it is shown at once
         * and the tag is cleared; when none does, the tag keeps the path.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                String fileName = "Photogallery_1605987818_4f608ed2d3/gallery_1/" + photoFiles[position];
                ImageTask task = new ImageTask(holder.thumbnail, fileName);
                holder.thumbnail.setTag(fileName);
                BitmapDrawable drawable = helper.getDrawable(fileName, task);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }
        
        /**
         * Inflates through the parent's context rather than the inflater stored in the
         * constructor.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, itemSize, callback);
        }

        /**
         * Forwards clicks through the callback and builds the long-press menu for its position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IndexCallback callback;

            public PhotoViewHolder(View rootView, int size, IndexCallback cb) {
                super(rootView);
                callback = cb;
                rootView.setOnClickListener(this);
                // A context menu is attached only when at least one of the two actions is
                // available.
                if (wallpaperEnabled || shareEnabled) {
                    rootView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a size-by-size square, so every grid cell matches
                    // the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            /**
             * getAdapterPosition can be -1 while the layout is changing; that value is passed on
             * to onSelected unchanged.
             */
            @Override
            public final void onClick(final View view) {
                if (callback != null) {
                    int position = getAdapterPosition();
                    callback.onSelected(position);
                }
            }

            /**
             * Puts the adapter position in each item's id so onContextItemSelected can recover
             * which photo was pressed. Groups 1 and 3 select the action there.
             */
            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v,
                    final ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // Receiver to handle wallpaper change events and show toasts
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        /**
         * A non-static inner class, so it reads and clears the enclosing activity's
         * wallpaperSetPending flag.
         */
        private WallpaperChangeReceiver() {
        }

        /**
         * Shows the success toast only while a request from this screen is pending, then clears
         * the flag, giving one toast per request.
         */
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
