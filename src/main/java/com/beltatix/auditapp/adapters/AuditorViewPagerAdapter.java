/*
 * Two parallel lists, filled in step by addFrag, give each page's fragment and title by the same
 * index; tabCount caps how many pages are offered.
 */
package com.beltatix.auditapp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over the fragments added with addFrag, one per tab.
 */
public class AuditorViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();
    private final int tabCount;

    public AuditorViewPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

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
        // Never more pages than fragments added: tabCount 3 with two added gives 2 pages, and
        // tabCount 2 with three added leaves the third unshown.
        return Math.min(tabCount, fragmentList.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
