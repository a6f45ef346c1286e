/*
 * Sign-up list screen with four tabs, all, signed up, admitted and ended, each backed by a
 * SignTabFragment set up with its index 0 to 3. A FragmentPagerAdapter serves the fragments to the
 * ViewPager, and the TabLayout takes its labels from the adapter.
 */
package com.garrevex.mengpin.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.databinding.ActivitySignListBinding;
import com.garrevex.mengpin.fragment.SignTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报名
 */
public class SignListActivity extends BaseActivity<ActivitySignListBinding> {

    private ArrayList<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter mPageAdapter;

    @Override
    protected void initActivity() {
        initTab();
        initListeners();
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Titles and fragments are added in the same order, so index i pairs a title with its
     * fragment. getCount uses the size of titleList, so both lists must stay the same length.
     */
    private void initTab() {
        titleList.add("全部");
        titleList.add("已报名");
        titleList.add("已录取");
        titleList.add("已结束");


        fragmentList.add(new SignTabFragment().init(0));
        fragmentList.add(new SignTabFragment().init(1));
        fragmentList.add(new SignTabFragment().init(2));
        fragmentList.add(new SignTabFragment().init(3));

        mPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

            @Override
            public int getCount() {
                return titleList.size();
            }
        };

        binding.viewPager.setAdapter(mPageAdapter);
        // With four pages, a limit of 4 keeps every tab's fragment created, so switching tabs does
        // not rebuild them.
        binding.viewPager.setOffscreenPageLimit(4); //预加载界面
        // The tab labels come from getPageTitle, which reads titleList.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }
}
