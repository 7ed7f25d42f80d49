/*
 * Animation listener that sets a view's visibility to GONE when the animation ends. The view is
 * held weakly, so a view collected during the animation is skipped rather than kept alive.
 */
package com.mivorio.dev623607.app750710;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class ViewHidingAnimationListener implements Animation.AnimationListener
{
    public ViewHidingAnimationListener(View target)
    {
        this.viewRef = new WeakReference<>(target);
        // Fixed at GONE; onAnimationEnd applies this value.
        this.visibility = View.GONE;
    }

    final WeakReference<View> viewRef;
    final int visibility;

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        View view = this.viewRef.get();
        if (view != null)
        {
            view.setVisibility(this.visibility);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
