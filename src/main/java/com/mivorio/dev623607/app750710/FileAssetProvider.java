/*
 * Serves files packaged in the app's assets to other apps through content URIs whose path is the
 * asset path. onCreate caches the AssetManager that the open methods and query read. openAssetFile
 * and openTypedAssetFile turn the URI into an asset path and return its descriptor. query reports
 * the name, an optional size, a fixed JPEG type and a _data value for the same path. Insert,
 * update and delete change nothing.
 */
package com.mivorio.dev623607.app750710;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ContentProvider class used to share the app's assets
 */
public class FileAssetProvider extends ContentProvider {

	/**
	 * Both open methods use this text for the FileNotFoundException they throw, with the URI
	 * formatted into the unable_to_open_file string through the application singleton.
	 */
	private static String openErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	/**
	 * The asset path of a URI: its path without the leading "/", or null when it has none.
	 */
	private static String assetPath(Uri uri) {
		return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
	}

	/**
	 * Set in onCreate; both open methods and query read it, so none of them works before the
	 * provider has been created.
	 */
	private AssetManager assets;

	public FileAssetProvider() {
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// not supported
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports JPEG whatever the asset holds, which matches the mime_type column that
		// query returns.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// not supported
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// A URI with path "/Gallery130061/a.jpg" opens asset "Gallery130061/a.jpg". When the URI
		// has no path, or openFd fails, the caller gets a FileNotFoundException rather than a null
		// descriptor.
		String path = assetPath(uri);

		if (path != null) {
			try {
				return assets.openFd(path);
			} catch (IOException ioEx) {
				// reported as FileNotFoundException below
			}
		}
		throw new FileNotFoundException(openErrorMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
		throws FileNotFoundException {
		// Same lookup as openAssetFile; mimeTypeFilter and opts are not consulted.
		String path = assetPath(uri);

		if (path != null) {
			try {
				return assets.openFd(path);
			} catch (IOException ioEx) {
				// reported as FileNotFoundException below
			}
		}
		throw new FileNotFoundException(openErrorMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
						String sortOrder) {
		String path = assetPath(uri);

		// The descriptor is opened only to read its length. A length of 0, whether from an empty
		// asset or from any failure, drops the SIZE column rather than reporting zero.
		long fileLength = 0L;
		if (path != null) {
			try {
				AssetFileDescriptor afd = assets.openFd(path);
				if (afd != null) {
					fileLength = afd.getLength();
					afd.close();
				}
			} catch (IOException ioEx) {
				// ignored, the size column is left out
			}
		}

		String[] cols = fileLength == 0 ?
			new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"}
			: new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
			"mime_type", "_data"};
		MatrixCursor cursor = new MatrixCursor(cols);
		// The row must line up with cols: three values without a size, four with it. The last path
		// segment serves as both the display name and _data.
		Object[] row = fileLength == 0 ? new Object[]{uri.getLastPathSegment(),
			"image/jpeg", uri.getLastPathSegment()} :
			new Object[]{uri.getLastPathSegment(), fileLength,
				"image/jpeg", uri.getLastPathSegment()
			};
		cursor.addRow(row);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
					  String[] selectionArgs) {
		// not supported
		return 0;
	}
}
