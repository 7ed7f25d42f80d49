/*
 * Shows a gallery's photo thumbnails from assets in a RecyclerView grid or list, and offers
 * wallpaper and share actions from a long-press context menu. onCreate sizes the thumbnails from
 * the display and wires up IndexAdapter, whose holders open a content activity on click and build
 * the menu. A menu choice reaches onContextItemSelected. The wallpaper action may first wait for a
 * storage permission and then resume in onRequestPermissionsResult through selectedPosition.
 * setWallpaper either sets the asset directly or copies it to public storage with saveImage and
 * hands a MediaStore URI to a Set As chooser, while WallpaperReceiver and wallpaperPending turn
 * the wallpaper-changed broadcast into a success toast.
 */
package com.mivorio.dev623607.app750710;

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

public class Gallery130061 extends MivorioActivity {

	// rate dialog helper
	private static MivorioActivity.RatePrompt rateHelper = new MivorioActivity.RatePrompt();
	IndexAdapter adapter;
	/**
	 * -1 means not looked up yet; onCreate calls ActivityLookup.findActivityIndex only while the
	 * field still holds -1.
	 */
	int themeId = -1;
	private int lastIndex = -1;
	// support wallpaper?
	private boolean canSetWallpaper = !DeviceCheck.isRestricted();
	// support share?
	private boolean canShare = true;
	/**
	 * Set just before a direct wallpaper call and cleared on failure or by WallpaperReceiver. This
	 * way, only changes this screen starts produce the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Both this and columnCount stay 0 until onCreate measures the display. Each ThumbnailHolder
	 * reads thumbSize afterwards for its square size.
	 */
	private int thumbSize = 0;
	private int columnCount = 0;
	// 0 = linear list, 1 = grid
	private int layoutType = 1;

	@Override
	protected final boolean isNavigationEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources()
			.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery130061_activity_title);
	}

	@Override
	protected final boolean shouldShowRate() {
		return rateHelper.shouldShow(this, "none"
		);
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled;

		int itemIndex = item.getItemId();
		// The item id carries the adapter position given to menu.add.
		if (itemIndex == RecyclerView.NO_POSITION) {
			handled = super.onContextItemSelected(item);
		} else {
			int groupId = item.getGroupId();
			// Group ids match those passed to menu.add in onCreateContextMenu: 1 is wallpaper and
			// 3 is share. Group 2 is consumed with no action.
			switch (groupId) {
				case 1:
					if (canSetWallpaper) {
						// The position and request code are kept in fields because, when the
						// permission is missing, the wallpaper is set later in
						// onRequestPermissionsResult rather than here.
						pendingRequestCode = PERM_REQUEST_SET_WALLPAPER;
						selectedPosition = itemIndex;

						// Starts as granted, so the direct setWallpaper call below runs only when
						// no permission request had to be made.
						int permStatus = PackageManager.PERMISSION_GRANTED;

						if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

							permStatus = PackageManager.PERMISSION_DENIED;

							// request permission
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Explain to the user why we need to write the data
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener =
									new DialogInterface.OnClickListener() {
										@Override
										public final void onClick(DialogInterface dialog, int which) {
											switch (which) {
												case DialogInterface.BUTTON_POSITIVE:
													// Only the positive button requests the permission;
													// cancel leaves the wallpaper unset.
													ActivityCompat.requestPermissions(Gallery130061.this,
														new String[]{android.Manifest.permission
															.WRITE_EXTERNAL_STORAGE},
														pendingRequestCode);
													break;
												case DialogInterface.BUTTON_NEGATIVE:
													// decline
												default:
													break;
											}
										}

									};
								new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create().show();
							} else {
								ActivityCompat.requestPermissions(this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									pendingRequestCode
								);
							}
						}

						if (permStatus == PackageManager.PERMISSION_GRANTED) {
							setWallpaper(selectedPosition);
						}
					}
					handled = true;
					break;
				case 2:
					handled = true;
					break;
				case 3:
					if (canShare) {
						Intent intent = null;

						if (canShare) {
							// The stream URI names FileAssetProvider followed by the asset path.
							// The provider strips the leading "/" and opens that same asset, so
							// what is appended here must be a valid asset path.
							intent = new Intent(android.content.Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							String assetPath = getAssetPath(itemIndex);
							if (assetPath != "") {
								intent.putExtra(android.content.Intent.EXTRA_STREAM,
									Uri.parse("content://com.mivorio.dev623607.app750710.provider.FileAssetProvider/"
										+ assetPath));

								intent = Intent.createChooser(
									intent, getString(R.string.share_using));
							} else {
								intent = null;
							}
						}

						if (intent != null) {
							startActivity(intent);
						}
					}
					handled = true;
					break;
				default:
					handled = super.onContextItemSelected(item);
					break;
			}
		}

		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// register for wallpaper change
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The filter matches every wallpaper change in the system, not only this screen's;
		// WallpaperReceiver narrows that down with wallpaperPending.
		this.registerReceiver(wallpaperReceiver, filter);

		if (themeId == -1) {
			themeId = ActivityLookup.findActivityIndex(this);
		}

		initActivity();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Example: a 1000x1800 display gives min(333, 600) = 333; 1000 / 333 = 3, and 3 <
			// 3.003, so the count rises to 4; thumbSize then becomes 1000 / 4 = 250.
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbSize;
			// The integer division rounds down, so the count is raised whenever the width isn't an
			// exact multiple. The next line then shrinks thumbnails so that the columns fill the
			// width exactly.
			if (columnCount < ((double) display.getWidth() / (double) thumbSize)) {
				++columnCount;
			}
			thumbSize = display.getWidth() / columnCount;

			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			adapter = new IndexAdapter(this);

			switch (layoutType) {
				case 1:
					// add decoration for spacing
					recyclerView.addItemDecoration(new PaddingItemDecoration(this));
					break;
				default:
					break;
			}

			recyclerView.setAdapter(adapter);
		}

		AdLoader.load(this, (android.widget.LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdMode.Banner);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with registerReceiver in onCreate; the platform reports a receiver still
		// registered after destroy as leaked.
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case PERM_REQUEST_SET_WALLPAPER:
				// If request is cancelled, the arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// selectedPosition was stored in onContextItemSelected before the request,
					// since the result arrives asynchronously.
					setWallpaper(selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	int pendingRequestCode;

	private static final int PERM_REQUEST_SET_WALLPAPER = 2;

	private Uri saveImage(int imgIndex, boolean needWallpaper) {
		Uri contentUri = null;
		File file = null;
		String path = getAssetPath(imgIndex);
		if (path != "") {
			Uri uri = Uri.parse(path);
			if (uri != null) {
				String filename = uri.getLastPathSegment();
				String extension = filename.substring(
					filename.lastIndexOf("."));

				if (needWallpaper) {
					if (filename == null || "".equals(filename)) {
						filename = "wallpaper";
						extension = ".jpg";
					} else {
						extension = filename.substring(
							filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				} else if (filename == null || "".equals(filename)) {
					// descriptive defaults for no file name
					filename = "image";
					extension = ".jpg";
				}

				File dir;
				// From FROYO on, the system's public Pictures directory is used; before that, a
				// Pictures folder under the storage root is built by hand. Both get the same
				// subfolder.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					dir = new File(Environment
						.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),
						File.separator + "Pokemon Wallpaper");
				} else {
					dir = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures"
						+ File.separator + "Pokemon Wallpaper");
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String dirPath = dir.getAbsolutePath();

				if (dirPath != null) {
					dirPath = uniqueFileUri(dirPath, filename, extension);
				}
				if (dirPath != null) {
					contentUri = Uri.parse(dirPath);
					if (contentUri != null) {
						file = new File(contentUri.getPath());
					}
				}
				if (file != null) {
					try {
						copyAssetToFile(getResources().getAssets().
							openFd(path), file);
						Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri
						);
						sendBroadcast(mediaScanIntent);
					} catch (IOException ioEx) {
						ioEx.printStackTrace();
						// A partial copy is removed so that the caller finds no file to offer.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		// contentUri is set before the copy, so it comes back even when the copy failed and the
		// file was removed. setWallpaper checks f.exists() before inserting into MediaStore.
		return contentUri;
	}

	/**
	 * Get the asset path for an index's photo at the given index
	 *
	 * @param index the array index for the photos selected
	 * @return the asset path for the photo requested
	 */
	private String getAssetPath(int index) {
		// The index must lie within the array. An empty entry gives an empty string; any other
		// entry is prefixed with the gallery's asset folder.
		String[] photoFiles = getResources().getStringArray(
			R.array.Gallery130061_photo_files);
		String assetPath =
			photoFiles[index] != "" ? "Gallery130061/gallery_750710_623607_130061/" + photoFiles[index] : "";
		return assetPath;
	}

	/**
	 * Build a file URI in the given directory for a file name that doesn't exist yet,
	 * appending a counter to the base name when needed
	 */
	private static String uniqueFileUri(String dirPath, String baseName, String extension) {
		String name = baseName + extension;
		File file = new File(dirPath, name);
		int counter = 0;
		while (file.exists()) {
			counter++;
			name = baseName + counter + extension;
			file = new File(dirPath, name);
		}
		return "file://" + dirPath + File.separator + name;
	}

	public final class IndexAdapter extends RecyclerView.Adapter {

		public IndexAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.create(context);
		}

		private Context context;
		private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;
		/**
		 * Thumbnails come from photo_index_files, while getAssetPath reads photo_files, so the two
		 * arrays are matched by position: menu item ids carry adapter positions into getAssetPath.
		 */
		int arrayId = com.mivorio.dev623607.app750710.R.array.Gallery130061_photo_index_files;
		Resources resources = Gallery130061.this.getResources();
		String[] thumbnailFiles = resources.getStringArray(arrayId);

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

			if (thumbHolder != null) {
				if (thumbHolder.thumbnail != null) {
					// The tag records which asset the view is waiting for. When the loader returns
					// a drawable at once, it is shown and the tag cleared; otherwise loadCallback
					// receives the result later.
					String assetPath = "Gallery130061/gallery_750710_623607_130061/" + thumbnailFiles[position];
					ImageViewLoadCallback loadCallback =
						new ImageViewLoadCallback(thumbHolder.thumbnail, assetPath);
					thumbHolder.thumbnail.setTag(assetPath);

					BitmapDrawable bd = imageLoader.load(assetPath, loadCallback);
					if (bd != null) {
						thumbHolder.thumbnail.setImageDrawable(bd);
						thumbHolder.thumbnail.setTag(null);
					}

				}
			}
		}

		@Override
		public final int getItemCount() {
			// The list length is the thumbnail array's length, so every position passed to
			// getAssetPath must also exist in photo_files.
			return thumbnailFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
				.inflate(com.mivorio.dev623607.app750710.R.layout.index_grid_entry, parent, false);
			ThumbnailHolder vh = new ThumbnailHolder(v);
			return vh;
		}

		public final class ThumbnailHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener,
			View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			public ThumbnailHolder(View v) {
				super(v);

				v.setOnClickListener(this);

				// The context menu is attached only when at least one of its two actions is
				// offered.
				if (canSetWallpaper
					|| canShare) {
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(thumbSize, thumbSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View v) {
				int position = getAdapterPosition();
				try {
					// The content activity is found by name at run time; if the class is absent, a
					// click does nothing.
					Class<?> _class = Class
						.forName("com.mivorio.dev623607.app750710.Gallery130061_Content");

					Intent intent = new Intent(Gallery130061.this, _class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// The content screen receives the adapter position under "index_position".
					intent.putExtra("index_position", position);
					ContentLauncher.launch(Gallery130061.this, intent);
				} catch (ClassNotFoundException e) {
					// content activity missing, nothing to open
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// Group ids 1 and 3, with the position as item id, are decoded in
					// onContextItemSelected.
					menu.add(1, position, 0,
						R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R
						.string.photo_context_menu_share);
				}
			}
		}

	}

	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Other wallpaper changes arrive with the flag false and show nothing; resetting it
			// stops later changes from repeating the toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Streams the asset's bytes into target through buffered streams and closes both in finally.
	 * Any IOException, from the copy or the close, reaches the caller, and saveImage then deletes
	 * target.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File target) throws IOException {
		InputStream assetStream = null;
		OutputStream fileOutputStream = null;

		try {
			byte[] bytes = new byte[8192];
			assetStream = new BufferedInputStream(afd.createInputStream());
			fileOutputStream = new BufferedOutputStream(new FileOutputStream(target));
			int count;
			while ((count = assetStream.read(bytes)) != -1) {
				fileOutputStream.write(bytes, 0, count);
			}
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
			throw ioEx;
		} finally {
			try {
				if (assetStream != null) {
					assetStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				throw ioEx;
			}
		}
	}

	// used by context menu to determine the item that was selected
	private int selectedPosition;

	/**
	 * Sets the wallpaper for the photo at imagePosition, the adapter position passed from the
	 * context menu. Nothing happens when canSetWallpaper is false or the asset path is empty.
	 */
	private void setWallpaper(int imagePosition) {
		Uri imageUri = null;
		if (canSetWallpaper) {
			// The direct WallpaperHelper path is used only on devices below GINGERBREAD that need
			// no fallback. Every other device saves the file and goes through a Set As chooser.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
				&& !WallpaperHelper.needsFallback()) {
				String path = getAssetPath(imagePosition);
				if (path != "") {
					try {
						// Raised before the call so that the resulting wallpaper-changed broadcast
						// shows the success toast.
						wallpaperPending = true;
						WallpaperHelper.setFromAsset(this, path);
					} catch (IOException imgEx) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
					}
				}
			} else if (canSetWallpaper) {
				String path = getAssetPath(imagePosition);

				if (path != "") {
					Uri savedUri = saveImage(imagePosition, canSetWallpaper);
					File f = new File(savedUri.getPath());
					String filePath = f.getAbsolutePath();

					// look up the saved image in the media store, adding it if missing
					Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.Images.Media._ID}
						, MediaStore.Images.Media.DATA + "=? "
						, new String[]{filePath}, null);
					if (cur != null && cur.moveToFirst()) {
						int nameColumn =
							cur.getColumnIndex(MediaStore.Images.Media._ID);
						int id = cur.getInt(nameColumn);
						imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(id));
					} else if (f.exists()) {
						ContentValues values = new ContentValues();

						values.put(MediaStore.Images.Media.DATA, filePath);
						imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cur != null) {
						cur.close();
					}

					if (imageUri != null) {
						Intent galleryIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						//configure the intent
						galleryIntent.setDataAndType(imageUri, "image/*");
						galleryIntent.putExtra("mimeType", "image/*");
						// The grant flags let the app chosen in the chooser read and write the
						// MediaStore URI.
						galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						final Intent chooser = Intent.createChooser(galleryIntent,
							getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException anfEx) {
							// With no Set As handler, the helper's fallback dialog is preferred
							// when it can handle the case.
							if (WallpaperHelper.canHandleFallback()) {
								WallpaperHelper.showFallbackDialog(this);
							} else {
								// no Set As handler, set the wallpaper directly
								try {
									if (path != "") {
										try {
											wallpaperPending = true;
											WallpaperHelper.setFromAsset(this, path);
										} catch (IOException imgEx) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npEx) {
									// ignored
								}
							}
						}
					}
				}
			}
		}
	}
}
