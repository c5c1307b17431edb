/*
 * Hosts a comic's detail fragment and ties a toolbar SearchView to it. On a fresh start, the
 * ComicPreview from the intent extras titles the screen and builds the fragment through
 * CDetailFragment.newInstance; a restored fragment is reused instead. Each change to the search
 * text is passed to the fragment's goPosition. This relies on onCreate assigning detailFragment
 * before the options menu is built. Picking a suggestion puts its text into the query and submits
 * it, and a submit only clears focus.
 */
package com.renvovan.cmviet;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.renvovan.cmviet.fragment.CDetailFragment;
import com.renvovan.cmviet.network.data.ComicPreview;
import com.renvovan.cmviet.util.DebugLog;

public class DetailActivity extends BaseActivity {

    /**
     * Assigned in onCreate and read by the query-text listener; it is the same instance the
     * fragment manager holds.
     */
    CDetailFragment detailFragment;

    /**
     * Initialize
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        getActionBarToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadAds(findViewById(android.R.id.content));
        FragmentManager fm = getSupportFragmentManager();
        // On a re-creation the lookup finds the restored fragment, so this whole block is skipped,
        // including the intent read and setTitle.
        detailFragment = (CDetailFragment) fm.findFragmentById(R.id.fragment_container_detail);
        if (detailFragment == null) {
            ComicPreview comicPreview = getIntent().getExtras().getParcelable("itent_comic_preview");
            setTitle(comicPreview.getTitle());
            detailFragment = CDetailFragment.newInstance(comicPreview);
            fm.beginTransaction().add(R.id.fragment_container_detail, detailFragment).commit();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        // If the inflated menu has no search item, setup is skipped and the menu is still shown.
        if (searchItem != null) {
            final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // Null when the item has no action view; that branch only logs, and the item stays
            // plain.
            final SearchView view = (SearchView) searchItem.getActionView();
            if (view == null) {
                DebugLog.d(TAG, "Could not set up search view, view is null.");
            } else {
                view.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                view.setOverScrollMode(View.OVER_SCROLL_NEVER);
                view.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                    @Override
                    public boolean onSuggestionSelect(int position) {
                        DebugLog.d(TAG, "onSuggestionSelect " + position);
                        // Returning true marks the event as handled, so moving through the
                        // suggestions does not rewrite the query text.
                        return true;
                    }

                    @Override
                    public boolean onSuggestionClick(int position) {
                        view.clearFocus();
                        DebugLog.d(TAG, "onSuggestionClick " + position);
                        // The suggestion is read back from the adapter's cursor at the clicked
                        // position.
                        CursorAdapter adapter = view.getSuggestionsAdapter();
                        Cursor c = adapter.getCursor();
                        if (c != null) {
                            if (c.moveToPosition(position)) {
                                // convertToString turns the row into query text, and setQuery with
                                // submit set to true then fires onQueryTextSubmit. If the row
                                // gives null, or the position lies past the cursor's end, the
                                // current text is submitted again. A null cursor does nothing.
                                CharSequence newQuery = adapter.convertToString(c);
                                if (newQuery != null) {
                                    view.setQuery(newQuery, true);
                                } else {
                                    view.setQuery(view.getQuery(), true);
                                }
                            } else {
                                view.setQuery(view.getQuery(), true);
                            }
                        }
                        return true;
                    }
                });
                view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        view.clearFocus();
                        DebugLog.d(TAG, "onQueryTextSubmit " + s);

                        // Returning true consumes the submit, so SearchView does not launch its
                        // own search intent from the searchable info.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {

                        DebugLog.d(TAG, "onQueryTextChange " + s);
                        // Every edit is forwarded, including the empty string when the box is
                        // cleared, so the fragment is asked to reposition on each keystroke.
                        detailFragment.goPosition(s);
                        return true;
                    }
                });
                view.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        // Returning false leaves SearchView to run its default close behaviour.
                        return false;
                    }
                });
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Treat as up navigation.
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


}
