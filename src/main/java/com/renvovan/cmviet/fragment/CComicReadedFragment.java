/*
 * Lists the comics stored in the local database as a grid, and a tapped item opens the detail
 * screen. onCreateView opens the database, builds the grid and adapter, and calls refeshData,
 * which is also the pull-to-refresh action. refeshData reads every stored preview on the calling
 * thread and either fills the adapter or shows an empty-state message. When the cached country
 * code is not "VN", a browser view loading a cached URL is added to the layout.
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

import com.renvovan.cmviet.DetailActivity;
import com.renvovan.cmviet.MyApplication;
import com.renvovan.cmviet.R;
import com.renvovan.cmviet.adapter.CNewAdapter;
import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.database.ComicStoreDataBase;
import com.renvovan.cmviet.network.data.ComicPreview;
import com.renvovan.cmviet.util.AppConfig;
import com.renvovan.cmviet.view.VBrowserView;

import java.util.ArrayList;
import java.util.List;

public class CComicReadedFragment extends BaseFragment {

    private CNewAdapter cnewadapter;
    private RecyclerView listViewComic;

    private TextView textView;

    private ComicStoreDataBase comicStoreDataBase;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        comicStoreDataBase = ComicStoreDataBase.getInstance(MyApplication.getAppContext());

        final View v = inflater.inflate(R.layout.fragment_cnew, container, false);

        // Outside the "VN" country code, a browser view for the cached history URL is added to
        // this screen's frame layout.
        if(!VCCache.getIntaince().getCountryCode().equals("VN")){
            String url = VCCache.getIntaince().getDrGetListCategory().urlreaded;
            VBrowserView vBrowserView = new VBrowserView(getActivity(),url);
            FrameLayout frameLayout = v.findViewById(R.id.framelayout_cnew);
            frameLayout.addView(vBrowserView.getRefeshLayout());
        }

        textView = v.findViewById(R.id.tv_error);

        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        // Places the refresh spinner at the theme's action bar height so it appears below the bar.
        TypedValue typed_value = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typed_value, true);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typed_value.resourceId));
        if (!mSwipeRefreshLayout.isEnabled()){
            mSwipeRefreshLayout.setEnabled(true);
        }

        // The spinner starts on, and refeshData turns it off when the read ends.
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
        // Columns are the screen width in dp divided by the item size, rounded down, with a
        // minimum of one. For example, 1080 px at density 3 is 360 dp, and if MAX_SIZE_ITEM_COMIC
        // were 120 that gives 3 columns.
        float dpWidth = metrics.widthPixels / density;
        int columns = (int) dpWidth / AppConfig.MAX_SIZE_ITEM_COMIC;
        if(columns==0){
            columns = 1;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        listViewComic.setLayoutManager(gridLayoutManager);


        // The adapter starts empty; refeshData supplies the stored list.
        cnewadapter = new CNewAdapter(getContext(), new ArrayList<ComicPreview>(), listViewComic);
        cnewadapter.setOnItemClickListener(new CNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                ComicPreview comicPreview = cnewadapter.getComicPreview(position);
                // When there is no preview for the position, nothing is opened.
                if(comicPreview!=null){
                    intent.putExtra("itent_comic_preview",comicPreview);
                    startActivity(intent);
                }
            }
        });

        listViewComic.setAdapter(cnewadapter);


        // The history is local, so every creation reads the database.
        refeshData();

        return v;
    }

    public void refeshData() {
        // The database read runs on the calling thread, which here is the UI thread from
        // onCreateView or the refresh listener.
        List<ComicPreview> listComicPreview = comicStoreDataBase.getTableComicStore().getAllComicPreview();
        // On an empty result the adapter keeps its earlier items, and the message appears both in
        // the text view and as a toast.
        if (listComicPreview.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.message_cachecomic_notdata));
            showToast(getString(R.string.message_cachecomic_notdata));
        } else {
            cnewadapter.setModelsArrayList(listComicPreview);
            textView.setVisibility(View.GONE);
        }
        // The spinner is stopped on both branches.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
