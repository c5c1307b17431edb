/*
 * Shows the latest-updated comics in a grid that is filled from VCCache's update list and reloaded
 * by a network request on first creation and on each pull-to-refresh. onCreateView builds the
 * views, sizes the grid from the screen width and sends item clicks to DetailActivity. refeshData
 * starts the request, and its callback refreshes the adapter or reports the failure. The adapter,
 * spinner and error text set in onCreateView are also used by refeshData, so refeshData must run
 * only after onCreateView. Outside VN, a browser view for the update URL is also added to the
 * frame.
 */
package com.renvovan.cmviet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class CNewFragment extends BaseFragment {

    private CNewAdapter cnewadapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView textView;
    protected Handler handler;
    private RecyclerView listViewComic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cnew, container, false);

        // Outside Vietnam the update list is shown in an embedded browser
        if(!VCCache.getIntaince().getCountryCode().equals("VN")) {
            String url = VCCache.getIntaince().getDrGetListCategory().urlupdate;
            VBrowserView vBrowserView = new VBrowserView(getActivity(), url);
            FrameLayout frameLayout = v.findViewById(R.id.framelayout_cnew);
            frameLayout.addView(vBrowserView.getRefeshLayout());
        }

        textView = v.findViewById(R.id.tv_error);

        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);

        // Pushes the refresh spinner's resting position down by the theme's action bar height.
        TypedValue typed_value = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typed_value, true);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typed_value.resourceId));


        if (!mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setEnabled(true);
        }

        // The spinner is on before any data arrives. Either the load started below stops it, or,
        // when state is restored, it is stopped straight away.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refeshData();
            }
        });

        handler = new Handler();

        listViewComic = v.findViewById(R.id.listview_new);


        // The column count is the screen width in dp divided by AppConfig.MAX_SIZE_ITEM_COMIC, and
        // the cast truncates dpWidth before the integer division. For example, 1080 px at density
        // 2.75 is 392.7 dp, which with a limit of 120 gives 3 columns.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        float density = getResources().getDisplayMetrics().density;
        float dpWidth = displayMetrics.widthPixels / density;
        int columns = (int) dpWidth / AppConfig.MAX_SIZE_ITEM_COMIC;


        // A screen narrower than one item would give 0 columns, which GridLayoutManager rejects,
        // so at least one column is used.
        if(columns == 0) {
            columns = 1;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        listViewComic.setLayoutManager(gridLayoutManager);
        // The adapter starts with whatever the cache already holds, so earlier loaded items show
        // before the refresh finishes.
        cnewadapter = new CNewAdapter(getContext(), VCCache.getIntaince().getListComicUpdateByCategory(), listViewComic);

        cnewadapter.setOnItemClickListener(new CNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), DetailActivity.class);

                // A null preview for the position starts no activity; otherwise the preview is
                // passed to DetailActivity under the key itent_comic_preview.
                ComicPreview comicPreview = cnewadapter.getComicPreview(position);
                if(comicPreview != null) {
                    intent.putExtra("itent_comic_preview", comicPreview);
                    startActivity(intent);
                }

            }
        });
        listViewComic.setAdapter(cnewadapter);

        // Only a fresh creation triggers a load. On recreation, the spinner set above is turned
        // off and the cached list is shown as it is.
        if(savedInstanceState == null) {
            refeshData();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        return v;
    }

    public void refeshData() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Asks for the update category with arguments 0 and 50; the same request runs on each
        // pull-to-refresh.
        GetListCommicByCategoryRequest getListCommicByCategoryUpdateRequest = new GetListCommicByCategoryRequest(AbstractRequest.Constant.CATEGORY_UPDATE, 0, 50);
        getListCommicByCategoryUpdateRequest.start(new GetComicCallBack(0) {
            @Override
            public void onPostExecute(Object result) {
                // The result argument is not read. Instead, the adapter is refilled from VCCache's
                // update list, and any error text from an earlier failure is hidden.
                cnewadapter.setModelsArrayList(VCCache.getIntaince().getListComicUpdateByCategory());
                textView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError error) {
                // The error callback is moved onto the UI thread because it touches views; nothing
                // is shown once the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.message_loaddata));
                        // The error text only replaces an empty list. If cached items exist, they
                        // stay visible and only the toast reports the failure.
                        if(VCCache.getIntaince().getListComicUpdateByCategory().isEmpty()) {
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
     * Fixes RequestCallback's type parameters to a JSONObject response and an Object result. idx
     * keeps the value passed in, which is 0 for the refresh above.
     */
    private static class GetComicCallBack extends RequestCallback<JSONObject, Object> {

        public int idx;

        public GetComicCallBack(int idx) {
            this.idx = idx;
        }
    }

}
