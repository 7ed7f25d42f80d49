/*
 * Static reporting helpers, each gated on com.flurry.android.a.a() returning true: the two
 * tracking methods build a string map holding the app's package name and pass it with an event
 * name to a.a(String, Map), and endSession calls a.b().
 */
package com.mivorio.dev623607.app750710;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
    public static void trackPageView(String activityType) {
        if (com.flurry.android.a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev623607.app750710");
            // Null or empty activity types are left out of the map instead of being sent blank.
            if (activityType != null && !activityType.equals("")) {
                params.put("activity_type", activityType);
            }
            com.flurry.android.a.a("page_view", params);
        }
    }

    public static boolean isAnalyticsEnabled() {
        return com.flurry.android.a.a();
    }

    public static void endSession() {
        if (com.flurry.android.a.a()) {
            com.flurry.android.a.b();
        }
    }

    public static void trackBannerAd() {
        if (com.flurry.android.a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev623607.app750710");
            com.flurry.android.a.a("banner_ad", params);
        }
    }
}
