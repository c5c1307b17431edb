/*
 * Shows one comic's detail screen as a single list: a header row with title, author, category and
 * cover, one row per chapter, and an empty footer row. Positions are shifted by one for the
 * header, so every mapping between list index and adapter position adds or subtracts one. The
 * last-read chapter id drives both the gray row highlight and the one-time scroll done by the
 * first setComicDetail call. A header toggle reverses the chapter order in place on the shared
 * ComicDetail. Tapping a chapter saves it as last read, moves the highlight and opens
 * ReadActivity.
 */
package com.renvovan.cmviet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvovan.cmviet.MyApplication;
import com.renvovan.cmviet.R;
import com.renvovan.cmviet.ReadActivity;
import com.renvovan.cmviet.database.ComicStoreDataBase;
import com.renvovan.cmviet.network.data.ChapDetail;
import com.renvovan.cmviet.network.data.ComicDetail;
import com.renvovan.cmviet.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType maps positions to these types: 0 is the header, 1..n are chapters and n+1 is
     * the footer, so with 3 chapters the footer sits at 4 and getItemCount returns 5.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 2;
    private Context context;
    private Activity activity;
    private RecyclerView recyclerView;
    private ComicDetail comicDetail;
    /**
     * True until the first setComicDetail call, so only the first load scrolls to the last-read
     * chapter; later refreshes keep the user's scroll position.
     */
    private boolean autoScrollFrist = true;
    private View.OnClickListener onClickListener;
    /**
     * Holds the sort toggle's state; it flips on every reversal and picks which label text the
     * toggle shows.
     */
    private boolean chaplastest = true;
    /**
     * Id of the chapter highlighted as last read; it stays 0 until set, and 0 matches no chapter
     * unless a chapter has id 0.
     */
    private int chapIdLasteat = 0;

    public CDetailAdapter(Activity activity, Context context, ComicDetail mcomicDetail,RecyclerView recyclerView) {
        this.context = context;
        this.activity = activity;
        this.comicDetail = mcomicDetail;
        this.recyclerView = recyclerView;
    }

    /**
     * Rebinds every row, so the previously highlighted chapter loses its gray background and the
     * new one gains it.
     */
    public void setChapIdLasteat(int chapId) {
        chapIdLasteat = chapId;
        notifyDataSetChanged();
    }

    public int getChapIdLasteat(){
        return this.chapIdLasteat;
    }

    /**
     * The header holder reads this listener in its constructor, so it must be set before the
     * header row is first created; setting it later does not reach an existing header.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_header_item, parent, false);
            holder = new HeaderViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_footer_item, parent, false);
            holder = new FooterViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_chap_item, parent, false);
            holder = new ChapViewHolder(v,this);
        }
        return holder;
    }

    private ChapDetail getItem(int position) {
        return comicDetail.getListChaps().get(position);
    }

    private int sizeListChaps() {
        return comicDetail.getListChaps().size();
    }


    /**
     * Returns the adapter position, not the list index: a chapter at index 2 gives 3. When no id
     * matches, it returns 0, which is the header row, so scrolling to the result shows the top of
     * the list.
     */
    public int findPositonFromId(int chapId) {
        for (int index = 0; index < comicDetail.getListChaps().size(); index++) {
            ChapDetail chapDetail = comicDetail.getListChaps().get(index);
            if (chapDetail.getChid() == chapId) {
                //+1 cho header
                return index + 1;
            }
        }
        return 0;
    }

    /**
     * Scrolls only on the first call; call setChapIdLasteat before that call, or findPositonFromId
     * returns 0 and the scroll lands on the header.
     */
    public void setComicDetail(ComicDetail mcomicDetail) {
        comicDetail = mcomicDetail;
        notifyDataSetChanged();
        if (autoScrollFrist) {
            recyclerView.scrollToPosition( findPositonFromId(chapIdLasteat));
            autoScrollFrist = false;
        }
    }

    /**
     * Chapter rows subtract one from the adapter position to index the chapter list, while the
     * footer binds nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tv_detail_author.setText("Tác giả: " + comicDetail.getAuthor());
            headerHolder.tv_detail_name.setText(comicDetail.getTitle());
            headerHolder.tv_detail_category.setText("Thể loại: " + comicDetail.getCategory());
            Glide.with(context).load(comicDetail.getUrlcover()).centerCrop().into(headerHolder.iv_detail_image);
        } else if (holder instanceof FooterViewHolder) {
            // The footer has nothing to bind.
        } else if (holder instanceof ChapViewHolder) {
            // -1 la bu cho header
            int pos = position - 1;
            if (pos >= 0) {
                ChapDetail currentItem = getItem(pos);
                ChapViewHolder genericViewHolder = (ChapViewHolder) holder;
                genericViewHolder.txtName.setText(currentItem.getChname());
                genericViewHolder.chapID = currentItem.getChid();
                // The else branch is needed because a recycled holder may still carry the gray
                // color from an earlier binding to the last-read chapter.
                if (currentItem.getChid() == chapIdLasteat) {
                    genericViewHolder.setBackgroundColor(activity.getResources().getInteger(R.color.gray));
                } else {
                    genericViewHolder.setBackgroundColor(activity.getResources().getInteger(R.color.white));
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        // The footer comes right after the last chapter, so with an empty list it is position 1
        // and only the header and footer are shown.
        return position == comicDetail.getListChaps().size() + 1;
    }

    @Override
    public int getItemCount() {
        return comicDetail.getListChaps().size() + 2;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_detail_name, tv_detail_author, tv_detail_category;
        ImageView iv_detail_image;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_detail_name = itemView.findViewById(R.id.tv_detail_name);
            tv_detail_author = itemView.findViewById(R.id.tv_detail_author);
            tv_detail_category = itemView.findViewById(R.id.tv_detail_category);
            iv_detail_image = itemView.findViewById(R.id.iv_image);

            TextView tv_description = itemView.findViewById(R.id.tv_detail_description);
            tv_description.setOnClickListener(onClickListener);
            // add tinh năng sap xep chap
            TextView tv_sortchap = itemView.findViewById(R.id.tv_detail_readtype);
            // Builds a new list from back to front and installs it on the shared ComicDetail, so
            // getItem, findPositonFromId and searchPosition all see the new order; an empty or
            // missing list leaves everything unchanged.
            tv_sortchap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.d(getClass().getSimpleName(), " onclicck SortChap");
                    if (comicDetail != null && !comicDetail.getListChaps().isEmpty()){
                        List<ChapDetail> listChap = comicDetail.getListChaps();
                        List<ChapDetail> listChapNew = new ArrayList<>();
                        for (int i = listChap.size() - 1; i>=0; i--){
                            listChapNew.add(listChap.get(i));
                        }
                        comicDetail.setListChaps(listChapNew);
                        if (chaplastest) {
                            chaplastest = false;
                            ((TextView) v).setText("Chap Mới Nhất");
                        } else {
                            chaplastest = true;
                            ((TextView) v).setText("Chap Đầu Tiên");
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    class ChapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtName; // Tên chap
        private View view;
        private int chapID;//Id chap
        CDetailAdapter cDetailAdapter;

        public ChapViewHolder(View itemView, CDetailAdapter cDetailAdapter) {
            super(itemView);
            view = itemView;
            txtName = itemView.findViewById(R.id.detail_text_chapname);
            this.cDetailAdapter = cDetailAdapter;
            itemView.setOnClickListener(this);
        }

        /**
         * chapID is set during binding, so it matches the row shown. The chapter is stored as last
         * read, the highlight moves through setChapIdLasteat, which rebinds every row, and
         * ReadActivity then receives the chapter id, the displayed name and the comic id.
         */
        @Override
        public void onClick(View view) {
            DebugLog.d(getClass().getName(), "click item ");
            Intent itent = new Intent(context, ReadActivity.class);

            // Update data last watch
            ComicStoreDataBase.getInstance(MyApplication.getAppContext()).getTableComicStore().replaceComicData(comicDetail,"", chapID);

            cDetailAdapter.setChapIdLasteat(chapID);
            itent.putExtra("itent_comic_chapid", chapID);
            itent.putExtra("itent_comic_chapname", this.txtName.getText());
            itent.putExtra("intent_comic_id", comicDetail.getComicId());
            context.startActivity(itent);
        }

        public void setBackgroundColor(int color) {
            view.setBackgroundColor(color);
        }
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Matches by case-insensitive substring on chapter names, in the current display order.
     * Returns the adapter position (index + 1) of the first match, or -1 when nothing matches or
     * no data is set; for example, "2" against ["Chap 1", "Chap 12"] returns 2.
     */
    public int searchPosition(String textSearch) {
        int result = -1;
        if (comicDetail != null) {
            for (int index = 0; index < comicDetail.getListChaps().size(); index++) {
                ChapDetail chapDetail = comicDetail.getListChaps().get(index);
                if (chapDetail.getChname().toLowerCase().contains(textSearch.toLowerCase())) {
                    DebugLog.d(getClass().getName(), "idx " + index);
                    // +1 cho header
                    return index + 1;
                }
            }
        }
        return result;
    }
}
