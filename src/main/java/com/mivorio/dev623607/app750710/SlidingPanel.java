/*
 * LinearLayout panel that slides in at the bottom of a RelativeLayout parent and slides back out.
 * setExpanded pins the panel to the parent's bottom and shows it, or hides it. Either move can
 * animate a translation by the panel's height over a duration read from a styled attribute. An
 * animated collapse also plays the fade animation, and hideListener sets GONE only when that
 * animation ends. SavedState parcels one int after the superclass state.
 */
package com.mivorio.dev623607.app750710;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout
{
    private int animationDuration = 300;

    private boolean expanded = false;

    private Animation slideAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrResources.Styleable.SlidingPanel, 0, 0);
        // Index 0 of the styleable is read as the duration, falling back to 300 ms when unset.
        animationDuration = a.getInt(0, 300);
        a.recycle();
        // Loaded once and reused in every animated collapse.
        this.slideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setExpanded(boolean expandedVal, boolean animate)
    {
        // A call that repeats the current state does nothing, so no animation restarts.
        if (expandedVal != expanded)
        {
            // Taken before any change. A panel with no visible part collapses without animation.
            boolean visible = this.getLocalVisibleRect(new Rect());
            // true makes every animation in the set share the set's interpolator, which is set
            // below.
            AnimationSet set = new AnimationSet(true);

            Animation move = null;

            expanded = expandedVal;
            if (expanded)
            {
                // New params match the parent's width, wrap the content's height and align to the
                // parent's bottom, replacing the previous layout params.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                this.setLayoutParams(params);
                this.setVisibility(View.VISIBLE);
                if (animate)
                {
                    // Starts one panel height below its place and moves up to it. getHeight comes
                    // from the last layout, so it is 0 if the panel has not been laid out yet.
                    move = new TranslateAnimation(0, 0, this.getHeight(), 0);
                }
            }
            else
            {
                if (animate && visible)
                {
                    // Moves down by its own height while the fade runs. The view stays VISIBLE
                    // until hideListener sets GONE at the end, so the slide can be seen.
                    move = new TranslateAnimation(0, 0, 0, this.getHeight());
                    move.setAnimationListener(this.hideListener);
                    set.addAnimation(this.slideAnimation);
                }
                else
                {
                    // Without animation, or when nothing of the panel is visible, the panel is
                    // hidden at once.
                    this.setVisibility(View.GONE);
                }
            }

            // move is null when no animation applies, so no set starts. The duration and
            // interpolator cover the fade as well.
            if (animate && move != null)
            {
                set.addAnimation(move);

                set.setDuration(animationDuration);
                set.setInterpolator(new AccelerateInterpolator(1.0f));

                this.startAnimation(set);
            }
        }
    }

    /**
     * Shared by every animated collapse; only the end event acts.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            SlidingPanel.this.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    };

    static class SavedState extends BaseSavedState
    {
        private SavedState(Parcel in)
        {
            super(in);
            // Reads in the same order writeToParcel writes: superclass state first, then the int.
            savedValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(savedValue);
        }

        /**
         * Creator that Parcelable requires, used to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
        {
            @Override
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };

        int savedValue;
    }
}
