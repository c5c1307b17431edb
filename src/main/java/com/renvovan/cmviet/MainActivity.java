/*
 * Builds the home screen: a pager of tab fragments titled from a string array, and an options menu
 * that combines the inflated menu items with one entry per cached comic category. Category entries
 * carry their list index as item id, so onOptionsItemSelected maps a tap back to the same cached
 * list and passes that category to the category screen. The search and request items open their
 * own screens.
 */
package com.renvovan.cmviet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.fragment.CComicReadedFragment;
import com.renvovan.cmviet.fragment.CHotFragment;
import com.renvovan.cmviet.fragment.CNewFragment;
import com.renvovan.cmviet.network.data.ComicCategory;

import java.util.List;

/**
 * The main screen: the latest, hot and read lists, and a menu leading to the search, the request
 * form and each category.
 */
public class MainActivity extends BaseActivity {
    /**
     * Group id that separates category entries from the inflated items, whose ids come from
     * resources.
     */
    private static final int GROUP_CATEGORY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Installs the toolbar as action bar; the returned toolbar is not needed here.
        getActionBarToolbar();

        final String[] titles = getResources().getStringArray(R.array.main_tabs);
        ViewPager viewPager = findViewById(R.id.viewpager_main);
        // Keeps every tab alive once created: with three titles the limit is 2, so swiping never
        // destroys a tab fragment.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 get the new and hot lists; every other position, including any
                // beyond the third title, gets the read-history list.
                if (position == 0) {
                    return new CNewFragment();
                } else if (position == 1) {
                    return new CHotFragment();
                }
                return new CComicReadedFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        List<ComicCategory> listComicCategory = VCCache.getIntaince().getListComicCategory();
        // Item id i is the index into the cached list, which onOptionsItemSelected reads again, so
        // the list must not change between building the menu and a tap.
        for (int i = 0; i < listComicCategory.size(); i++) {
            menu.add(GROUP_CATEGORY, i, Menu.NONE, listComicCategory.get(i).getTitle());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == GROUP_CATEGORY) {
            Intent intent = new Intent(this, CateComicActivity.class);
            intent.putExtra("itent_comic_category", VCCache.getIntaince().getListComicCategory().get(item.getItemId()));
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (item.getItemId() == R.id.action_require) {
            startActivity(new Intent(this, RequireActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
