/*
 * Runnable that starts an animation on a view, holding the view weakly so a queued instance
 * doesn't keep it alive.
 */
package com.mivorio.dev623607.app750710;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run()
    {
        final View view = viewRef.get();

        // Skipped if the view was collected, no animation was given, or the view is GONE; an
        // INVISIBLE view still starts it.
        if (view != null && animation != null && view.getVisibility() != View.GONE) {
            view.startAnimation(animation);
        }
    }
}
