/*
 * Robolectric tests of the comic detail screen against a test server from Host.InVietnam; the
 * served comic has 12 chapters, listed newest first between a header row and a footer row. open
 * builds the screen from a ComicPreview extra and waits until chapters arrive, and row scrolls to
 * a position and waits for its view holder before returning it. The tests cover shading and
 * scrolling to the last-read chapter stored in the database, opening the reader, the sort toggle,
 * chapter search, row types, leaving during a failed load, and opening the description.
 */
package com.renvovan.cmviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cmviet.adapter.CDetailAdapter;
import com.renvovan.cmviet.database.ComicStoreDataBase;
import com.renvovan.cmviet.network.data.ComicDetail;
import com.renvovan.cmviet.network.data.ComicPreview;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    @Rule
    public final Host.InVietnam host = new Host.InVietnam();
    /**
     * The process-wide database that the screen itself reads and writes, used here to seed and
     * verify reading history.
     */
    private ComicStoreDataBase db;
    private DetailActivity activity;
    private RecyclerView recycler;
    private CDetailAdapter adapter;

    @Before
    public void setUp() throws Exception {
        db = ComicStoreDataBase.getInstance(RuntimeEnvironment.getApplication());
    }

    private void open(int comicId) {
        ComicPreview preview = new ComicPreview();
        preview.setCid(comicId);
        preview.setTitle("Kiếm Thần Vô Song");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("itent_comic_preview", preview);
        activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        recycler = activity.findViewById(R.id.recyclerview_detail);
        adapter = (CDetailAdapter) recycler.getAdapter();
        // More than two items means chapter rows exist besides the header and footer.
        Host.waitUntil(() -> adapter.getItemCount() > 2);
    }

    private View row(int position) {
        // Scrolls first because the recycler only binds rows near the visible area.
        recycler.scrollToPosition(position);
        Host.waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private String chapterAt(int position) {
        return ((TextView) row(position).findViewById(R.id.detail_text_chapname)).getText().toString();
    }

    @Test
    public void detailShowsHeaderAndChaptersWithTheLastReadShadedAndOpensTheReader() {
        ComicDetail read = new ComicDetail();
        read.setComicId(1);
        // Records chapter id 5 as last read for comic 1 before the screen opens, so the screen
        // must shade that chapter and scroll to it.
        db.getTableComicStore().replaceComicData(read, "", 5);

        open(1);

        // chapter id 5 is "Chap 5", the 8th of 12 newest first, scrolled to and shaded
        Host.waitUntil(() -> recycler.findViewHolderForAdapterPosition(8) != null);
        LinearLayoutManager layout = (LinearLayoutManager) recycler.getLayoutManager();
        // A first visible position above 0 shows the list was scrolled away from the header toward
        // the last-read row.
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        int gray = activity.getResources().getInteger(R.color.gray);
        // Position 8 is chapter 5: the header is at 0, then Chap 12 at 1 down to Chap 5 at 8.
        assertEquals(gray, ((ColorDrawable) row(8).getBackground()).getColor());
        // The neighbouring row stays white, so only the last-read chapter is shaded.
        assertEquals(activity.getResources().getInteger(R.color.white), ((ColorDrawable) row(7).getBackground()).getColor());

        View header = row(0);
        assertEquals("Kiếm Thần Vô Song", ((TextView) header.findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals("Tác giả: Lý Thanh Phong", ((TextView) header.findViewById(R.id.tv_detail_author)).getText().toString());
        assertEquals("Thể loại: Hành Động, Võ Thuật", ((TextView) header.findViewById(R.id.tv_detail_category)).getText().toString());
        // Twelve chapter rows plus the header and the footer give 14.
        assertEquals(14, adapter.getItemCount());
        assertEquals("Chap 12", chapterAt(1));

        // Row 3 is Chap 10, two below Chap 12 at row 1. Tapping it passes chapter id 10, its name
        // and comic id 1 to the reader, records chapter 10 as last read, saves the comic into the
        // stored list, and moves the shading onto that row.
        row(3).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(10, reader.getIntExtra("itent_comic_chapid", 0));
        assertEquals("Chap 10", reader.getExtras().get("itent_comic_chapname").toString());
        assertEquals(1, reader.getIntExtra("intent_comic_id", 0));
        assertEquals(10, db.getTableComicStore().getComicReadChapLastest(1));
        assertEquals("Kiếm Thần Vô Song", db.getTableComicStore().getAllComicPreview().get(0).getTitle());
        assertEquals(gray, ((ColorDrawable) row(3).getBackground()).getColor());
    }

    @Test
    public void sortLabelReversesTheChaptersAndNamesTheOtherOrder() {
        open(1);
        TextView sort = row(0).findViewById(R.id.tv_detail_readtype);
        // The label names the order a tap switches to: while the list is newest first it offers
        // the first chapter.
        assertEquals("Chap Đầu Tiên", sort.getText().toString());

        sort.performClick();
        assertEquals("Chap Mới Nhất", sort.getText().toString());
        // After one tap the order is oldest first, so row 1 holds Chap 1.
        assertEquals("Chap 1", chapterAt(1));

        // A second tap restores newest first and the original label.
        row(0).findViewById(R.id.tv_detail_readtype).performClick();
        assertEquals("Chap Đầu Tiên", sort.getText().toString());
        assertEquals("Chap 12", chapterAt(1));
    }

    @Test
    public void typingInTheSearchBoxJumpsToTheFirstMatchingChapter() {
        open(1);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();

        // The query is set without submitting, and its capitals must still match.
        search.setQuery("CHAP 2", false);
        Host.waitUntil(() -> true);

        // "Chap 2" is the 11th chapter newest first; no chapter matches "xyz", so the list stays
        LinearLayoutManager layout = (LinearLayoutManager) recycler.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() <= 11 && 11 <= layout.findLastVisibleItemPosition());
        // Search returns the adapter position: Chap 2 sits after the header and ten newer
        // chapters, so 1 + 10 gives 11; no match gives -1.
        assertEquals(11, adapter.searchPosition("chap 2"));
        assertEquals(-1, adapter.searchPosition("xyz"));
        assertEquals(8, adapter.findPositonFromId(5));
        // An unknown chapter id maps to position 0, the header.
        assertEquals(0, adapter.findPositonFromId(999));
    }

    @Test
    public void headerAndFooterSurroundTheChapters() {
        open(1);

        // Types 0, 1 and 2 mark header, chapter and footer rows; the last position, 13, is the
        // footer.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(12));
        assertEquals(2, adapter.getItemViewType(13));
    }

    @Test
    public void leavingBeforeAFailedLoadReturnsDoesNotCrash() {
        // Stopping the server makes the detail request fail while the screen is torn down right
        // after start.
        host.server.stop();
        ComicPreview preview = new ComicPreview();
        preview.setCid(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("itent_comic_preview", preview);
        Robolectric.buildActivity(DetailActivity.class, intent).create().start().stop().destroy();
        // Runs the remaining callbacks after destroy; the test only requires that none of them
        // throws.
        Host.settle();
    }

    @Test
    public void tappingTheDescriptionOpensItWithTheLoadedDetail() {
        open(1);

        // The description text in the header opens the description screen with the detail loaded
        // from the server, not the preview passed in.
        row(0).findViewById(R.id.tv_detail_description).performClick();

        Intent description = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), description.getComponent().getClassName());
        ComicDetail detail = description.getParcelableExtra(ComicDetail.class.getName());
        assertEquals("Hành trình trở thành cao thủ đệ nhất thiên hạ.", detail.getDescription());
    }
}
