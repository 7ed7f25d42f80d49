/*
 * Tests bit 3 (value 8): flags 12 gives true, 7 false.
 */
package com.mivorio.dev623607.app750710;

public final class BitFlags {
    public static boolean isBit8Set(int flags) {
        return (flags & 8) != 0;
    }
}
