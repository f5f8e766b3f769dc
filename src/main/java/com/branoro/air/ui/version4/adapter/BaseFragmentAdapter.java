/*
 * Serves a fixed array of fragments to a ViewPager by position; only the current page's fragment
 * is resumed.
 */
package com.branoro.air.ui.version4.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of a ViewPager: one fragment each.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;

    public BaseFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager instead of failing; getItem indexes the array
        // directly, so positions must stay inside it.
        return mFragments == null ? 0 : mFragments.length;
    }
}
