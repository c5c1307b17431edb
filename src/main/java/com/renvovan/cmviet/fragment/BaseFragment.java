/*
 * Fragment base class: loadAds finds an ad slot in the given view, keeps it in mAdView for
 * subclasses, and starts a banner request; showToast shows a short toast on the host activity.
 */
package com.renvovan.cmviet.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renvovan.cmviet.R;

public class BaseFragment extends Fragment {
    protected AdView mAdView;

    protected void loadAds(View view) {
        mAdView = view.findViewById(R.id.adView);
        if (mAdView != null) {
            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
