// Stand-in for the interstitial ad network, which is not rebuilt: it never loads an ad, so
// InterstitialHelperBase.show runs the pending action at once.
package com.mivorio.dev623607.app750710;

import android.app.Activity;

final class StandInInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected int getAdType() {
        return AdDisplayState.AFTER_SHOW;
    }

    @Override
    protected boolean showAdFor(Activity activity) {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected void load() {
    }
}
