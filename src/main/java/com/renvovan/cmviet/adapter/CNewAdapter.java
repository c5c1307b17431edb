/*
 * Shows a paged list of comic previews, where each null entry in the shared list is drawn as a
 * progress row instead of a comic. A scroll listener, added in the constructor, calls onLoadMore
 * when the user nears the end, and the loading flag blocks further calls until the caller clears
 * it with setLoaded. The caller appends results through addComicPreview, or replaces the whole
 * list, and item taps are forwarded to OnItemClickListener with the adapter position.
 */
package com.renvovan.cmviet.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvovan.cmviet.R;
import com.renvovan.cmviet.listener.OnLoadMoreListener;
import com.renvovan.cmviet.network.data.ComicPreview;
import com.renvovan.cmviet.util.DebugLog;
import com.renvovan.cmviet.util.Utils;

import java.util.List;

public class CNewAdapter extends RecyclerView.Adapter {

    /**
     * A null list entry uses VIEW_PROG and is shown as a progress row; every other entry uses
     * VIEW_ITEM.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private final Context context;
    private List<ComicPreview> modelsArrayList;
    private OnItemClickListener mItemClickListener;
    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 5;
    /**
     * Both values are refreshed from the layout manager on each scroll event and compared against
     * visibleThreshold.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * While true, scroll events do not call onLoadMore. The scroll listener sets it and only
     * setLoading(false) or setLoaded clears it, so the caller must clear it after each page
     * arrives or no further page is requested.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    public CNewAdapter(Context context, List<ComicPreview> modelsArrayList, RecyclerView recyclerView) {
        this.context = context;
        this.modelsArrayList = modelsArrayList;
        //Add sk phân trang
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            // The listener is added only when the RecyclerView already has a LinearLayoutManager
            // at construction time; without one, pagination never triggers.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();

                    DebugLog.d(getClass().getSimpleName()," scrolllistener "+totalItemCount+" "+lastVisibleItem+" loading "+loading);
                    // Fires when the last visible row is within visibleThreshold of the end: with
                    // 20 items and last visible position 15, 20 <= 15 + 5 holds and one load
                    // starts, while at position 14 it does not.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        loading = true;

                        DebugLog.d(getClass().getSimpleName()," do something  "+totalItemCount+" "+lastVisibleItem);
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoaded() {
        setLoading(false);
    }

    /**
     * Returns null for positions past the end and also for progress placeholders, which are stored
     * as null.
     */
    public ComicPreview getComicPreview(int pos) {
        if (pos < modelsArrayList.size()) {
            return modelsArrayList.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return modelsArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return !modelsArrayList.isEmpty() && modelsArrayList.get(position) == null ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // The click listener is passed in when the holder is created, so setOnItemClickListener
        // must come before rows are built; holders created earlier keep the previous listener.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_cnew_comic_item,
                    viewGroup, false);

            viewHolder = new CViewHolder(view);
            ((CViewHolder) viewHolder).setItemClickListener(mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_cnew_comic_process_item, viewGroup, false);

            viewHolder = new ProgressViewHolder(view);
        }


        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (!modelsArrayList.isEmpty()) {
            if (viewHolder instanceof CViewHolder) {
                ComicPreview comicPreview = modelsArrayList.get(position);

                final CViewHolder personViewHolder = (CViewHolder) viewHolder;
                // The label is 1-based, so position 0 shows "1. " followed by the title.
                personViewHolder.comicName.setText((position + 1) + ". " + comicPreview.getTitle());
                personViewHolder.comicNews.setText(comicPreview.getNews());
                personViewHolder.comicTimeUpdate.setText(Utils.formatDate(comicPreview.getLtupdate()));
                Glide.with(context).load(comicPreview.getUrlt()).centerCrop().into(personViewHolder.comicIcon);
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressitem);
        }
    }

    public static class CViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView comicName;
        public ImageView comicIcon;
        public TextView comicNews;
        public TextView comicTimeUpdate;
        private OnItemClickListener mItemClickListener;

        CViewHolder(View view) {
            super(view);
            comicName = view.findViewById(R.id.comic_name);
            comicIcon = view.findViewById(R.id.comic_image);
            comicNews = view.findViewById(R.id.comic_news);
            comicTimeUpdate = view.findViewById(R.id.tv_comic_timeupdate);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition reflects the row's current position after insertions, and it
                // can be RecyclerView.NO_POSITION (-1) while the row is being removed.
                mItemClickListener.onItemClick(v, this.getAdapterPosition());
            }
        }

        public void setItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Keeps the given list itself, not a copy, so the caller's later changes and addComicPreview
     * both act on the same list.
     */
    public void setModelsArrayList(List<ComicPreview> modelsArrayList) {
        this.modelsArrayList = modelsArrayList;
        notifyDataSetChanged();
    }

    /**
     * Appends the entry and notifies only the new last index: with 10 entries, the new one lands
     * at index 10. Passing null adds a progress row, and the list must support add.
     */
    public void addComicPreview(ComicPreview data) {
        int size = this.modelsArrayList.size();
        this.modelsArrayList.add(data);
        notifyItemInserted(size);
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
