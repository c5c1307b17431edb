/*
 * Robolectric tests of the category screen against a test server held by the Host.InVietnam rule.
 * They cover the first page of 30 and its order, appending the next page on scroll, opening the
 * detail screen, an inline error on failure, and page order when a refresh overlaps a page load.
 * Each test opens the screen with a category under the itent_comic_category extra and waits for
 * the refresh spinner to stop before checking the list.
 */
package com.renvovan.cmviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.network.data.ComicCategory;
import com.renvovan.cmviet.network.data.ComicPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CateComicActivityTest {
    /**
     * The rule supplies the server the screen loads from; tests stop it to force failures.
     */
    @Rule
    public final Host.InVietnam host = new Host.InVietnam();

    /**
     * Uses the same extra key that MainActivity sends, so the screen receives the category as it
     * would from the menu.
     */
    private static Intent intent(String key, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CateComicActivity.class);
        intent.putExtra("itent_comic_category", new ComicCategory(key, title));
        return intent;
    }

    @Test
    public void categoryLoadsThirtyAtATimeAndScrollingAppendsTheNext() {
        CateComicActivity activity = Robolectric.buildActivity(CateComicActivity.class, intent("hanh-dong", "Hành Động")).setup().get();
        final View list = Host.lists(activity).get(0).getView();
        final SwipeRefreshLayout refresh = list.findViewById(R.id.swipeRefreshLayout);
        // The spinner going off marks the end of the first page load.
        Host.waitUntil(() -> !refresh.isRefreshing());

        assertEquals("Hành Động", activity.getTitle().toString());
        assertEquals(30, Host.titles(list).size());
        assertEquals("Thám Tử Học Đường", Host.titles(list).get(0));

        RecyclerView recycler = list.findViewById(R.id.listview_new);
        final int[] inserted = {0};
        // Counts rows inserted after the first page, to show that scrolling appends instead of
        // replacing the list.
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        recycler.scrollToPosition(29);
        // Reaching row 29, the last of 30, asks for the next page; the list grows to 32, so 2 rows
        // are appended and all 32 titles are distinct.
        Host.waitUntil(() -> Host.titles(list).size() == 32 && !refresh.isRefreshing());
        List<String> titles = Host.titles(list);
        assertEquals(32, new HashSet<>(titles).size());
        assertEquals(2, inserted[0]);

        recycler.scrollToPosition(0);
        Host.waitUntil(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first row must open the detail screen with that comic as its extra.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Thám Tử Học Đường", ((ComicPreview) detail.getParcelableExtra("itent_comic_preview")).getTitle());
    }

    @Test
    public void failedLoadShowsTheErrorInlineWhenTheCategoryListIsEmpty() {
        // Puts one item into the cached category list, so the test checks that the error still
        // shows inline while this screen's own list is empty.
        VCCache.getIntaince().setListComicUpdateByCategory(new ArrayList<>(Arrays.asList(new ComicPreview())));
        host.server.stop();

        CateComicActivity activity = Robolectric.buildActivity(CateComicActivity.class, intent("lang-man", "Romance")).setup().get();
        final TextView error = Host.lists(activity).get(0).getView().findViewById(R.id.tv_error);
        Host.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.message_loaddata), error.getText().toString());

        // leaving before the failure arrives
        Robolectric.buildActivity(CateComicActivity.class, intent("lang-man", "Romance")).create().start().stop().destroy();
        // Lets pending callbacks run after destroy; the test passes if none of them throws.
        Host.settle();
    }

    @Test
    public void pullToRefreshWhileTheNextPageLoadsKeepsThePagesInOrder() throws Exception {
        CateComicActivity activity = Robolectric.buildActivity(CateComicActivity.class, intent("hanh-dong", "Hành Động")).setup().get();
        final View list = Host.lists(activity).get(0).getView();
        final SwipeRefreshLayout refresh = list.findViewById(R.id.swipeRefreshLayout);
        Host.waitUntil(() -> !refresh.isRefreshing());

        // the next page is asked for, and its reply waits while the user pulls to refresh
        ((RecyclerView) list.findViewById(R.id.listview_new)).scrollBy(0, 100000);
        // The scroll must have started the next-page request, which the spinner shows.
        assertTrue(refresh.isRefreshing());
        Thread.sleep(500);
        // The refresh starts while that page's reply is still pending; the sleeps give both
        // requests time to be in flight.
        Host.pullToRefresh(list);
        Thread.sleep(500);
        Host.waitUntil(() -> !refresh.isRefreshing());

        List<String> titles = Host.titles(list);
        // After both finish, the first page still leads and no title appears twice.
        assertEquals("Thám Tử Học Đường", titles.get(0));
        assertEquals(titles.size(), new HashSet<>(titles).size());
    }
}
