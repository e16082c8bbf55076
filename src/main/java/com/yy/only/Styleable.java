package com.yy.only;

import com.yy.only.beauty2.R;

/**
 * Attribute sets read by the custom views, in the index order they read them.
 */
public final class Styleable {

    /** android:maxWidth (0), android:maxHeight (1), matchChildWidth (2). */
    public static final int[] multiViewPager = R.styleable.MultiViewPager;
}
