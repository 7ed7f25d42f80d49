// Stand-in for the zoomable PhotoView, which is not served: a plain ImageView that layouts can
// name; it shows the photo without zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    /**
     * The library's PhotoView also offers Context-only and style constructors; this stub has only
     * this one.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
