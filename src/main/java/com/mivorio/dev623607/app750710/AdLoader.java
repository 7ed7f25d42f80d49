/*
 * The interstitial helper is shared with ContentLauncher, which shows it before opening a screen.
 * load only picks a banner for one layout, and refresh asks that same helper to load again.
 */
package com.mivorio.dev623607.app750710;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Fills a screen's banner area from the banner handlers and keeps the app's interstitial helper
 * loading.
 */
public final class AdLoader
{
    /**
     * Order is priority: earlier handlers get the first chance, and isActive is checked before
     * addToContainer is called.
     */
    private static final ViewHandler[] bannerHandlers = {
        new NullHandlerAlpha(), new NullHandlerBeta(), new NullHandlerGamma(),
        new NullHandlerDelta(), new NullHandlerEpsilon(), new NullHandlerZeta()
    };

    static final InterstitialHelperBase interstitialHelper = new StandInInterstitialHelper();

    /**
     * Asks each handler in turn; the first active one that adds its view to the layout ends the
     * search and logs the banner event. With none, the area stays empty.
     */
    public static void load(Activity activity, LinearLayout layout, AdConfig.AdMode mode)
    {
        for (ViewHandler handler : bannerHandlers)
        {
            // A handler that returns false lets the next one try.
            if (handler.isActive() && handler.addToContainer(activity, layout, mode.ordinal()))
            {
                Analytics.trackBannerAd();
                break;
            }
        }
    }

    public static void refresh()
    {
        interstitialHelper.load();
    }
}
