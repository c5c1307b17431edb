/*
 * Progress bar forced into indeterminate mode in both constructors, so it spins with no progress
 * value; the one-argument form passes null attributes.
 */
package com.renvovan.cmviet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning circle shown while a chapter's pages load.
 */
public class ProgressBarCircularIndeterminate extends ProgressBar {
    public ProgressBarCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
