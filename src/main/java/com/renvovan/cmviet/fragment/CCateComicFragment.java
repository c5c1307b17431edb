/*
 * Shows one category's comics in a grid, fetched 30 at a time from the server by offset.
 * onCreateView builds the layout, grid and adapter, and onViewCreated starts the first fetch.
 * Swipe-to-refresh and the adapter's load-more both call refeshData again. The offset lives in
 * idx: a refresh resets it to 0 so the reply replaces the list, load-more keeps it so the reply is
 * appended, and it moves on by 30 only after a good reply. When the country code is not "VN", a
 * browser view for the cached hot URL is also added to the frame layout.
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
import com.renvovan.cmviet.network.data.CRGetComicByCategory;
import com.renvovan.cmviet.network.data.ComicCategory;
import com.renvovan.cmviet.network.data.ComicPreview;
import com.renvovan.cmviet.network.request.GetListCommicByCategoryRequest;
import com.renvovan.cmviet.util.AppConfig;
import com.renvovan.cmviet.util.DebugLog;
import com.renvovan.cmviet.view.VBrowserView;
import com.ym.volley.RequestCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class CCateComicFragment extends BaseFragment {
    private CNewAdapter cnewadapter;
    private RecyclerView listViewComic;
    private TextView textView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int idx;
    private ComicCategory comicCategory;

    /**
     * No-argument constructor. comicCategory stays null until it is restored from saved state, and
     * refeshData needs it.
     */
    public CCateComicFragment() {
    }

    /**
     * The category lives only in this field, and onSaveInstanceState stores it so the fragment can
     * be rebuilt through the empty constructor.
     */
    public CCateComicFragment(ComicCategory comicCategory) {
        this.comicCategory = comicCategory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        idx = 0;
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_cnew, container, false);
        // On recreation the category comes back from the bundle under the class-name key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            comicCategory = savedInstanceState.getParcelable(ComicCategory.class.getName());
            getActivity().setTitle(comicCategory.getTitle());
            idx = 0;
        }
        // The first getCountryCode call may read the database.
        if (!VCCache.getIntaince().getCountryCode().equals("VN")) {
            VBrowserView vBrowserView = new VBrowserView(getActivity(), VCCache.getIntaince().getDrGetListCategory().urlhot);
            FrameLayout frameLayout = v.findViewById(R.id.framelayout_cnew);
            frameLayout.addView(vBrowserView.getRefeshLayout());
        }

        textView = v.findViewById(R.id.tv_error);

        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);

        TypedValue typed_value = new TypedValue();
        getActivity().getTheme().resolveAttribute(
                R.attr.actionBarSize, typed_value, true);
        // Moves the refresh spinner's end position down by the action bar height so it shows below
        // the bar.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                getResources().getDimensionPixelSize(typed_value.resourceId));

        if (!mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setEnabled(true);
        }
        // The spinner shows at once because onViewCreated starts the first fetch.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again at offset 0 makes the reply replace the adapter's list instead of
                // adding to it.
                idx = 0;
                refeshData();
            }
        });

        listViewComic = v.findViewById(R.id.listview_new);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = getResources().getDisplayMetrics().density;
        // The column count is the screen width in dp divided by AppConfig.MAX_SIZE_ITEM_COMIC;
        // e.g. 1080 px at density 3.0 is 360 dp before dividing. A screen narrower than one item
        // gives 0, which is raised to 1 so the grid gets a valid span count.
        float dpWidth = metrics.widthPixels / density;
        int dmw = (int) dpWidth;

        dmw = dmw / AppConfig.MAX_SIZE_ITEM_COMIC;
        if (dmw == 0) dmw = 1;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), dmw);
        listViewComic.setLayoutManager(gridLayoutManager);
        cnewadapter = new CNewAdapter(getContext(), new ArrayList<ComicPreview>(), listViewComic);
        cnewadapter.setOnItemClickListener(new CNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // If there is no preview at the tapped position, nothing opens.
                Intent intent = new Intent(getContext(), DetailActivity.class);
                ComicPreview comicPreview = cnewadapter.getComicPreview(position);
                if (comicPreview != null) {
                    intent.putExtra("itent_comic_preview", comicPreview);
                    startActivity(intent);
                }
            }
        });
        cnewadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                DebugLog.d(getClass().getName(), "on load more ");
                // Uses the current idx, so this asks for the page after the last good one.
                refeshData();
            }
        });
        listViewComic.setAdapter(cnewadapter);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refeshData();
    }

    public void refeshData() {
        DebugLog.d(getClass().getSimpleName(), " refeshdata " + idx);
        mSwipeRefreshLayout.setRefreshing(true);
        // Asks for 30 comics of this category's key, starting at offset idx.
        GetListCommicByCategoryRequest getListCommicByCategoryRequest = new GetListCommicByCategoryRequest(comicCategory.getKey(), idx, 30);
        getListCommicByCategoryRequest.start(new GetComicCallBack(idx) {
            @Override
            public void onPostExecute(Object result) {
                // The cast is unchecked, so the request must deliver a CRGetComicByCategory.
                CRGetComicByCategory crGetComicByCategory = (CRGetComicByCategory) result;
                if (crGetComicByCategory.error == 0) {

                    if (crGetComicByCategory.data != null) {
                        // Offset 0 replaces the grid contents; any other offset adds each comic in
                        // server order.
                        if (idx == 0) {
                            cnewadapter.setModelsArrayList(crGetComicByCategory.data.comics);
                        } else {
                            for (ComicPreview comicPreview : crGetComicByCategory.data.comics) {
                                cnewadapter.addComicPreview(comicPreview);
                            }
                        }
                        // idx moves forward from the request's offset only when data arrived
                        // without error, so a failed page is asked for again next time.
                        CCateComicFragment.this.idx = idx + 30;
                    }
                }
                // Runs for every reply, even one with a non-zero error code or null data, so
                // load-more is re-armed and the error text hidden either way.
                cnewadapter.setLoaded();
                textView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError error) {

                // UI changes are posted to the main thread from the error callback; nothing is
                // shown once the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A toast appears on every failure.
                        showToast(getString(R.string.message_loaddata));

                        // Shown inline only when this fragment's own list is empty.
                        if (cnewadapter.getItemCount() == 0) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(getString(R.string.message_loaddata));
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
                // Runs on the callback's thread, outside the posted runnable.
                cnewadapter.setLoaded();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the category across recreation; onCreateView reads it back with the same key.
        outState.putParcelable(ComicCategory.class.getName(), comicCategory);
    }

    /**
     * A static class, so the base holds no fragment reference; the anonymous subclass in
     * refeshData does hold one.
     */
    private static class GetComicCallBack extends RequestCallback<JSONObject, Object> {


        /**
         * The request's offset, read by the callbacks instead of the fragment's current idx.
         */
        public int idx;

        public GetComicCallBack(int idx) {
            this.idx = idx;
        }
    }
}
