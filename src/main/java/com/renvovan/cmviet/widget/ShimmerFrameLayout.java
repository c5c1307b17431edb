/*
 * Subclass of the library's shimmer layout that adds nothing beyond its code and layout
 * constructors.
 */
package com.renvovan.cmviet.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ShimmerFrameLayout extends com.facebook.shimmer.ShimmerFrameLayout {
    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
