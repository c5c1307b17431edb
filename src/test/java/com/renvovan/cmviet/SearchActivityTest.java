/*
 * Checks SearchActivity, whose one list fragment shows query results below a SearchView in the
 * toolbar. setUp builds the activity and keeps its list, refresh layout and SearchView. It waits
 * until the toolbar menu is inflated, because the SearchView is reachable only as a menu item's
 * action view. Tests cover paging, recreation, a failing server and closing the empty box.
 */
package com.renvovan.cmviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final Host.InVietnam host = new Host.InVietnam();
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;
    private View list;
    private SwipeRefreshLayout refresh;
    private SearchView searchView;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
        list = Host.lists(activity).get(0).getView();
        refresh = list.findViewById(R.id.swipeRefreshLayout);
        // The menu is empty until inflated, and the item lookup below would fail before then.
        Host.waitUntil(() -> ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size() > 0);
        searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
    }

    @Test
    public void submittedQueryLoadsResultsAndScrollingLoadsTheNextPageAlsoAfterRecreation() {
        assertTrue(Host.titles(list).isEmpty());

        searchView.setQuery("KIẾM", true);
        // Both conditions must hold, so the first page has arrived and the refresh spinner is off
        // before asserting.
        Host.waitUntil(() -> !Host.titles(list).isEmpty() && !refresh.isRefreshing());
        // The first page holds 20 results.
        assertEquals(20, Host.titles(list).size());
        assertEquals("Kiếm Thần Vô Song", Host.titles(list).get(0));

        ((RecyclerView) list.findViewById(R.id.listview_new)).scrollToPosition(19);
        // Scrolling to the last row, 19, loads the next page and brings the list to 22. The row at
        // 19 is then "Kiếm Lai".
        Host.waitUntil(() -> Host.titles(list).size() == 22);
        assertEquals("Kiếm Lai", Host.titles(list).get(19));

        controller.recreate();
        View restored = Host.lists(controller.get()).get(0).getView();
        // The restored list must not be stuck refreshing.
        assertFalse(((SwipeRefreshLayout) restored.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        SearchView box = (SearchView) ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        box.setQuery("KIẾM", true);
        // A new query on the recreated screen starts again from the first page of 20.
        Host.waitUntil(() -> Host.titles(restored).size() == 20);
    }

    @Test
    public void failedSearchShowsTheErrorText() {
        // The server is stopped, so the query below fails.
        host.server.stop();

        searchView.setQuery("kiếm", true);
        final TextView error = list.findViewById(R.id.tv_error);
        Host.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.message_loaddata), error.getText().toString());

        // leaving before the failure arrives
        searchView.setQuery("kiếm lai", true);
        // The activity is destroyed while the second query's request is in flight. The test passes
        // if the late failure does not throw.
        controller.pause().stop().destroy();
        Host.settle();
    }

    @Test
    public void closingTheEmptySearchBoxLeavesTheScreen() {
        // With the box empty, the close button leaves the screen.
        searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();

        assertTrue(activity.isFinishing());
    }
}
