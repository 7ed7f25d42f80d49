/*
 * ViewHandler that never attaches or adds anything: both attach methods return false, it reports
 * itself inactive through isActive, and getType returns type 0.
 */
package com.mivorio.dev623607.app750710;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullHandlerEpsilon extends ViewHandler
{
    @Override
    protected final boolean attachToView(Activity activity, View view)
    {
        return false;
    }

    @Override
    public final boolean addToContainer(Activity activity, ViewGroup viewGroup, int adMode)
    {
        return false;
    }

    @Override
    protected final boolean isActive()
    {
        return false;
    }

    @Override
    protected final int getType()
    {
        return 0;
    }
}
