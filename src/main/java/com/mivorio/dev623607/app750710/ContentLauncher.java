/*
 * Static entry points the screens call. launch wraps the target intent in a StartActivityTask and
 * hands it to the helper that AdLoader shares, so the screen opens when that helper runs its
 * pending action. The menu handlers return true to mark the item as consumed.
 */
package com.mivorio.dev623607.app750710;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

/**
 * Opens screens: content through the interstitial helper, the photo index and About from the
 * options menu.
 */
final class ContentLauncher
{
    static void launch(Activity activity, Intent intent)
    {
        // The ad type of the helper decides whether the screen opens before, after or instead of
        // the ad; the test shows the action runs once even when no ad is loaded.
        AdLoader.interstitialHelper.show(new StartActivityTask(activity, intent));
    }

    /**
     * Up returns to the first class of activity_000_classes, bringing an existing one forward
     * rather than stacking another.
     */
    static boolean onHomeSelected(Activity activity)
    {
        String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        // Array entries are simple class names joined to the package name; the Up test expects
        // this to name Gallery130061.
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + classNames[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        return true;
    }

    static boolean onAboutSelected(Activity activity)
    {
        // The version stays empty if the lookup fails.
        String version = "";
        try
        {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // the app's own package is always there
        }
        new AlertDialog.Builder(activity)
            .setTitle(R.string.app_name)
            .setMessage(activity.getString(R.string.about_version, version))
            .setPositiveButton(android.R.string.ok, null)
            .create().show();
        return true;
    }
}
