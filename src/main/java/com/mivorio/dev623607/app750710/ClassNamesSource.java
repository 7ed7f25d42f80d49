/*
 * Contract for supplying an array of class names for a given context.
 */
package com.mivorio.dev623607.app750710;

import android.content.Context;

public interface ClassNamesSource
{
    String[] getClassNamesArray(Context context);
}
