// Stand-in for the analytics SDK's session-start callback, which is not served.
package com.flurry.android;

public interface b {
    /** Called once the session has started. */
    void a();
}
