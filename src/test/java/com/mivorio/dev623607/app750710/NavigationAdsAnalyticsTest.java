/*
 * Robolectric tests of the app's shared plumbing: Up and About from the menu, the analytics
 * session from launch to the last screen, and the banner area with no active handler. They also
 * cover when an interstitial helper runs its pending action, and the paused flag of the playback
 * receiver. TestHelper fixes the ad type and the loaded state for each case, and Counter records
 * how many times the action ran.
 */
package com.mivorio.dev623607.app750710;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationAdsAnalyticsTest
{
    private static final String PACKAGE = "com.mivorio.dev623607.app750710";

    @Test
    public void upFromThePhotoScreenBringsTheIndexForward()
    {
        Gallery130061_Content activity = PhotoScreenTest.openAt(1).get();
        // android.R.id.home is the item the Up arrow sends; the test expects it to start the index
        // screen with CLEAR_TOP rather than finish the photo screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery130061.class.getName(), up.getComponent().getClassName());
        // Only CLEAR_TOP is checked here; SINGLE_TOP is not asserted.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aboutShowsTheNameAndVersion()
    {
        Gallery130061 activity = PhotoIndexTest.startIndex();
        shadowOf(activity).clickMenuItem(R.id.about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // These match the dialog that ContentLauncher.onAboutSelected builds: app_name as the
        // title, and about_version formatted with the version name as the message.
        assertEquals("Photo Gallery",
            ((TextView) about.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sessionLogsLaunchAndPageViewsAndEndsWithTheLastScreen()
    {
        // The application's onCreate has already run, so the session has started and its first
        // logged event is the launch.
        assertTrue(Analytics.isAnalyticsEnabled());
        assertEquals("app_launch", com.flurry.android.a.events.get(0).getKey());

        // setup runs through onResume, so the page view is the last event logged.
        ActivityController<Gallery130061> controller = Robolectric.buildActivity(Gallery130061.class).setup();
        Map.Entry<String, Map<String, String>> pageView =
            com.flurry.android.a.events.get(com.flurry.android.a.events.size() - 1);
        assertEquals("page_view", pageView.getKey());
        assertEquals(PACKAGE, pageView.getValue().get("package_name"));
        assertEquals("Photo Index", pageView.getValue().get("activity_type"));

        // No banner handler is active, so the banner area stays empty and no banner event is logged.
        assertEquals(0, ((ViewGroup) controller.get().findViewById(R.id.contentAdLayout)).getChildCount());
        // The launch plus one page view makes 2; a banner event would make 3.
        assertEquals(2, com.flurry.android.a.events.size());

        // With this the only live screen, its onDestroy brings liveScreens to zero and ends the
        // session.
        controller.pause().stop().destroy();
        assertFalse(Analytics.isAnalyticsEnabled());
    }

    /** An interstitial helper whose ad type and loaded state the test sets. */
    private static final class TestHelper extends InterstitialHelperBase
    {
        /**
         * A single flag drives showAdFor, isReady and isLoaded, so a helper either has a ready ad
         * or none at all.
         */
        private final int adType;
        private final boolean loaded;

        TestHelper(int adType, boolean loaded)
        {
            this.adType = adType;
            this.loaded = loaded;
        }

        @Override protected int getAdType() { return adType; }
        @Override protected boolean showAdFor(Activity activity) { return loaded; }
        @Override protected boolean isReady() { return loaded; }
        @Override protected boolean isLoaded() { return loaded; }
        /**
         * load does nothing, so a helper's state never changes in the middle of a case.
         */
        @Override protected void load() { }
    }

    private static final class Counter implements Runnable
    {
        /**
         * Counting runs lets a case tell no run apart from a repeated one.
         */
        int runs;

        @Override
        public void run()
        {
            runs++;
        }
    }

    @Test
    public void interstitialActionRunsOnceAtTheTimeItsAdTypeSays()
    {
        int[] allTypes = {AdDisplayState.BEFORE_SHOW, AdDisplayState.AFTER_SHOW,
            AdDisplayState.ON_FAILURE, AdDisplayState.ON_FAILURE_OR_SHOWN};
        for (int type : allTypes)
        {
            Counter noAd = new Counter();
            // With no loaded ad, show returns false, yet the action still runs exactly once for
            // every ad type.
            assertFalse(new TestHelper(type, false).show(noAd));
            assertEquals("no ad, type " + type, 1, noAd.runs);
        }
        for (int type : new int[]{AdDisplayState.BEFORE_SHOW, AdDisplayState.AFTER_SHOW})
        {
            Counter loaded = new Counter();
            // With a loaded ad, both show-time types have run the action once by the time show
            // returns.
            assertTrue(new TestHelper(type, true).show(loaded));
            assertEquals("loaded, type " + type, 1, loaded.runs);
        }

        Counter onFailure = new Counter();
        TestHelper failureHelper = new TestHelper(AdDisplayState.ON_FAILURE, true);
        failureHelper.show(onFailure);
        // ON_FAILURE ignores the shown event and runs on the first failure; the second failure
        // does not run it again.
        failureHelper.onAdShownHandling();
        assertEquals(0, onFailure.runs);
        failureHelper.onAdFailedHandling();
        failureHelper.onAdFailedHandling();
        assertEquals(1, onFailure.runs);

        Counter onShown = new Counter();
        TestHelper shownHelper = new TestHelper(AdDisplayState.ON_FAILURE_OR_SHOWN, true);
        shownHelper.show(onShown);
        // ON_FAILURE_OR_SHOWN waits for an event: the shown event runs the action, and the later
        // failure adds no second run.
        assertEquals(0, onShown.runs);
        shownHelper.onAdShownHandling();
        shownHelper.onAdFailedHandling();
        assertEquals(1, onShown.runs);
    }

    @Test
    public void pausedPlaybackClearsThePausedFlagOnlyWhilePaused()
    {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // audioPaused is static and shared between tests, so it is set here before each broadcast
        // is checked.
        InterstitialHelperBase.audioPaused = true;
        // A Playing status leaves the flag set; only the Paused status below clears it.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.audioPaused);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.audioPaused);
    }
}
