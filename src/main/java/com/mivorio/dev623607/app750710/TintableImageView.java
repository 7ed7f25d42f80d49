/*
 * ImageView that tints its drawable with a colour state list read from a styled attribute. The
 * colour filter is re-applied whenever the drawable state changes and the list is stateful. Tint
 * mode SRC_IN keeps the drawable's alpha shape and fills it with the colour for the current state.
 */
package com.mivorio.dev623607.app750710;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView
{
    public TintableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
    }

    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    private void loadAttributes(Context context, AttributeSet attributes, int defStyles)
    {
        try
        {
            if (context != null)
            {
                TintTypedArray array = TintTypedArray.obtainStyledAttributes(context, attributes, AttrResources.Styleable.TintableImageView, defStyles, 0);

                // Index 0 may hold a resource reference, which AppCompatResources resolves as a
                // colour state list.
                int resourceID = array.getResourceId(0, 0);
                if (resourceID != 0)
                {
                    tintList = AppCompatResources.getColorStateList(context, resourceID);
                }
                else
                {
                    // Handles a plain colour value as a single-state list; an unset attribute
                    // leaves null, and then no tint is applied.
                    tintList = array.getColorStateList(0);
                }

                // Recycled before applyTint, which no longer needs the array.
                array.recycle();

                this.applyTint();
            }
        }
        catch (Resources.NotFoundException e)
        {
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        // A non-stateful list gives one colour for every state, so it needs no reapplying.
        if (this.tintList != null)
        {
            if (this.tintList.isStateful())
            {
                this.applyTint();
            }
        }
    }

    private void applyTint()
    {
        if (this.tintList != null)
        {
            // 0, fully transparent, is the fallback when no state matches and the list has no
            // default.
            this.setColorFilter(this.tintList.getColorForState(this.getDrawableState(), 0), this.tintMode);
        }
    }
}
