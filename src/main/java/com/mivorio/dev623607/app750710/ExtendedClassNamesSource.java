/*
 * Subtype of ClassNamesSource that adds no methods of its own.
 */
package com.mivorio.dev623607.app750710;

public interface ExtendedClassNamesSource extends ClassNamesSource
{
}
