/*
 * Load callback that puts a loaded drawable into an ImageView only if the view still carries the
 * matching string tag. The view is held through a SoftReference, so a pending load does not keep
 * it alive. The tag compare skips views that were reused for another image in the meantime.
 */
package com.mivorio.dev623607.app750710;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewLoadCallback implements ImageLoader.LoadCallback
{
    private final SoftReference<ImageView> viewRef;
    private final String tagKey;

    public ImageViewLoadCallback(ImageView target, String tagName)
    {
        this.viewRef = new SoftReference<>(target);
        this.tagKey = tagName;
    }

    @Override
    public final void onLoaded(BitmapDrawable drawable)
    {
        ImageView view = this.viewRef.get();
        if (view != null)
        {
            Object currentKey = view.getTag();
            if (currentKey != null)
            {
                // The match ignores case; a null or non-string tag means nothing is set.
                if (currentKey instanceof String)
                {
                    // Only apply if the view still waits for this image
                    if (((String) currentKey).equalsIgnoreCase(this.tagKey))
                    {
                        // Clearing the tag afterwards means a later callback with the same key
                        // finds no tag and does nothing.
                        view.setImageDrawable(drawable);

                        // Clear the tag
                        view.setTag(null);
                    }
                }
            }
        }
    }
}
