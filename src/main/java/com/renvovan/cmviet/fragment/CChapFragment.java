/*
 * Shows the pages of one comic chapter in a vertical pager. init stores the ids and name,
 * onCreateView builds the pager and its adapter over a list of page URLs, and onViewCreated either
 * fetches that list over the network or, after recreation, jumps back to the saved page. The ids,
 * the URL list and the current index are written to the saved-state bundle and read back, so a
 * restored fragment does not fetch again. Scrolling updates a page counter and the ad's
 * visibility, and a reload control asks the adapter to reload the current page. The adapter's
 * finish is called from onDestroy and from onFinish.
 */
package com.renvovan.cmviet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvovan.cmviet.R;
import com.renvovan.cmviet.adapter.CChapViewPagerAdapter;
import com.renvovan.cmviet.network.data.CRGetPagesChap;
import com.renvovan.cmviet.network.request.GetPagesChapRequest;
import com.renvovan.cmviet.util.DebugLog;
import com.renvovan.cmviet.widget.ProgressBarCircularIndeterminate;
import com.renvovan.cmviet.widget.VerticalViewPager;
import com.google.android.gms.ads.AdView;
import com.ym.volley.RequestCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class CChapFragment extends BaseFragment {
    /**
     * Set by init; getUrlImages only sends a request when chapId is above zero.
     */
    private int comicId, chapId;
    private String chapName;

    /**
     * Page image URLs, handed to the adapter; empty until a fetch succeeds or a saved list is
     * restored.
     */
    private ArrayList<String> listpage;

    private VerticalViewPager viewPager;
    private CChapViewPagerAdapter cChapViewPagerAdapter;

    private ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
    /**
     * Zero-based index of the page last scrolled to; it is saved in the bundle and used by the
     * reload control.
     */
    private int currentidx = 0;

    private AdView adView;

    public CChapFragment() {
    }

    /**
     * Must run before the view is created, because onCreateView falls back to these values when
     * the bundle lacks them. The activity argument is not kept.
     */
    public void init(int comicId, int chapId, String chapName, Activity activity) {
        this.comicId = comicId;
        this.chapId = chapId;
        this.chapName = chapName;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.d(getClass().getName(), "create chapFragment ");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final FragmentManager fm = getFragmentManager();

        listpage = new ArrayList<>();
        // On recreation the saved values replace those from init, and each getter falls back to
        // the current field when its key is absent.
        if (savedInstanceState != null) {
            comicId = savedInstanceState.getInt("comicid", comicId);
            chapId = savedInstanceState.getInt("chapid", chapId);
            chapName = savedInstanceState.getString("chapname", chapName);
            currentidx = savedInstanceState.getInt("currentidx", currentidx);
            listpage = savedInstanceState.getStringArrayList("listpage");

            // Called with the fragment manager before a new adapter is built over it.
            CChapViewPagerAdapter.removeAllCPageFragment(fm);
        }

        DebugLog.d(getClass().getName(), "onCreateView");

        View v = inflater.inflate(R.layout.fragment_chap, container, false);

        progressBarCircularIndeterminate = v.findViewById(R.id.loading);
        viewPager = v.findViewById(R.id.viewpager_chap);
        // The adapter gets this same list object; lists fetched later reach it through
        // setListUrlImage.
        cChapViewPagerAdapter = new CChapViewPagerAdapter(fm, listpage, getActivity(), viewPager);
        viewPager.setAdapter(cChapViewPagerAdapter);

        final TextView textview = v.findViewById(R.id.textview_currentpage);
        // Placeholder until the first scroll callback writes the real counter.
        textview.setText(".../...");
        loadAds(v);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // The counter is one-based, so position 0 of 12 pages shows 1/12.
                textview.setText((position + 1) + "/" + cChapViewPagerAdapter.getCount());
                currentidx = position;

                // The ad shows on the first two pages and the last one and is hidden elsewhere;
                // with 10 pages, positions 0, 1 and 9 show it and positions 2 to 8 hide it.
                if(position>=2&&position!=cChapViewPagerAdapter.getCount()-1){
                    mAdView.setVisibility(View.GONE);
                }else{
                    mAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        TextView textview_reloadimage = v.findViewById(R.id.textview_reloadimage);
        textview_reloadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only the page at currentidx, which the scroll listener keeps current.
                cChapViewPagerAdapter.reloadItem(currentidx);
            }
        });

        return v;
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty list means nothing was fetched or restored yet, so the request runs. Otherwise
        // the saved page is shown without animation and the spinner is hidden.
        if (listpage.isEmpty())
            getUrlImages();
        else {
            // Applies a saved index only when it lies inside the list.
            if (currentidx < listpage.size())
                viewPager.setCurrentItem(currentidx, false);
            progressBarCircularIndeterminate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLog.d(getClass().getSimpleName(), " onSaveInstanceState");

        outState.putInt("comicid", comicId);
        outState.putInt("chapid", chapId);
        outState.putString("chapname", chapName);
        outState.putInt("currentidx", currentidx);
        // Saving the URL list lets a recreated fragment skip the network request.
        outState.putStringArrayList("listpage", listpage);
    }


    public void getUrlImages() {
        // With chapId zero or below nothing is requested and the spinner keeps its current state.
        if (chapId > 0) {
            progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
            GetPagesChapRequest getPagesChapRequest = new GetPagesChapRequest(comicId, chapId);
            getPagesChapRequest.start(new RequestCallback<JSONObject, Object>() {
                @Override
                public Object doInBackground(JSONObject response) {
                    return super.doInBackground(response);
                }

                @Override
                public void onPostExecute(final Object result) {
                    super.onPostExecute(result);

                    // Callbacks are switched to the UI thread before touching views. A fragment
                    // detached before the response came has no activity and shows nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CRGetPagesChap crGetPagesChap = (CRGetPagesChap) result;
                            // An error code of zero means success, and the returned pages replace
                            // both the fragment's list and the adapter's list.
                            if (crGetPagesChap.error == 0) {
                                listpage = crGetPagesChap.data.pages;
                                cChapViewPagerAdapter.setListUrlImage(listpage);
                            } else {
                                // A nonzero code is shown in a toast with the code appended; on
                                // both branches the spinner is then hidden.
                                showToast("Loi "+crGetPagesChap.error);
                            }
                            progressBarCircularIndeterminate.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.message_loaddata));
                            progressBarCircularIndeterminate.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.d(getClass().getSimpleName(), " ChapFragment Destroy");
        // Calls the adapter's finish when the fragment is destroyed; onFinish offers the same call
        // to outside callers.
        cChapViewPagerAdapter.finish();
    }

    public void onFinish() {
        cChapViewPagerAdapter.finish();
    }
}
