/*
 * Shows one comic's details and chapter list, starting from a preview passed to newInstance and
 * then refreshed from the network. onCreateView sets the title, builds the list adapter around the
 * current ComicDetail and hands it the last chapter read according to the local database.
 * onViewCreated triggers the first reloadData only on a fresh start, while a recreated fragment
 * takes its ComicDetail from the saved bundle. reloadData is also the pull-to-refresh action, and
 * on success it replaces the held detail with the server's copy. goPosition scrolls the list to a
 * match for a search text.
 */
package com.renvovan.cmviet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvovan.cmviet.DescriptionActivity;
import com.renvovan.cmviet.MyApplication;
import com.renvovan.cmviet.R;
import com.renvovan.cmviet.adapter.CDetailAdapter;
import com.renvovan.cmviet.database.ComicStoreDataBase;
import com.renvovan.cmviet.network.data.CRGetComicDetail;
import com.renvovan.cmviet.network.data.ComicDetail;
import com.renvovan.cmviet.network.data.ComicPreview;
import com.renvovan.cmviet.network.request.GetDetailComicRequest;
import com.renvovan.cmviet.util.DebugLog;
import com.ym.volley.RequestCallback;

import org.json.JSONObject;

public class CDetailFragment extends BaseFragment {

    private TextView textviewError;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private CDetailAdapter cdetailAdapter;


    /**
     * Replaced by setComicPreview, by the saved bundle or by a successful reload; the request id
     * and the title both come from it.
     */
    private ComicDetail comicDetail = new ComicDetail();

    /**
     * Use this factory so the detail is seeded from the preview before the view is built.
     */
    public static CDetailFragment newInstance(ComicPreview data) {
        CDetailFragment f = new CDetailFragment();
        f.setComicPreview(data);
        return f;
    }

    public void setComicPreview(ComicPreview comicPreview) {
        this.comicDetail = new ComicDetail(comicPreview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.d(getTag(), "data.getComicid() ");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_detail, container, false);
        textviewError = v.findViewById(R.id.tv_error);
        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);

        TypedValue typed_value = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typed_value, true);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typed_value.resourceId));
        if (!mSwipeRefreshLayout.isEnabled()){
            mSwipeRefreshLayout.setEnabled(true);
        }

        // On recreation the saved detail is used and no spinner is started, since onViewCreated
        // will not reload.
        if (savedInstanceState != null) {
            comicDetail = savedInstanceState.getParcelable(ComicDetail.class.getName());
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // The title comes from whichever detail is held now: the preview-based one at first, or
        // the saved one after recreation.
        getActivity().setTitle(comicDetail.getTitle());

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                reloadData(comicDetail.getComicId());
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(getContext());

        recyclerView = v.findViewById(R.id.recyclerview_detail);
        recyclerView.setLayoutManager(llm);

        cdetailAdapter = new CDetailAdapter(getActivity(), getContext(), comicDetail, recyclerView);
        // The click reads the field at tap time, so after a reload the description screen gets the
        // server's detail.
        cdetailAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DescriptionActivity.class);
                intent.putExtra(ComicDetail.class.getName(), comicDetail);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(cdetailAdapter);

        // The last chapter read, looked up by comic id in the local database, is handed to the
        // adapter.
        cdetailAdapter.setChapIdLasteat(ComicStoreDataBase.getInstance(MyApplication.getAppContext()).getTableComicStore().getComicReadChapLastest(comicDetail.getComicId()));

        return v;
    }

    public void reloadData(final int comicId) {
        mSwipeRefreshLayout.setRefreshing(true);
        // This is read again on every reload, so reading progress made since the screen opened is
        // picked up.
        cdetailAdapter.setChapIdLasteat(ComicStoreDataBase.getInstance(MyApplication.getAppContext()).getTableComicStore().getComicReadChapLastest(comicId));
        GetDetailComicRequest getDetailComicRequest = new GetDetailComicRequest(comicId);
        getDetailComicRequest.start(new RequestCallback<JSONObject, Object>() {

            @Override
            public void onPostExecute(Object result) {

                // The spinner stops first; a null result leaves the current detail in place.
                mSwipeRefreshLayout.setRefreshing(false);
                if (result != null) {
                    CRGetComicDetail crGetComicDetail = (CRGetComicDetail) result;
                    comicDetail = crGetComicDetail.data.getComic();
                    // The requested id is set on the server's detail, so later reloads and the
                    // saved bundle keep the right id.
                    comicDetail.setComicId(comicId);

                    // The adapter receives the fresh detail and the error text is hidden.
                    cdetailAdapter.setComicDetail(crGetComicDetail.data.getComic());
                    textviewError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Nothing is shown once the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        showToast(getString(R.string.message_loaddata));
                    }
                });
            }
        });
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a fresh start loads from the network; a restored fragment shows the saved detail
        // until the user pulls to refresh.
        if (savedInstanceState == null) {
            reloadData(comicDetail.getComicId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void goPosition(String textSearch) {
        // Does nothing before the view exists; a negative position from the adapter search means
        // no match, so there is no scroll.
        if (recyclerView != null) {
            DebugLog.d(getClass().getName(), "goPosition " + textSearch);
            int postion = cdetailAdapter.searchPosition(textSearch);
            if (postion >= 0) {
                recyclerView.scrollToPosition(postion);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole detail is saved so recreation skips the request.
        outState.putParcelable(ComicDetail.class.getName(), comicDetail);
    }

}
