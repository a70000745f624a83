/*
 * Supplies the main ViewPager with its four pages: position picks a fragment, and any position
 * past 2 gets the download page. FragmentPagerAdapter calls getItem only when it holds no fragment
 * for that position yet.
 */
package com.velvitra.gp.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.velvitra.gp.ui.category.CategoryFragment;
import com.velvitra.gp.ui.download.DownloadFragment;
import com.velvitra.gp.ui.rank.RankFragment;
import com.velvitra.gp.ui.recommend.RecommendFragment;

/**
 * The main screen's pages, in the order of its tabs: rank, recommend, category, downloads.
 */
public class MainTabAdapter extends FragmentPagerAdapter {

    public MainTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return RankFragment.getInstance();
            case 1:
                return RecommendFragment.getInstance();
            case 2:
                return CategoryFragment.getInstance();
            default:
                return DownloadFragment.getInstance();
        }
    }

    @Override
    public int getCount() {
        // Matches the four cases handled by getItem.
        return 4;
    }
}
