/*
 * Shows a grid of bundled photo thumbnails and lets the user open, share or set each one as the
 * wallpaper. onCreate sizes square cells from the display and fills a RecyclerView through
 * ThumbnailAdapter, whose view holders send taps to onSelected and build a context menu whose item
 * ids carry the adapter position. onContextItemSelected turns a wallpaper choice into a
 * storage-permission check, keeping the position in selectedPosition so onRequestPermissionsResult
 * can resume it. setAsWallpaper either streams the asset straight to WallpaperManager or copies it
 * to the Pictures folder, registers it in the media store and offers an "attach data" chooser. The
 * awaitingWallpaperChange flag is shared with WallpaperChangeReceiver, which is registered in
 * onCreate and unregistered in onDestroy, so only wallpaper changes started here show the success
 * toast.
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
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Photogallery_1605987819_331d3769f2 extends AndromoActivity implements IndexCallback {

	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	/**
	 * Shared by every instance because it is static; isParentReachable queries it with this
	 * activity.
	 */
	private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();
	ThumbnailAdapter adapter;
	/**
	 * appId starts at -1 as a "not fetched yet" marker for onCreate; permissionRequestCode holds
	 * the code passed to requestPermissions, and onRequestPermissionsResult handles only 2.
	 */
	int appId = -1, permissionRequestCode;
	/**
	 * The adapter position chosen for the wallpaper, kept across the asynchronous permission
	 * request.
	 */
	private int selectedPosition;
	
	/**
	 * Both flags are static, so the nested static ThumbnailAdapter and its view holders read them
	 * directly; canSetWallpaper is worked out once, when the class loads.
	 */
	private static boolean canShare = true;
	private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	private int lastIndex = -1;
	/**
	 * Set just before a wallpaper is applied and cleared by the receiver or on failure, so other
	 * apps' wallpaper changes raise no toast here.
	 */
	private boolean awaitingWallpaperChange = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with columnCount columns and spacing; 0 or any other value selects a
	 * single-column list.
	 */
	private int layoutMode = 1;

	
	/**
	 * Maps an adapter position to the full-size asset path: an empty entry in photo_files gives
	 * "", which every caller takes to mean "no image"; otherwise the name goes under the gallery
	 * folder. The position must be within the array, or indexing throws.
	 */
	private String getPhotoAssetPath(final int position) {
		String result;
		final Resources resources = getResources();
		final String[] imageFileArray = resources.getStringArray(R.array.Photogallery_1605987819_331d3769f2_photo_files);
		final String imageFileName = imageFileArray[position];
		if (!"".equals(imageFileName)) {
			result = "Photogallery_1605987819_331d3769f2/gallery_2/" + imageFileName;
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * Does nothing when the device cannot set wallpapers. Only below Gingerbread, and only when
	 * the fallback does not prefer a chooser, is the asset streamed straight in; every other case
	 * goes through attachImageAsWallpaper.
	 */
	private void setAsWallpaper(final int position) {
		if (canSetWallpaper) {
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.prefersChooser()) {
		 		final String imagePath = getPhotoAssetPath(position);		 		
				if (imagePath != "") {
					try {
						// Raised before setStream so the WALLPAPER_CHANGED broadcast it triggers
						// finds the flag set and shows the success toast.
						awaitingWallpaperChange = true;
						try (InputStream inputStream = getResources().getAssets().open(imagePath)) {
							final WallpaperManager wallpaperManager = WallpaperManager.getInstance(Photogallery_1605987819_331d3769f2.this);
							wallpaperManager.setStream(inputStream);
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Lowered again so a later, unrelated wallpaper change does not report
						// success.
						awaitingWallpaperChange = false;
						Toast.makeText(Photogallery_1605987819_331d3769f2.this,
								R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
				}
			} else {
				attachImageAsWallpaper(position);
			}
		}
		
	}

	/**
	 * Copies the asset to public storage and gets a media-store content Uri for the copy, because
	 * other apps need a Uri they can read. It then opens a chooser for ACTION_ATTACH_DATA.
	 */
	private void attachImageAsWallpaper(final int position) {
		if (canSetWallpaper) {
	 		final String imagePath = getPhotoAssetPath(position);		 		
			if (imagePath != "") {
				final Uri savedImageUri = saveImageToPictures(position, canSetWallpaper);
				// A null result (no media-store row and no file on disk) skips the whole chooser
				// step silently.
				final Uri imageFileUri = insertImageIntoMediaStore(Photogallery_1605987819_331d3769f2.this, new File(savedImageUri.getPath()));
				if (imageFileUri != null) {
			         final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			         intent.setDataAndType(imageFileUri, "image/*");
			         intent.putExtra("mimeType", "image/*");
			         // The grant flags let whichever app is picked read the content Uri; NEW_TASK
			         // is set on the chooser itself.
			         intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			         final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			         chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// Reached when no app handles the chooser intent: the fallback launcher is
						// tried first, and only without it is the asset streamed to
						// WallpaperManager, with the same flag handling as in setAsWallpaper.
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.launch(Photogallery_1605987819_331d3769f2.this);
						} else {
							// No "set as" handler: set the asset directly as wallpaper
							try {
								if (imagePath != "") {
									try {
										awaitingWallpaperChange = true;
										try (InputStream inputStream = getResources().getAssets().open(imagePath)) {
											final WallpaperManager wallpaperManager = WallpaperManager.getInstance(Photogallery_1605987819_331d3769f2.this);
											wallpaperManager.setStream(inputStream);
										}
										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										awaitingWallpaperChange = false;
										Toast.makeText(Photogallery_1605987819_331d3769f2.this,
												R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										return;
									}
								}
							} catch (NullPointerException npe) {
								return;
							}
						}
					}
				}
			}
		}
	}

	private Uri saveImageToPictures(final int position, final boolean forWallpaper) {
		Uri result = null;
 		final String imagePath = getPhotoAssetPath(position);
		if (imagePath != "") {
			final Uri uri = Uri.parse(imagePath);
			if (uri != null) {
				final String imageFileName = uri.getLastPathSegment();
				String prefix = imageFileName;
				// The suffix runs from the last dot, so "sea.jpg" gives ".jpg".
				String suffix = imageFileName.substring(imageFileName.lastIndexOf("."));
				if (forWallpaper) {
					if (imageFileName != null && ! "".equals(imageFileName)) {
						suffix = imageFileName.substring(imageFileName.lastIndexOf("."));
						prefix = "wallpaper";
					} else {
						prefix = "wallpaper";
						suffix = ".jpg";
					}
				} else if (imageFileName == null || "".equals(imageFileName)) {
					prefix = "image";
					suffix = ".jpg";
				}
				File storageDir = null;
				
				// From Froyo on, the public Pictures directory comes from the platform; older
				// releases build the same folder by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					storageDir = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), File.separator + "galeria fotos");						
				} else {
					storageDir = new File(
							Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "galeria fotos");
				}
				// The folder is created on first use; mkdirs also creates any missing parent
				// folders.
				if (!storageDir.exists()) {
					storageDir.mkdirs();
				}
				String file_path = storageDir.getAbsolutePath();
				String uriToFile = null;
				if (file_path != null) {
					uriToFile = uniqueFileUri(file_path, prefix, suffix);
				}
				Uri savedImageToPictures = null;
				File fileToSave = null;
				if (uriToFile != null) {
					savedImageToPictures = Uri.parse(uriToFile);
					if (savedImageToPictures != null) {
						fileToSave = new File(savedImageToPictures.getPath());
					}
				}
				if (fileToSave != null) {
					try {
						// AssetManager.openFd works only for assets stored uncompressed in the
						// package; otherwise it throws an IOException, which ends in the catch
						// below.
						copyAssetToFile(getResources().getAssets().openFd(imagePath), fileToSave);
						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedImageToPictures));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so nothing is offered as the wallpaper.
						fileToSave.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				// The Uri is returned even after a failed copy. Because the file has been deleted,
				// insertImageIntoMediaStore then has no file to insert.
				result = savedImageToPictures;
			}
		}
		return result;
	}

    // Looks the file up in the media store and registers it there if it is missing
    private static Uri insertImageIntoMediaStore(final Context context, final File imageFile) {
        // The lookup matches on the DATA column, which holds the absolute file path. An existing
        // row is reused by building EXTERNAL_CONTENT_URI/<id>; otherwise a new row holding only
        // that path is inserted. The method returns null when there is no row and no file.
        final String imageFileAbsPath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID},
                Images.Media.DATA + "=? ",
                new String[]{imageFileAbsPath}, null);
        Uri uri = null;
        int id;
        ContentValues values;
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            uri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            values = new ContentValues();
            values.put(Images.Media.DATA, imageFileAbsPath);
            uri = context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both branches, after its id has been read.
        if (cursor != null) cursor.close();
        return uri;
    }

	// Appends a counter to the file name until no file of that name exists
	private static String uniqueFileUri(final String path, final String fileTitle, final String fileSuffix) {
		String fileName = fileTitle + fileSuffix;
		int index = 0;
		File file = new File(path, fileName);
	    while (file.exists()) {
	    	index++;
	    	fileName = fileTitle + index + fileSuffix;
	    	file = new File(path, fileName);
	    }
		return "file://" + path + File.separator + fileName;
	}

	/**
	 * Streams the asset into the file in 8 KB chunks. Both streams are closed in finally, and any
	 * IOException is printed and rethrown so the caller can delete the partial file.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor afd, final File fileToSave) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			final byte[] buffer = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
		    out = new BufferedOutputStream(new FileOutputStream(fileToSave));
		    int read;
		    while ((read = in.read(buffer)) != -1) {
		        out.write(buffer, 0, read);
		    }
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
			    if(in != null) {
			        in.close();
			    }
			    if(out != null) {
			        out.close();
			    }
			} catch(IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()  {
		return getString(R.string.Photogallery_1605987819_331d3769f2_activity_title);
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected void setContentView()  {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected boolean isParentReachable() {
		// The "material" argument is passed as it stands; what it selects depends on the checker.
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
    /**
     * Opens the photo content activity by class name for the tapped position, passed as
     * "index_position". CLEAR_TOP reuses an instance already on the back stack, and if the class
     * cannot be found the tap is ignored.
     */
    @Override
    public final void onSelected(final int position) {
    	try {
			final Class<?> contentClass = Class.forName("com.ixlerel.dev918888.app1031239.Photogallery_1605987819_331d3769f2_Content");
			final Intent targetIntent = new Intent(Photogallery_1605987819_331d3769f2.this, contentClass);
			targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			targetIntent.putExtra("index_position", position);
			ActivityLauncher.start(Photogallery_1605987819_331d3769f2.this, targetIntent);
		} catch (ClassNotFoundException e) {
            return;
		}
    }

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the ad into the same contentAdLayout container that onCreate fills.
		AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The item's group id selects the action (1 wallpaper, 3 share, 2 handled with no action) and
	 * its item id is the adapter position set in onCreateContextMenu. An id of -1 equals
	 * RecyclerView.NO_POSITION, which getAdapterPosition returns for an unbound holder, so those
	 * items go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final int imagePosition = item.getItemId();
		if (imagePosition != -1) {
			final int groupId = item.getGroupId();
			switch (groupId) {
				case 1:
					if (canSetWallpaper) {
						// The code and position are stored before asking, because the grant result
						// arrives later in onRequestPermissionsResult.
						permissionRequestCode = 2;
						selectedPosition = imagePosition;
						final int permissionCheck = ContextCompat.checkSelfPermission(
								Photogallery_1605987819_331d3769f2.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
							// When Android advises explaining first, a dialog is shown, and only
							// its OK button sends the request; Cancel leaves the wallpaper unset.
							if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1605987819_331d3769f2.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								final String message = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(final DialogInterface dialog, final int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Photogallery_1605987819_331d3769f2.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										}
									}
								};
								new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, callback).create().show();
								return true;
							} else {
								ActivityCompat.requestPermissions(Photogallery_1605987819_331d3769f2.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								return true;
							}
						} else {
							// Permission is already granted, so the wallpaper is set at once.
							setAsWallpaper(imagePosition);
							return true;
						}
					}
					// Reached when wallpapers are unsupported; the item still counts as handled at
					// the return below.
					break;
					
				case 2:
					return true;

				case 3:
					if (canShare) {
						final Intent shareIntent;
						if (canShare) {
							final Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							final String imagePath = getPhotoAssetPath(imagePosition);
							if (imagePath != "") {
								// The photo is shared as a content Uri served by the app's
								// FileAssetProvider authority with the asset path appended, so no
								// copy is written to storage.
								final Uri photoUri = Uri.parse("content://com.ixlerel.dev918888.app1031239.provider.FileAssetProvider/" + imagePath);
								intent.putExtra(Intent.EXTRA_STREAM, photoUri);
								shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
							} else {
								shareIntent = null;
							}
						} else {
							shareIntent = null;
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
						return true;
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
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final IntentFilter wallpaperChangeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangeReceiver, wallpaperChangeIntentFilter);
    	// The id is fetched only while it still holds the -1 marker.
    	if (appId == -1) {
    		appId = AppIdProvider.getId(Photogallery_1605987819_331d3769f2.this);
		}
        setToolbarTitle(R.string.Photogallery_1605987819_331d3769f2_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
			// Worked example: on a 1080x1920 display the size is min(360, 640) = 360, 1080 / 360 =
			// 3 exactly, so there are 3 columns of 360. On 1000x1920 it is 333, 1000 / 333 = 3
			// with a remainder, so there are 4 columns and the size becomes 1000 / 4 = 250.
			final Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Fit at least three thumbnails across, then stretch them to fill the width
        	thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// The integer quotient is rounded up whenever the division leaves a remainder, so the
			// cells never sum to more than the width.
			if (columnCount < (double)display.getWidth() / thumbnailSize) {
				columnCount += 1;
			}
			// The final size divides the width evenly, so the grid fills the row edge to edge.
			thumbnailSize = display.getWidth() / columnCount;
			
			// Fixed size lets RecyclerView skip a relayout of itself when the adapter contents
			// change.
			recyclerView.setHasFixedSize(true);
			
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(Photogallery_1605987819_331d3769f2.this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(Photogallery_1605987819_331d3769f2.this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(Photogallery_1605987819_331d3769f2.this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

            // The activity is passed both as the Context and as the IndexCallback that receives
            // taps.
            adapter = new ThumbnailAdapter(Photogallery_1605987819_331d3769f2.this, thumbnailSize, Photogallery_1605987819_331d3769f2.this);
			
			// Spacing between cells is added only in grid mode.
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(Photogallery_1605987819_331d3769f2.this,
						4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}
	
	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
			case 2: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
	 * Unregistering here pairs with the registration in onCreate, so the receiver is live for the
	 * activity's whole lifetime.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}

	/**
	 * Not static, because it reads and clears the enclosing activity's awaitingWallpaperChange
	 * flag.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (awaitingWallpaperChange) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				awaitingWallpaperChange = false;
			}
		}
	};

	/**
	 * Static, so it holds no hidden reference to the activity. It reads the thumbnail names from
	 * photo_index_files, and its positions are the ones that later index photo_files, so the two
	 * arrays pair up by index.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		private ActivityHelper imageLoader = null;
		Resources resources;
		String[] fileNames;
		int itemsArrayRes = R.array.Photogallery_1605987819_331d3769f2_photo_index_files;
		private final LayoutInflater inflater;
        private IndexCallback clickListener;
		private int thumbnailSize;

		public ThumbnailAdapter(final Context context, final int thumbnailSize,
                                final IndexCallback clickListener) {
			super();
			inflater = LayoutInflater.from(context);
			imageLoader = ActivityHelper.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(itemsArrayRes);
			this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
		}

		/**
		 * Each holder sends taps to the IndexCallback and builds the long-press menu.
		 */
		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private IndexCallback listener;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(final View view, final int thumbnailSize, final IndexCallback listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
				// The context menu is attached only when at least one of its two actions is
				// enabled; otherwise a long press shows nothing.
				if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
				    // Each thumbnail is forced to a square of the size computed in onCreate,
				    // matching the column width.
				    final LinearLayout.LayoutParams params
						    = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
				    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // May be -1 when the holder is no longer bound; that value is passed on
                    // unchanged.
                    final int position = getAdapterPosition();
                    listener.onSelected(position);
                }
            }
            
    		@Override
    		public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
    			final int position = getAdapterPosition();
    			menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
  					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
        }
		
		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

    	@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
			final ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
        	if (holder != null && holder.thumbnail != null) {
        		// Uses the same folder prefix as getPhotoAssetPath, but with the name from
        		// photo_index_files.
        		final String imagePath = "Photogallery_1605987819_331d3769f2/gallery_2/" + fileNames[position];
    			final ImageTask imageTask = new ImageTask(holder.thumbnail, imagePath);
                // The tag marks the view as waiting for this path. It is cleared when getDrawable
                // returns a drawable straight away.
                holder.thumbnail.setTag(imagePath);
            	final BitmapDrawable drawable = imageLoader.getDrawable(imagePath, imageTask);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
        	}
		}

    	@Override
    	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    		final View thumbnailView =
    				LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
    		return new ThumbnailViewHolder(thumbnailView, thumbnailSize, clickListener);
    	}
	}
}
