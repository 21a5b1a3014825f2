/*
 * Supplies a fixed list of fragments to a view pager, with page titles taken from a string array.
 */
package com.welrador.stb.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Static, so building another adapter replaces the titles for every existing instance.
     */
    protected static String[] mContent;

    private final List fragments;

    public PagerAdapter(FragmentManager fm, List fragments, String[] mContent) {
        super(fm);

        this.fragments = fragments;
        PagerAdapter.mContent = mContent;
    }

    @Override
    public Fragment getItem(final int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the index: with three titles, position 4 uses index 1. An empty array
        // throws ArithmeticException.
        return PagerAdapter.mContent[position % PagerAdapter.mContent.length];
    }

}
