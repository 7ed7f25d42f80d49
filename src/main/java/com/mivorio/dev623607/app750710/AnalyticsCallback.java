/*
 * Implements a() of com.flurry.android.b: passes the package name to a.a as key and value, then
 * sends an app_launch event whose map holds it.
 */
package com.mivorio.dev623607.app750710;

import java.util.HashMap;
import java.util.Map;

final class AnalyticsCallback implements com.flurry.android.b {
    @Override
    public final void a() {
        com.flurry.android.a.a("package_name", "com.mivorio.dev623607.app750710");

        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev623607.app750710");
        com.flurry.android.a.a("app_launch", params);
    }
}
