/*
 * Hosts the comic list for one category. On a fresh start it reads a ComicCategory parcel from the
 * intent extras, titles the screen with it and adds a CCateComicFragment built from it. When the
 * fragment manager already holds the fragment, the intent is not read again. The toolbar's home
 * button goes back.
 */
package com.renvovan.cmviet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.renvovan.cmviet.fragment.CCateComicFragment;
import com.renvovan.cmviet.network.data.ComicCategory;

public class CateComicActivity extends BaseActivity {


    /**
     * Set in onCreate, either to the fragment found in the container or to a new one.
     */
    CCateComicFragment cateComicFragment = null;


    /**
     * Initialize
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_comic);
        getActionBarToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        FragmentManager fm = getSupportFragmentManager();
        // After a re-creation the fragment manager restores the fragment itself, so looking it up
        // first avoids adding a second copy to the container.
        cateComicFragment = (CCateComicFragment) fm.findFragmentById(R.id.fragment_container_catecomic);
        if (cateComicFragment == null) {
            // The key must match the one used by the caller; a missing extra leaves comicCategory
            // null, and the next line then throws.
            ComicCategory comicCategory = getIntent().getExtras().getParcelable("itent_comic_category");
            setTitle(comicCategory.getTitle());
            cateComicFragment = new CCateComicFragment(comicCategory);
            fm.beginTransaction().add(R.id.fragment_container_catecomic, cateComicFragment).commit();
        }

        loadAds(findViewById(android.R.id.content));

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
            // Every other item goes to the base class, and its result is returned unchanged.
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


}
