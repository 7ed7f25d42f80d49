/*
 * Only the two-argument constructor exists, so the pager is built from a layout; activeView is
 * package-visible so other classes can set and clear it.
 */
package com.mivorio.dev623607.app750710;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo screen's pager; activeView is the page view in use, cleared when the page changes.
 */
public class PhotoViewPager extends ViewPager
{
    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
