/*
 * A Parcelable with no fields: writeToParcel writes nothing and createFromParcel reads nothing, so
 * every unparcelled AudioItem is a new, empty instance.
 */
package com.mivorio.dev623607.app750710;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item that a playback broadcast carries; InterstitialHelperBase keeps the last paused one.
 */
public final class AudioItem implements Parcelable
{
    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel in)
        {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };
}
