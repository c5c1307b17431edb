/*
 * Runs a comic search for a query and shows the results in the same grid layout as the update
 * list, with pull-to-refresh and paging through load-more. onCreateView builds the views around an
 * empty adapter, wiring refresh to index 0 and load-more to the stored next index. refeshData
 * sends the request, and its callback replaces or appends the results. textSearch and _idxSearch
 * are the shared state: refeshData records the query, and each successful page stores the index
 * for the next page. Because onCreateView resets both to empty and 0, the first load shows nothing
 * until refeshData is called with a query.
 */
package com.renvovan.cmviet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvovan.cmviet.DetailActivity;
import com.renvovan.cmviet.R;
import com.renvovan.cmviet.adapter.CNewAdapter;
import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.listener.OnLoadMoreListener;
import com.renvovan.cmviet.network.data.CRGetComicSearch;
import com.renvovan.cmviet.network.data.ComicPreview;
import com.renvovan.cmviet.network.request.GetSearchComicRequest;
import com.renvovan.cmviet.util.AppConfig;
import com.renvovan.cmviet.view.VBrowserView;
import com.ym.volley.RequestCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class CSearchFragment extends BaseFragment {

    private CNewAdapter csearchadapter;
    private RecyclerView listViewComic;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView textView;
    /**
     * The current query, reused by refresh and load-more; an empty value sends no request.
     */
    private String textSearch;
    /**
     * The index sent with the next load-more request, taken from data.idx of the last successful
     * response.
     */
    private int _idxSearch;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public CSearchFragment() {
    }

    public CSearchFragment(String text) {
        textSearch = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTextSearch(String textSearch) {
        this.textSearch = textSearch;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both are reset each time the view is built, so any query set earlier is dropped and the
        // first load below takes the empty-query path.
        textSearch = "";
        _idxSearch = 0;

        View v = inflater.inflate(R.layout.fragment_cnew, container, false);

        // Outside Vietnam the search page is shown in an embedded browser
        if(!VCCache.getIntaince().getCountryCode().equals("VN")) {
            String url = VCCache.getIntaince().getDrGetListCategory().urlsearch;
            VBrowserView vBrowserView = new VBrowserView(getActivity(), url);
            FrameLayout frameLayout = v.findViewById(R.id.framelayout_cnew);
            frameLayout.addView(vBrowserView.getRefeshLayout());
        }

        textView = v.findViewById(R.id.tv_error);

        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);

        TypedValue typed_value = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typed_value, true);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typed_value.resourceId));


        if (!mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setEnabled(true);
        }

        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts the current query from index 0, which replaces the
                // list.
                refeshData(textSearch, 0);
            }
        });


        listViewComic = v.findViewById(R.id.listview_new);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        float density = getResources().getDisplayMetrics().density;
        float dpWidth = displayMetrics.widthPixels / density;
        int columns = (int) dpWidth / AppConfig.MAX_SIZE_ITEM_COMIC;

        if(columns == 0) {
            columns = 1;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        listViewComic.setLayoutManager(gridLayoutManager);

        // Starts empty, unlike the update list, because search results are not taken from the
        // cache.
        csearchadapter = new CNewAdapter(getContext(), new ArrayList<ComicPreview>(), listViewComic);

        csearchadapter.setOnItemClickListener(new CNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), DetailActivity.class);

                ComicPreview comicPreview = csearchadapter.getComicPreview(position);
                if(comicPreview != null) {
                    intent.putExtra("itent_comic_preview", comicPreview);
                    startActivity(intent);
                }

            }
        });

        // Load-more continues the current query from the stored _idxSearch. Its results are
        // appended unless that index is still 0, in which case they replace the list.
        csearchadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refeshData(textSearch, _idxSearch);
            }
        });

        listViewComic.setAdapter(csearchadapter);

        // Only a fresh creation triggers a load; on recreation the spinner is simply turned off.
        if(savedInstanceState == null) {
            refeshData(textSearch, 0);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        return v;
    }

    /**
     * Starts a search page for textSearch at idxSearch and stores the query for later refreshes
     * and load-more calls. For example, refeshData("abc", 0) replaces the list. If the response
     * gives idx 20, a later load-more calls refeshData("abc", 20), and those results are appended.
     */
    public void refeshData(String textSearch, final int idxSearch) {
        mSwipeRefreshLayout.setRefreshing(true);
        this.textSearch = textSearch;

        // With an empty query, no request is sent: the error text is hidden, the spinner is
        // stopped and the list keeps its current items.
        if (textSearch.isEmpty()) {
            textView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            GetSearchComicRequest getSearchComicRequest = new GetSearchComicRequest(textSearch, idxSearch);

            getSearchComicRequest.start(new GetComicCallBack() {
                @Override
                public void onPostExecute(Object result) {
                    // The callback's result is cast to CRGetComicSearch, so the request must
                    // deliver that type.
                    CRGetComicSearch crGetComicSearch = (CRGetComicSearch) result;
                    // A non-zero error code or missing data leaves the list and paging index
                    // unchanged, yet the spinner, error text and load-more are still cleared.
                    if(crGetComicSearch.error == 0) {
                        if ( crGetComicSearch.data != null) {

                            // The first page replaces the list, later pages are appended
                            if (idxSearch == 0) {
                                csearchadapter.setModelsArrayList(crGetComicSearch.data.comics);
                            } else {
                                for (ComicPreview comicPreview : crGetComicSearch.data.comics) {
                                    csearchadapter.addComicPreview(comicPreview);
                                }
                            }

                            // The next page index comes from the response, not from counting the
                            // items received.
                            _idxSearch = crGetComicSearch.data.idx;
                        }
                    }

                    // setLoaded runs on every outcome, so the adapter's pending load is marked
                    // finished even when nothing was added.
                    csearchadapter.setLoaded();
                    textView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(final VolleyError error) {
                    // The error callback is moved onto the UI thread because it touches views;
                    // nothing is shown once the fragment has left its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.message_loaddata));
                            // Unlike the update list, the error text is shown even when earlier
                            // results are still listed.
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(getString(R.string.message_loaddata));
                            mSwipeRefreshLayout.setRefreshing(false);
                            csearchadapter.setLoaded();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Fixes RequestCallback's type parameters to a JSONObject response and an Object result for
     * the anonymous callbacks above.
     */
    private static class GetComicCallBack extends RequestCallback<JSONObject, Object> {

        public GetComicCallBack() {
        }
    }

}
