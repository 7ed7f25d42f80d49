/*
 * Shows a swipeable pager of photos whose asset file names, titles and captions come from three
 * parallel string arrays, and lets the user share the current photo or set it as wallpaper.
 * PhotoPagerAdapter builds one PhotoViewerFragment per file entry and keeps weak references keyed
 * by position, so caption visibility can be pushed to pages that already exist. captionState is
 * the shared caption flag; it is handed to each new fragment and kept in the saved instance state
 * under "CaptionState". A wallpaper request first goes through requestStoragePermissionThenSet,
 * which either asks for write storage permission or goes on to setAsWallpaper.
 * onRequestPermissionsResult resumes that same path once permission is granted.
 */
package com.mivorio.dev623607.app750710;

import android.Manifest;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery130061_Content extends MivorioActivity implements ViewPager.OnPageChangeListener  {
    
    /**
     * Supplies pages from the photo file array and records each instantiated fragment in
     * fragments, so the options menu can reach the pages the pager currently holds.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a position to the fragment last instantiated there; entries are cleared rather than
         * removed, so a lookup may return a reference whose get() is null.
         */
        Map <Integer, WeakReference <Fragment>> fragments = new HashMap <Integer, WeakReference <Fragment>> ();

        /**
         * Once the superclass has dropped the page, clears that position's reference so the
         * caption loop in onOptionsItemSelected skips the destroyed fragment.
         */
        @Override public final void destroyItem(ViewGroup ctr, int pos, Object obj) {
            super.destroyItem(ctr, pos, obj);

            final WeakReference<Fragment> fragmentRef = fragments.get(pos);

            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        /**
         * Returns the superclass's fragment for pos, either an existing one or one newly built by
         * getItem, and replaces the stored reference with it; the cast relies on every page being
         * a PhotoViewerFragment.
         */
        @Override public final Object instantiateItem(ViewGroup ctr, int pos) {
            final Object obj = super.instantiateItem(ctr, pos);

            if (obj != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                final WeakReference<Fragment> fragmentRef = fragments.get(pos);

                if (fragmentRef != null) {
                    fragmentRef.clear();
                }

                fragments.put(pos, new WeakReference <Fragment>(fragment));
            }

            return obj;
        }
        
        /**
         * Builds the page for index from the three parallel arrays, so titles and captions need at
         * least as many entries as files. Each fragment receives the captionState current at
         * creation and the shared imageLoader. Returns null when resources are unavailable.
         */
        public final Fragment getItem(int index) {
            Fragment result = null;
            final Resources resources = getResources();
            
            if (resources != null) {
                final String files[] = resources.getStringArray(R.array.Gallery130061_photo_files);
                final String titles[] = resources.getStringArray(R.array.Gallery130061_photo_titles);
                final String captions[] = resources.getStringArray(R.array.Gallery130061_photo_captions);
                
                // The asset path is the fixed gallery folder plus the file name, the same form
                // getPhotoAssetPath builds; an entry "a.jpg" becomes
                // "Gallery130061/gallery_750710_623607_130061/a.jpg".
                if ((files != null) && (titles != null) && (captions != null)) 
                    result = PhotoViewerFragment.newInstance("Gallery130061/gallery_750710_623607_130061/" + files[index], titles[index], captions[index], captionState, imageLoader);
            }
            
            return result;
        }

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array, read again from resources on each
            // call.
            return getResources().getStringArray(R.array.Gallery130061_photo_files).length;
        }
        
    }
    
    private Uri saveImageToGallery(int index, boolean isWallpaper) {
        Uri result = null;
        final String photoFile = getPhotoAssetPath(index);
        
        if (photoFile != "") {
            Uri assetUri = Uri.parse(photoFile);
            
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot: the last segment "a.jpg" gives ".jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    if ((fileName == null) || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if ((fileName == null) || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }

                File storageDir = null;
                
                // From API 8 the shared pictures directory comes from
                // getExternalStoragePublicDirectory; older releases build a Pictures path under
                // the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pokemon Wallpaper");
                else
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pokemon Wallpaper");
                
                // The folder and any missing parents are created before uniqueFileUri checks it
                // for existing names.
                if (! storageDir.exists())
                    storageDir.mkdirs();
                    
                String storageDirPath = storageDir.getAbsolutePath();

                File destFile = null;

                if (storageDirPath != null) {
                    String destFilePath = uniqueFileUri(storageDirPath, fileName, fileExt);                

                    if (destFilePath != null) {
                        result = Uri.parse(destFilePath);

                        if (result != null)
                            destFile = new File(result.getPath());
                    }
                }
                    
                if (destFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed; otherwise it throws an
                        // IOException, which the catch below handles.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoFile);

                        copyAssetToFile(afd, destFile);
                        
                        // The scan request is asynchronous, which is why setAsWallpaper inserts a
                        // media store row itself when its query by path finds nothing.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A partial copy is removed so that the caller finds no file to offer.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        
        return result;
    }

    private static String uniqueFileUri(String folder, String baseName, String ext)
    {
        String newName;
        File newFile;
        int count = 0;

        newName = baseName + ext;
        newFile = new File(folder, newName);

        while (newFile.exists()) {
            count++;
            newName = baseName + count + ext;
            newFile = new File(folder, newName);
        }

        return "file://" + folder + File.separator + newName;
    }

    @Override
    public final void onPageScrollStateChanged(int state) { }

    /**
     * During a swipe both the page at position and the one to its right can be visible, so both
     * get the current caption state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptionState(position, captionState, false);
        setFragmentCaptionState(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int page) {
        // Every page change clears pager.activeView and applies the current caption state to the
        // newly selected page.
        pager.activeView = null;
        setFragmentCaptionState(page, captionState, false);
    }

    private void setFragmentCaptionState(int page, boolean reveal, boolean animate) {

        // Ignores positions outside 0 to count-1, such as the position + 1 that onPageScrolled
        // passes on the last page. instantiateItem returns the page the adapter already holds, or
        // builds it through getItem.
        if ((page >= 0) && (page < pagerAdapter.getCount())) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, page);

            if (fragment != null)
                fragment.setCaptionState(reveal, animate);
        }
    }

    int currentIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * When true, onCreate opens the pager at the intent's index_position extra.
     */
    private boolean restoreIndex = true;
    /**
     * Group ids let onContextItemSelected tell context menu items apart, because
     * onCreateContextMenu gives every item the id 0.
     */
    private static final int SHARE_GROUP_ID = 3;
    private static final int WALLPAPER_GROUP_ID = 1;
    private static final int STORAGEPERMISSION_GROUP_ID = 2;
    /**
     * Being static, the prompt object is shared by all instances and outlives any single activity
     * instance within the process.
     */
    private static MivorioActivity.RatePrompt ratePrompt = new MivorioActivity.RatePrompt();
    // Request code to get the storage permission
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 2;
    /**
     * Set before the rationale dialog is shown, so that its OK button requests with the code
     * onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    /**
     * Fixed per instance from DeviceCheck.isRestricted(); when false, the wallpaper menu entries
     * are removed and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = ! DeviceCheck.isRestricted();
    
    private boolean shareEnabled = true;

    private boolean captionsEnabled = true;
            
    /**
     * Streams the asset into file in 8192-byte chunks until read returns -1. The streams are
     * closed at the end of the try and again in finally; any IOException is printed and rethrown
     * to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        
        try {
            final byte[] buffer = new byte[(8 * 1024)];
            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(file));

            while (true) {
                int count;
                
                count = bis.read(buffer);
                
                if (count == -1)
                    break;

                bos.write(buffer, 0, count);
            }

            bis.close();
            bos.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {

            try {
                if (bis != null)
                    bis.close();

                if (bos != null)
                    bos.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Wraps an ACTION_SEND in a chooser, or returns null when sharing is off or index has no asset
     * path. The stream extra is a content URI naming the app's FileAssetProvider with the asset
     * path appended, so the receiving app reads the photo through that provider.
     */
    private Intent createShareIntent(int index) {
        Intent result = null;
        
        if (shareEnabled) {
            Intent intent = null;
            
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                // The MIME type is image/jpeg for every photo, whatever the asset's extension.
                intent.setType("image/jpeg");
                final String photoFile = getPhotoAssetPath(index);
                
                if (photoFile != "")
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623607.app750710.provider.FileAssetProvider/" + photoFile));
                else
                    intent = null;
            }
            
            if (intent != null)
                result = Intent.createChooser(intent, getString(R.string.share_using));
        }
        
        return result;
    }

    /**
     * Returns the asset path for index, or "" when index falls outside the files array or the
     * entry is ""; callers check for that result before using the path.
     */
    private String getPhotoAssetPath(int index) {
        final Resources resources = getResources();
        String result = "";
        final String[] photoFileNames = resources.getStringArray(R.array.Gallery130061_photo_files);

        if ((index >= 0) && (index < photoFileNames.length) && (photoFileNames[index] != ""))
            result = "Gallery130061/gallery_750710_623607_130061/" + photoFileNames[index];
        
        return result;
    }

    /**
     * Reacts to ACTION_WALLPAPER_CHANGED and shows the success toast only while wallpaperPending
     * is set. Only the WallpaperHelper.setFromAsset calls in setAsWallpaper set that flag, so
     * wallpaper changes made elsewhere stay silent. It is registered in onCreate and unregistered
     * in onDestroy.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();        
                wallpaperPending = false;
            }
        }
        
    }
    
    private final WallpaperSetReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private boolean wallpaperPending = false;

    /**
     * Starts as captionsEnabled; onCreate and onRestoreInstanceState overwrite it from a saved
     * bundle, with true as the default.
     */
    private boolean captionState = captionsEnabled;   
    private ImageLoader imageLoader = null;
    
    /**
     * There are two routes. Below API 9, unless WallpaperHelper.needsFallback() says otherwise,
     * the asset path goes to WallpaperHelper.setFromAsset. Otherwise the photo is saved as a
     * wallpaper file, a media store URI is found or created for it, and an ACTION_ATTACH_DATA
     * chooser lets another app set it.
     */
    private void setAsWallpaper(int index) {
        Uri newUri = null;
        
        if (wallpaperEnabled) {
            // Below API 9, unless the helper reports otherwise, the wallpaper stream is set directly
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && ! WallpaperHelper.needsFallback()) {
                final String photoFile = getPhotoAssetPath(index);

                if (photoFile != "") {
                    try {
                        // The flag is raised before the call so the change broadcast finds it set,
                        // and it is lowered on failure so a later unrelated change shows no
                        // success toast.
                        wallpaperPending = true;
                        WallpaperHelper.setFromAsset(this, photoFile);
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                // This branch covers API 9 and up, and older devices where needsFallback() is
                // true.
                final String photoFile = getPhotoAssetPath(index);
                 
                if (photoFile != "") {
                    // wallpaperEnabled is true here, so the copy is always named "wallpaper" with
                    // the asset's extension.
                    Uri savedUri = saveImageToGallery(index, wallpaperEnabled);
                    File destFile = new File(savedUri.getPath());
                    String filePath = destFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks for an existing media store row whose DATA column equals the new
                    // file's absolute path; the scan started in saveImageToGallery may not have
                    // finished yet.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",new String[] {filePath}, null);
                     
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        newUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (destFile.exists()) {
                        // No row was found but the file exists, so a row holding only the path is
                        // inserted to get a content URI.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);

                        newUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    if (cursor != null)
                        cursor.close();
                     
                    if (newUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        
                        wallpaperIntent.setDataAndType(newUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // Lets the chosen app read and write the media store URI it receives.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
                        try {
                            startActivity(wallpaperIntent);
                        } catch (ActivityNotFoundException e) {
                            // There was no activity found. See if we can launch some sort of fallback and if not then try the deprecated
                            // wallpaper manager
                            if (WallpaperHelper.canHandleFallback()) {
                                WallpaperHelper.showFallbackDialog(this);
                            } else {
                                try {
                                    if (photoFile != "") {
                                        try {
                                            wallpaperPending = true;
                                            WallpaperHelper.setFromAsset(this, photoFile);
                                        } catch (IOException ioe) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Goes straight to setAsWallpaper for the current page when WRITE_EXTERNAL_STORAGE is already
     * granted. Otherwise it shows a rationale dialog first if the system asks for one, or requests
     * at once. Either way, the answer arrives in onRequestPermissionsResult under
     * STORAGE_PERMISSION_REQUEST_CODE.
     */
    private void requestStoragePermissionThenSet() {
        permissionRequestCode = STORAGE_PERMISSION_REQUEST_CODE;
        
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button requests the permission; Cancel shares this
                        // listener, matches no case and just closes the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery130061_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        
        switch (requestCode) {
            
            // A grant applies the wallpaper action to the page that is current when the answer
            // arrives, which may differ from the page where it was asked.
            case STORAGE_PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    setAsWallpaper(pager.getCurrentItem());
                
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return true;
    }
    
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery130061_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean shouldShowRate() {
        return ratePrompt.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();        
    }

    /**
     * Acts on the pager's current item rather than on the view the menu was opened from. Items are
     * told apart by group id, and unknown groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int currentIndex = pager.getCurrentItem();
        boolean result = false;
        
        if (currentIndex != -1) {
            result = true;
            
            switch (item.getGroupId()) {
                case SHARE_GROUP_ID:
                    if (shareEnabled) {
                        final Intent shareIntent = createShareIntent(currentIndex);
                        
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    break;
                case WALLPAPER_GROUP_ID:
                    if (wallpaperEnabled)
                        requestStoragePermissionThenSet();
                    break;
                case STORAGEPERMISSION_GROUP_ID:
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else
            result = super.onContextItemSelected(item);
        
        return result;
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initActivity();

        // captionState must be settled before the adapter is attached below, because getItem
        // passes it to each fragment it creates.
        if (savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionState = captionsEnabled;
            
        imageLoader = ImageLoader.create(this);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp converted to pixels for the screen density: on a density of 2.0 the gap between
        // pages is 32 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        

        // A missing index_position extra, or -1, leaves the pager on its first page; any other
        // value is shown at once, without a scroll animation.
        if (restoreIndex) {
            final Bundle bundle = getIntent().getExtras();
            int newIndex = -1;

            if (bundle != null)
                newIndex = bundle.getInt("index_position", -1);

            if (newIndex != -1)
                pager.setCurrentItem(newIndex, false);
        }
        
        AdLoader.load(this, (LinearLayout) findViewById (R.id.contentAdLayout), AdConfig.AdMode.Banner);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled)
            menu.add(WALLPAPER_GROUP_ID, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(SHARE_GROUP_ID, 0, 0, R.string.photo_context_menu_share);
    }

    /**
     * Removes the captions and wallpaper entries from the inflated menu when those features are
     * off. The share entry is added in code so it always shows as an action-bar icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        
        if (menu != null) {
            if (! captionsEnabled)
                menu.removeItem(R.id.captions);
            
            if (! wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);            
        }

        if (shareEnabled) {
            final MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        
        switch (item.getItemId()) {
            case R.id.captions:
                // Flips the flag, animates the change on the visible page, and applies it without
                // animation to every other page still held in fragments. Pages built later get the
                // new value from getItem.
                captionState = ! captionState;
                final int currentPage = pager.getCurrentItem();
                setFragmentCaptionState(currentPage, captionState, true); 
       
                for (int i = 0; i < pagerAdapter.getCount(); i++) {                        

                    final WeakReference<Fragment> fragmentRef = pagerAdapter.fragments.get(i);
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) (fragmentRef != null ? fragmentRef.get() : null);

                    if ((i != currentPage) && (fragment != null))
                        fragment.setCaptionState(captionState, false);
                }
                
                break;
            case R.id.set_as_wallpaper:
                requestStoragePermissionThenSet();
                break;
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Reads the same key and default as onCreate, so a bundle without the key shows captions.
        if (savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null)
            outState.putBoolean("CaptionState", captionState);
        
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Maps the two unpinned detail themes to their pinned counterparts and passes every other
     * theme through unchanged.
     */
    @Override
    protected final int getThemeId() {
        final int result;
        int themeId = super.getThemeId();
        
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        } else {
            result = themeId;
        }

        return result;
    }

}
