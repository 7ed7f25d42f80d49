/*
 * Looks up where the running context's class sits in a string-array resource of class names, and
 * routes the home and about menu items to ContentLauncher. The lookup compares fully qualified
 * names, so resource entries are written relative to the application package.
 */
package com.mivorio.dev623607.app750710;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ActivityLookup
{
    static int findActivityIndex(Context context)
    {
        // Load list of classes from resources
        String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);

        // Construct the full class name
        String className = context.getClass().getName();
        // Each entry is prefixed with the package name and a dot before comparing; e.g. entry
        // "Main" in package "a.b" matches class "a.b.Main".
        String classPrefix = context.getPackageName() + ".";

        // Search for the class name
        for (int i = 0, n = classNames.length; i < n; ++i)
        {
            if (className.equals(classPrefix + classNames[i]))
            {
                // The first match wins, so a duplicated entry reports its earliest index; -1 means
                // no entry matched.
                return i;
            }
        }

        // Not found
        return -1;
    }

    static boolean onMenuItemSelected(AppCompatActivity activity, MenuItem item)
    {
        boolean handled = false;
        // Any other item id leaves handled false, so the caller can pass the item on.
        switch (item.getItemId())
        {
            case android.R.id.home:
                handled = ContentLauncher.onHomeSelected(activity);
                break;
            case R.id.about:
                handled = ContentLauncher.onAboutSelected(activity);
                break;
        }
        return handled;
    }
}
