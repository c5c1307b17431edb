/*
 * Search screen. A CSearchFragment created with an empty query fills the container, and the
 * toolbar SearchView opens expanded with focus so the user can type at once. Submitting a query
 * clears focus and calls the fragment's refeshData with the text and 0; text changes are only
 * logged. Closing the SearchView finishes the activity, and onPause then drops the exit
 * transition.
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

import com.renvovan.cmviet.fragment.CSearchFragment;
import com.renvovan.cmviet.util.DebugLog;

public class SearchActivity extends BaseActivity {


    /**
     * After a re-creation this is the fragment restored by the fragment manager; otherwise it is
     * created with an empty query. The submit listener reads it.
     */
    private CSearchFragment cSearchFragment;


    /**
     * Initialize
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getActionBarToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager fm = getSupportFragmentManager();
        // Looking the fragment up first keeps a re-created activity from adding a second fragment
        // to the container.
        cSearchFragment = (CSearchFragment) fm.findFragmentById(R.id.fragment_container_search);
        if (cSearchFragment == null) {
            cSearchFragment = new CSearchFragment("");
            fm.beginTransaction().add(R.id.fragment_container_search, cSearchFragment).commit();
        }
        loadAds(findViewById(android.R.id.content));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        if (searchItem != null) {
            final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final SearchView view = (SearchView) searchItem.getActionView();
            if (view == null) {
                DebugLog.d(TAG, "Could not set up search view, view is null.");
            } else {
                view.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                // The view is made focusable, expanded and given touch focus as soon as the menu
                // is built, so the query box is ready without a tap on the icon.
                view.setFocusable(true);
                view.setIconified(false);
                view.setOverScrollMode(View.OVER_SCROLL_NEVER);
                view.requestFocusFromTouch();
                view.setIconifiedByDefault(true);
                view.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                    @Override
                    public boolean onSuggestionSelect(int position) {
                        DebugLog.d(TAG, "onSuggestionSelect " + position);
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
                                // setQuery with submit set to true routes the suggestion's text
                                // through onQueryTextSubmit, which refreshes the fragment. If the
                                // row gives null, or the position lies past the cursor's end, the
                                // current text is resubmitted. A null cursor does nothing.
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

                        // Results change only on submit, not while typing; each submit passes the
                        // new text with 0 as the second argument.
                        if (cSearchFragment != null) {
                            cSearchFragment.refeshData(s, 0);
                        }

                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {

                        // Edits are only logged, so typing alone never reloads the results.
                        DebugLog.d(TAG, "onQueryTextChange " + s);
                        return true;
                    }
                });
                view.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        // Closing the search box ends the screen; returning false still lets
                        // SearchView run its own close handling.
                        finish();
                        return false;
                    }
                });
            }
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // no exit animation when the activity is finishing
        if (isFinishing()) {
            // Passing 0 for both resources means no animation, and this applies only when the
            // activity is finishing, for example after the SearchView closes.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // result starts as true, so the search item and home are both consumed here; other items
        // go to the base class.
        boolean result = true;
        if (item.getItemId() == R.id.menu_search) {
            // the search item is handled by its SearchView
        } else if (item.getItemId() == android.R.id.home) {
            // Treat as up navigation.
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


}
