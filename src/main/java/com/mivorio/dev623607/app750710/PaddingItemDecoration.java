/*
 * RecyclerView decoration that gives each item a margin on all sides, computed from 2.0 by
 * DisplayUnits.dpToPixels. On first use it also pads the RecyclerView itself by the same amount
 * and turns off clipping to padding.
 */
package com.mivorio.dev623607.app750710;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration
{
    private int padding;

    public PaddingItemDecoration(Context context)
    {
        padding = DisplayUnits.dpToPixels(context, 2.0f);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state)
    {
        // The left-padding check stops the padding from being reset for every item; once it is
        // set, later calls skip this step.
        if (parent.getPaddingLeft() != padding)
        {
            parent.setPadding(padding, padding, padding, padding);
            parent.setClipToPadding(false);
        }

        outRect.top = padding;
        outRect.bottom = padding;
        outRect.left = padding;
        outRect.right = padding;
    }
}
