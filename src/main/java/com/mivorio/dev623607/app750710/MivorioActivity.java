/*
 * Subclasses supply the screen-specific pieces through the abstract hooks. onCreate applies the
 * theme and counts the screen, and then the subclass calls initActivity. onResume logs a page view
 * under getScreenName, and onDestroy takes the screen off the count again. The counter lives on
 * MivorioApplication and is shared by every screen, so any screen's onDestroy can be the one that
 * ends the session.
 */
package com.mivorio.dev623607.app750710;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, content layout, title, Up arrow, the About item, page views
 * and the end of the analytics session when the last screen goes.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    /**
     * Decides whether to ask for a rating. The screens pass only "none", which never prompts.
     */
    public static class RatePrompt
    {
        public boolean shouldShow(Activity activity, String mode)
        {
            // Both arguments are ignored, so no mode ever prompts.
            return false;
        }
    }

    protected abstract boolean isNavigationEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowRate();

    protected abstract void setContentLayout();

    /**
     * Overridable; a theme with no action bar makes getSupportActionBar return null, and
     * initActivity then adds no Up arrow.
     */
    protected int getThemeId()
    {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be in place before AppCompat builds the window in super.onCreate.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
        // Each onCreate is paired with a decrement in onDestroy. With one screen that is rotated,
        // the count goes from 1 to 0 in the old onDestroy, so the session is kept, and back to 1
        // in the new onCreate.
        ++((MivorioApplication) getApplication()).liveScreens;
    }

    /**
     * Called by the screens after super.onCreate: content layout, title and Up arrow.
     */
    protected final void initActivity()
    {
        setContentLayout();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        // The action bar is null when the theme provides none, so it is checked before use.
        if (actionBar != null && isNavigationEnabled())
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Analytics.trackPageView(getScreenName());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A screen recreated for a configuration change is not the last one going.
        if (--((MivorioApplication) getApplication()).liveScreens == 0 && !isChangingConfigurations())
        {
            Analytics.endSession();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // About is placed in the secondary category, so it sorts after items added with the
        // default order.
        menu.add(Menu.NONE, R.id.about, Menu.CATEGORY_SECONDARY, R.string.about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // When ActivityLookup handles the item, the superclass is not asked.
        return ActivityLookup.onMenuItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
