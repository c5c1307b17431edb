/*
 * Drives MainActivity under Robolectric against the local server that the Host.InVietnam rule
 * starts before each test and stops after. Host.startServer clears the VCCache and database
 * singletons before the rule sets the country code, so each test begins with only "VN" cached.
 * Most tests open the screen through Host.openMain, which runs the looper until no list is
 * refreshing. They then read titles, error texts or started intents from the list fragments, taken
 * in the order Host.lists returns them. The last test restarts the server with "US" to reach the
 * web-page variant of every list.
 */
package com.renvovan.cmviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.database.ComicStoreDataBase;
import com.renvovan.cmviet.network.data.ComicCategory;
import com.renvovan.cmviet.network.data.ComicDetail;
import com.renvovan.cmviet.network.data.ComicPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Host.InVietnam host = new Host.InVietnam();

    /**
     * Returns the root view of the tab-th list fragment. The page titles in the first test give
     * the order as 0 latest, 1 hot and 2 read history.
     */
    private static View list(MainActivity main, int tab) {
        return Host.lists(main).get(tab).getView();
    }

    /**
     * Runs the menu item at that position and returns the intent it started, or null if it started
     * none. getNextStartedActivity also consumes the intent, so each call sees only newer starts.
     */
    private static Intent select(MainActivity main, Menu menu, int index) {
        menu.performIdentifierAction(menu.getItem(index).getItemId(), 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mainScreenHostsTheThreeListsAndLeadsToCategorySearchAndRequest() throws Exception {
        // The splash runs first, so country and categories are cached before main opens with the
        // intent the splash sent.
        MainActivity main = Host.openMain(Host.launchApp());

        ViewPager pager = main.findViewById(R.id.viewpager_main);
        assertEquals("Mới cập nhật", pager.getAdapter().getPageTitle(0));
        assertEquals("Truyện hot", pager.getAdapter().getPageTitle(1));
        assertEquals("Đã đọc", pager.getAdapter().getPageTitle(2));

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Two fixed entries plus one per category. The splash stored six categories, so index 4 is
        // the third category, whose key is vo-thuat.
        assertEquals(2 + 6, menu.size());
        assertEquals(SearchActivity.class.getName(), select(main, menu, 0).getComponent().getClassName());
        assertEquals(RequireActivity.class.getName(), select(main, menu, 1).getComponent().getClassName());
        Intent category = select(main, menu, 4);
        assertEquals(CateComicActivity.class.getName(), category.getComponent().getClassName());
        ComicCategory sent = category.getParcelableExtra("itent_comic_category");
        assertEquals("vo-thuat", sent.getKey());
    }

    @Test
    public void latestListShowsNewestUpdatesAndOpensTheDetail() {
        // Without the splash only the rule's "VN" is cached, and the lists load straight from the
        // server.
        MainActivity main = Host.openMain(null);

        List<String> titles = Host.titles(list(main, 0));
        // The server's 36 newest-first items reach the adapter, and the same 36 are written to
        // VCCache's latest list.
        assertEquals(36, titles.size());
        assertEquals(Arrays.asList("Thám Tử Học Đường", "Kiếm Lai", "Long Kiếm Kỳ Duyên"), titles.subList(0, 3));
        assertEquals(36, VCCache.getIntaince().getListComicUpdateByCategory().size());

        RecyclerView recycler = list(main, 0).findViewById(R.id.listview_new);
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        // The row text puts the 1-based rank before the title.
        assertEquals("1. Thám Tử Học Đường", ((TextView) row.findViewById(R.id.comic_name)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row passes its preview as a parcel, so the detail screen gets cid 30 of the
        // first item.
        assertEquals(30, ((ComicPreview) detail.getParcelableExtra("itent_comic_preview")).getCid());
    }

    @Test
    public void hotListShowsMostReadFirst() {
        MainActivity main = Host.openMain(null);

        assertEquals(Arrays.asList("Nhất Kiếm Khuynh Thành", "Vua Bếp Đường Phố", "Mèo Con Biết Nói"),
                Host.titles(list(main, 1)).subList(0, 3));
        // The hot list's first item is also cached, in the same order the adapter shows.
        assertEquals("Nhất Kiếm Khuynh Thành", VCCache.getIntaince().getListComicHotByCategory().get(0).getTitle());
    }

    @Test
    public void failedLoadShowsTheErrorInlineOnlyWhenNothingIsCached() {
        // With the server down both loads fail, and the hot list alone has a cached entry to fall
        // back on.
        host.server.stop();
        List<ComicPreview> cached = new ArrayList<>();
        ComicPreview preview = new ComicPreview();
        preview.setTitle("Truyện Đã Lưu");
        cached.add(preview);
        VCCache.getIntaince().setListComicHotByCategory(cached);

        MainActivity main = Host.openMain(null);

        TextView latestError = list(main, 0).findViewById(R.id.tv_error);
        // Latest has nothing cached, so its error is shown inline. Hot shows its one cached title
        // and keeps the error hidden.
        assertEquals(View.VISIBLE, latestError.getVisibility());
        assertEquals(main.getString(R.string.message_loaddata), latestError.getText().toString());
        assertEquals(View.GONE, list(main, 1).findViewById(R.id.tv_error).getVisibility());
        assertEquals(Arrays.asList("Truyện Đã Lưu"), Host.titles(list(main, 1)));

        // pulling both lists to refresh, then leaving before the failures arrive
        ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class).setup();
        // This settle lets the new activity's own first loads fail before the pulls below start
        // new requests.
        Host.settle();
        for (int tab = 0; tab < 2; tab++) {
            Host.pullToRefresh(list(leaving.get(), tab));
        }
        leaving.pause().stop().destroy();
        // The failed replies now reach a destroyed activity. No assertion follows, so the test
        // only requires that nothing throws.
        Host.settle();
    }

    @Test
    public void readHistoryShowsComicsReadNewestFirstAlsoAfterRecreation() throws Exception {
        MainActivity empty = Host.openMain(null);
        TextView error = list(empty, 2).findViewById(R.id.tv_error);
        // With no history stored, the third list shows the empty-history message instead of rows.
        assertEquals(empty.getString(R.string.message_cachecomic_notdata), error.getText().toString());

        // After Host.newProcess this is a fresh helper, the same one the app gets, so rows written
        // here are what the screen reads.
        ComicStoreDataBase db = ComicStoreDataBase.getInstance(RuntimeEnvironment.getApplication());
        String[] titles = {"Truyện Cũ", "Truyện Mới"};
        // The sleep is 1100 ms after the first insert and 0 after the second. "Truyện Mới"
        // therefore gets a later whole-second read time and must sort first.
        for (int i = 0; i < titles.length; i++) {
            ComicDetail comic = new ComicDetail();
            comic.setComicId(i + 1);
            comic.setTitle(titles[i]);
            db.getTableComicStore().replaceComicData(comic, "", 1);
            // the read time is kept in whole seconds
            Thread.sleep(1100 * (1 - i));
        }

        // The list is asserted right after setup without waiting, so the history is filled while
        // the activity is created.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Arrays.asList("Truyện Mới", "Truyện Cũ"), Host.titles(list(controller.get(), 2)));
        assertEquals(View.GONE, list(controller.get(), 2).findViewById(R.id.tv_error).getVisibility());

        // Recreation must rebuild the history in the same newest-first order.
        controller.recreate();
        assertEquals(Arrays.asList("Truyện Mới", "Truyện Cũ"), Host.titles(list(controller.get(), 2)));
    }

    @Test
    public void outsideVietnamListsShowTheServerPagesAndNoCategories() throws Exception {
        host.server.stop();
        // startServer clears the cache again, and the splash launched below stores "US" from this
        // server.
        host.server = Host.startServer("US");

        MainActivity main = Host.openMain(Host.launchApp());

        // Each tab's web page path on the server, in tab order.
        String[] pages = {"/web/update", "/web/hot", "/web/readed"};
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(host.server.getBaseUrl() + pages[tab],
                    shadowOf(Host.browserIn(list(main, tab))).getLastLoadedUrl());
        }
        // Outside Vietnam no categories are cached, so the menu keeps only its two fixed items.
        assertTrue(VCCache.getIntaince().getListComicCategory().isEmpty());
        assertEquals(2, ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size());

        // The search screen's single list also shows a server page instead of results.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(host.server.getBaseUrl() + "/web/search",
                shadowOf(Host.browserIn(Host.lists(search).get(0).getView())).getLastLoadedUrl());
    }
}
