/*
 * Shows photos bundled as app assets in a swipeable pager, one PhotoViewerFragment per page, with
 * actions to share the current photo, set it as wallpaper and toggle captions. getPhotoPath, the
 * adapter's getItem and getCount all read the same file-name array resource, so a pager position
 * means the same photo everywhere. Setting a wallpaper goes through requestWallpaperPermission,
 * then applyWallpaper, which either exports the asset, registers it in MediaStore and offers an
 * attach-data chooser, or streams it straight to WallpaperManager. The wallpaper-change receiver
 * shows a success toast only while wallpaperSetPending is set. captionsVisible survives recreation
 * through the saved state and is pushed to live pages on scroll, selection and toggle.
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
import android.provider.BaseColumns;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1605987819_331d3769f2_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * Holds 2, the code onRequestPermissionsResult handles, once requestWallpaperPermission has
	 * run.
	 */
	private int requestCode;
	/**
	 * onContextItemSelected declares a local of the same name that hides this field.
	 */
	int selectedPosition = -1;
	/**
	 * While true, onCreate moves the pager to the index_position extra of the starting intent.
	 */
	private boolean applyIntentIndex = true;
	/**
	 * Worked out once when the activity is built; when false the wallpaper menu item and context
	 * entry are left out and the wallpaper methods do nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	/**
	 * Set just before WallpaperManager.setStream so the next ACTION_WALLPAPER_CHANGED broadcast
	 * shows a success toast; the receiver clears it, and so does an IOException.
	 */
	private boolean wallpaperSetPending = false;
    private boolean captionsEnabled = true;
	/**
	 * Starts equal to captionsEnabled; onCreate and onRestoreInstanceState overwrite it from the
	 * saved CaptionState value, which defaults to true.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Obtained in onCreate and handed to every page fragment that getItem creates.
	 */
	private ActivityHelper imageCache = null;

	/**
	 * Shared by all instances; isParentReachable queries it with the key material.
	 */
	private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();


    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }


    /**
     * Copies the photo asset into the public pictures folder and returns the file URI of the copy.
     */
    private Uri exportPhotoUri(int position, boolean isWallpaper) {
        String assetPath = getPhotoPath(position);
        File file = null;
        if (assetPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }

        // The extension keeps its dot, so photo.png gives .png.
        String fileName = assetUri.getLastPathSegment();
        String fileExtension = fileName.substring(fileName.lastIndexOf("."));

        // A wallpaper export is renamed to wallpaper with the original extension, so repeated
        // exports become wallpaper.png, wallpaper1.png and so on through uniqueFilePath.
        if (isWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                fileExtension = ".jpg";
            } else {
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileExtension = ".jpg";
            }
        }

        // From API 8 the platform's public pictures directory is used; older devices build the
        // same Pictures path by hand under external storage.
        File folder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "galeria fotos");
        } else {
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "galeria fotos");
        }

        if (!folder.exists()) {
            folder.mkdirs();
        }

        Uri outputUri = null;
        String outputfilePath = folder.getAbsolutePath();
        if (outputfilePath != null) {
            outputfilePath = uniqueFilePath(outputfilePath, fileName, fileExtension);
        }
        if (outputfilePath != null) {
            outputUri = Uri.parse(outputfilePath);
            if (outputUri != null) {
                file = new File(outputUri.getPath());
            }
        }

        // When the copy fails, the partial file is removed, so findMediaUri finds nothing to offer.
        if (file != null) {
            try {
                copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                // The scan broadcast asks the media scanner to index the new file so gallery apps
                // list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return outputUri;
    }


	/**
	 * Streams the asset into outFile in 8 KB chunks, replacing any existing contents. Streams are
	 * closed in finally, and an IOException from copying or closing is printed and then rethrown
	 * to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			int read;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));

			// read returns -1 at end of stream, and only the bytes actually read are written.
			while((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}



	/**
	 * Applies the wallpaper to the current page at once when storage write access is already
	 * granted. Otherwise it requests access, first through a rationale dialog when the platform
	 * says one is due, and onRequestPermissionsResult picks up the work under code 2.
	 */
	private void requestWallpaperPermission() {
		requestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both dialog buttons share this listener, so only OK goes on to request;
						// Cancel just closes the dialog.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1605987819_331d3769f2_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
			// Returning here means the wallpaper is applied only from the permission callback.
			return;
		}
		applyWallpaper(pager.getCurrentItem());
	}



	/**
	 * Positions outside the adapter are ignored, such as position + 1 past the last page when
	 * onPageScrolled runs. instantiateItem returns the fragment already held for that position or
	 * builds one through getItem, and records it in pageFragments.
	 */
	private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(visible, animate);
			}
		}
	}




	@SuppressWarnings("StringBufferReplaceableByString")
	private static String uniqueFilePath(String directory, String predFileName, String predFileExtension) {
		String fileName = predFileName + predFileExtension;
		int n = 0;
		File file = new File(directory, fileName);

		while (file.exists()) {
			// Pre-increment makes the first numbered name end in 1, not 0.
			fileName = predFileName + ++n + predFileExtension;
			file = new File(directory, fileName);
		}
		StringBuilder sb = new StringBuilder("file://");
		sb.append(directory);
		sb.append(File.separator);
		sb.append(fileName);
        return sb.toString();
    }



    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1605987819_331d3769f2_activity_title);

		// A saved value takes priority so a recreated screen keeps the reader's caption choice.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		imageCache = ActivityHelper.getInstance(this);

		// register wallpaper change receiver
		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Unregistered in onDestroy, so the receiver lives exactly as long as the activity.
		this.registerReceiver(wallpaperReceiver, intentFilter);

		// create adapter and view pager
		this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		this.pager = (PhotoViewPager) findViewById(R.id.pager);
		// 16 dp converted to pixels for the screen density, e.g. 32 px at density 2.0.
		final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// No extras or an index of -1 leaves the pager on its first page; any other index is shown
		// without a slide animation.
		if (applyIntentIndex) {
			int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		// advertisement
		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdUnitIds.CONTENT);
	}

	/**
	 * Loads the content ad into the same layout again after the base implementation has run.
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// advertisement
		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdUnitIds.CONTENT);
	}


	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Runs for every wallpaper change on the device but toasts only when this activity set
	 * wallpaperSetPending, then clears it so one change gives one toast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}



	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Removes the captions and wallpaper items when those features are off, and adds the share
	 * item in code as an always-visible action with its icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);	// sets the icon to be used
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
			// Wallpaper goes through the permission check before anything is written.
			case R.id.set_as_wallpaper:
				requestWallpaperPermission();
				return true;
			case R.id.share:
				// createShareChooser returns null when sharing is off or the copy failed; then
				// nothing is started.
				Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			case R.id.captions:
				// The current page fades its captions. Other live pages found through pageFragments
				// change without animation. Pages not held there read captionsVisible when getItem
				// creates them.
				captionsVisible = !captionsVisible;
				final int itemPosition = pager.getCurrentItem();
				updateFragmentCaptions(itemPosition, captionsVisible, true);
				if (pagerAdapter.getCount() > 0) {
					for (int i = 0 ; i < pagerAdapter.getCount() ; i++) {
						Fragment fragment = null;
						// Entries cleared by destroyItem or by garbage collection yield null and
						// are skipped.
						WeakReference<Fragment> ref = pagerAdapter.pageFragments.get(i);
						if (ref != null) {
							fragment = ref.get();
						}
						PhotoViewerFragment mFragment = (PhotoViewerFragment) fragment;
						if (i != itemPosition) {
							if (mFragment != null) {
								mFragment.setCaptionsVisible(captionsVisible, false);
							}
						}
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}



	/**
	 * The action is carried by the group id, 1 for wallpaper and 3 for share, which
	 * onContextItemSelected reads back; every item id is 0.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * The pager's current page is treated as the pressed photo. Group 2 is consumed with no
	 * action, and unknown groups go to the base class.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int selectedPosition = pager.getCurrentItem();
		if (selectedPosition != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						requestWallpaperPermission();
					}
					return true;

				case 2:
					// nothing to do
					return true;

				case 3:
					if (shareEnabled) {
						Intent shareIntent = createShareChooser(selectedPosition);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					return true;

				default:
					return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}
	}


	// client still needs to check for not null result
	private Intent buildShareIntent(int position) {
		// Copies the asset into internal files storage under a name made of the current time in
		// milliseconds plus the asset's extension, then attaches a provider content URI with a
		// read grant. Any exception while copying or building the URI returns null.
		if (shareEnabled) {
			// get the share intent
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// add content to intent
			String filePath = getPhotoPath(position);
			if (filePath != "") {
				String fileExtension = filePath.substring(filePath.lastIndexOf("."));
				String fileName = String.valueOf(System.currentTimeMillis()) + fileExtension;
				File file = new File(getFilesDir(), fileName);
				try (InputStream instream = getAssets().open(filePath);
					 FileOutputStream outstream = new FileOutputStream(file)) {
					final int buffer_size = 1024;
					byte[] buffer = new byte[buffer_size];
					int len = 0;
					while ((len = instream.read(buffer, 0, buffer_size)) > 0) {
						outstream.write(buffer, 0, len);
					}
					// The authority is the package name with .provider appended.
					Uri photoURI = FileProviderWrapper.getUriForFile(
						getApplicationContext(),
						getPackageName() + ".provider",
						file);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
				} catch (Exception ex) {
					return null;
				}
			} else {
				return null;
			}
			// return intent
			return shareIntent;
		} else {
			return null;
		}
	}


	/**
	 * Wraps the share intent in a system chooser titled share_using; a null from buildShareIntent,
	 * or sharing turned off, gives null.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(position);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				return null;
			}
		} else {
			return null;
		}
	}



	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
    }

	/**
	 * Parent activity class names come from the activity_000_classes array resource.
	 */
	@SuppressWarnings("all")
	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		return res.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
        return false;
	}

	/**
	 * Maps each unpinned detail style from the base class to its pinned counterpart, keeping the
	 * background-image choice; any other style passes through unchanged.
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
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1605987819_331d3769f2_activity_title);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads CaptionState before the base call, with the same default of true as onCreate.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the caption toggle under CaptionState, the key onCreate and
		// onRestoreInstanceState read.
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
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
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances registerReceiver in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		this.unregisterReceiver(wallpaperReceiver);
	}


	/**
	 * Exports the photo under a wallpaper name, finds or adds its MediaStore row and offers an
	 * ACTION_ATTACH_DATA chooser with read and write grants, so the receiving app gets a content
	 * URI rather than a file path.
	 */
	private void setWallpaperViaIntent(int position) {
		if (wallpaperEnabled) {
			String fileName = getPhotoPath(position);
			if (fileName != "") {
				// wallpaperEnabled is true inside this branch, so the export always uses the
				// wallpaper file name.
				Uri outputUri = exportPhotoUri(position, wallpaperEnabled);
				File filePath = new File(outputUri.getPath());
				Uri mediaUri = findMediaUri(this, filePath);
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chosen app start in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException anfe) {
						// No activity handles ACTION_ATTACH_DATA: use the fallback if available,
						// otherwise set the wallpaper using the wallpaper manager directly.
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.launch(this);
						} else {
							try {
								if (fileName != "") {
									wallpaperSetPending = true; 	// so that we can receive success update from the broadcast receiver
									try (InputStream is = getResources().getAssets().open(fileName)) {
										WallpaperManager.getInstance(this).setStream(is);
									}
									getActivityTitleForAnalytics();
								}
							} catch (IOException io) {
								wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							} catch (NullPointerException npe) {
								// ignored
							}
						}
					}
				}
			}
		}
	}

	/**
	 * On GINGERBREAD and later, or when WallpaperFallback prefers a chooser, the work goes to
	 * setWallpaperViaIntent; otherwise the asset stream goes straight to
	 * WallpaperManager.setStream and the receiver reports success.
	 */
	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.prefersChooser()) {
				setWallpaperViaIntent(position);
			} else {
				String fileName = getPhotoPath(position);
				if (fileName != "") {
					try {
						wallpaperSetPending = true; 	// so that we can receive success update from the broadcast receiver
						try (InputStream is = getResources().getAssets().open(fileName)) {
							WallpaperManager.getInstance(this).setStream(is);
						}
						getActivityTitleForAnalytics();
					} catch (IOException io) {
						wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Looks the image up by absolute path in the DATA column of external images. A match returns
	 * EXTERNAL_CONTENT_URI with the row id appended, e.g. id 42 gives that URI ending in /42. With
	 * no row but an existing file, it inserts a row holding only DATA and returns the new URI;
	 * otherwise null.
	 */
	private static Uri findMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		Uri picturesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(
				picturesUri,
				new String[]{MediaStore.Images.ImageColumns._ID}, // select
				MediaStore.Images.ImageColumns.DATA + "=? ",	// where
				new String[]{filePath}, 						// where args
				null);

		int imageId = -1;
		// moveToFirst is false for an empty cursor, which sends control to the insert branch.
		if (cursor != null && cursor.moveToFirst()) {	// image already added to gallery
			// use image id to build uri
            int idx = cursor.getColumnIndex(BaseColumns._ID);
            imageId = cursor.getInt(idx);
            cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
			if (cursor != null)
				cursor.close();
			if (file.exists()) {			// image is not added to gallery, add now
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			return null;
		}
	}

	/**
	 * The same listener receives both buttons; callers tell them apart by the which argument.
	 */
	private void showPermissionRationale(String text, DialogInterface.OnClickListener clickListener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(text)
				.setPositiveButton(android.R.string.ok, clickListener)
				.setNegativeButton(android.R.string.cancel, clickListener)
				.create()
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// Runs on the page showing now, which can differ from the one shown when access
				// was asked. An empty result array, as when the request is interrupted, does
				// nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pager.getCurrentItem());
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}



	/**
	 * Joins the asset folder to the name at position, so a.jpg becomes
	 * Photogallery_1605987819_331d3769f2/gallery_2/a.jpg. Out-of-range positions and empty entries
	 * give an empty string, which callers treat as no photo.
	 */
	private String getPhotoPath(int position) {
		final Resources resources = getResources();
		String[] filesArray = resources.getStringArray(R.array.Photogallery_1605987819_331d3769f2_photo_files);
		if (position >= 0 && position < filesArray.length) {
			if (!"".equals(filesArray[position])) {
				return ("Photogallery_1605987819_331d3769f2/gallery_2/" + filesArray[position]);
			}
		}
		return "";
	}



	// page scrolled
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe the left page and the one to its right both take the current caption
		// state without animation, so the incoming page already matches.
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position + 1, captionsVisible, false);
	}

	// page selected
	@Override
	public final void onPageSelected(int position) {
		// Clears the pager's activeView before syncing captions on the newly selected page.
		pager.activeView = null;
		updateFragmentCaptions(position, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}





	/**
	 * Builds one PhotoViewerFragment per page from three parallel array resources and keeps weak
	 * references to live pages so the caption toggle can reach them. Being a
	 * FragmentStatePagerAdapter, it saves and drops fragments for pages far from the current one.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Keyed by position; weak values let dropped fragments be collected, and destroyItem
		 * clears them.
		 */
		Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			final Resources res = getResources();
			if (res != null) {
				String[] files = res.getStringArray(R.array.Photogallery_1605987819_331d3769f2_photo_files);
				String[] titles = res.getStringArray(R.array.Photogallery_1605987819_331d3769f2_photo_titles);
				String[] captions = res.getStringArray(R.array.Photogallery_1605987819_331d3769f2_photo_captions);
				if (files != null) {
					if (titles != null && captions != null) {
						// files, titles and captions are read at the same position, so the three
						// arrays need equal lengths; getCount counts only files.
						return PhotoViewerFragment.newInstance("Photogallery_1605987819_331d3769f2/gallery_2/" + files[position], titles[position], captions[position], captionsVisible, imageCache);
					}
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			final Resources res = getResources();
			String[] files = res.getStringArray(R.array.Photogallery_1605987819_331d3769f2_photo_files);
			return files.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Replaces any earlier reference for this position with the fragment the base class
			// returned, whether reused or newly made.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment frag = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = pageFragments.get(position);
				if (ref != null) {
					ref.clear();
				}
				pageFragments.put(position, new WeakReference<Fragment>(frag));
			}
            return obj;
        }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Clears the reference but keeps the map key, so the caption loop reads null for that
			// page.
			super.destroyItem(container, position, object);
			final WeakReference<Fragment> ref = pageFragments.get(position);
			if (ref != null) {
				ref.clear();
			}
		}
    }

}
