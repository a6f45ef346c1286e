package com.garrevex.mengpin.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 首页岗位分类Tab的ViewPager适配器
 * The state adapter builds pages through getItem and keeps no fragments by tag, so a new adapter
 * with new fragments replaces the old pages instead of reusing them.
 */
public class MainFragmentAdapter extends FragmentStatePagerAdapter {
    // Both lists are kept by reference; index i of titles names fragment i.
    private List<String> titles;
    private List<? extends Fragment> fragments;

    public MainFragmentAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    // 替换页面列表并刷新
    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
