/*
 * Display modes for ads; AdLoader hands a mode's ordinal to the banner handlers, so Banner arrives
 * as 0.
 */
package com.mivorio.dev623607.app750710;

public final class AdConfig
{
    public enum AdMode
    {
        Banner
    }
}
