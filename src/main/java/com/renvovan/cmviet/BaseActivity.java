/*
 * Screen base class: subclasses get the layout's toolbar installed as their support action bar on
 * first request, and a banner ad request for any view that holds an ad slot.
 */
package com.renvovan.cmviet;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Every screen's toolbar becomes its action bar here, and ads are loaded into the screen's AdView.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    private Toolbar mActionBarToolbar;

    protected Toolbar getActionBarToolbar() {
        // The lookup and setSupportActionBar run only on the first call; later calls return the
        // cached toolbar.
        if (mActionBarToolbar == null) {
            mActionBarToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(mActionBarToolbar);
        }
        return mActionBarToolbar;
    }

    protected void loadAds(View view) {
        AdView adView = view.findViewById(R.id.adView);
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
