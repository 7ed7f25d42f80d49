/*
 * Subclasses provide the ad through getAdType, isReady, isLoaded, load and showAdFor, and report
 * outcomes through onAdShownHandling and onAdFailedHandling. show stores an action and runs it
 * depending on the ad type and whether an ad is loaded. ON_FAILURE and ON_FAILURE_OR_SHOWN actions
 * for a loaded ad wait for those handlers. The static audio fields are shared by every helper
 * instance.
 */
package com.mivorio.dev623607.app750710;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Base for interstitial helpers: holds an action that runs before, after or instead of
// showing the ad, depending on the helper's ad type, and tracks audio pause broadcasts.
public abstract class InterstitialHelperBase {

    protected abstract int getAdType();
    
    protected abstract boolean showAdFor(Activity activity);
    
    boolean enabled = true;

    protected abstract boolean isReady();

    private Runnable pendingAction;
    
    static Context appContext;
    static boolean audioPaused = false;
    static AudioItem lastAudioItem = null;
    static AudioServiceReceiver audioReceiver = null;

    /**
     * Runs the stored action at most once: it is cleared after running, so a later handler call
     * for the same show does nothing.
     */
    private void runPendingAction() {

        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Returns true only when isLoaded() is true. With no ad loaded, the action runs immediately
     * whatever the type. For BEFORE_SHOW with no ad loaded, the second runPendingAction finds
     * nothing to run, but AdLoader.refresh() is called twice.
     */
    public final boolean show(Runnable action)
    {
        boolean result = false;
        this.pendingAction = action;

        if (getAdType() == AdDisplayState.BEFORE_SHOW) {
            runPendingAction();
            AdLoader.refresh();
        }
        
        if (isLoaded()) {
            result = true;
            
            if (getAdType() == AdDisplayState.AFTER_SHOW) {
                runPendingAction();
                AdLoader.refresh();
            }
        } else {
            runPendingAction();
            AdLoader.refresh();
        }
        
        return result;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            
            if ((intent != null) && "".equals(intent.getAction())) {
                final String playbackStateString = intent.getStringExtra("");

                final MediaStates.PlaybackState playbackState = MediaStates.PlaybackState.valueOf(playbackStateString);
                
                switch (playbackState) {
                    case Paused:
                        // The item is recorded only while audioPaused is set, and then the flag is
                        // cleared, so later Paused broadcasts leave lastAudioItem unchanged until
                        // the flag is raised again.
                        if (audioPaused) {
                            lastAudioItem = (AudioItem) intent.getParcelableExtra("");
                            audioPaused = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    protected abstract boolean isLoaded();

    protected void onAdClosed() {
    }

    /**
     * Runs the pending action for ON_FAILURE and ON_FAILURE_OR_SHOWN, while onAdShownHandling runs
     * it only for ON_FAILURE_OR_SHOWN. Both request a refresh whatever the type.
     */
    protected final void onAdFailedHandling() {

        if ((getAdType() == AdDisplayState.ON_FAILURE) || (getAdType() == AdDisplayState.ON_FAILURE_OR_SHOWN))
            runPendingAction();
        
        AdLoader.refresh();
    }

    protected final void onAdShownHandling() {

        if (getAdType() == AdDisplayState.ON_FAILURE_OR_SHOWN)
            runPendingAction();
        
        AdLoader.refresh();
    }

    protected abstract void load();

}
