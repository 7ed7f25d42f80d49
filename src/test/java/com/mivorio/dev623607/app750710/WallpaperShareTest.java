/*
 * Robolectric tests of the wallpaper and share actions on both screens. Choosing wallpaper asks
 * for storage permission, after the app's own rationale dialog when the system says to show one.
 * It then copies the asset into a folder under Pictures, inserts a media-store row for it and
 * offers an ACTION_ATTACH_DATA chooser on that row. With no Set as activity it either sets the
 * wallpaper and toasts on the next wallpaper-changed broadcast or, if an image viewer exists,
 * shows a dialog naming the folder. Sharing sends a content Uri of the app's provider that reads
 * back the asset's bytes, type, name and size, and the helpers run in order: pick from the menu,
 * grantRequestedStorage, then assertSetAsChooser.
 */
package com.mivorio.dev623607.app750710;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest
{
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Share Uris are this prefix followed by the asset path, as in PROVIDER + PHOTOS + "blue.jpg".
     */
    private static final String PROVIDER = "content://com.mivorio.dev623607.app750710.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Long-presses the view and picks an entry of the context menu that it opens. */
    private static void pickFromContextMenu(View view, int index)
    {
        view.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 0 is Set as wallpaper and entry 1 is Share, the order PhotoScreenTest checks.
        menu.getListView().performItemClick(null, index, 0);
    }

    private static byte[] read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    private byte[] asset(String name) throws IOException
    {
        return read(app.getAssets().open(PhotoIndexTest.PHOTOS + name));
    }

    /** The copy saved under the Pictures folder that the screens write to. */
    private static File saved(String name)
    {
        // The screens write into one subfolder of Pictures, so exactly one folder is expected; if
        // Pictures doesn't exist yet, listFiles gives null and this throws.
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, folders.length);
        return new File(folders[0], name);
    }

    /** Checks that storage was asked for and nothing saved yet, then grants it. */
    private void grantRequestedStorage(android.app.Activity activity)
    {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // No media-store insert yet shows nothing was saved before the permission was granted.
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());

        // Clearing the started activities makes the next getNextStartedActivity return the chooser
        // started after the grant rather than anything earlier.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric doesn't deliver the result by itself, so the test hands the activity a
        // granted result for the same request code.
        activity.onRequestPermissionsResult(request.requestCode, new String[]{STORAGE},
            new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Checks the saved copy, its media-store row and the "Set as" chooser that carries the row. */
    private void assertSetAsChooser(android.app.Activity activity, String savedName, String asset) throws IOException
    {
        File copy = saved(savedName);
        assertArrayEquals(asset(asset), read(new FileInputStream(copy)));
        ContentResolver resolver = app.getContentResolver();
        // The first insert's DATA column must hold the absolute path of the saved copy.
        assertEquals(copy.getAbsolutePath(), shadowOf(resolver).getInsertStatements().get(0)
            .getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data is the new media-store row, a Uri under the external images content
        // Uri.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void indexWallpaperAsksAfterRationaleThenSavesAndOffersSetAs() throws Exception
    {
        Gallery130061 activity = PhotoIndexTest.startIndex();
        // With the rationale flag on, the app's own dialog comes first, and the looper is idled
        // after its positive button before the request is checked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        View thumbnail = activity.recyclerView.getChildAt(1);
        // Thumbnail 1 is green.jpg.
        pickFromContextMenu(thumbnail, 0);

        android.support.v7.app.AlertDialog rationale =
            (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        grantRequestedStorage(activity);
        assertSetAsChooser(activity, "wallpaper.jpg", "green.jpg");

        pickFromContextMenu(thumbnail, 0);
        // Permission is now held, so a second pick saves at once; since wallpaper.jpg exists, the
        // new copy is named wallpaper1.jpg.
        assertTrue(saved("wallpaper1.jpg").exists());
    }

    @Test
    public void photoScreenWallpaperRequestsPermissionThenSavesAndOffersSetAs() throws Exception
    {
        Gallery130061_Content activity = PhotoScreenTest.openAt(3).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        grantRequestedStorage(activity);
        assertSetAsChooser(activity, "wallpaper.jpg", "amber.jpg");
    }

    @Test
    public void withoutSetAsTheWallpaperIsSetDirectlyAndOnlyThenToasted()
    {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so no Set as activity is found and the direct path runs.
        shadowOf(app).checkActivities(true);
        Gallery130061_Content activity = PhotoScreenTest.openAt(0).get();

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        // A wallpaper change the app didn't ask for brings no toast.
        assertNull(ShadowToast.getLatestToast());

        pickFromContextMenu(PhotoScreenTest.page(activity, 0).findViewById(R.id.photo), 0);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        // After a pick, the same broadcast brings the toast.
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutSetAsButWithAViewerTheFallbackDialogTellsWhereTheCopyIs()
    {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.ViewActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
            new Intent(Intent.ACTION_VIEW).setType("image/*"), viewer);

        pickFromContextMenu(PhotoIndexTest.startIndex().recyclerView.getChildAt(0), 0);
        android.support.v7.app.AlertDialog fallback =
            (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) fallback.findViewById(android.R.id.message)).getText().toString().contains("Pictures"));
        assertTrue(saved("wallpaper.jpg").exists());
    }

    @Test
    public void shareOffersTheProviderUriThatReadsBackTheAsset() throws Exception
    {
        Gallery130061 index = PhotoIndexTest.startIndex();
        pickFromContextMenu(index.recyclerView.getChildAt(2), 1);
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Thumbnail 2 is blue.jpg, and the Uri is the provider prefix followed by the asset path.
        assertEquals(PROVIDER + PhotoIndexTest.PHOTOS + "blue.jpg", uri.toString());

        Gallery130061_Content photo = PhotoScreenTest.openAt(2).get();
        shadowOf(photo).clickMenuItem(R.id.share);
        Intent photoSend = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The photo screen's Share sends the same Uri for the same photo.
        assertEquals(uri, photoSend.getParcelableExtra(Intent.EXTRA_STREAM));

        ContentResolver resolver = app.getContentResolver();
        byte[] bytes = asset("blue.jpg");
        assertArrayEquals(bytes, read(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // The provider answers OpenableColumns with the file name and the asset's byte count.
        assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
    }

    @Test
    public void aMissingAssetIsFileNotFoundNamingTheUri() throws Exception
    {
        Uri missing = Uri.parse(PROVIDER + "Gallery130061/missing.jpg");
        try
        {
            app.getContentResolver().openInputStream(missing);
            fail();
        }
        catch (FileNotFoundException e)
        {
            // The exception message names the whole Uri.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
