// Stand-in for the analytics SDK, which is not served: it keeps the session and the logged events
// in memory, under the names that the app's code calls.
package com.flurry.android;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a {
    private static boolean sessionActive = false;

    /** Values set by name for the session, such as the package name. */
    public static final Map<String, String> sessionValues = new HashMap<>();

    /** Events logged in this session, oldest first: the name and a copy of the parameters. */
    public static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<>();

    /** Starts a session with nothing logged, then tells the callback. */
    public static void a(b callback) {
        sessionActive = true;
        sessionValues.clear();
        events.clear();
        callback.a();
    }

    /** Whether a session is running. */
    public static boolean a() {
        return sessionActive;
    }

    public static void a(String name, String value) {
        sessionValues.put(name, value);
    }

    public static void a(String event, Map<String, String> params) {
        events.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(event, new HashMap<>(params)));
    }

    /** Ends the session. */
    public static void b() {
        sessionActive = false;
    }
}
