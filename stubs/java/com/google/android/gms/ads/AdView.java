/*
 * Stand-in for the Google Mobile Ads AdView, which no registry here serves. Ads are not rebuilt:
 * this view takes an ad request and shows nothing, reaching no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
