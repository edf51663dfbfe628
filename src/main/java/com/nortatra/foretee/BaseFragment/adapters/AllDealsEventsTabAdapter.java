/*
 * Keeps two parallel lists filled by addFrag, so index i of each gives page i's fragment and
 * title. FragmentStatePagerAdapter asks getItem whenever it needs a page, and the same stored
 * fragment instance is returned each time.
 */
package com.nortatra.foretee.BaseFragment.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of PadsFragment's pager, in the order they are added with their tab titles.
 */
public class AllDealsEventsTabAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public AllDealsEventsTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Pages added after the pager has read getCount also need notifyDataSetChanged, which this
     * method does not call.
     */
    public void addFrag(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
