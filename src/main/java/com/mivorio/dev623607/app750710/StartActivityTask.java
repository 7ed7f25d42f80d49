/*
 * Runnable that, when run, starts the intent given at construction from the context given with it.
 * It holds the context strongly while the task exists.
 */
package com.mivorio.dev623607.app750710;

import android.content.Context;
import android.content.Intent;

public final class StartActivityTask implements Runnable
{
    public StartActivityTask(Context context, Intent intent)
    {
        this.context = context;
        this.intent = intent;
    }

    private final Context context;
    private final Intent intent;

    @Override
    public final void run()
    {
        this.context.startActivity(this.intent);
    }
}
