/*
 * Load callback that puts a loaded drawable into a PhotoView only while the view still carries the
 * matching string tag. The view is held through a SoftReference, so a pending load does not keep
 * it alive. The tag check skips views that were reused for another image.
 */
package com.mivorio.dev623607.app750710;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewLoadCallback implements ImageLoader.LoadCallback
{
    private final SoftReference<PhotoView> viewRef;
    private final String tagKey;

    public PhotoViewLoadCallback(PhotoView target, String tagName)
    {
        this.viewRef = new SoftReference<>(target);
        this.tagKey = tagName;
    }

    @Override
    public final void onLoaded(BitmapDrawable drawable)
    {
        PhotoView view = this.viewRef.get();
        if (view != null)
        {
            Object currentKey = view.getTag();
            if (currentKey != null)
            {
                // The comparison ignores case; a null or non-string tag leaves the view untouched.
                if (currentKey instanceof String)
                {
                    // Only apply if the view still waits for this image
                    if (((String)currentKey).equalsIgnoreCase(this.tagKey))
                    {
                        // The tag is cleared afterwards, so a repeated callback with the same key
                        // finds nothing to match.
                        view.setImageDrawable(drawable);

                        // Clear the tag
                        view.setTag(null);
                    }
                }
            }
        }
    }
}
