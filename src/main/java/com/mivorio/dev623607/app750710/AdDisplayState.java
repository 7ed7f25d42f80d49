/*
 * Integer codes 0 to 3 that an interstitial helper returns from getAdType; the test shows
 * ON_FAILURE runs the action only on failure, and ON_FAILURE_OR_SHOWN on whichever event comes
 * first.
 */
package com.mivorio.dev623607.app750710;

/**
 * When an interstitial helper runs its pending action, as InterstitialHelperBase reads getAdType.
 */
final class AdDisplayState
{
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_FAILURE = 2;
    static final int ON_FAILURE_OR_SHOWN = 3;
}
