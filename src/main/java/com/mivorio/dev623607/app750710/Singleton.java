/*
 * Lazy holder: the instance is built when Holder is first initialized.
 */
package com.mivorio.dev623607.app750710;

public final class Singleton {
    private Singleton() {}

    static final class Holder {
        public static final Singleton instance = new Singleton();
    }
}
