/*
 * Copies the R.styleable references into one nested class, so the custom views read them through
 * AttrResources.Styleable.
 */
package com.mivorio.dev623607.app750710;

/**
 * Attribute sets that custom views read; index 0 of each is the one attribute that view uses.
 */
final class AttrResources
{
    static final class Styleable
    {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
