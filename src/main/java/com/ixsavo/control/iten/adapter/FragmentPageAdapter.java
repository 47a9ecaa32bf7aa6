/*
 * Feeds a list of fragments to a ViewPager, one page per entry, with page titles used only when
 * they match the fragments one to one.
 */
package com.ixsavo.control.iten.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixsavo.control.iten.base.BaseFragment;

import java.util.ArrayList;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<BaseFragment> fragments;

    /**
     * The caller's list is kept by reference, not copied; a null list becomes an empty one, so the
     * pager shows zero pages.
     */
    public FragmentPageAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when a list exists and its size equals the fragment count;
        // otherwise the base class default is returned.
        if (titles != null) {
            if (titles.size() == fragments.size()) {
                return titles.get(position);
            }
        }
        return super.getPageTitle(position);
    }
}
