/*
 * AdLoader calls only isActive and addToContainer, passing the ad mode's ordinal; addToContainer
 * returns true when the handler placed its view.
 */
package com.mivorio.dev623607.app750710;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner source that AdLoader asks, in turn, to fill the banner area.
 */
public abstract class ViewHandler
{
    protected abstract boolean attachToView(Activity activity, View view);

    public abstract boolean addToContainer(Activity activity, ViewGroup viewGroup, int adMode);

    protected abstract boolean isActive();

    protected abstract int getType();
}
