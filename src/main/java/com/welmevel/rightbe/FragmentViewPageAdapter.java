/*
 * Serves pages from a list fixed at construction: the pager asks getCount for the total and
 * getItem for each page it needs.
 */
package com.welmevel.rightbe;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments.
 */
public class FragmentViewPageAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public FragmentViewPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never calls getItem on it.
        return fragments == null ? 0 : fragments.size();
    }
}
