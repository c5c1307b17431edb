/*
 * Pager adapter for a chapter's pages: it builds a CPageFragment per image address and keeps a
 * position-to-fragment map of the pages currently instantiated, so one page's image can be
 * reloaded by position. Entries are added in instantiateItem and dropped in destroyItem, and
 * setListUrlImage swaps the address list and re-attaches the adapter to the pager. The static
 * helper strips all page fragments from a fragment manager.
 */
package com.renvovan.cmviet.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.renvovan.cmviet.fragment.CPageFragment;
import com.renvovan.cmviet.widget.VerticalViewPager;

import java.util.ArrayList;

/**
 * One CPageFragment per page address of a chapter.
 */
public class CChapViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> listUrlImage;
    private VerticalViewPager viewPager;
    /**
     * Holds only pages the pager has instantiated and not yet destroyed; reloadItem skips any
     * other position.
     */
    private SparseArray<CPageFragment> pageFragments = new SparseArray<>();

    public CChapViewPagerAdapter(FragmentManager fm, ArrayList<String> listUrlImage, Activity activity, VerticalViewPager viewPager) {
        super(fm);
        this.listUrlImage = listUrlImage;
        this.viewPager = viewPager;
    }

    public void setListUrlImage(ArrayList<String> listUrlImage) {
        this.listUrlImage = listUrlImage;
        // Set again so the pager lays out from its first page and reports it to the page counter.
        viewPager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below the current list size, which getCount reads from the same
        // list.
        return CPageFragment.newInstance(listUrlImage.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either an existing fragment for this position or one from
        // getItem; it is recorded here so reloadItem can find it.
        CPageFragment fragment = (CPageFragment) super.instantiateItem(container, position);
        pageFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pageFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return listUrlImage.size();
    }

    /**
     * Page fragments restored with the pager are removed by removeAllCPageFragment, so the pages
     * are built again from the address list instead.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void reloadItem(int position) {
        CPageFragment fragment = pageFragments.get(position);
        if (fragment != null) {
            fragment.loadImage();
        }
    }

    public void finish() {
        pageFragments.clear();
    }

    /**
     * Removes fragments of this type from the given manager in one transaction; committing with
     * state loss allowed lets it run even after the host has saved its state.
     */
    public static void removeAllCPageFragment(FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof CPageFragment) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
