/*
 * Groups four playback states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev623607.app750710;

/**
 * Media States
 */
public final class MediaStates {
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused,
    }
}
