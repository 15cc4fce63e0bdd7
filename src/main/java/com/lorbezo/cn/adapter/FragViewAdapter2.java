/*
 * Serves a fixed list of fragments to a ViewPager, with a parallel list of tab titles read by the
 * same position.
 */
package com.lorbezo.cn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorbezo.cn.base.BaseNoLoadFragment;

import java.util.List;

/**
 * The pages of a ViewPager with their tab titles, in the order given.
 */
public class FragViewAdapter2 extends FragmentPagerAdapter {
    private List<BaseNoLoadFragment> fragments;
    private List<String> titles;

    public FragViewAdapter2(FragmentManager fm, List<BaseNoLoadFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; the lists are kept as passed, not copied.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count comes from fragments, so titles needs at least as many entries or this
        // throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
