/*
 * Shows the hot-category comic list as a grid backed by a shared cache. refeshData sends a
 * hot-category request, and on success it reloads the adapter from the cache's hot list rather
 * than from the callback result; the grid also starts from that cached list. onCreateView requests
 * data only on a fresh start, pull-to-refresh runs refeshData again, and a tapped item opens the
 * detail screen. Outside the "VN" country code, a browser view for a cached hot URL is added to
 * the layout.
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
import com.renvovan.cmviet.network.data.ComicPreview;
import com.renvovan.cmviet.network.request.AbstractRequest;
import com.renvovan.cmviet.network.request.GetListCommicByCategoryRequest;
import com.renvovan.cmviet.util.AppConfig;
import com.renvovan.cmviet.view.VBrowserView;
import com.ym.volley.RequestCallback;

import org.json.JSONObject;

public class CHotFragment extends BaseFragment {

    private CNewAdapter cnewadapter;
    private RecyclerView listViewComic;

    private TextView textView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_cnew, container, false);

        // Outside the "VN" country code, a browser view for the cached hot URL is added to this
        // screen's frame layout.
        if(!VCCache.getIntaince().getCountryCode().equals("VN")){
            String url = VCCache.getIntaince().getDrGetListCategory().urlhot;
            VBrowserView vBrowserView = new VBrowserView(getActivity(),url);
            FrameLayout frameLayout = v.findViewById(R.id.framelayout_cnew);
            frameLayout.addView(vBrowserView.getRefeshLayout());
        }


        textView = v.findViewById(R.id.tv_error);

        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);

        TypedValue typed_value = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typed_value, true);
        // Places the refresh spinner at the theme's action bar height so it appears below the bar.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typed_value.resourceId));
        if (!mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setEnabled(true);
        }

        mSwipeRefreshLayout.setRefreshing(true);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refeshData();
            }
        });

        listViewComic = v.findViewById(R.id.listview_new);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float density = getResources().getDisplayMetrics().density;
        float dpWidth = metrics.widthPixels / density;
        // Columns are the width in dp divided by the item size, rounded down, and at least one;
        // 360 dp with an item size of 120 would give 3.
        int columns = (int) dpWidth / AppConfig.MAX_SIZE_ITEM_COMIC;
        if(columns==0){
            columns = 1;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        listViewComic.setLayoutManager(gridLayoutManager);

        // The adapter starts with whatever the cache already holds, so a recreated fragment shows
        // items without a request.
        cnewadapter = new CNewAdapter(getContext(), VCCache.getIntaince().getListComicHotByCategory(), listViewComic);
        cnewadapter.setOnItemClickListener(new CNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                ComicPreview comicPreview = cnewadapter.getComicPreview(position);
                if(comicPreview!=null){
                    intent.putExtra("itent_comic_preview",comicPreview);
                    startActivity(intent);
                }
            }

        });

        listViewComic.setAdapter(cnewadapter);

        // On recreation no request is sent and the spinner started above is stopped, leaving the
        // cached list on screen.
        if (savedInstanceState == null) {
            refeshData();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        return v;
    }


    public void refeshData() {
        // Requests the hot category with the arguments 0 and 50 through an indexed callback.
        GetListCommicByCategoryRequest getListCommicByCategoryHotRequest = new GetListCommicByCategoryRequest(AbstractRequest.Constant.CATEGORY_HOT,0,50);
        getListCommicByCategoryHotRequest.start(new GetComicCallBack(0) {

            @Override
            public void onPostExecute(Object result) {
                // The result argument is not read; the list is taken from the cache each time.
                cnewadapter.setModelsArrayList(VCCache.getIntaince().getListComicHotByCategory());
                textView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError error) {
                // Nothing is shown once the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.message_loaddata));

                        // The error text appears only when the cache has no hot comics, so items
                        // already loaded stay visible after a failed refresh.
                        if (VCCache.getIntaince().getListComicHotByCategory().isEmpty()) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(getString(R.string.message_loaddata));
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * A request callback that carries an index fixed at construction; refeshData passes 0.
     */
    private static class GetComicCallBack extends RequestCallback<JSONObject, Object> {
        public int idx;

        public GetComicCallBack(int idx) {
            this.idx = idx;
        }
    }
}
